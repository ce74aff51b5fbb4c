/*
 * Client particle that begins offset from its spawn point along its velocity and one block up,
 * then converges onto the stored start point while growing. The tick method does not integrate
 * velocity. It recomputes the absolute position from the start coordinates and a curve of age over
 * lifetime. Factory fixes a tint per registration and passes it, with the sprite set, into each
 * particle.
 */
package de.zalvilio.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

public class EndermanOverhaulParticle extends SimpleAnimatedParticle {

    private final double xStart;
    private final double yStart;
    private final double zStart;

    protected EndermanOverhaulParticle(ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, float red, float green, float blue, SpriteSet sprites) {
        super(world, x, y, z, sprites, 0.0f);
        this.xd = velocityX;
        this.yd = velocityY;
        this.zd = velocityZ;
        this.xStart = x;
        this.yStart = y;
        this.zStart = z;
        // The base size is 0.1 times a random factor in [0.5, 0.7), so the full size lies from
        // 0.05 up to 0.07.
        this.quadSize = 0.1f * (this.random.nextFloat() * 0.2f + 0.5f);
        setColor(red, green, blue);
        // Lifetime is 40 to 49 ticks, drawn from Math.random rather than the particle's
        // RandomSource.
        this.lifetime = (int) (Math.random() * 10.0) + 40;
        this.setSpriteFromAge(sprites);
    }

    /**
     * Scales quadSize by 1 - (1 - t)^2, where t is (age + partial tick) / lifetime. This eases out
     * from zero to full size. For example, t = 0.5 gives a factor of 0.75.
     */
    public float getQuadSize(float tickDelta) {
        float f = ((float) this.age + tickDelta) / (float) this.lifetime;
        f = 1.0f - f;
        f *= f;
        f = 1.0f - f;
        return this.quadSize * f;
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // The comparison uses age from before the increment, so removal happens on the tick that
        // starts with age equal to lifetime.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }
        float f = (float) this.age / (float) this.lifetime;
        float g = f;
        // The offset factor is 1 - (2t^2 - t). It is 1 at t = 0, 1.125 at t = 0.25, back to 1 at t
        // = 0.5 and 0 at t = 1. The particle first bulges slightly outward, then pulls into the
        // start point.
        f = -f + f * f * 2.0f;
        f = 1.0f - f;
        this.x = this.xStart + this.xd * (double) f;
        // The extra 1 - t starts the particle almost one block above yStart and lowers it to
        // yStart by the end of its life.
        this.y = this.yStart + this.yd * (double) f + (double) (1.0f - g);
        this.z = this.zStart + this.zd * (double) f;
        this.setPos(this.x, this.y, this.z);
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet spriteSet;
        private final float red;
        private final float green;
        private final float blue;

        public Factory(SpriteSet spriteSet) {
            // Untinted variant. A white tint of (1, 1, 1) leaves the sprite's own colours.
            this(spriteSet, 1f, 1f, 1f);
        }

        public Factory(SpriteSet spriteSet, float red, float green, float blue) {
            this.spriteSet = spriteSet;
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        @Override
        public Particle createParticle(SimpleParticleType parameters, ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, RandomSource randomSource) {
            return new EndermanOverhaulParticle(world,x,y,z,velocityX,velocityY,velocityZ, red, green, blue, this.spriteSet);
        }
    }
}
