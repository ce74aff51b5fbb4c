// Stand-in for Minecraft's TrackedWaypoint: a waypoint the client tracks, at a position.
package net.minecraft.world.waypoints;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class TrackedWaypoint {
    private final Vec3 position;

    public TrackedWaypoint(Vec3 position) {
        this.position = position;
    }

    /** The squared distance from the entity to the waypoint. */
    public double distanceSquared(Entity entity) {
        double dx = position.x - entity.getX();
        double dy = position.y - entity.getY();
        double dz = position.z - entity.getZ();
        return dx * dx + dy * dy + dz * dz;
    }
}
