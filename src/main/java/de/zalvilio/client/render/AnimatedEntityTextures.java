/*
 * Swaps an entity texture for one frame of an animation described by a ".mcmeta" file beside it,
 * so renderers can call resolve with the plain texture id and get back the frame to draw at the
 * current tick. The first request for a texture parses its metadata, cuts the image into frames,
 * registers each used frame as a dynamic texture and stores the result in a shared cache. When
 * there is no usable animation, an empty entry is stored instead. A client resource reload
 * listener, registered by init, releases every registered frame texture and empties the cache, so
 * frames are rebuilt from the new packs on next use.
 */
package de.zalvilio.client.render;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jetbrains.annotations.Nullable;

public final class AnimatedEntityTextures {
    /**
     * Identifier under which the reload listener is registered with Fabric.
     */
    private static final Identifier RELOAD_ID = Identifier.parse("deadline:animated_entity_textures");
    /**
     * Maps each requested texture to its cut strip, or to an empty Optional when it has no usable
     * animation; a null from get means the texture has not been looked up since the last reload.
     * Every access synchronizes on this map.
     */
    private static final Map<Identifier, Optional<AnimationStrip>> CACHE = new HashMap<>();

    private AnimatedEntityTextures() {
    }

    /**
     * Without this registration nothing calls clear, so cached strips and their frame textures
     * would outlive a resource reload.
     */
    public static void init() {
        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).registerReloadListener(new ReloadListener());
    }

    /**
     * Returns the input id unchanged when it has no animation. The age parameter is never read;
     * timing comes only from currentAnimationTick.
     */
    public static Identifier resolve(Identifier texture, float ignoredAgeInTicks) {
        Minecraft minecraft = Minecraft.getInstance();
        AnimationStrip strip = getOrLoad(minecraft, texture);
        if (strip == null) {
            return texture;
        }

        long currentTick = currentAnimationTick(minecraft);
        return strip.textureAt(currentTick);
    }

    @Nullable
    private static AnimationStrip getOrLoad(Minecraft minecraft, Identifier texture) {
        synchronized (CACHE) {
            Optional<AnimationStrip> cached = CACHE.get(texture);
            if (cached != null) {
                // An empty Optional is a cached miss and yields null without touching resources
                // again.
                return cached.orElse(null);
            }
        }

        // Loading runs outside the lock; only the lookup above and the store below are
        // synchronized.
        AnimationStrip loaded = loadStrip(minecraft, texture);

        // Misses are cached as well, so non-animated textures are only looked up once
        synchronized (CACHE) {
            CACHE.put(texture, Optional.ofNullable(loaded));
        }

        return loaded;
    }

    @Nullable
    private static AnimationStrip loadStrip(Minecraft minecraft, Identifier texture) {
        ResourceManager resourceManager = minecraft.getResourceManager();
        // The metadata path is the image path with ".mcmeta" appended, in the same namespace, e.g.
        // "textures/entity/x.png" becomes "textures/entity/x.png.mcmeta".
        Identifier metadataId = Identifier.fromNamespaceAndPath(texture.getNamespace(), texture.getPath() + ".mcmeta");

        Optional<Resource> metadataResource = resourceManager.getResource(metadataId);
        if (metadataResource.isEmpty()) {
            return null;
        }

        AnimationSpec spec;
        // Malformed metadata is treated as no animation, so the plain texture is used and the
        // miss is cached until the next reload.
        try (Reader reader = metadataResource.get().openAsReader()) {
            JsonElement root = JsonParser.parseReader(reader);
            if (!root.isJsonObject()) {
                return null;
            }

            // Returns null when the key is absent; a non-object value fails the cast and lands in
            // the catch below.
            JsonObject animation = root.getAsJsonObject().getAsJsonObject("animation");
            if (animation == null) {
                return null;
            }

            spec = AnimationSpec.fromJson(animation);
        } catch (Exception exception) {
            return null;
        }

        // Metadata without the image itself also counts as no animation.
        Optional<Resource> imageResource = resourceManager.getResource(texture);
        if (imageResource.isEmpty()) {
            return null;
        }

        try (InputStream imageStream = imageResource.get().open();
             NativeImage stripImage = NativeImage.read(imageStream)) {
            // Width defaults to the whole image width and height defaults to the frame width, so a
            // 16x64 image with no sizes gives 16x16 frames stacked in one column.
            int frameWidth = spec.frameWidth > 0 ? spec.frameWidth : stripImage.getWidth();
            int frameHeight = spec.frameHeight > 0 ? spec.frameHeight : frameWidth;
            // Explicit sizes are already positive here, so this only rejects a zero-sized image.
            if (frameWidth <= 0 || frameHeight <= 0) {
                return null;
            }

            // An image smaller than one frame holds no complete frame.
            if (stripImage.getWidth() < frameWidth || stripImage.getHeight() < frameHeight) {
                return null;
            }

            // Integer division drops partial trailing cells: a 40x40 image with 16x16 frames gives
            // 2 columns, 2 rows and 4 frames.
            int columns = stripImage.getWidth() / frameWidth;
            int rows = stripImage.getHeight() / frameHeight;
            int availableFrames = columns * rows;
            if (columns <= 0 || rows <= 0 || availableFrames <= 0) {
                return null;
            }

            // Without a "frames" list every cell plays in order with the default time; an explicit
            // list is filtered to in-range indices.
            List<FrameInfo> frameInfos = spec.frames.isEmpty()
                    ? defaultFrames(availableFrames, spec.defaultFrameTime)
                    : normalizeFrames(spec.frames, availableFrames, spec.defaultFrameTime);

            // Empty only when every listed index was out of range.
            if (frameInfos.isEmpty()) {
                return null;
            }

            TextureManager textureManager = minecraft.getTextureManager();
            Map<Integer, Identifier> dynamicIds = new HashMap<>();
            Set<Identifier> registeredTextures = new HashSet<>();
            for (FrameInfo frameInfo : frameInfos) {
                // computeIfAbsent cuts and registers each cell once, so a list like [0, 1, 0]
                // creates two textures and reuses the first.
                dynamicIds.computeIfAbsent(frameInfo.index, frameIndex -> {
                    NativeImage frameImage = extractFrame(stripImage, frameWidth, frameHeight, columns, frameIndex);
                    Identifier dynamicId = dynamicFrameId(texture, frameIndex);
                    // Releasing first drops any texture left under the same id before the new one
                    // is registered.
                    textureManager.release(dynamicId);
                    // Each frame gets its own NativeImage from extractFrame because the strip
                    // image is closed by try-with-resources when this method returns.
                    textureManager.register(dynamicId, new DynamicTexture(() -> "deadline animated entity texture " + dynamicId, frameImage));
                    // Recorded so release frees exactly the ids this strip created.
                    registeredTextures.add(dynamicId);
                    return dynamicId;
                });
            }

            List<AnimationFrame> animationFrames = new ArrayList<>(frameInfos.size());
            int totalDuration = 0;
            for (FrameInfo frameInfo : frameInfos) {
                // Durations are kept at least 1 tick; with frame times 2 and 3 the total is 5.
                int duration = Math.max(1, frameInfo.time);
                animationFrames.add(new AnimationFrame(dynamicIds.get(frameInfo.index), duration));
                totalDuration += duration;
            }

            return new AnimationStrip(animationFrames, registeredTextures, Math.max(1, totalDuration));
        } catch (IOException exception) {
            // An unreadable image is treated like malformed metadata: the plain texture is used.
            return null;
        }
    }

    private static List<FrameInfo> defaultFrames(int availableFrames, int defaultFrameTime) {
        List<FrameInfo> result = new ArrayList<>(availableFrames);
        for (int index = 0; index < availableFrames; index++) {
            result.add(new FrameInfo(index, defaultFrameTime));
        }
        return result;
    }

    /**
     * Out-of-range indices are dropped and non-positive times take the default: with 4 cells,
     * [{index:5}, {index:2, time:0}] yields only cell 2 with the default time.
     */
    private static List<FrameInfo> normalizeFrames(List<FrameInfo> source, int availableFrames, int defaultFrameTime) {
        List<FrameInfo> result = new ArrayList<>(source.size());
        for (FrameInfo frame : source) {
            if (frame.index < 0 || frame.index >= availableFrames) {
                continue;
            }

            result.add(new FrameInfo(frame.index, frame.time > 0 ? frame.time : defaultFrameTime));
        }
        return result;
    }

    /**
     * Cells are numbered row by row: with 2 columns, index 3 is column 1, row 1, starting at
     * (frameWidth, frameHeight).
     */
    private static NativeImage extractFrame(NativeImage stripImage, int frameWidth, int frameHeight, int columns, int frameIndex) {
        int frameX = (frameIndex % columns) * frameWidth;
        int frameY = (frameIndex / columns) * frameHeight;

        NativeImage frame = new NativeImage(NativeImage.Format.RGBA, frameWidth, frameHeight, false);
        for (int y = 0; y < frameHeight; y++) {
            for (int x = 0; x < frameWidth; x++) {
                frame.setPixel(x, y, stripImage.getPixel(frameX + x, frameY + y));
            }
        }

        return frame;
    }

    /**
     * Prefers world game time, then the player's tick count, then wall-clock milliseconds divided
     * by 50, which advances 20 times a second like game ticks.
     */
    private static long currentAnimationTick(Minecraft minecraft) {
        if (minecraft.level != null) {
            return minecraft.level.getGameTime();
        }

        if (minecraft.player != null) {
            return minecraft.player.tickCount;
        }

        return System.currentTimeMillis() / 50L;
    }

    /**
     * For "deadline:textures/entity/x.png" and frame 3 this gives
     * "deadline:dynamic/textures/entity/x.png__frame_03"; indices from 100 up print with more
     * digits.
     */
    private static Identifier dynamicFrameId(Identifier baseTexture, int frameIndex) {
        return Identifier.fromNamespaceAndPath(
                baseTexture.getNamespace(),
                "dynamic/" + baseTexture.getPath() + "__frame_" + String.format("%02d", frameIndex)
        );
    }

    /**
     * Strips are released before the map is emptied, since afterwards nothing would reach their
     * registered ids.
     */
    private static void clear() {
        Minecraft minecraft = Minecraft.getInstance();
        TextureManager textureManager = minecraft.getTextureManager();

        synchronized (CACHE) {
            for (Optional<AnimationStrip> entry : CACHE.values()) {
                entry.ifPresent(strip -> strip.release(textureManager));
            }
            CACHE.clear();
        }
    }

    /**
     * One metadata frame: a cell index into the strip and a duration in ticks.
     */
    private record FrameInfo(int index, int time) {
    }

    /**
     * One resolved frame: its dynamic texture id and its duration in ticks.
     */
    private record AnimationFrame(Identifier texture, int duration) {
    }

    private static final class ReloadListener implements SimpleSynchronousResourceReloadListener, IdentifiableResourceReloadListener {
        @Override
        public Identifier getFabricId() {
            return RELOAD_ID;
        }

        @Override
        public void onResourceManagerReload(ResourceManager resourceManager) {
            AnimatedEntityTextures.clear();
        }
    }

    /**
     * Parsed "animation" object; width and height of -1 mean unset and fall back in loadStrip.
     */
    private static final class AnimationSpec {
        private final int frameWidth;
        private final int frameHeight;
        private final int defaultFrameTime;
        private final List<FrameInfo> frames;

        private AnimationSpec(int frameWidth, int frameHeight, int defaultFrameTime, List<FrameInfo> frames) {
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            // A frametime of 0 or below becomes 1.
            this.defaultFrameTime = Math.max(1, defaultFrameTime);
            this.frames = frames;
        }

        /**
         * Frames may be plain numbers or objects with "index" and an optional "time"; other
         * elements and objects without a non-negative index are skipped, while negative plain
         * numbers are kept here and dropped later by normalizeFrames.
         */
        private static AnimationSpec fromJson(JsonObject animation) {
            int frameWidth = readInt(animation, "width", -1);
            int frameHeight = readInt(animation, "height", -1);
            int defaultFrameTime = readInt(animation, "frametime", 1);

            List<FrameInfo> frames = new ArrayList<>();
            JsonArray frameArray = animation.getAsJsonArray("frames");
            if (frameArray != null) {
                for (JsonElement frameElement : frameArray) {
                    if (frameElement.isJsonPrimitive() && frameElement.getAsJsonPrimitive().isNumber()) {
                        frames.add(new FrameInfo(frameElement.getAsInt(), defaultFrameTime));
                        continue;
                    }

                    if (frameElement.isJsonObject()) {
                        JsonObject frameObject = frameElement.getAsJsonObject();
                        int index = readInt(frameObject, "index", -1);
                        int time = readInt(frameObject, "time", defaultFrameTime);
                        if (index >= 0) {
                            frames.add(new FrameInfo(index, time));
                        }
                    }
                }
            }

            return new AnimationSpec(frameWidth, frameHeight, defaultFrameTime, frames);
        }

        /**
         * Missing or non-numeric values return the fallback instead of throwing.
         */
        private static int readInt(JsonObject json, String key, int fallback) {
            JsonElement element = json.get(key);
            return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()
                    ? element.getAsInt()
                    : fallback;
        }
    }

    /**
     * Ordered frames whose durations sum to totalDuration, plus the dynamic texture ids this strip
     * owns.
     */
    private static final class AnimationStrip {
        private final List<AnimationFrame> frames;
        private final Set<Identifier> registeredTextures;
        private final int totalDuration;

        private AnimationStrip(List<AnimationFrame> frames, Set<Identifier> registeredTextures, int totalDuration) {
            this.frames = frames;
            this.registeredTextures = registeredTextures;
            this.totalDuration = totalDuration;
        }

        private Identifier textureAt(long tick) {
            // The long tick is cast to int, wrapped into the cycle and then walked frame by frame:
            // with durations 2 and 3, tick 13 gives cursor 3, which passes frame one (3 - 2 = 1)
            // and lands in frame two.
            int cursor = Math.floorMod((int) tick, totalDuration);
            for (AnimationFrame frame : frames) {
                if (cursor < frame.duration) {
                    return frame.texture;
                }

                cursor -= frame.duration;
            }

            return frames.get(frames.size() - 1).texture;
        }

        private void release(TextureManager textureManager) {
            for (Identifier texture : registeredTextures) {
                textureManager.release(texture);
            }
        }
    }
}
