/*
 * Client particle that rises at 0.125 blocks per tick, grows slowly and fades out over the last
 * 200 ticks of a 400 to 800 tick life. While it is inside fluid it is held to a straight vertical
 * path. On the first check that finds no fluid at its position, it gets one random horizontal push
 * on the next tick, and checking stops. This class only sets the velocities; super.tick applies
 * the movement afterwards.
 */
package de.zalvilio.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

public class GeyserParticle extends SimpleAnimatedParticle {

    private final BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
    /**
     * Set by the fluid check and consumed on the following tick, so the push happens exactly once.
     */
    private boolean changeDirection;
    private boolean shouldCheck = true;

    protected GeyserParticle(ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, SpriteSet sprites) {
        super(world, x, y, z, sprites, 0.0f);
        this.setSprite(sprites.get(this.random));
        // The range is inclusive on both ends, from 400 to 800 ticks.
        this.lifetime = ParticleHelper.randomInt(this.random, 400, 800);
        this.quadSize = ParticleHelper.randomFloat(this.random, 0.5f, 1f);
        this.xd = velocityX;
        this.zd = velocityZ;
        // Offsetting yo makes it differ from y, so the yo != y test in tick passes on the first
        // tick, before any movement.
        this.yo = y - 0.125;
    }

    @Override
    public void tick() {
        // The particle is removed once a tick leaves its height unchanged, as when its movement is
        // blocked, or once age exceeds lifetime.
        if (this.yo != this.y && this.age <= lifetime) {
            if (this.age >= this.lifetime - 200) { // Start fading out 200 ticks before the end of its lifetime
                // Alpha is (lifetime - age) / 200. For example, with a lifetime of 600, age 500
                // gives an alpha of 0.5.
                this.setAlpha((this.lifetime - this.age) / 200.0f);
            }
            this.quadSize += 0.005f;
            this.yd = 0.125;

            if (this.changeDirection) {
                this.changeDirection = false;
                this.shouldCheck = false;
                // Each horizontal speed gains a random amount in [-0.2, 0.2).
                this.xd += ParticleHelper.randomDouble(this.random, -0.2, 0.2);
                this.zd += ParticleHelper.randomDouble(this.random, -0.2, 0.2);
            }else if (this.shouldCheck) {
                // The mutable position is reused across checks rather than allocated per tick.
                // Horizontal speed stays zero while the particle is still in fluid.
                this.changeDirection = this.level.getBlockState(this.mutablePos.set(this.x, this.y, this.z)).getFluidState().isEmpty();
                this.xd = 0.0;
                this.zd = 0.0;
            }

        }else {
            this.remove();
        }
        super.tick();
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }
        @Override
        public Particle createParticle(SimpleParticleType parameters, ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, RandomSource randomSource) {
            // The particle starts with zero horizontal speed and an upward 0.125, whatever
            // velocities are passed in.
            return new GeyserParticle(world, x, y, z, 0, 0.125, 0, this.sprites);
        }
    }

}
