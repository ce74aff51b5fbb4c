/*
 * A client spore particle with a random sprite, size and lifetime. Each tick it rolls a new slow,
 * mostly sideways drift with a slight downward pull every 40 ticks of age, sets its alpha for a
 * 40-tick fade in and fade out, and damps its horizontal speed. The nested Factory creates it at
 * the spawn point and ignores the requested velocity.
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
 * A dark spore, as the warped spore but heavier: it fades in, drifts with a drift re-rolled every
 * 40 ticks, sinks slowly rather than rising, and fades out at the end. Infection spores share it.
 */
public class BlackSporeParticle extends SimpleAnimatedParticle {

    protected BlackSporeParticle(ClientLevel world, double x, double y, double z, SpriteSet sprites) {
        // Gravity 0, so any sinking comes from the yd rolled in tick.
        super(world, x, y, z, sprites, 0.0f);
        this.setSprite(sprites.get(this.random));
        // Lifetime is between 120 and 240 ticks; even the shortest leaves 40 ticks of full alpha
        // between the fades.
        this.lifetime = ParticleHelper.randomInt(this.random, 120, 240);
        this.quadSize = ParticleHelper.randomFloat(this.random, 0.05f, 0.15f);
        // Starts invisible, so the fade-in begins from nothing.
        this.setAlpha(0.0f);
    }

    @Override
    public void tick() {
        super.tick();
        // Re-rolls the drift whenever the age is a multiple of 40.
        int i = this.age % 40;
        if (i == 0) {
            this.xd = this.random.nextGaussian() * 0.015;
            // yd lies between -0.01 and 0, so the particle only ever sinks.
            this.yd = -this.random.nextFloat() * 0.01;
            this.zd = this.random.nextGaussian() * 0.015;
        }
        if (this.age <= 40) {
            // For example, at age 20 the alpha is 0.5.
            this.setAlpha(this.age / 40f);
        } else if (this.age >= this.lifetime - 40) {
            // With lifetime 200, age 180 gives 0.5; Math.max keeps the alpha at zero or above if
            // the age passes the lifetime.
            this.setAlpha(Math.max(0.0f, (this.lifetime - this.age) / 40f));
        } else {
            this.setAlpha(1.0f);
        }
        // Horizontal drift loses 1% each tick, while the sinking speed is left until the next
        // roll.
        this.xd *= 0.99f;
        this.zd *= 0.99f;
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType parameters, ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, RandomSource randomSource) {
            // The velocity arguments are dropped; the motion comes only from tick.
            return new BlackSporeParticle(world, x, y, z, this.sprites);
        }
    }
}
