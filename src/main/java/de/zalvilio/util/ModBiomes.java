/*
 * Defines resource keys for the mod's biomes in the deadline namespace, so other code can refer to
 * each biome by a typed constant instead of rebuilding its identifier. Each key only names an
 * entry in the biome registry; creating it neither registers nor checks a biome, so a key without
 * matching biome data only fails when it is looked up.
 */
package de.zalvilio.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public final class ModBiomes {
    private ModBiomes() {
    }

    /**
     * Every constant follows the same pattern: the biome registry key plus a deadline identifier
     * whose path is the lower-case biome name. A new biome needs a key built this way with the
     * path used in its data.
     */
    public static final ResourceKey<Biome> WARPED_JUNGLE =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "warped_jungle"));
    public static final ResourceKey<Biome> CRIMSON_JUNGLE =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "crimson_jungle"));
    public static final ResourceKey<Biome> CRYSTAL_FIELDS =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "crystal_fields"));
    public static final ResourceKey<Biome> HONEYGLOAM_GROVE =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "honeygloam_grove"));
    public static final ResourceKey<Biome> MEGALAKE =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "megalake"));
    public static final ResourceKey<Biome> MEGALAKE_GROVE =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "megalake_grove"));
    public static final ResourceKey<Biome> LANTERN_WOODS =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "lantern_woods"));
    public static final ResourceKey<Biome> BLOSSOMING_SPIRES =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "blossoming_spires"));
    public static final ResourceKey<Biome> UMBRELLA_JUNGLE =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "umbrella_jungle"));
    public static final ResourceKey<Biome> CHORUS_FOREST =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "chorus_forest"));
    public static final ResourceKey<Biome> GLOWING_GRASSLANDS =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "glowing_grasslands"));
    public static final ResourceKey<Biome> FOGGY_MUSHROOMLAND =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "foggy_mushroomland"));
    public static final ResourceKey<Biome> SHADOW_FOREST =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "shadow_forest"));
    public static final ResourceKey<Biome> DRY_SHRUBLAND =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "dry_shrubland"));
    public static final ResourceKey<Biome> NEON_OASIS =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "neon_oasis"));
    public static final ResourceKey<Biome> CRYSTAL_MOUNTAINS =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "crystal_mountains"));
    public static final ResourceKey<Biome> PAINTED_MOUNTAINS =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "painted_mountains"));
    public static final ResourceKey<Biome> DRIPSTONE_VALLEY =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "dripstone_valley"));
    public static final ResourceKey<Biome> LUSH_FIELDS =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "lush_fields"));
    /**
     * This key sits in the deadline namespace, so it is a different registry entry from the
     * vanilla biome with the same path in the minecraft namespace.
     */
    public static final ResourceKey<Biome> SOUL_SAND_VALLEY =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", "soul_sand_valley"));

}
