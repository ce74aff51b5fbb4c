// Stand-in for Minecraft's AdvancementNode: only what the mod uses.
package net.minecraft.advancements;

public record AdvancementNode(AdvancementHolder holder) {
}
