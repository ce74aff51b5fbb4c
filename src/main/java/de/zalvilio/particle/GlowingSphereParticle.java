package de.zalvilio.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * A small glowing sphere that hovers where it appears: it drifts slowly, fades in over its first
 * 20 ticks and out over its last 20. The amber sphere shares this behaviour with its own sprites.
 */
public class GlowingSphereParticle extends SimpleAnimatedParticle {

    protected GlowingSphereParticle(ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, SpriteSet sprites) {
        super(world, x, y, z, sprites, 0.0f);
        this.setSprite(sprites.get(this.random));
        this.lifetime = ParticleHelper.randomInt(this.random, 60, 120);
        this.quadSize = ParticleHelper.randomFloat(this.random, 0.08f, 0.2f);
        this.friction = 0.96f;
        // The spawn velocity is kept small, so the sphere floats rather than flies.
        this.xd = velocityX * 0.2 + ParticleHelper.randomDouble(this.random, -0.005, 0.005);
        this.yd = velocityY * 0.2 + ParticleHelper.randomDouble(this.random, -0.002, 0.008);
        this.zd = velocityZ * 0.2 + ParticleHelper.randomDouble(this.random, -0.005, 0.005);
        this.setAlpha(0.0f);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.age < 20) {
            this.setAlpha(this.age / 20f);
        } else if (this.age > this.lifetime - 20) {
            this.setAlpha(Math.max(0.0f, (this.lifetime - this.age) / 20f));
        } else {
            this.setAlpha(1.0f);
        }
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType parameters, ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, RandomSource randomSource) {
            return new GlowingSphereParticle(world, x, y, z, velocityX, velocityY, velocityZ, this.sprites);
        }
    }
}
