// Stand-in for Minecraft's EnvironmentAttribute: a named attribute of the environment.
package net.minecraft.world.attribute;

public record EnvironmentAttribute<Value>(String name) {
}
