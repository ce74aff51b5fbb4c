package de.zalvilio.mixin.client.spectator.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Lets ScreenSyncController put a synced menu in place of a player's inventory menu while the
 * synced inventory screen, which reads that field, is built.
 */
@Environment(EnvType.CLIENT)
@Mixin(Player.class)
public interface PlayerInventoryMenuAccessor {
    @Mutable
    @Accessor("inventoryMenu")
    void deadline$setInventoryMenu(InventoryMenu menu);
}
