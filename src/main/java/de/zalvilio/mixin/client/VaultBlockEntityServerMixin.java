/*
 * Changes vault server logic in three places. The cycled display item becomes a random choice
 * between two fixed items, and the loot-table display lookup is cut short to an empty stack.
 * Unlocking with a key fires a custom advancement trigger. The first two cancel at HEAD, so the
 * original bodies never run; the third injects just before the unlock call and leaves the original
 * flow in place.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.advancement.DeadlineAdvancementTriggers;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultConfig;
import net.minecraft.world.level.block.entity.vault.VaultServerData;
import net.minecraft.world.level.block.entity.vault.VaultSharedData;
import net.minecraft.world.level.block.entity.vault.VaultState;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Although it sits in the client package, this targets VaultBlockEntity.Server (server logic), so it
 * is a common mixin.
 */
@Mixin(VaultBlockEntity.Server.class)
public abstract class VaultBlockEntityServerMixin {
    /**
     * Cancels cycleDisplayItemFromLootTable. The display item becomes one of two fixed items, picked
     * uniformly on each call, regardless of config or loot.
     */
    @Inject(method = "cycleDisplayItemFromLootTable", at = @At("HEAD"), cancellable = true)
    private static void deadline$disableCycleDisplayItem(ServerLevel level, VaultState state,
                                                         VaultConfig config, VaultSharedData sharedData,
                                                         BlockPos pos, CallbackInfo ci) {
        // Items() is called twice and builds a new list each time, but both lists share the same
        // order, so the index from the first call is valid in the second: 0 picks cake and 1 picks
        // water bucket.
        int idx = ThreadLocalRandom.current().nextInt(Items().size());
        sharedData.setDisplayItem(new ItemStack(Items().get(idx)));
        ci.cancel();
    }

    /**
     * Returns a two-entry immutable List.of; its order alone decides which index maps to which
     * item.
     */
    private static List<Item> Items() {
        return List.of(Items.CAKE, Items.WATER_BUCKET);
    }

    @Inject(method = "getRandomDisplayItemFromLootTable", at = @At("HEAD"), cancellable = true)
    private static void deadline$disableRandomDisplayItem(ServerLevel level,
                                                          BlockPos pos,
                                                          ResourceKey<LootTable> lootTableKey,
                                                          CallbackInfoReturnable<ItemStack> cir) {
        // getRandomDisplayItemFromLootTable always returns ItemStack.EMPTY without running its own body.
        cir.setReturnValue(ItemStack.EMPTY);
    }

    /**
     * When a player's key unlocks the vault, the vault-opened advancement fires for that player with
     * the vault id and ominous flag of the vault's key.
     */
    @Inject(method = "tryInsertKey", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/block/entity/vault/VaultBlockEntity$Server;unlock(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/entity/vault/VaultConfig;Lnet/minecraft/world/level/block/entity/vault/VaultServerData;Lnet/minecraft/world/level/block/entity/vault/VaultSharedData;Ljava/util/List;)V"))
    private static void deadline$triggerVaultOpened(ServerLevel level, BlockPos pos, BlockState state, VaultConfig config,
                                                    VaultServerData serverData, VaultSharedData sharedData,
                                                    Player player, ItemStack stackToInsert, CallbackInfo ci) {
        // The key comes from the vault config rather than from stackToInsert, so advancement data
        // is resolved from the item the vault is set to accept.
        ItemStack key = config.keyItem();
        // Non-server players are skipped, since the trigger takes a ServerPlayer.
        if (player instanceof ServerPlayer serverPlayer) {
            // If resolveVaultId finds no id for the key, the Optional is empty and nothing fires.
            // The ominous flag is only computed when an id exists.
            DeadlineAdvancementTriggers.resolveVaultId(key).ifPresent(vaultId ->
                    DeadlineAdvancementTriggers.VAULT_OPENED.trigger(serverPlayer, vaultId, DeadlineAdvancementTriggers.isOminousVaultKey(key)));
        }
    }
}
