/*
 * Builds a Minecraft LayerDefinition from the first entry of a "minecraft:geometry" array in a
 * JSON resource, caching the result per path. Bones are parsed into records and then created in
 * repeated passes. Each pass adds every bone whose parent part already exists, and a pass that
 * adds nothing throws. Unrotated cubes go straight into their bone's part, while each rotated cube
 * gets its own child part posed at its pivot. Y positions are flipped against pivots, and X and Z
 * rotations are negated and converted to radians. The name path recorded for each bone goes into
 * BedrockGeoModelData for later lookup.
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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class BedrockGeoModelLoader {
    /**
     * If a load throws, computeIfAbsent stores nothing, so a later call retries the same path.
     */
    private static final Map<String, BedrockGeoModelData> CACHE = new ConcurrentHashMap<>();

    private BedrockGeoModelLoader() {
    }

    public static BedrockGeoModelData load(String resourcePath) {
        return CACHE.computeIfAbsent(resourcePath, BedrockGeoModelLoader::loadUncached);
    }

    private static BedrockGeoModelData loadUncached(String resourcePath) {
        JsonObject rootObject = readJsonObject(resourcePath);
        // getAsJsonArray returns null when the key is absent, which is covered together with an
        // empty array.
        JsonArray geometries = rootObject.getAsJsonArray("minecraft:geometry");
        if (geometries == null || geometries.isEmpty()) {
            throw new IllegalArgumentException("No geometry definition in " + resourcePath);
        }

        // Only the first geometry is used. texture_width and texture_height are required; a
        // missing one fails when read.
        JsonObject geometry = geometries.get(0).getAsJsonObject();
        JsonObject description = geometry.getAsJsonObject("description");
        int textureWidth = description.get("texture_width").getAsInt();
        int textureHeight = description.get("texture_height").getAsInt();

        List<BoneDefinition> bones = new ArrayList<>();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            bones.add(parseBone(element.getAsJsonObject()));
        }

        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        Map<String, PartDefinition> parts = new LinkedHashMap<>();
        Map<String, BoneDefinition> definitions = new LinkedHashMap<>();
        Map<String, List<String>> paths = new LinkedHashMap<>();

        // If two bones share a name, the later one wins here. The creation loop then throws,
        // because the second bone is always skipped and the count never reaches the list size.
        for (BoneDefinition bone : bones) {
            definitions.put(bone.name(), bone);
        }

        // For example, bones listed as [head (parent body), body]: pass one skips head and creates
        // body, and pass two creates head. A child listed after its parent is created in the same
        // pass.
        int createdCount = 0;
        while (createdCount < bones.size()) {
            boolean progressed = false;
            for (BoneDefinition bone : bones) {
                if (parts.containsKey(bone.name())) {
                    continue;
                }
                BoneDefinition parent = bone.parent() == null ? null : definitions.get(bone.parent());
                if (bone.parent() != null && !parts.containsKey(bone.parent())) {
                    continue;
                }

                PartDefinition parentPart = parent == null ? root : parts.get(parent.name());
                CubeListBuilder builder = CubeListBuilder.create();
                // Unrotated cubes are placed relative to the bone's own pivot inside the bone's
                // part.
                for (CubeDefinition cube : bone.cubes()) {
                    if (cube.hasOwnTransform()) {
                        continue;
                    }
                    addCube(builder, cube, bone.pivotX(), bone.pivotY(), bone.pivotZ());
                }

                PartDefinition bonePart = parentPart.addOrReplaceChild(bone.name(), builder, bonePose(bone, parent));
                parts.put(bone.name(), bonePart);
                // buildPath reads the parent's path from paths, which exists because a bone is
                // created only after its parent.
                paths.put(bone.name(), buildPath(paths, bone));

                // Only rotated cubes advance the index. A bone "arm" with cubes [plain, rotated,
                // rotated] gets children "arm__cube_0" and "arm__cube_1", which are not recorded
                // in paths.
                int cubeIndex = 0;
                for (CubeDefinition cube : bone.cubes()) {
                    if (!cube.hasOwnTransform()) {
                        continue;
                    }
                    // A cube without its own pivot rotates around its bone's pivot.
                    float cubePivotX = cube.pivotXOr(bone.pivotX());
                    float cubePivotY = cube.pivotYOr(bone.pivotY());
                    float cubePivotZ = cube.pivotZOr(bone.pivotZ());
                    CubeListBuilder cubeBuilder = CubeListBuilder.create();
                    addCube(cubeBuilder, cube, cubePivotX, cubePivotY, cubePivotZ);
                    // The offset runs from bone pivot to cube pivot, with Y flipped. For example,
                    // bone pivot (0,24,0) and cube pivot (2,20,1) give an offset of (2,4,1).
                    bonePart.addOrReplaceChild(
                            bone.name() + "__cube_" + cubeIndex++,
                            cubeBuilder,
                            PartPose.offsetAndRotation(
                                    cubePivotX - bone.pivotX(),
                                    bone.pivotY() - cubePivotY,
                                    cubePivotZ - bone.pivotZ(),
                                    toJavaXRot(cube.rotationX()),
                                    toJavaYRot(cube.rotationY()),
                                    toJavaZRot(cube.rotationZ())
                            )
                    );
                }
                createdCount++;
                progressed = true;
            }
            // A missing parent name, a parent cycle or a duplicate name leaves a pass without
            // progress, which ends the build with this exception.
            if (!progressed) {
                throw new IllegalStateException("Could not resolve bone hierarchy for " + resourcePath);
            }
        }

        return new BedrockGeoModelData(LayerDefinition.create(mesh, textureWidth, textureHeight), paths);
    }

    /**
     * For example, body yields ["body"], and head with parent body yields ["body","head"].
     */
    private static List<String> buildPath(Map<String, List<String>> existingPaths, BoneDefinition bone) {
        if (bone.parent() == null) {
            return List.of(bone.name());
        }
        List<String> path = new ArrayList<>(existingPaths.get(bone.parent()));
        path.add(bone.name());
        return List.copyOf(path);
    }

    /**
     * Root bones are offset from the mesh root: pivot (1,24,-2) gives (1,0,-2), and pivot (0,12,0)
     * gives (0,12,0). Children are offset from the parent pivot with Y reversed: parent Y 24 and
     * child Y 20 give 4.
     */
    private static PartPose bonePose(BoneDefinition bone, BoneDefinition parent) {
        float offsetX = parent == null ? bone.pivotX() : bone.pivotX() - parent.pivotX();
        float offsetY = parent == null ? 24.0F - bone.pivotY() : parent.pivotY() - bone.pivotY();
        float offsetZ = parent == null ? bone.pivotZ() : bone.pivotZ() - parent.pivotZ();
        return PartPose.offsetAndRotation(
                offsetX,
                offsetY,
                offsetZ,
                toJavaXRot(bone.rotationX()),
                toJavaYRot(bone.rotationY()),
                toJavaZRot(bone.rotationZ())
        );
    }

    /**
     * Places the box corner relative to the pivot, flipping Y so the cube's top becomes the box
     * minimum. For example, pivot Y 24, origin Y 10 and size Y 4 give 24 − 10 − 4 = 10.
     */
    private static void addCube(CubeListBuilder builder, CubeDefinition cube, float pivotX, float pivotY, float pivotZ) {
        float localX = cube.originX() - pivotX;
        float localY = pivotY - cube.originY() - cube.sizeY();
        float localZ = cube.originZ() - pivotZ;

        builder.texOffs(cube.uvU(), cube.uvV())
                .mirror(cube.mirror())
                .addBox(
                        localX,
                        localY,
                        localZ,
                        cube.sizeX(),
                        cube.sizeY(),
                        cube.sizeZ(),
                        new CubeDeformation(cube.inflate())
                );

        // Leaves the builder unmirrored once the box is added; each cube sets its own mirror flag
        // before adding anyway.
        builder.mirror(false);
    }

    /**
     * A missing pivot or rotation defaults to zeros. "name" is required, and a bone without
     * "parent" is a root bone.
     */
    private static BoneDefinition parseBone(JsonObject object) {
        float[] pivot = readVector(object.get("pivot"), 3, 0.0F);
        float[] rotation = readVector(object.get("rotation"), 3, 0.0F);
        List<CubeDefinition> cubes = new ArrayList<>();
        JsonArray cubeArray = object.getAsJsonArray("cubes");
        if (cubeArray != null) {
            for (JsonElement cubeElement : cubeArray) {
                cubes.add(parseCube(cubeElement.getAsJsonObject()));
            }
        }
        return new BoneDefinition(
                object.get("name").getAsString(),
                object.has("parent") ? object.get("parent").getAsString() : null,
                pivot[0],
                pivot[1],
                pivot[2],
                rotation[0],
                rotation[1],
                rotation[2],
                List.copyOf(cubes)
        );
    }

    /**
     * pivot stays null when absent so the pivot…Or methods fall back to the bone's pivot. rotation
     * always has three values, defaulting to zeros.
     */
    private static CubeDefinition parseCube(JsonObject object) {
        float[] origin = readVector(object.get("origin"), 3, 0.0F);
        float[] size = readVector(object.get("size"), 3, 0.0F);
        int[] uv = readIntVector(object.get("uv"), 2, 0);
        float[] pivot = object.has("pivot") ? readVector(object.get("pivot"), 3, 0.0F) : null;
        float[] rotation = readVector(object.get("rotation"), 3, 0.0F);
        return new CubeDefinition(
                origin[0],
                origin[1],
                origin[2],
                size[0],
                size[1],
                size[2],
                uv[0],
                uv[1],
                object.has("mirror") && object.get("mirror").getAsBoolean(),
                object.has("inflate") ? object.get("inflate").getAsFloat() : 0.0F,
                pivot,
                rotation
        );
    }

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
     * Pads short arrays with the default value and ignores extra entries. For example, [1,2] with
     * length 3 gives {1,2,0}, and a missing or null element gives all defaults.
     */
    private static float[] readVector(JsonElement element, int expectedLength, float defaultValue) {
        float[] values = new float[expectedLength];
        Arrays.fill(values, defaultValue);
        if (element == null || element.isJsonNull()) {
            return values;
        }
        JsonArray array = element.getAsJsonArray();
        for (int index = 0; index < Math.min(array.size(), expectedLength); index++) {
            values[index] = array.get(index).getAsFloat();
        }
        return values;
    }

    private static int[] readIntVector(JsonElement element, int expectedLength, int defaultValue) {
        int[] values = new int[expectedLength];
        Arrays.fill(values, defaultValue);
        if (element == null || element.isJsonNull()) {
            return values;
        }
        JsonArray array = element.getAsJsonArray();
        for (int index = 0; index < Math.min(array.size(), expectedLength); index++) {
            values[index] = array.get(index).getAsInt();
        }
        return values;
    }

    /**
     * X and Z are negated while Y keeps its sign; for example, 90 degrees on X becomes −π/2
     * radians.
     */
    private static float toJavaXRot(float degrees) {
        return (float) Math.toRadians(-degrees);
    }

    private static float toJavaYRot(float degrees) {
        return (float) Math.toRadians(degrees);
    }

    private static float toJavaZRot(float degrees) {
        return (float) Math.toRadians(-degrees);
    }

    /**
     * A null parent marks a root bone attached directly to the mesh root.
     */
    private record BoneDefinition(
            String name,
            String parent,
            float pivotX,
            float pivotY,
            float pivotZ,
            float rotationX,
            float rotationY,
            float rotationZ,
            List<CubeDefinition> cubes
    ) {
    }

    /**
     * pivot may be null; rotation always holds three values from parseCube.
     */
    private record CubeDefinition(
            float originX,
            float originY,
            float originZ,
            float sizeX,
            float sizeY,
            float sizeZ,
            int uvU,
            int uvV,
            boolean mirror,
            float inflate,
            float[] pivot,
            float[] rotation
    ) {
        /**
         * Only rotation decides this. A cube with a pivot but all rotations below 1.0E-4 degrees
         * in magnitude goes straight into the bone, and its pivot is not used.
         */
        private boolean hasOwnTransform() {
            return !isNearlyZero(this.rotationX())
                    || !isNearlyZero(this.rotationY())
                    || !isNearlyZero(this.rotationZ());
        }

        private float pivotXOr(float fallback) {
            return this.pivot == null ? fallback : this.pivot[0];
        }

        private float pivotYOr(float fallback) {
            return this.pivot == null ? fallback : this.pivot[1];
        }

        private float pivotZOr(float fallback) {
            return this.pivot == null ? fallback : this.pivot[2];
        }

        private float rotationX() {
            return this.rotation[0];
        }

        private float rotationY() {
            return this.rotation[1];
        }

        private float rotationZ() {
            return this.rotation[2];
        }

        private static boolean isNearlyZero(float value) {
            return Math.abs(value) < 1.0E-4F;
        }
    }
}
