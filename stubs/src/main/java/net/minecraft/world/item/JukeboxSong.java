// Stand-in for Minecraft's JukeboxSong: only the type, named by registry keys.
package net.minecraft.world.item;

public final class JukeboxSong {
}
