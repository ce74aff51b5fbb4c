// The particle providers the client binds to the mod's particle types, run with the mod started as a client.
package de.zalvilio.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvilio.Extras.InfusionParticleType;
import de.zalvilio.util.ModParticles;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test runs with a fresh client level installed and clears the shared particle engine
 * afterwards.
 */
class ParticleProvidersTest {

    /**
     * This field holds the level that was installed before each test, so that it can be put back
     * afterwards.
     */
    private ClientLevel previousLevel;

    @BeforeAll
    static void start() {
        Launcher.start(EnvType.CLIENT);
    }

    @BeforeEach
    void joinLevel() {
        previousLevel = Minecraft.getInstance().level;
        // Particles are created against this new level.
        Minecraft.getInstance().level = new ClientLevel();
    }

    @AfterEach
    void leaveLevel() {
        Minecraft.getInstance().level = previousLevel;
        // Clearing the engine's particle list stops particles made in one test from carrying over
        // into later ones.
        Minecraft.getInstance().particleEngine.particles.clear();
    }

    @Test
    void everyParticleTypeHasAProviderAndItsParticlesDieWithinTheirLifetime() {
        ParticleEngine engine = Minecraft.getInstance().particleEngine;
        List<ParticleType<?>> types = BuiltInRegistries.PARTICLE_TYPE.stream()
                .filter(type -> BuiltInRegistries.PARTICLE_TYPE.getKey(type).getNamespace().equals("deadline"))
                .toList();
        // The mod registers exactly 20 particle types under its namespace, so adding or removing a
        // type means updating this count.
        assertEquals(20, types.size());
        for (ParticleType<?> type : types) {
            // INFUSION needs options that carry an item stack. Every other mod type is cast to
            // serve as its own options, and a type that cannot be cast throws ClassCastException
            // here.
            ParticleOptions options = type == ModParticles.INFUSION ? new InfusionParticleType(ItemStack.EMPTY) : (ParticleOptions) type;
            // The particle is created at a fixed point with zero velocity, and a null result means
            // no provider is bound to the type.
            Particle particle = engine.createParticle(options, 0.5, 65.0, 0.5, 0.0, 0.0, 0.0);
            assertNotNull(particle, "no provider for " + BuiltInRegistries.PARTICLE_TYPE.getKey(type));
            assertTrue(particle.isAlive());
            int lifetime = particle.getLifetime();
            // The loop allows up to lifetime + 2 ticks and stops as soon as the particle dies. For
            // a lifetime of 10, it ticks at most 12 times.
            for (int tick = 0; tick <= lifetime + 1 && particle.isAlive(); tick++) {
                particle.tick();
            }
            assertFalse(particle.isAlive(), BuiltInRegistries.PARTICLE_TYPE.getKey(type) + " outlived its lifetime");
        }
    }
}
