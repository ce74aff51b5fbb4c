// Stand-in for Minecraft's scoreboard Objective: only what the mod uses (a parameter type).
package net.minecraft.world.scores;

public class Objective {
}
