package de.zalvilio.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * A snowflake drifting down: it falls slowly at a steady speed and sways from side to side, each
 * flake on its own phase, and melts away over its last 20 ticks.
 */
public class SnowflakeParticle extends SimpleAnimatedParticle {

    private final float swayPhase;

    protected SnowflakeParticle(ClientLevel world, double x, double y, double z, SpriteSet sprites) {
        super(world, x, y, z, sprites, 0.0f);
        this.setSprite(sprites.get(this.random));
        this.lifetime = ParticleHelper.randomInt(this.random, 100, 200);
        this.quadSize = ParticleHelper.randomFloat(this.random, 0.05f, 0.1f);
        this.swayPhase = this.random.nextFloat() * (float) Math.PI * 2.0f;
        this.yd = ParticleHelper.randomDouble(this.random, -0.04, -0.02);
    }

    @Override
    public void tick() {
        // The fall speed is held, and the sideways speed follows a slow sine, a full sway every
        // 60 ticks or so.
        double fall = this.yd;
        super.tick();
        this.yd = fall;
        float sway = (float) Math.sin(this.age * 0.1f + this.swayPhase);
        this.xd = sway * 0.02;
        this.zd = (float) Math.cos(this.age * 0.07f + this.swayPhase) * 0.01;
        if (this.age >= this.lifetime - 20) {
            this.setAlpha(Math.max(0.0f, (this.lifetime - this.age) / 20f));
        }
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType parameters, ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, RandomSource randomSource) {
            return new SnowflakeParticle(world, x, y, z, this.sprites);
        }
    }
}
