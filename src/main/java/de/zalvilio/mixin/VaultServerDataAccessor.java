/*
 * Reaches into vault server data. It reads the set of players already rewarded and the time at
 * which state updates resume, and it calls methods that queue items to eject, pause state updates
 * until a given time and record a failed insert time. The rewarded set is the live field, so edits
 * to it persist in the vault.
 */
package de.zalvilio.mixin;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.vault.VaultServerData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(VaultServerData.class)
public interface VaultServerDataAccessor {

    @Accessor("rewardedPlayers")
    Set<UUID> deadline$getRewardedPlayers();

    @Accessor("stateUpdatingResumesAt")
    long deadline$getStateUpdatingResumesAt();

    @Invoker("setItemsToEject")
    void deadline$setItemsToEject(List<ItemStack> p_value);

    @Invoker("pauseStateUpdatingUntil")
    void deadline$pauseStateUpdatingUntil(long p_value);

    @Invoker("setLastInsertFailTimestamp")
    void deadline$setLastInsertFailTimestamp(long p_value);

}
