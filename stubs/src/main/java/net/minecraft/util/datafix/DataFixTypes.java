// Stand-in for Minecraft's DataFixTypes: only what the mod uses.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
