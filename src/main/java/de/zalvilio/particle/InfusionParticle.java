/*
 * Client particle for the infusion type that lives briefly, starts white and jitters along the
 * direction of its spawn velocity. The constructor scales the given velocity to a tenth. Each tick
 * the particle moves by a random fraction of that stored velocity and advances its sprite with
 * age. Factory takes an item stack from the particle options and hands it to the constructor.
 */
package de.zalvilio.particle;

import de.zalvilio.Extras.InfusionParticleType;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class InfusionParticle extends SimpleAnimatedParticle {

    private final SpriteSet sprites;

    protected InfusionParticle(ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, ItemStack dustDye, SpriteSet sprites) {
        super(world, x, y, z, sprites, 0.0f);
        this.sprites = sprites;
        this.setSpriteFromAge(sprites);
        int i = 0xFFFFFF;
        // Unpacks a 0xRRGGBB value into three channels in [0, 1]. 0xFFFFFF gives 1, 1, 1, so the
        // sprite keeps its own colours.
        this.setColor(((float) (i >> 16 & 0xFF) / 255.0f), (float) (i >> 8 & 0xFF) / 255.0f, (float) (i & 0xFF) / 255.0f);
        this.setAlpha(1.0f);
        this.xd = velocityX * 0.1;
        this.yd = velocityY * 0.1;
        this.zd = velocityZ * 0.1;
        // Lifetime is 3 / u, truncated, with u in [0.1, 1.0). It therefore ranges from 3 up to 30
        // ticks; for example, u = 0.5 gives 6.
        this.lifetime = (int) (3.0f / (this.random.nextFloat() * 0.9f + 0.1f));
        this.quadSize *= 0.9f;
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
        this.setSpriteFromAge(this.sprites);
        // Each step is a random fraction of the stored velocity, up to double on the horizontal
        // axes and triple vertically. xd, yd and zd are not changed here, so the direction of
        // drift stays fixed for the particle's life.
        double velocityX = 2.0 * this.xd * this.random.nextDouble();
        double velocityY = 3.0 * this.yd * this.random.nextDouble();
        double velocityZ = 2.0 * this.zd * this.random.nextDouble();
        this.move(velocityX, velocityY, velocityZ);
    }

    public static class Factory implements ParticleProvider<InfusionParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(InfusionParticleType parameters, ClientLevel world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, RandomSource randomSource) {
            return new InfusionParticle(world, x, y, z, velocityX, velocityY, velocityZ, parameters.getItemStack(), this.sprites);
        }
    }
}
