// The runtime Bedrock model loader: geometry and animation files read from the class path.
package de.zalvilio.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.zalvilio.client.render.model.ModelPartAnimationPlayer;
import de.zalvilio.client.render.model.runtime.BedrockAnimationLoader;
import de.zalvilio.client.render.model.runtime.BedrockGeoModelData;
import de.zalvilio.client.render.model.runtime.BedrockGeoModelLoader;
import de.zalvilio.entity.OverhauledEndermanVariant;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.junit.jupiter.api.Test;

/**
 * The loaders read Bedrock geometry and animation JSON from the class path. The tests bake the
 * resulting layer and compare the posed parts against the raw files.
 */
class GeoModelTest {
    /**
     * This prefix builds the file paths for the models that are not enderman variants.
     */
    private static final String FILES = "assets/deadline/enderman_overhaul/";

    @Test
    void loaderBuildsTheNamedBonesUnderTheirParents() {
        // This loads the geometry file of the CORAL variant.
        BedrockGeoModelData data = BedrockGeoModelLoader.load(OverhauledEndermanVariant.CORAL.geoResourcePath());
        // Children hang under their parent, whatever order the file lists them in.
        assertEquals(List.of("body", "head"), data.bonePaths().get("head"));
        ModelPart root = data.layerDefinition().bakeRoot();
        // resolvePart follows that path from the baked root, and assertSame requires it to return
        // the same ModelPart that getChild reaches.
        assertSame(root.getChild("body").getChild("head"), data.resolvePart(root, "head"));
    }

    @Test
    void everyShippedClipKeyedByItsShortNameTurnsItsBonesAsItsFileSays() throws Exception {
        // Keys are animation paths and values are their geometry paths. Because a LinkedHashMap is
        // used, a path shared by several variants is checked only once, and the files are visited
        // in a fixed order.
        Map<String, String> geoOfAnimation = new LinkedHashMap<>();
        for (OverhauledEndermanVariant variant : OverhauledEndermanVariant.values()) {
            geoOfAnimation.put(variant.animationResourcePath(), variant.geoResourcePath());
        }
        // Three more models whose files follow the same animations and geo layout under FILES.
        for (String name : List.of("ender_bullet", "scarab", "spirit")) {
            geoOfAnimation.put(FILES + "animations/entity/" + name + ".animation.json", FILES + "geo/entity/" + name + ".geo.json");
        }
        for (Map.Entry<String, String> files : geoOfAnimation.entrySet()) {
            JsonObject clips;
            try (InputStreamReader reader = new InputStreamReader(
                    getClass().getClassLoader().getResourceAsStream(files.getKey()), StandardCharsets.UTF_8)) {
                // The raw clip JSON supplies the expected values that the loaded animation is
                // checked against.
                clips = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("animations");
            }
            BedrockGeoModelData data = BedrockGeoModelLoader.load(files.getValue());
            for (Map.Entry<String, JsonElement> clip : clips.entrySet()) {
                // The root is baked again for each clip so that rotations applied by an earlier
                // clip cannot carry over into the next one.
                Map<String, ModelPart> parts = data.resolveParts(data.layerDefinition().bakeRoot());
                // The short name is the text after the last dot, so "animation.coral.idle" gives
                // "idle". A key with no dot gives lastIndexOf of -1 plus 1, which is 0, so the
                // whole key is kept.
                String shortName = clip.getKey().substring(clip.getKey().lastIndexOf('.') + 1);
                // The clip is applied at time 0, and the animation file is loaded again for each
                // clip.
                ModelPartAnimationPlayer.apply(parts, BedrockAnimationLoader.load(files.getKey()).get(shortName), 0.0F);
                for (Map.Entry<String, JsonElement> bone : clip.getValue().getAsJsonObject().getAsJsonObject("bones").entrySet()) {
                    ModelPart part = parts.get(bone.getKey());
                    assertNotNull(part, files.getKey() + " " + clip.getKey() + " names a bone its model lacks: " + bone.getKey());
                    JsonObject rotation = bone.getValue().getAsJsonObject().getAsJsonObject("rotation");
                    // Bones that have no rotation entry, such as ones that only move or scale,
                    // have nothing to compare here.
                    if (rotation == null) continue;
                    // File rotations are degrees; the model's x and z axes run the other way.
                    JsonArray degrees = rotation.getAsJsonArray("vector");
                    // For example, a vector of [30, 45, 0] expects an xRot of about -0.5236, a
                    // yRot of about 0.7854 and a zRot of 0.
                    assertEquals((float) Math.toRadians(-degrees.get(0).getAsFloat()), part.xRot, 1.0E-6F, clip.getKey());
                    assertEquals((float) Math.toRadians(degrees.get(1).getAsFloat()), part.yRot, 1.0E-6F, clip.getKey());
                    assertEquals((float) Math.toRadians(-degrees.get(2).getAsFloat()), part.zRot, 1.0E-6F, clip.getKey());
                }
            }
        }
    }

    @Test
    void aMissingFileNamesItsPath() {
        // Loading a file that does not exist throws a NullPointerException, and its message must
        // contain the file's path.
        NullPointerException missing = assertThrows(NullPointerException.class,
                () -> BedrockGeoModelLoader.load("assets/deadline/enderman_overhaul/geo/entity/missing.geo.json"));
        assertTrue(missing.getMessage().contains("missing.geo.json"));
    }
}
