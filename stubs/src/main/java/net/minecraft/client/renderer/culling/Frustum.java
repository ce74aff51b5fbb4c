// Stand-in for Minecraft's Frustum: the camera's view volume; the stand-in's holds everything.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    public boolean isVisible(AABB box) {
        return true;
    }
}
