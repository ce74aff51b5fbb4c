// Stand-in for Minecraft's FoodProperties: only what the mod uses.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {}
