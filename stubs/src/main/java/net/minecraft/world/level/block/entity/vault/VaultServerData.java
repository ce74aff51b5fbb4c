// Stand-in for Minecraft's VaultServerData: the vault's server-side state the mod's accessor reaches.
package net.minecraft.world.level.block.entity.vault;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

public class VaultServerData {
    private final Set<UUID> rewardedPlayers = new HashSet<>();
    private long stateUpdatingResumesAt;
    private final List<ItemStack> itemsToEject = new ArrayList<>();
    private long lastInsertFailTimestamp;

    boolean hasRewardedPlayer(net.minecraft.world.entity.player.Player player) {
        return rewardedPlayers.contains(player.getUUID());
    }

    void addToRewardedPlayers(net.minecraft.world.entity.player.Player player) {
        // Grows without limit and marks nothing dirty; the game caps the set at 128 players,
        // dropping the oldest.
        rewardedPlayers.add(player.getUUID());
    }

    void setItemsToEject(List<ItemStack> items) {
        itemsToEject.clear();
        itemsToEject.addAll(items);
    }

    void pauseStateUpdatingUntil(long time) {
        this.stateUpdatingResumesAt = time;
    }

    void setLastInsertFailTimestamp(long time) {
        this.lastInsertFailTimestamp = time;
    }
}
