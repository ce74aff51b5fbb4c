/*
 * Carries an item stack and an entity id under deadline:void_totem_effect. StreamCodec.composite
 * encodes the stack through ItemStack.STREAM_CODEC and then the id as a fixed four-byte int. It
 * decodes both in that order and passes them to the record constructor.
 */
package de.zalvilio.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record VoidTotemEffectPacket(ItemStack itemStack, int entityId) implements CustomPacketPayload {
    public static final Type<VoidTotemEffectPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("deadline", "void_totem_effect"));
    public static final StreamCodec<RegistryFriendlyByteBuf, VoidTotemEffectPacket> CODEC = StreamCodec.composite(
        ItemStack.STREAM_CODEC,
        VoidTotemEffectPacket::itemStack,
        ByteBufCodecs.INT,
        VoidTotemEffectPacket::entityId,
        VoidTotemEffectPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
    
}
