// Stand-in for Minecraft's ParticleEngine: it keeps the emitters it was asked to create and the
// particles it created through the providers registered for their types.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

public class ParticleEngine {
    public record TrackingEmitter(Entity entity, ParticleOptions options, int lifetime) {}

    /** Sprites a particle type has in the stand-in: four frames named after its id. */
    private static final int SPRITES_PER_TYPE = 4;
    private static final Identifier PARTICLE_ATLAS = Identifier.withDefaultNamespace("textures/atlas/particles.png");

    public final List<TrackingEmitter> emitters = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    private final RandomSource random = RandomSource.create();

    public void createTrackingEmitter(Entity entity, ParticleOptions options, int lifetime) {
        emitters.add(new TrackingEmitter(entity, options, lifetime));
    }

    /** Creates a particle through its type's provider and keeps it; null when no provider is registered. */
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Particle particle = makeParticle(options, x, y, z, xd, yd, zd);
        if (particle != null) particles.add(particle);
        return particle;
    }

    @SuppressWarnings("unchecked")
    private <T extends ParticleOptions> Particle makeParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleType<T> type = (ParticleType<T>) options.getType();
        ParticleProviderRegistry.PendingParticleFactory<T> factory = ParticleProviderRegistry.getInstance().get(type);
        if (factory == null) return null;
        ParticleProvider<T> provider = factory.create(spriteSet(BuiltInRegistries.PARTICLE_TYPE.getKey(type)));
        return provider.createParticle(options, Minecraft.getInstance().level, x, y, z, xd, yd, zd, random);
    }

    /** Ticks every particle and drops those that died. */
    public void tick() {
        for (Particle particle : List.copyOf(particles)) particle.tick();
        particles.removeIf(particle -> !particle.isAlive());
    }

    private static SpriteSet spriteSet(Identifier typeId) {
        List<TextureAtlasSprite> sprites = IntStream.range(0, SPRITES_PER_TYPE)
                .mapToObj(index -> new TextureAtlasSprite(PARTICLE_ATLAS, typeId.withSuffix("_" + index)))
                .toList();
        return new SpriteSet() {
            @Override
            public TextureAtlasSprite get(int age, int lifetime) {
                return sprites.get(Math.min(age, lifetime) * (sprites.size() - 1) / Math.max(1, lifetime));
            }

            @Override
            public TextureAtlasSprite get(RandomSource random) {
                return sprites.get(random.nextInt(sprites.size()));
            }
        };
    }
}
