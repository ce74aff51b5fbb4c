// Stand-in for Minecraft's ParticleTypes: only what the mod uses.
package net.minecraft.core.particles;

/**
 * None of these types is added to a registry, unlike the game, where each is registered under its
 * name when the class loads.
 */
public final class ParticleTypes {
    public static final SimpleParticleType HEART = simple();
    public static final SimpleParticleType SMOKE = simple();
    public static final SimpleParticleType LARGE_SMOKE = simple();
    public static final SimpleParticleType SOUL = simple();
    public static final SimpleParticleType WARPED_SPORE = simple();
    public static final SimpleParticleType DRIPPING_OBSIDIAN_TEAR = simple();
    public static final ParticleType<BlockParticleOption> BLOCK = new Parametric<>();
    public static final ParticleType<ItemParticleOption> ITEM = new Parametric<>();
    public static final ParticleType<ColorParticleOption> ENTITY_EFFECT = new Parametric<>();

    private ParticleTypes() {}

    /** A particle type whose options carry data; the stand-in sends none, so it has no codecs. */
    private static final class Parametric<T extends ParticleOptions> extends ParticleType<T> {
        private Parametric() {
            super(false);
        }

        @Override
        public com.mojang.serialization.MapCodec<T> codec() {
            return null;
        }

        @Override
        public net.minecraft.network.codec.StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, T> streamCodec() {
            return null;
        }
    }

    private static SimpleParticleType simple() {
        return new SimpleParticleType(false);
    }
}
