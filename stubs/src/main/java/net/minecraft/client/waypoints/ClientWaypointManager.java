// Stand-in for Minecraft's ClientWaypointManager: the waypoints the client tracks, by player or name.
package net.minecraft.client.waypoints;

import com.mojang.datafixers.util.Either;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.waypoints.TrackedWaypoint;

public class ClientWaypointManager {
    /**
     * No stub method fills this; Minecraft's adds waypoints the server sends.
     */
    private final Map<Either<UUID, String>, TrackedWaypoint> waypoints = new LinkedHashMap<>();

    public boolean hasWaypoints() {
        return !waypoints.isEmpty();
    }

    public void forEachWaypoint(Entity entity, Consumer<TrackedWaypoint> action) {
        waypoints.values().forEach(action);
    }
}
