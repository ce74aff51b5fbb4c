/*
 * Checks that a client resource reload reads biome_visuals JSON files into ambient light and fog
 * colour for each biome, looked up for the biome of the client level. Each test builds resources
 * in memory, reloads them through Fabric's ResourceManagerHelper and then sets the client level to
 * one with a given biome. Files or values that cannot be read are skipped, and everything else in
 * the reload still applies.
 */
package de.zalvilio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.zalvilio.client.environment.BiomeVisuals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Biome visuals read from resource JSON on a resource reload. */
class BiomeVisualsTest {

    /** Client resources held in memory, as a resource pack would hold them. */
    private static ResourceManager resources(Map<String, String> files) {
        // Ids are ordered by their string form, so listings come back in the same order on every
        // run.
        Map<Identifier, Resource> byId = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        files.forEach((id, json) -> byId.put(Identifier.parse(id),
                new Resource(() -> new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)))));
        return new ResourceManager() {
            @Override
            public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
                // A resource is listed only when its path starts with the folder name and a slash;
                // "biome_visuals/deadline/glowing_grove.json" matches "biome_visuals".
                return byId.entrySet().stream()
                        .filter(e -> e.getKey().getPath().startsWith(path + "/") && filter.test(e.getKey()))
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
            }

            @Override
            public Optional<Resource> getResource(Identifier id) {
                // An id that was not given in the map yields an empty Optional.
                return Optional.ofNullable(byId.get(id));
            }
        };
    }

    private static void standIn(String biome) {
        ClientLevel level = new ClientLevel();
        Identifier id = Identifier.parse(biome);
        // The biome key belongs to the worldgen/biome registry, so the reload's biome id can be
        // matched against it.
        ResourceKey<Biome> key = ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/biome")), id);
        level.setBiome(new Holder.Reference<>(key, new Biome()));
        Minecraft.getInstance().level = level;
        // The camera is placed at the point that the fog colour tests query.
        Minecraft.getInstance().gameRenderer.mainCamera().setPosition(new Vec3(10.5, 64.0, -3.25));
    }

    @AfterEach
    void leaveLevel() {
        // The level is cleared so that the next test starts with no biome set.
        Minecraft.getInstance().level = null;
    }

    @Test
    void aBiomeVisualsFileSetsItsBiomesAmbientLightAndANonObjectOneIsSkipped() {
        ClientStart.ensureStarted();
        // The file at "deadline:biome_visuals/deadline/glowing_grove.json" holds the visuals of
        // the biome deadline:glowing_grove, as standIn below shows.
        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).reload(resources(Map.of(
                "deadline:biome_visuals/deadline/glowing_grove.json", "{\"ambient_light\": 0.75, \"fog_color\": \"#FF8800\"}",
                "deadline:biome_visuals/deadline/broken_marsh.json", "[\"ambient_light\", 0.5]")));

        standIn("deadline:glowing_grove");
        assertEquals(0.75F, BiomeVisuals.getAmbientLightOverride(), 1.0E-6F);

        standIn("deadline:broken_marsh");
        // broken_marsh.json is a JSON array rather than an object, so its biome gets no override
        // and the result is null.
        assertNull(BiomeVisuals.getAmbientLightOverride());
    }

    @Test
    void aClientLevelTakesTheFogColourOfItsBiomesVisualsFile() {
        ClientStart.ensureStarted();
        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).reload(resources(Map.of(
                "deadline:biome_visuals/deadline/glowing_grove.json", "{\"fog_color\": \"#FF8800\"}")));

        standIn("deadline:glowing_grove");

        // The hex string "#FF8800" is read as 0xFF8800, and the default passed in (0) would be
        // returned only if no fog colour had been set.
        assertEquals(0xFF8800, Minecraft.getInstance().level.environmentAttributes()
                .getValue(EnvironmentAttributes.FOG_COLOR, new Vec3(10.5, 64.0, -3.25), 0x000000));
    }

    @Test
    void aColourThatIsNotHexIsSkippedAndTheRestOfTheReloadStillApplies() {
        ClientStart.ensureStarted();
        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).reload(resources(Map.of(
                "deadline:biome_visuals/deadline/glowing_grove.json", "{\"ambient_light\": 0.75, \"fog_color\": \"#FF88ZZ\"}")));

        standIn("deadline:glowing_grove");
        assertEquals(0.75F, BiomeVisuals.getAmbientLightOverride(), 1.0E-6F);
        // "#FF88ZZ" is not hex, so no fog colour is set and the lookup returns the default passed
        // in; the ambient light from the same file is still applied.
        assertEquals(0x123456, Minecraft.getInstance().level.environmentAttributes()
                .getValue(EnvironmentAttributes.FOG_COLOR, new Vec3(10.5, 64.0, -3.25), 0x123456));
    }
}
