// Stand-in for Minecraft's ParticleEngine: it keeps the emitters it was asked to create.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;

public class ParticleEngine {
    public record TrackingEmitter(Entity entity, ParticleOptions options, int lifetime) {}

    public final List<TrackingEmitter> emitters = new ArrayList<>();

    public void createTrackingEmitter(Entity entity, ParticleOptions options, int lifetime) {
        emitters.add(new TrackingEmitter(entity, options, lifetime));
    }
}
