/*
 * Client particle for slowly drifting spores that take a new random heading every 30 ticks. Each
 * spore fades in over its first 30 ticks and out over its last 30. Lifetime is drawn between a
 * minimum and maximum carried by the Factory, 150 to 300 ticks by default, and size is drawn
 * between 0.05 and 0.15. After super.tick has moved the particle, tick sets its alpha and adjusts
 * velocity for the following tick.
 */
package de.zalvilio.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

public class WarpedSporeParticle extends SimpleAnimatedParticle {

    /**
     * minLifetime must not exceed maxLifetime, because randomInt needs a non-negative span.
     */
    protected WarpedSporeParticle(ClientLevel world, double x, double y, double z, SpriteSet sprites, int minLifetime, int maxLifetime) {
        super(world, x, y, z, sprites, 0.0f);
        this.setSprite(sprites.get(this.random));
        this.lifetime = ParticleHelper.randomInt(this.random, minLifetime, maxLifetime);
        this.quadSize = ParticleHelper.randomFloat(this.random, 0.05f, 0.15f);
        this.setFadeColor(0xF2DEC9);
        this.setSpriteFromAge(sprites);
        // The particle starts invisible, and tick raises its alpha from the first tick.
        this.setAlpha(0.0f);
    }

    protected WarpedSporeParticle(ClientLevel world, double x, double y, double z, SpriteSet sprites) {
        this(world, x, y, z, sprites, 150, 300);
    }

    @Override
    public void tick() {
        super.tick();
        // super.tick has already advanced age, so the first heading change falls at age 30, then
        // at 60, 90 and so on.
        int i = this.age % 30;
        if (i == 0) {
            // Horizontal speed is Gaussian with a deviation of 0.02. Vertical speed is upward,
            // between 0.02 and 0.04.
            this.xd = this.random.nextGaussian() * 0.02;
            this.yd = this.random.nextFloat() * 0.02 + 0.02;
            this.zd = this.random.nextGaussian() * 0.02;
        }
        if (this.age <= 30) { // Start fading in when it just spawn
            // Alpha is age / 30, so 15 ticks in gives 0.5.
            this.setAlpha(this.age / 30f);
        } else if (this.age >= this.lifetime) { // Fully transparent at the end of its lifetime
            this.setAlpha(0.0f);
        } else if (this.age >= this.lifetime - 30) { // Start fading out at the last 30 ticks
            // For example, with a lifetime of 200, age 185 gives 15 / 30 = 0.5.
            this.setAlpha((this.lifetime - this.age) / 30f);
        } else { // Fully opaque at the other tick
            this.setAlpha(1.0f);
        }
        // Runs after any new heading, so every tick adds a 0.001 downward pull and cuts horizontal
        // speed by 1%.
        this.yd -= 1.0E-3f;
        this.xd *= 0.99f;
        this.zd *= 0.99f;
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        private final int minLifetime;
        private final int maxLifetime;
        
        public Factory(SpriteSet sprites) {
            // The same default range as the shorter particle constructor, 150 to 300 ticks.
            this(sprites, 150, 300);
        }

        public Factory(SpriteSet sprites, int minLifetime, int maxLifetime) {
            this.sprites = sprites;
            this.minLifetime = minLifetime;
            this.maxLifetime = maxLifetime;
        }

        @Override
        public Particle createParticle(SimpleParticleType parameters, ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, RandomSource randomSource) {
            return new WarpedSporeParticle(world, x, y, z, this.sprites, this.minLifetime, this.maxLifetime);
        }
    }

}
