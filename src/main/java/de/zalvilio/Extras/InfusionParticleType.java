/*
 * A particle type that also serves as its own particle options, so one class both names the
 * particle kind and carries the item stack each particle shows. The boolean constructor gives an
 * instance with an empty stack, while per-particle instances come from the ItemStack constructor
 * or the codecs. getType returns ModParticles.INFUSION whichever instance is asked.
 */
package de.zalvilio.Extras;

import com.mojang.serialization.MapCodec;

import de.zalvilio.util.ModParticles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class InfusionParticleType extends ParticleType<InfusionParticleType> implements ParticleOptions {
	/**
	 * Only the stack is written, under the "item" field; decoding goes through the ItemStack
	 * constructor, so a decoded instance always has alwaysShow false.
	 */
	public static final MapCodec<InfusionParticleType> CODEC = ItemStack.CODEC.xmap(InfusionParticleType::new, p -> p.itemStack).fieldOf("item");
	public static final StreamCodec<? super RegistryFriendlyByteBuf, InfusionParticleType> STREAM_CODEC = ItemStack.STREAM_CODEC.map(InfusionParticleType::new, p -> p.itemStack);
	private final ItemStack itemStack;

	public InfusionParticleType(boolean alwaysShow) {
		this(alwaysShow, ItemStack.EMPTY);
	}

	public InfusionParticleType(ItemStack itemStack) {
		this(false, itemStack);
	}

	private InfusionParticleType(boolean alwaysShow, ItemStack itemStack) {
		super(alwaysShow);
		this.itemStack = itemStack;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}

	@NotNull
	public ParticleType<?> getType() {
		return ModParticles.INFUSION;
	}

	@NotNull
	public MapCodec<InfusionParticleType> codec() {
		return CODEC;
	}

	@NotNull
	public StreamCodec<? super RegistryFriendlyByteBuf, InfusionParticleType> streamCodec() {
		return STREAM_CODEC;
	}
}
