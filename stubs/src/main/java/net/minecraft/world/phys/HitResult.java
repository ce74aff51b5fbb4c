// Stand-in for Minecraft's HitResult: only what the mod uses.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public enum Type { MISS, BLOCK, ENTITY }

    public abstract Type getType();

    public Vec3 getLocation() {
        return location;
    }
}
