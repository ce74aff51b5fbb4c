// Stand-in for Minecraft's StringRepresentable: only what the mod uses.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
