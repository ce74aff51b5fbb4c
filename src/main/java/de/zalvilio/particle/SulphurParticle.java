/*
 * Builds a slow yellow speck. The constructor sets a small downward pull, strong friction, a tiny
 * random drift and a random yellow shade. Each tick after the base update, the alpha is ramped
 * down near the end of its life. The nested factory creates one per spawn and ignores the
 * requested velocity.
 */
package de.zalvilio.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * Sulphur haze over the springs: yellow specks that hang in the air, sink very slowly and wander a
 * little, fading out over the last 40 ticks.
 */
public class SulphurParticle extends SimpleAnimatedParticle {

    protected SulphurParticle(ClientLevel world, double x, double y, double z, SpriteSet sprites) {
        // The last argument is the per-tick gravity, which makes the speck sink slowly.
        super(world, x, y, z, sprites, 0.002f);
        this.setSprite(sprites.get(this.random));
        this.lifetime = ParticleHelper.randomInt(this.random, 80, 160);
        this.quadSize = ParticleHelper.randomFloat(this.random, 0.05f, 0.12f);
        this.friction = 0.95f;
        this.xd = ParticleHelper.randomDouble(this.random, -0.01, 0.01);
        this.yd = ParticleHelper.randomDouble(this.random, -0.005, 0.005);
        this.zd = ParticleHelper.randomDouble(this.random, -0.01, 0.01);
        float shade = ParticleHelper.randomFloat(this.random, 0.85f, 1.0f);
        // Green and blue are fixed fractions of one random shade, so every speck comes out yellow:
        // shade 0.9 gives (0.9, 0.81, 0.27).
        this.setColor(shade, shade * 0.9f, shade * 0.3f);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.age >= this.lifetime - 40) {
            // A linear fade: with a lifetime of 100, age 80 gives 20/40 = 0.5. The max clamps
            // alpha to zero once age passes the lifetime.
            this.setAlpha(Math.max(0.0f, (this.lifetime - this.age) / 40f));
        }
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType parameters, ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, RandomSource randomSource) {
            return new SulphurParticle(world, x, y, z, this.sprites);
        }
    }
}
