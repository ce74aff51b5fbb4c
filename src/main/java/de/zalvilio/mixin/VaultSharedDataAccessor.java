/*
 * Reads the live set of players connected to a vault and sets the range used for its
 * connected-player particles.
 */
package de.zalvilio.mixin;

import java.util.Set;
import java.util.UUID;

import net.minecraft.world.level.block.entity.vault.VaultSharedData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(VaultSharedData.class)
public interface VaultSharedDataAccessor {

    @Accessor("connectedPlayers")
    Set<UUID> deadline$getConnectedPlayers();

    @Accessor("connectedParticlesRange")
    void deadline$setConnectedParticlesRange(double p_value);

}
