// The runtime Bedrock model loader: geometry and animation files read from the class path.
package de.zalvilio.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvilio.client.render.model.ModelPartAnimationPlayer;
import de.zalvilio.client.render.model.OverhauledEndermanModel;
import de.zalvilio.client.render.model.runtime.BedrockAnimationLoader;
import de.zalvilio.client.render.model.runtime.BedrockGeoModelData;
import de.zalvilio.client.render.model.runtime.BedrockGeoModelLoader;
import de.zalvilio.client.render.state.OverhauledEndermanRenderState;
import de.zalvilio.entity.OverhauledEndermanVariant;

import java.util.List;
import java.util.Map;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.model.geom.ModelPart;

import org.junit.jupiter.api.Test;

class GeoModelTest {

    @Test
    void loaderBuildsTheNamedBonesAndTheModelAnimatesThem() {
        OverhauledEndermanVariant variant = OverhauledEndermanVariant.CORAL;
        BedrockGeoModelData data = BedrockGeoModelLoader.load(variant.geoResourcePath());
        // Children hang under their parent, whatever order the file lists them in.
        assertEquals(List.of("body", "head"), data.bonePaths().get("head"));
        ModelPart root = data.layerDefinition().bakeRoot();
        assertSame(root.getChild("body").getChild("head"), data.resolvePart(root, "head"));

        OverhauledEndermanModel model = new OverhauledEndermanModel(variant, root);
        ModelPart rightLeg = model.animatedPart("right_leg");
        OverhauledEndermanRenderState state = new OverhauledEndermanRenderState();
        state.variant = variant;
        // An eighth of the one-second walk clip, on land: the legs swing.
        state.walkAnimationSpeed = 1.0F;
        state.walkAnimationPos = (float) Math.PI / 4.0F;
        model.setupAnim(state);
        assertNotEquals(0.0F, rightLeg.xRot);

        // Standing still, the next frame starts from the rest pose again: the idle clip moves only the head.
        state.walkAnimationSpeed = 0.0F;
        state.ageInTicks = 0.0F;
        model.setupAnim(state);
        assertEquals(0.0F, rightLeg.xRot, 1.0E-6F);
    }

    @Test
    void clipsAreKeyedByShortNameAndLoopingClipsWrapTime() {
        Map<String, AnimationDefinition> clips = BedrockAnimationLoader.load("assets/deadline/enderman_overhaul/animations/entity/ender_bullet.animation.json");
        AnimationDefinition spin = clips.get("spin");
        assertNotNull(spin);
        assertTrue(spin.looping());
        assertEquals(1.0F, spin.lengthInSeconds());

        BedrockGeoModelData data = BedrockGeoModelLoader.load("assets/deadline/enderman_overhaul/geo/entity/ender_bullet.geo.json");
        ModelPart root = data.layerDefinition().bakeRoot();
        Map<String, ModelPart> parts = data.resolveParts(root);
        ModelPart bullet = parts.get("bullet");
        ModelPartAnimationPlayer.apply(parts, spin, 0.25F);
        float quarter = bullet.yRot;
        bullet.resetPose();
        // 1.25 s of a 1 s looping clip is the same frame as 0.25 s.
        ModelPartAnimationPlayer.apply(parts, spin, 1.25F);
        assertEquals(quarter, bullet.yRot, 1.0E-5F);
        assertEquals((float) Math.toRadians(90.0), quarter, 1.0E-5F);
    }

    @Test
    void aMissingFileNamesItsPath() {
        NullPointerException missing = assertThrows(NullPointerException.class,
                () -> BedrockGeoModelLoader.load("assets/deadline/enderman_overhaul/geo/entity/missing.geo.json"));
        assertTrue(missing.getMessage().contains("missing.geo.json"));
    }
}
