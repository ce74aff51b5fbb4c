// Stand-in for Minecraft's CommandBuildContext: only what the mod uses (handed to command registration).
package net.minecraft.commands;

public class CommandBuildContext {
}
