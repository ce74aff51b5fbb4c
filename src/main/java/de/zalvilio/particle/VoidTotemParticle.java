package de.zalvilio.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * The burst around an entity saved by a void totem, like the totem of undying's: each particle
 * flies out fast, is slowed by strong drag, drifts down a little and shrinks away, in shades
 * between deep violet and magenta.
 */
public class VoidTotemParticle extends SimpleAnimatedParticle {

    protected VoidTotemParticle(ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, SpriteSet sprites) {
        super(world, x, y, z, sprites, 1.25f);
        this.friction = 0.6f;
        this.xd = velocityX;
        this.yd = velocityY;
        this.zd = velocityZ;
        this.quadSize *= 0.75f;
        // Lifetime is 60 to 71 ticks.
        this.lifetime = 60 + this.random.nextInt(12);
        this.setSpriteFromAge(sprites);
        // Violet (0.45, 0.1, 0.75) blended toward magenta (0.8, 0.25, 0.9) by a random amount.
        float blend = this.random.nextFloat();
        this.setColor(0.45f + blend * 0.35f, 0.1f + blend * 0.15f, 0.75f + blend * 0.15f);
        this.setFadeColor(0x1A0026);
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType parameters, ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, RandomSource randomSource) {
            return new VoidTotemParticle(world, x, y, z, velocityX, velocityY, velocityZ, this.sprites);
        }
    }
}
