// Stand-in for Minecraft's SkinManager: no skins are known, so lookups give the default skin.
package net.minecraft.client.resources;

public class SkinManager {
}
