/*
 * Loads per-biome visual overrides from JSON client resources and blends them into the environment
 * attribute system for ambient light colour, fog colour, sky colour, sky light colour and sky
 * light factor, plus an ambient light value read at the camera. A query position falls in a
 * 4-block grid cell. Each of the cell's four corners is sampled at 21 weighted offsets and
 * weight-averaged, and the four corner results are bilinearly interpolated by the position inside
 * the cell. Corner samples live in a 32-entry LRU cache keyed by level and grid coordinates. A
 * reload swaps in the new config map and then clears that cache. init registers the reload
 * listener, and applyTo installs the layers on a builder.
 */
package de.zalvilio.client.environment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.attribute.SpatialAttributeInterpolator;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class BiomeVisuals {
    private static final int CACHE_GRID_SIZE = 4;
    /**
     * Returned by ReloadListener.getFabricId to identify the listener.
     */
    private static final Identifier RELOAD_ID = Identifier.parse("deadline:biome_visuals");
    /**
     * Resources are listed under this path, and toBiomeId strips it back off to recover the biome
     * id.
     */
    private static final String DIRECTORY = "biome_visuals";
    /**
     * Offsets are in blocks from a cell origin, and weight falls with distance: centre 6, 4-block
     * axial 4, 8-block axial 2.5, 4-block diagonal 2, 8-block diagonal 1, 12-block axial 0.75. The
     * 21 weights total 47. A biome 12 blocks away therefore still pulls a cell's colour slightly,
     * which softens borders.
     */
    private static final SamplePoint[] SAMPLE_POINTS = new SamplePoint[]{
        new SamplePoint(0, 0, 6.0F),
        new SamplePoint(4, 0, 4.0F),
        new SamplePoint(-4, 0, 4.0F),
        new SamplePoint(0, 4, 4.0F),
        new SamplePoint(0, -4, 4.0F),
        new SamplePoint(8, 0, 2.5F),
        new SamplePoint(-8, 0, 2.5F),
        new SamplePoint(0, 8, 2.5F),
        new SamplePoint(0, -8, 2.5F),
        new SamplePoint(4, 4, 2.0F),
        new SamplePoint(4, -4, 2.0F),
        new SamplePoint(-4, 4, 2.0F),
        new SamplePoint(-4, -4, 2.0F),
        new SamplePoint(8, 8, 1.0F),
        new SamplePoint(8, -8, 1.0F),
        new SamplePoint(-8, 8, 1.0F),
        new SamplePoint(-8, -8, 1.0F),
        new SamplePoint(12, 0, 0.75F),
        new SamplePoint(-12, 0, 0.75F),
        new SamplePoint(0, 12, 0.75F),
        new SamplePoint(0, -12, 0.75F)
    };
    /**
     * Replaced as a whole immutable map on reload, and volatile so render-side readers see the new
     * map.
     */
    private static volatile Map<Identifier, BiomeVisuals.BiomeVisualConfig> configs = Map.of();
    /**
     * The third constructor argument makes iteration access-ordered, so removeEldestEntry evicts
     * the least recently used cell once size passes 32. Because get also reorders entries, every
     * access is made under synchronized(cellCache).
     */
    private static final Map<CellKey, SampleCache> cellCache = new LinkedHashMap<CellKey, SampleCache>(32, 0.75F, true) {
        protected boolean removeEldestEntry(Map.Entry<CellKey, SampleCache> eldest) {
            return this.size() > 32;
        }
    };

    private BiomeVisuals() {
    }

    public static void init() {
        // Reloads of client resources then call reload, which fills configs, so nothing is
        // overridden before a resource load has run.
        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).registerReloadListener(new BiomeVisuals.ReloadListener());
    }

    /**
     * Each layer receives the attribute's incoming value and returns the blended value. That
     * incoming value is the fallback for samples whose biome has no override, so such samples pull
     * the result back toward it.
     */
    public static EnvironmentAttributeSystem.Builder applyTo(EnvironmentAttributeSystem.Builder builder, ClientLevel level) {
        return builder
            .addPositionalLayer(
                EnvironmentAttributes.AMBIENT_LIGHT_COLOR,
                (value, pos, interpolator) -> blendColor(level, pos, (Integer)value, config -> config.ambientLightColor())
            )
            .addPositionalLayer(
                EnvironmentAttributes.FOG_COLOR,
                (value, pos, interpolator) -> blendColor(level, pos, (Integer)value, config -> config.fogColor())
            )
            .addPositionalLayer(
                EnvironmentAttributes.SKY_COLOR,
                (value, pos, interpolator) -> blendColor(level, pos, (Integer)value, config -> config.skyColor())
            )
            .addPositionalLayer(
                EnvironmentAttributes.SKY_LIGHT_COLOR,
                (value, pos, interpolator) -> blendColor(level, pos, (Integer)value, config -> config.skyLightColor())
            )
            .addPositionalLayer(
                EnvironmentAttributes.SKY_LIGHT_FACTOR,
                (value, pos, interpolator) -> blendFloat(level, pos, (Float)value, config -> config.skyLightFactor())
            );
    }

    @Nullable
    public static Float getAmbientLightOverride() {
        // Returns null without a level. It also returns null when any of the four corners around
        // the camera has no sample carrying ambient_light, because blendFloat is given a null
        // fallback.
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null) {
            return null;
        }

        Vec3 cameraPosition = minecraft.gameRenderer.mainCamera().position();
        return blendFloat(level, cameraPosition, null, config -> config.ambientLight());
    }

    /**
     * Each corner's colour is resolved by resolveColor, then red, green and blue are interpolated
     * separately across the cell. The result keeps only the low 24 bits, so any alpha byte in the
     * inputs is dropped.
     */
    private static int blendColor(ClientLevel level, Vec3 position, int fallback, BiomeVisuals.VisualIntGetter getter) {
        BiomeVisuals.CellBlend blend = getBlend(level, position);
        int c00 = resolveColor(blend.sample00(), fallback, getter);
        int c10 = resolveColor(blend.sample10(), fallback, getter);
        int c01 = resolveColor(blend.sample01(), fallback, getter);
        int c11 = resolveColor(blend.sample11(), fallback, getter);
        float red = bilerp((c00 >> 16 & 0xFF) / 255.0F, (c10 >> 16 & 0xFF) / 255.0F, (c01 >> 16 & 0xFF) / 255.0F, (c11 >> 16 & 0xFF) / 255.0F, blend.tx(), blend.tz());
        float green = bilerp((c00 >> 8 & 0xFF) / 255.0F, (c10 >> 8 & 0xFF) / 255.0F, (c01 >> 8 & 0xFF) / 255.0F, (c11 >> 8 & 0xFF) / 255.0F, blend.tx(), blend.tz());
        float blue = bilerp((c00 & 0xFF) / 255.0F, (c10 & 0xFF) / 255.0F, (c01 & 0xFF) / 255.0F, (c11 & 0xFF) / 255.0F, blend.tx(), blend.tz());
        return (Math.round(red * 255.0F) & 0xFF) << 16 | (Math.round(green * 255.0F) & 0xFF) << 8 | (Math.round(blue * 255.0F) & 0xFF);
    }

    @Nullable
    private static Float blendFloat(ClientLevel level, Vec3 position, @Nullable Float fallback, BiomeVisuals.VisualFloatGetter getter) {
        BiomeVisuals.CellBlend blend = getBlend(level, position);
        Float v00 = resolveFloat(blend.sample00(), fallback, getter);
        Float v10 = resolveFloat(blend.sample10(), fallback, getter);
        Float v01 = resolveFloat(blend.sample01(), fallback, getter);
        Float v11 = resolveFloat(blend.sample11(), fallback, getter);
        // A null corner can only occur when fallback is null, and then the whole blend yields null
        // instead of interpolating partial data.
        return v00 != null && v10 != null && v01 != null && v11 != null ? Float.valueOf(bilerp(v00, v10, v01, v11, blend.tx(), blend.tz())) : fallback;
    }

    /**
     * Example: x = -1.5 gives gridX = floor(-0.375) = -1 and tx = (-1.5 + 4) / 4 = 0.625, blending
     * the cells with origins -4 and 0. Clamping keeps tx and tz in [0, 1] against float rounding.
     */
    private static BiomeVisuals.CellBlend getBlend(ClientLevel level, Vec3 position) {
        int gridX = Mth.floor(position.x / 4.0);
        int gridZ = Mth.floor(position.z / 4.0);
        float tx = (float)((position.x - gridX * 4) / 4.0);
        float tz = (float)((position.z - gridZ * 4) / 4.0);
        return new BiomeVisuals.CellBlend(
            getCellSamples(level, gridX, gridZ),
            getCellSamples(level, gridX + 1, gridZ),
            getCellSamples(level, gridX, gridZ + 1),
            getCellSamples(level, gridX + 1, gridZ + 1),
            Mth.clamp(tx, 0.0F, 1.0F),
            Mth.clamp(tz, 0.0F, 1.0F)
        );
    }

    /**
     * The lock is released while biomes are queried. Two threads can therefore compute the same
     * cell, and the later put replaces the earlier one.
     */
    private static BiomeVisuals.SampleCache getCellSamples(ClientLevel level, int gridX, int gridZ) {
        BiomeVisuals.CellKey key = new BiomeVisuals.CellKey(level, gridX, gridZ);
        synchronized (cellCache) {
            BiomeVisuals.SampleCache cached = cellCache.get(key);
            if (cached != null) {
                return cached;
            }
        }

        // Y is fixed at 0, so sampling reads biomes at that height whatever the query height is.
        BlockPos origin = new BlockPos(gridX * 4, 0, gridZ * 4);
        BiomeVisuals.WeightedConfig[] samples = new BiomeVisuals.WeightedConfig[SAMPLE_POINTS.length];

        for (int i = 0; i < SAMPLE_POINTS.length; i++) {
            BiomeVisuals.SamplePoint point = SAMPLE_POINTS[i];
            BlockPos samplePos = origin.offset(point.offsetX(), 0, point.offsetZ());
            Identifier biomeId = getBiomeId(level.getBiome(samplePos));
            // Samples whose biome has no key or no loaded file get EMPTY, so every getter returns
            // empty for them and the caller's fallback is used.
            BiomeVisuals.BiomeVisualConfig config = biomeId == null ? BiomeVisuals.BiomeVisualConfig.EMPTY : configs.getOrDefault(biomeId, BiomeVisuals.BiomeVisualConfig.EMPTY);
            samples[i] = new BiomeVisuals.WeightedConfig(config, point.weight());
        }

        BiomeVisuals.SampleCache created = new BiomeVisuals.SampleCache(samples);
        synchronized (cellCache) {
            cellCache.put(key, created);
        }
        return created;
    }

    /**
     * Every sample contributes its full weight, using the fallback where the biome has no value.
     * Example: a centre red override 0xFF0000 (weight 6) with all others at fallback 0x0000FF
     * gives red 6/47·255 ≈ 33 and blue 41/47·255 ≈ 222, which is 0x2100DE.
     */
    private static int resolveColor(BiomeVisuals.SampleCache sampleCache, int fallback, BiomeVisuals.VisualIntGetter getter) {
        float r = 0.0F;
        float g = 0.0F;
        float b = 0.0F;
        float weightSum = 0.0F;

        for (BiomeVisuals.WeightedConfig sample : sampleCache.samples()) {
            int color = getter.get(sample.config()).orElse(fallback);
            float weight = sample.weight();
            weightSum += weight;
            r += ((color >> 16) & 0xFF) / 255.0F * weight;
            g += ((color >> 8) & 0xFF) / 255.0F * weight;
            b += (color & 0xFF) / 255.0F * weight;
        }

        // Guards the division when the sample array carries no weight.
        if (weightSum <= 0.0F) {
            return fallback;
        }
        // Masking keeps each channel within one byte before packing.
        int finalRed = Math.round((r / weightSum) * 255.0F) & 255;
        int finalGreen = Math.round((g / weightSum) * 255.0F) & 255;
        int finalBlue = Math.round((b / weightSum) * 255.0F) & 255;
        return (finalRed << 16) | (finalGreen << 8) | finalBlue;
    }

    @Nullable
    private static Float resolveFloat(BiomeVisuals.SampleCache sampleCache, @Nullable Float fallback, BiomeVisuals.VisualFloatGetter getter) {
        float weightedSum = 0.0F;
        float weight = 0.0F;

        for (BiomeVisuals.WeightedConfig sample : sampleCache.samples()) {
            // If both the config value and the fallback are absent, the sample is left out instead
            // of counting as zero.
            Float resolved = getter.get(sample.config()).orElse(fallback);
            // Samples without a value contribute no weight
            if (resolved != null) {
                float sampleWeight = sample.weight();
                weight += sampleWeight;
                weightedSum += resolved * sampleWeight;
            }
        }

        // Example: centre 0.5 (weight 6) and one 4-block axial sample 1.0 (weight 4), all others
        // absent, gives (3 + 4) / 10 = 0.7.
        return weight <= 0.0F ? fallback : Float.valueOf(weightedSum / weight);
    }

    /**
     * Interpolates along x on the z0 row (c00 to c10) and on the z1 row (c01 to c11), then along z
     * between them. Example: 0, 1, 0, 1 with tx 0.25 gives 0.25.
     */
    private static float bilerp(float c00, float c10, float c01, float c11, float tx, float tz) {
        float x0 = Mth.lerp(tx, c00, c10);
        float x1 = Mth.lerp(tx, c01, c11);
        return Mth.lerp(tz, x0, x1);
    }

    @Nullable
    private static Identifier getBiomeId(Holder<Biome> biome) {
        // Holders without a registry key give null, which the caller treats as having no config.
        return biome.unwrapKey().map(ResourceKey::identifier).orElse(null);
    }

    /**
     * Results collect in a local map and are published only at the end. An IOException therefore
     * aborts the reload as an IllegalStateException and leaves the previous configs in place.
     * Non-object JSON files are skipped. Parse errors thrown by Gson are not caught here. Two
     * files mapping to the same biome id leave whichever is processed last.
     */
    private static void reload(ResourceManager resourceManager) {
        Map<Identifier, BiomeVisuals.BiomeVisualConfig> loaded = new LinkedHashMap<>();
        Collection<Identifier> resources = resourceManager.listResources(DIRECTORY, path -> path.getPath().endsWith(".json")).keySet();

        for (Identifier resourceLocation : resources) {
            Identifier biomeId = toBiomeId(resourceLocation);
            if (biomeId == null) {
                continue;
            }

            try (Reader reader = resourceManager.getResourceOrThrow(resourceLocation).openAsReader()) {
                JsonElement jsonElement = JsonParser.parseReader(reader);
                if (jsonElement.isJsonObject()) {
                    loaded.put(biomeId, BiomeVisuals.BiomeVisualConfig.fromJson(jsonElement.getAsJsonObject()));
                }
            } catch (IOException exception) {
                throw new IllegalStateException("Failed to load biome visuals from " + resourceLocation, exception);
            }
        }

        // Configs are published before the cache is cleared, so cells built from the old map are
        // dropped.
        configs = Map.copyOf(loaded);
        synchronized (cellCache) {
            cellCache.clear();
        }
    }

    @Nullable
    private static Identifier toBiomeId(Identifier resourceLocation) {
        // Example: biome_visuals/minecraft/plains.json gives relative "minecraft/plains" and the
        // id minecraft:plains. Only the first separator splits, so
        // biome_visuals/mymod/cave/deep.json gives mymod:cave/deep. An empty namespace or an empty
        // path gives null.
        String path = resourceLocation.getPath();
        String prefix = DIRECTORY + "/";
        if (!path.startsWith(prefix) || !path.endsWith(".json")) {
            return null;
        }

        // "<namespace>/<path>.json" maps to the biome id "<namespace>:<path>"
        String relative = path.substring(prefix.length(), path.length() - ".json".length());
        int separator = relative.indexOf(47);
        return separator > 0 && separator < relative.length() - 1
            ? Identifier.parse(relative.substring(0, separator) + ":" + relative.substring(separator + 1))
            : null;
    }

    @FunctionalInterface
    private interface VisualFloatGetter {
        Optional<Float> get(BiomeVisuals.BiomeVisualConfig config);
    }

    @FunctionalInterface
    private interface VisualIntGetter {
        Optional<Integer> get(BiomeVisuals.BiomeVisualConfig config);
    }

    /**
     * One biome's overrides; an empty Optional means that attribute falls back to the incoming
     * value.
     */
    public record BiomeVisualConfig(
        Optional<Float> ambientLight,
        Optional<Integer> ambientLightColor,
        Optional<Integer> fogColor,
        Optional<Integer> skyColor,
        Optional<Integer> skyLightColor,
        Optional<Float> skyLightFactor
    ) {
        /**
         * Shared by every sample whose biome has no loaded file.
         */
        private static final BiomeVisuals.BiomeVisualConfig EMPTY = new BiomeVisuals.BiomeVisualConfig(
            Optional.empty(),
            Optional.empty(),
            Optional.empty(),
            Optional.empty(),
            Optional.empty(),
            Optional.empty()
        );

        /**
         * For each field after ambient_light, the namespaced key is tried first and then the short
         * key, and the first usable value wins. ambient_light is read only from its short key.
         */
        private static BiomeVisuals.BiomeVisualConfig fromJson(JsonObject json) {
            return new BiomeVisuals.BiomeVisualConfig(
                readFloat(json, "ambient_light"),
                readColor(json, "minecraft:visual/ambient_light_color", "ambient_light_color"),
                readColor(json, "minecraft:visual/fog_color", "fog_color"),
                readColor(json, "minecraft:visual/sky_color", "sky_color"),
                readColor(json, "minecraft:visual/sky_light_color", "sky_light_color"),
                readFloat(json, "minecraft:visual/sky_light_factor", "sky_light_factor")
            );
        }

        /**
         * A primitive that is not numeric, such as a string or boolean, makes getAsFloat throw
         * NumberFormatException, which is caught so the next key is tried.
         */
        private static Optional<Float> readFloat(JsonObject json, String... keys) {
            for (String key : keys) {
                if (json.has(key) && json.get(key).isJsonPrimitive()) {
                    try {
                        return Optional.of(json.get(key).getAsFloat());
                    } catch (NumberFormatException exception) {
                        // Not a number; the next key is tried.
                    }
                }
            }
            return Optional.empty();
        }

        /**
         * JSON numbers are taken as ints directly. Strings count only with a leading '#' followed
         * by hex, so "#ff8800" gives 0xFF8800. parseUnsignedInt accepts up to eight hex digits
         * without overflow. Strings without '#' are skipped.
         */
        private static Optional<Integer> readColor(JsonObject json, String... keys) {
            for (String key : keys) {
                if (!json.has(key)) {
                    continue;
                }
                JsonElement element = json.get(key);
                if (!element.isJsonPrimitive()) {
                    continue;
                }
                if (element.getAsJsonPrimitive().isNumber()) {
                    return Optional.of(element.getAsInt());
                }
                String value = element.getAsString().trim();
                if (value.startsWith("#")) {
                    try {
                        return Optional.of(Integer.parseUnsignedInt(value.substring(1), 16));
                    } catch (NumberFormatException exception) {
                        // Not a valid hex colour; the next key is tried.
                    }
                }
            }
            return Optional.empty();
        }
    }

    /**
     * Runs synchronously during client resource reloads and hands the resource manager to reload.
     */
    private static final class ReloadListener implements SimpleSynchronousResourceReloadListener, IdentifiableResourceReloadListener {
        @Override
        public Identifier getFabricId() {
            return BiomeVisuals.RELOAD_ID;
        }

        @Override
        public void onResourceManagerReload(ResourceManager resourceManager) {
            BiomeVisuals.reload(resourceManager);
        }
    }

    /**
     * The four corner sample sets around a position and its fractional offsets within the cell,
     * each in [0, 1].
     */
    private record CellBlend(BiomeVisuals.SampleCache sample00, BiomeVisuals.SampleCache sample10, BiomeVisuals.SampleCache sample01, BiomeVisuals.SampleCache sample11, float tx, float tz) {
    }

    /**
     * Including the level keeps cells from one world from being reused in another.
     */
    private record CellKey(ClientLevel level, int gridX, int gridZ) {
    }

    /**
     * Weighted configs for one cell, in SAMPLE_POINTS order.
     */
    private record SampleCache(BiomeVisuals.WeightedConfig[] samples) {
    }

    /**
     * Block offset from the cell origin and its blending weight.
     */
    private record SamplePoint(int offsetX, int offsetZ, float weight) {
    }

    /**
     * Pairs the config found at a sample point with that point's weight.
     */
    private record WeightedConfig(BiomeVisuals.BiomeVisualConfig config, float weight) {
    }
}
