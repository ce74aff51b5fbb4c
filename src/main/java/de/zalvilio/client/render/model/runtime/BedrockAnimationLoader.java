/*
 * Turns a JSON animation resource into Minecraft AnimationDefinition objects, keyed by the last
 * dot-separated part of each animation key, and caches the result per resource path. load goes
 * through the cache to loadUncached, which reads the resource and walks each animation's bones.
 * Each rotation, position and scale entry becomes an AnimationChannel through parseChannel.
 * readVector reads each keyframe vector, VectorType converts its axes and units, and the easing
 * name picks an interpolation from a fixed table. An animation's length is the larger of its
 * declared length and its latest keyframe time.
 */
package de.zalvilio.client.render.model.runtime;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.util.Mth;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class BedrockAnimationLoader {
    /**
     * Values are unmodifiable maps from Map.copyOf, so every caller of load for one path gets the
     * same shared map.
     */
    private static final Map<String, Map<String, AnimationDefinition>> CACHE = new ConcurrentHashMap<>();
    /**
     * Built once when the class loads; readInterpolation falls back to linear for any name not in
     * this table.
     */
    private static final Map<String, AnimationChannel.Interpolation> INTERPOLATIONS = createInterpolations();

    private BedrockAnimationLoader() {
    }

    /**
     * Only the first call for a path parses; later calls return the cached map. If parsing throws,
     * computeIfAbsent stores nothing, so the next call tries again.
     */
    public static Map<String, AnimationDefinition> load(String resourcePath) {
        return CACHE.computeIfAbsent(resourcePath, BedrockAnimationLoader::loadUncached);
    }

    private static Map<String, AnimationDefinition> loadUncached(String resourcePath) {
        JsonObject root = readJsonObject(resourcePath);
        JsonObject animations = root.getAsJsonObject("animations");
        // A resource without an "animations" object yields an empty, unmodifiable map rather than
        // an error.
        if (animations == null) {
            return Map.of();
        }

        Map<String, AnimationDefinition> loaded = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> animationEntry : animations.entrySet()) {
            JsonObject animationObject = animationEntry.getValue().getAsJsonObject();
            JsonObject bones = animationObject.getAsJsonObject("bones");
            Map<String, List<AnimationChannel>> boneAnimations = new LinkedHashMap<>();
            // This is the starting point that each channel's latest keyframe can raise. For
            // example, animation_length 1.0 with a keyframe at 1.5 gives a length of 1.5; without
            // animation_length the latest keyframe alone decides.
            float maxLength = animationObject.has("animation_length")
                    ? animationObject.get("animation_length").getAsFloat()
                    : 0.0F;

            if (bones != null) {
                for (Map.Entry<String, JsonElement> boneEntry : bones.entrySet()) {
                    JsonObject boneObject = boneEntry.getValue().getAsJsonObject();
                    List<AnimationChannel> channels = new ArrayList<>();

                    // The three channels are parsed and added in the fixed order rotation,
                    // position, scale. A bone that lacks a channel gets ParsedChannel.EMPTY, whose
                    // zero timestamp leaves maxLength unchanged.
                    ParsedChannel rotation = parseChannel(boneObject.get("rotation"), AnimationChannel.Targets.ROTATION, VectorType.ROTATION);
                    ParsedChannel position = parseChannel(boneObject.get("position"), AnimationChannel.Targets.POSITION, VectorType.POSITION);
                    ParsedChannel scale = parseChannel(boneObject.get("scale"), AnimationChannel.Targets.SCALE, VectorType.SCALE);

                    maxLength = Math.max(maxLength, rotation.maxTimestamp());
                    maxLength = Math.max(maxLength, position.maxTimestamp());
                    maxLength = Math.max(maxLength, scale.maxTimestamp());

                    if (rotation.channel() != null) {
                        channels.add(rotation.channel());
                    }
                    if (position.channel() != null) {
                        channels.add(position.channel());
                    }
                    if (scale.channel() != null) {
                        channels.add(scale.channel());
                    }
                    // Bones with no parsed channel are left out of the definition entirely.
                    if (!channels.isEmpty()) {
                        boneAnimations.put(boneEntry.getKey(), List.copyOf(channels));
                    }
                }
            }

            // loop counts only when the key is present and reads as true; a missing key gives a
            // non-looping animation.
            boolean looping = animationObject.has("loop") && animationObject.get("loop").getAsBoolean();
            // Keys such as "animation.model.walk" are stored as "walk". Two keys with the same
            // last part end in the same slot, and the later one replaces the earlier.
            loaded.put(
                    shortAnimationName(animationEntry.getKey()),
                    new AnimationDefinition(maxLength, looping, Map.copyOf(boneAnimations))
            );
        }

        // Map.copyOf returns an unmodifiable map whose iteration order is unspecified, so the
        // LinkedHashMap insertion order does not carry into the result.
        return Map.copyOf(loaded);
    }

    /**
     * Accepts either an object with a "vector" (one constant keyframe at time 0, contributing no
     * length) or an object mapping time strings to frames. Missing or JSON-null input returns
     * EMPTY.
     */
    private static ParsedChannel parseChannel(JsonElement channelElement, AnimationChannel.Target target, VectorType vectorType) {
        if (channelElement == null || channelElement.isJsonNull()) {
            return ParsedChannel.EMPTY;
        }

        List<Keyframe> keyframes = new ArrayList<>();
        float maxTimestamp = 0.0F;

        if (channelElement.isJsonObject() && channelElement.getAsJsonObject().has("vector")) {
            // readVector runs twice, so the pre and post targets are separate Vector3f instances
            // holding the same value.
            keyframes.add(new Keyframe(0.0F, vectorType.convert(readVector(channelElement)), vectorType.convert(readVector(channelElement)), AnimationChannel.Interpolations.LINEAR));
        } else {
            JsonObject keyframeMap = channelElement.getAsJsonObject();
            List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(keyframeMap.entrySet());
            // Keys are sorted by their numeric value because JSON key order need not be time
            // order, and string order would put "10.0" before "2.0". For example, "0.5", "0.0",
            // "1.25" become 0.0, 0.5, 1.25. A key that is not a number throws
            // NumberFormatException.
            entries.sort(Comparator.comparingDouble(entry -> Double.parseDouble(entry.getKey())));

            for (Map.Entry<String, JsonElement> entry : entries) {
                float timestamp = Float.parseFloat(entry.getKey());
                JsonElement frameElement = entry.getValue();
                Vector3f value = vectorType.convert(readVector(frameElement));
                AnimationChannel.Interpolation interpolation = readInterpolation(frameElement);
                // The same vector serves as pre and post target, so a frame has no jump at its own
                // timestamp; the interpolation comes from this frame's easing.
                keyframes.add(new Keyframe(timestamp, value, value, interpolation));
                maxTimestamp = Math.max(maxTimestamp, timestamp);
            }
        }

        // An empty keyframe object also counts as no channel.
        if (keyframes.isEmpty()) {
            return ParsedChannel.EMPTY;
        }
        return new ParsedChannel(new AnimationChannel(target, keyframes.toArray(Keyframe[]::new)), maxTimestamp);
    }

    /**
     * Plain array frames cannot carry an easing, so they and objects without "easing" interpolate
     * linearly.
     */
    private static AnimationChannel.Interpolation readInterpolation(JsonElement frameElement) {
        if (!frameElement.isJsonObject()) {
            return AnimationChannel.Interpolations.LINEAR;
        }

        JsonObject frameObject = frameElement.getAsJsonObject();
        if (!frameObject.has("easing")) {
            return AnimationChannel.Interpolations.LINEAR;
        }
        return INTERPOLATIONS.getOrDefault(frameObject.get("easing").getAsString(), AnimationChannel.Interpolations.LINEAR);
    }

    /**
     * A frame may be a bare array or an object wrapping one in "vector"; an object without
     * "vector" throws IllegalArgumentException.
     */
    private static float[] readVector(JsonElement element) {
        if (element.isJsonArray()) {
            return readVector(element.getAsJsonArray());
        }

        JsonObject object = element.getAsJsonObject();
        if (object.has("vector")) {
            return readVector(object.getAsJsonArray("vector"));
        }
        throw new IllegalArgumentException("Missing vector in animation element: " + element);
    }

    /**
     * Reads at most three components; missing ones stay 0 and extra ones are ignored. For example,
     * [5] gives {5, 0, 0}.
     */
    private static float[] readVector(JsonArray array) {
        float[] values = new float[3];
        for (int index = 0; index < Math.min(3, array.size()); index++) {
            values[index] = array.get(index).getAsFloat();
        }
        return values;
    }

    /**
     * Each curve maps progress from 0 to 1 onto eased progress, and every curve here gives 0 at 0
     * and 1 at 1. For example, easeInOutQuad gives 2·0.25² = 0.125 at 0.25 and 1 − 0.5²·0.5 =
     * 0.875 at 0.75.
     */
    private static Map<String, AnimationChannel.Interpolation> createInterpolations() {
        Map<String, AnimationChannel.Interpolation> interpolations = new LinkedHashMap<>();
        interpolations.put("linear", AnimationChannel.Interpolations.LINEAR);
        interpolations.put("easeInSine", easingInterpolation(progress -> 1.0F - Mth.cos(progress * (float) (Math.PI / 2.0))));
        interpolations.put("easeOutSine", easingInterpolation(progress -> Mth.sin(progress * (float) (Math.PI / 2.0))));
        interpolations.put("easeInOutSine", easingInterpolation(progress -> -(Mth.cos((float) Math.PI * progress) - 1.0F) * 0.5F));
        interpolations.put("easeInOutQuad", easingInterpolation(progress -> progress < 0.5F ? 2.0F * progress * progress : 1.0F - (float) Math.pow(-2.0F * progress + 2.0F, 2.0) * 0.5F));
        interpolations.put("easeOutQuad", easingInterpolation(progress -> 1.0F - (1.0F - progress) * (1.0F - progress)));
        interpolations.put("easeOutQuart", easingInterpolation(progress -> 1.0F - (float) Math.pow(1.0F - progress, 4.0)));
        interpolations.put("easeInOutCubic", easingInterpolation(progress -> progress < 0.5F ? 4.0F * progress * progress * progress : 1.0F - (float) Math.pow(-2.0F * progress + 2.0F, 3.0) * 0.5F));
        return Map.copyOf(interpolations);
    }

    /**
     * Blends from the current keyframe's post target to the next keyframe's pre target using the
     * eased progress, then scales by weight. For example, going from (0,0,0) to (10,0,0) at
     * progress 0.5 with easeOutQuad eases to 0.75 and writes x = 7.5 at weight 1.
     */
    private static AnimationChannel.Interpolation easingInterpolation(Function<Float, Float> easing) {
        return (result, progress, keyframes, currentIndex, nextIndex, weight) -> {
            Keyframe current = keyframes[currentIndex];
            Keyframe next = keyframes[nextIndex];
            Vector3fc start = current.postTarget();
            Vector3fc end = next.preTarget();

            float eased = easing.apply(progress);
            result.set(
                    Mth.lerp(eased, start.x(), end.x()) * weight,
                    Mth.lerp(eased, start.y(), end.y()) * weight,
                    Mth.lerp(eased, start.z(), end.z()) * weight
            );
            // Writes into and returns the caller's result vector rather than allocating a new one.
            return result;
        };
    }

    /**
     * For example, "animation.model.walk" becomes "walk"; a key without a dot is returned
     * unchanged.
     */
    private static String shortAnimationName(String key) {
        int index = key.lastIndexOf('.');
        return index >= 0 ? key.substring(index + 1) : key;
    }

    /**
     * Loads through the thread's context class loader. A missing resource throws
     * NullPointerException with the path, an I/O failure becomes IllegalStateException, and a JSON
     * root that is not an object fails in getAsJsonObject.
     */
    private static JsonObject readJsonObject(String resourcePath) {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        try (InputStream inputStream = Objects.requireNonNull(classLoader.getResourceAsStream(resourcePath), "Missing resource: " + resourcePath);
             Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to read " + resourcePath, exception);
        }
    }

    /**
     * Flips signs before calling the KeyframeAnimations helpers: position negates Y, rotation
     * negates X and Z, and scale passes its values through unchanged.
     */
    private enum VectorType {
        POSITION(vector -> KeyframeAnimations.posVec(vector[0], -vector[1], vector[2])),
        ROTATION(vector -> KeyframeAnimations.degreeVec(-vector[0], vector[1], -vector[2])),
        SCALE(vector -> KeyframeAnimations.scaleVec(vector[0], vector[1], vector[2]));

        private final Function<float[], Vector3f> converter;

        VectorType(Function<float[], Vector3f> converter) {
            this.converter = converter;
        }

        private Vector3f convert(float[] vector) {
            return this.converter.apply(vector);
        }
    }

    /**
     * A null channel means nothing was parsed. EMPTY is one shared instance with a timestamp of 0,
     * so it never lengthens an animation.
     */
    private record ParsedChannel(AnimationChannel channel, float maxTimestamp) {
        private static final ParsedChannel EMPTY = new ParsedChannel(null, 0.0F);
    }
}
