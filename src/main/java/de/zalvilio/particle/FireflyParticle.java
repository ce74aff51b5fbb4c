/*
 * Drives a particle whose motion and alpha are reset each tick after the base update. Every 20th
 * tick it gets a fresh random velocity, and friction then slows it. Its alpha follows a sine pulse
 * that is scaled down near the end of its life. The nested factory builds one per spawn and hands
 * it the shared sprite set.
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
 * A firefly: it wanders in short flights, picking a new direction every 20 ticks, and its glow
 * pulses, each firefly on its own beat. It fades out over its last 20 ticks.
 */
public class FireflyParticle extends SimpleAnimatedParticle {

    /**
     * A random offset in radians added to the sine, so fireflies spawned together pulse out of
     * step.
     */
    private final float blinkPhase;

    protected FireflyParticle(ClientLevel world, double x, double y, double z, SpriteSet sprites) {
        super(world, x, y, z, sprites, 0.0f);
        this.setSprite(sprites.get(this.random));
        this.lifetime = ParticleHelper.randomInt(this.random, 100, 200);
        this.quadSize = ParticleHelper.randomFloat(this.random, 0.04f, 0.08f);
        this.blinkPhase = this.random.nextFloat() * (float) Math.PI * 2.0f;
        // Velocity is multiplied by this each tick, so a flight starting at 0.04 a tick slows to
        // about 0.005 by the next direction change.
        this.friction = 0.9f;
        this.setColor(0.8f, 1.0f, 0.35f);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.age % 20 == 0) {
            this.xd = ParticleHelper.randomDouble(this.random, -0.04, 0.04);
            this.yd = ParticleHelper.randomDouble(this.random, -0.02, 0.03);
            this.zd = ParticleHelper.randomDouble(this.random, -0.04, 0.04);
        }
        // The glow swings between 0.2 and 1.0, a pulse about every 40 ticks.
        float glow = 0.6f + 0.4f * (float) Math.sin(this.age * 0.16f + this.blinkPhase);
        if (this.age >= this.lifetime - 20) {
            // Scales the glow linearly down to zero: with a lifetime of 150, age 140 gives 10/20 =
            // 0.5. The max keeps alpha from going negative.
            glow *= Math.max(0.0f, (this.lifetime - this.age) / 20f);
        }
        this.setAlpha(glow);
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType parameters, ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, RandomSource randomSource) {
            return new FireflyParticle(world, x, y, z, this.sprites);
        }
    }
}
