package de.zalvilio.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * A smaragdant sparkle: an emerald glint that stays where it appears, swells to full size at
 * mid-life and shrinks back to nothing, running through its sprites as it does.
 */
public class SmaragdantParticle extends SimpleAnimatedParticle {

    private final float maxSize;

    protected SmaragdantParticle(ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, SpriteSet sprites) {
        super(world, x, y, z, sprites, 0.0f);
        this.xd = velocityX * 0.05;
        this.yd = velocityY * 0.05;
        this.zd = velocityZ * 0.05;
        this.lifetime = ParticleHelper.randomInt(this.random, 20, 40);
        this.maxSize = ParticleHelper.randomFloat(this.random, 0.1f, 0.2f);
        this.quadSize = 0.0f;
        this.setSpriteFromAge(sprites);
        this.setColor(0.3f, 1.0f, 0.55f);
    }

    @Override
    public float getQuadSize(float tickDelta) {
        // sin over the life: 0 at spawn, the full size at mid-life, 0 at the end.
        float t = Math.min(1.0f, ((float) this.age + tickDelta) / (float) this.lifetime);
        return this.maxSize * (float) Math.sin(t * Math.PI);
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType parameters, ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, RandomSource randomSource) {
            return new SmaragdantParticle(world, x, y, z, velocityX, velocityY, velocityZ, this.sprites);
        }
    }
}
