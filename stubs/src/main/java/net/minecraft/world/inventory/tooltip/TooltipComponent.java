// Stand-in for Minecraft's TooltipComponent: only the type the mod passes.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
