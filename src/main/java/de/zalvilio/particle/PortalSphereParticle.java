package de.zalvilio.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * A sphere drawn into a portal: it starts at its spawn point offset by the given velocity and
 * travels back to the spawn point over its life, shrinking as it arrives, as portal particles do.
 */
public class PortalSphereParticle extends SimpleAnimatedParticle {

    private final double xStart;
    private final double yStart;
    private final double zStart;
    private final float startSize;

    protected PortalSphereParticle(ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, SpriteSet sprites) {
        super(world, x + velocityX, y + velocityY, z + velocityZ, sprites, 0.0f);
        this.xStart = x;
        this.yStart = y;
        this.zStart = z;
        this.xd = velocityX;
        this.yd = velocityY;
        this.zd = velocityZ;
        this.setSprite(sprites.get(this.random));
        this.startSize = ParticleHelper.randomFloat(this.random, 0.1f, 0.2f);
        this.quadSize = this.startSize;
        this.lifetime = ParticleHelper.randomInt(this.random, 40, 50);
        float shade = this.random.nextFloat() * 0.6f + 0.4f;
        this.setColor(shade * 0.9f, shade * 0.3f, shade);
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }
        // t runs 0..1; the offset from the start point falls as 1 - t, so the sphere ends on it.
        float t = (float) this.age / (float) this.lifetime;
        float remaining = 1.0f - t;
        this.setPos(this.xStart + this.xd * remaining, this.yStart + this.yd * remaining, this.zStart + this.zd * remaining);
        this.quadSize = this.startSize * (1.0f - t * t);
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType parameters, ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, RandomSource randomSource) {
            return new PortalSphereParticle(world, x, y, z, velocityX, velocityY, velocityZ, this.sprites);
        }
    }
}
