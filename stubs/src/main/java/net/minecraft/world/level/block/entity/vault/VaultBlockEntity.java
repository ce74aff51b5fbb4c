// Stand-in for Minecraft's VaultBlockEntity: a vault's config, its server and shared data, and a key unlocking it.
package net.minecraft.world.level.block.entity.vault;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class VaultBlockEntity extends BlockEntity {
    private final VaultServerData serverData = new VaultServerData();
    private final VaultSharedData sharedData = new VaultSharedData();
    private VaultConfig config = VaultConfig.DEFAULT;

    public VaultBlockEntity(BlockPos pos, BlockState state) {
        super(null, pos, state);
    }

    public VaultServerData getServerData() {
        return serverData;
    }

    public VaultSharedData getSharedData() {
        return sharedData;
    }

    public VaultConfig getConfig() {
        return config;
    }

    public void setConfig(VaultConfig config) {
        this.config = config;
    }

    /** The vault's server logic. */
    public static final class Server {
        private Server() {}

        /** Shows a new display item drawn from the loot table the vault displays. */
        public static void cycleDisplayItemFromLootTable(net.minecraft.server.level.ServerLevel level, VaultState state, VaultConfig config,
                                                         VaultSharedData sharedData, BlockPos pos) {
            net.minecraft.resources.ResourceKey<net.minecraft.world.level.storage.loot.LootTable> table =
                    config.overrideLootTableToDisplay().orElse(config.lootTable());
            sharedData.setDisplayItem(getRandomDisplayItemFromLootTable(level, pos, table));
        }

        /**
         * A player uses a stack on the vault: the vault's key, given by a player it has not rewarded
         * yet, is taken and unlocks it.
         */
        public static void tryInsertKey(net.minecraft.server.level.ServerLevel level, BlockPos pos, BlockState state, VaultConfig config,
                                        VaultServerData serverData, VaultSharedData sharedData,
                                        net.minecraft.world.entity.player.Player player, net.minecraft.world.item.ItemStack stackToInsert) {
            if (!isValidToInsert(config, stackToInsert) || serverData.hasRewardedPlayer(player)) return;
            stackToInsert.shrink(config.keyItem().getCount());
            // The stand-in rolls no loot, so the vault ejects nothing.
            unlock(level, state, pos, config, serverData, sharedData, java.util.List.of());
            serverData.addToRewardedPlayers(player);
        }

        private static boolean isValidToInsert(VaultConfig config, net.minecraft.world.item.ItemStack stack) {
            return !stack.isEmpty() && net.minecraft.world.item.ItemStack.isSameItemSameComponents(stack, config.keyItem())
                    && stack.getCount() >= config.keyItem().getCount();
        }

        private static void unlock(net.minecraft.server.level.ServerLevel level, BlockState state, BlockPos pos, VaultConfig config,
                                   VaultServerData serverData, VaultSharedData sharedData, java.util.List<net.minecraft.world.item.ItemStack> itemsToEject) {
            serverData.setItemsToEject(itemsToEject);
        }

        /** One item the loot table may give; the stand-in rolls no loot, so none. */
        public static net.minecraft.world.item.ItemStack getRandomDisplayItemFromLootTable(net.minecraft.server.level.ServerLevel level, BlockPos pos,
                net.minecraft.resources.ResourceKey<net.minecraft.world.level.storage.loot.LootTable> lootTable) {
            return net.minecraft.world.item.ItemStack.EMPTY;
        }
    }
}
