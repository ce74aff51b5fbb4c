// Stand-in for Minecraft's SpatialAttributeInterpolator: only the type the mod's layers receive.
package net.minecraft.world.attribute;

public class SpatialAttributeInterpolator {
}
