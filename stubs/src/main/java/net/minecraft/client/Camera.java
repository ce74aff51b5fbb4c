// Stand-in for Minecraft's Camera: its position.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final net.minecraft.world.attribute.EnvironmentAttributeProbe attributeProbe = new net.minecraft.world.attribute.EnvironmentAttributeProbe();

    public net.minecraft.world.attribute.EnvironmentAttributeProbe attributeProbe() {
        return attributeProbe;
    }

    public Vec3 position() {
        return position;
    }

    /**
     * Unlike the game's camera, only setPosition moves it.
     */
    public void setPosition(Vec3 position) {
        this.position = position;
    }
}
