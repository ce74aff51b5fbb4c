package de.zalvilio.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * A tenanea petal falling from the tree: it flutters down slower than it would fall freely,
 * swinging side to side, and is gone once it has landed and faded.
 */
public class TenaneaPetalParticle extends SimpleAnimatedParticle {

    private final float flutterPhase;

    protected TenaneaPetalParticle(ClientLevel world, double x, double y, double z, SpriteSet sprites) {
        super(world, x, y, z, sprites, 0.01f);
        this.setSprite(sprites.get(this.random));
        this.lifetime = ParticleHelper.randomInt(this.random, 120, 240);
        this.quadSize = ParticleHelper.randomFloat(this.random, 0.08f, 0.14f);
        this.flutterPhase = this.random.nextFloat() * (float) Math.PI * 2.0f;
        this.friction = 0.95f;
    }

    @Override
    public void tick() {
        super.tick();
        float flutter = (float) Math.sin(this.age * 0.15f + this.flutterPhase);
        this.xd += flutter * 0.002;
        this.zd += (float) Math.cos(this.age * 0.11f + this.flutterPhase) * 0.002;
        // The fall speed is capped, so the petal never drops faster than 0.05 a tick.
        if (this.yd < -0.05) {
            this.yd = -0.05;
        }
        if (this.age >= this.lifetime - 30) {
            this.setAlpha(Math.max(0.0f, (this.lifetime - this.age) / 30f));
        }
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType parameters, ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, RandomSource randomSource) {
            return new TenaneaPetalParticle(world, x, y, z, this.sprites);
        }
    }
}
