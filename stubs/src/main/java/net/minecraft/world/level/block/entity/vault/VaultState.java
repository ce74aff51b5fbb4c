// Stand-in for Minecraft's VaultState: the vault block's states.
package net.minecraft.world.level.block.entity.vault;

import net.minecraft.util.StringRepresentable;

/**
 * Names only, without the game's transitions or light levels.
 */
public enum VaultState implements StringRepresentable {
    INACTIVE("inactive"),
    ACTIVE("active"),
    UNLOCKING("unlocking"),
    EJECTING("ejecting");

    private final String name;

    VaultState(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
