// The mod's entity renderers and model layers, run with the mod started as a client.
package de.zalvilio.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zalvilio.client.render.model.MantarayModel;
import de.zalvilio.client.render.model.OverhauledEndermanModel;
import de.zalvilio.client.render.state.MantarayRenderState;
import de.zalvilio.client.render.state.OverhauledEndermanRenderState;
import de.zalvilio.entity.EternalWardenEntity;
import de.zalvilio.entity.MantarayEntity;
import de.zalvilio.entity.OverhauledEndermanEntity;
import de.zalvilio.entity.OverhauledEndermanVariant;
import de.zalvilio.util.ModEntities;
import de.zalvilio.util.ModEntitiesClient;

import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The model set and the renderer map are built once in start and shared by every test. Each test
 * builds its own entities on new client levels.
 */
class EntityRenderingTest {

    /**
     * This holds the layers baked from the registered definitions and is used to bake individual
     * layers by location.
     */
    private static EntityModelSet modelSet;
    /**
     * This maps each entity type to the renderer created for it during start.
     */
    private static Map<EntityType<?>, EntityRenderer<?, ?>> renderers;

    @BeforeAll
    static void start() {
        // This runs first so that the mod's client registrations are in place before the layers
        // are baked and the renderers are built below.
        Launcher.start(EnvType.CLIENT);
        // What the game does on a resource reload: bake the registered layers, build every renderer.
        modelSet = EntityModelSet.vanilla();
        // The context hands every renderer the shared model set together with new item and block
        // model resolvers.
        renderers = EntityRenderers.createEntityRenderers(
                new EntityRendererProvider.Context(modelSet, new ItemModelResolver(), new BlockModelResolver()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends net.minecraft.world.entity.Entity, S extends net.minecraft.client.renderer.entity.state.EntityRenderState>
            S extract(EntityRenderer<?, ?> renderer, T entity) {
        // The unchecked cast lets the caller choose the state type. If that type is wrong, the
        // failure appears as a ClassCastException where the caller assigns the result.
        return ((EntityRenderer<T, S>) renderer).createRenderState(entity, 0.0F);
    }

    @SuppressWarnings("unchecked")
    private static <S extends net.minecraft.client.renderer.entity.state.EntityRenderState> SubmitNodeStorage submit(EntityRenderer<?, ?> renderer, S state) {
        // The collector gathers everything the renderer submits, and the tests read its models()
        // list.
        SubmitNodeStorage collector = new SubmitNodeStorage();
        PoseStack poseStack = new PoseStack();
        ((EntityRenderer<?, S>) renderer).submit(state, poseStack, collector, new CameraRenderState());
        // A renderer that pushes a pose without popping it leaves the stack non-empty, which fails
        // this test.
        assertTrue(poseStack.isEmpty(), "the renderer leaves the pose stack as it found it");
        return collector;
    }

    @Test
    void everyEntityTypeHasARendererAndEveryModelLayerBakes() {
        // Only the types registered under the mod's deadline namespace are kept.
        List<EntityType<?>> modTypes = BuiltInRegistries.ENTITY_TYPE.stream()
                .filter(type -> BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals("deadline"))
                .toList();
        // This stops the loop below from passing without checking anything if no type matches.
        assertFalse(modTypes.isEmpty());
        for (EntityType<?> type : modTypes) {
            assertNotNull(renderers.get(type), "no renderer for " + BuiltInRegistries.ENTITY_TYPE.getKey(type));
        }
        // Every layer registered through Fabric's ModelLayerRegistry must bake to a non-null part.
        ModelLayerRegistry.forEach((location, provider) -> assertNotNull(modelSet.bakeLayer(location), location.toString()));
        // One enderman layer a variant, found by the entity id's path.
        for (OverhauledEndermanVariant variant : OverhauledEndermanVariant.values()) {
            assertNotNull(modelSet.bakeLayer(ModEntitiesClient.overhauledEndermanLayer(Identifier.fromNamespaceAndPath("deadline", variant.id()))));
        }
        // A path that is not a variant id, such as the plain enderman, throws
        // IllegalArgumentException instead of returning a layer.
        assertThrows(IllegalArgumentException.class, () -> ModEntitiesClient.overhauledEndermanLayer(Identifier.fromNamespaceAndPath("deadline", "enderman")));
    }

    @Test
    void overhauledEndermanRendererExtractsVariantAndCarriedBlockAndSubmitsItsModelAndGlow() {
        // The entity is built on a new client level but never added to it, so only extraction and
        // submission run.
        OverhauledEndermanEntity enderman = ModEntities.CAVE_ENDERMAN.create(new ClientLevel(), EntitySpawnReason.LOAD);
        enderman.setCarriedBlock(Blocks.STONE.defaultBlockState());
        EntityRenderer<?, ?> renderer = renderers.get(ModEntities.CAVE_ENDERMAN);

        OverhauledEndermanRenderState state = extract(renderer, enderman);
        // The variant follows the entity type, so CAVE_ENDERMAN is expected to give CAVE.
        assertSame(OverhauledEndermanVariant.CAVE, state.variant);
        assertFalse(state.carriedBlock.isEmpty());
        assertSame(Blocks.STONE.defaultBlockState(), state.carriedBlock.blockState());

        // The checks below rely on submit order: the body model comes first and the glow layer
        // second.
        List<SubmitNodeStorage.ModelSubmit> submits = submit(renderer, state).models();
        SubmitNodeStorage.ModelSubmit body = submits.getFirst();
        assertInstanceOf(OverhauledEndermanModel.class, body.model());
        // Without animation metadata, the texture is the variant's own.
        assertEquals(OverhauledEndermanVariant.CAVE.entityTextureId(), body.renderType().texture());
        SubmitNodeStorage.ModelSubmit glow = submits.get(1);
        assertEquals(2, glow.order());
        assertSame(NoCullEyesRenderTypes.eyes(OverhauledEndermanVariant.CAVE.entityGlowTextureId()), glow.renderType());
        assertEquals(15728640, glow.packedLight());

        // Nothing carried: the reused state is cleared.
        enderman.setCarriedBlock(null);
        // Extracting into the same state object again checks that a carried block left over from
        // the previous extraction is overwritten.
        this.<OverhauledEndermanEntity, OverhauledEndermanRenderState>extractInto(renderer, enderman, state);
        assertTrue(state.carriedBlock.isEmpty());
    }

    @Test
    void aWalkingEndermanSwingsItsLegsOnTheFrameAndStandsStillOnceItStops() {
        // A new client level is installed so that runTick has entities to update. The finally
        // block sets the level to null again.
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel();
        try {
            OverhauledEndermanEntity enderman = ModEntities.CAVE_ENDERMAN.create(mc.level, EntitySpawnReason.LOAD);
            // The enderman is added to the level so that client ticks update it.
            mc.level.addEntity(enderman);
            // The server moves it a quarter block a tick: a full-speed walk.
            for (int tick = 0; tick < 20; tick++) {
                // Each tick moves it 0.25 blocks along x, so 20 ticks carry it 5 blocks.
                enderman.setPos(enderman.getX() + 0.25, enderman.getY(), enderman.getZ());
                mc.runTick(true);
            }
            // The leg comes from the model the game renderer submitted last. The same ModelPart
            // object is checked again after the idle ticks, so the second assertion sees its
            // rotation after the later frames.
            ModelPart leg = ((OverhauledEndermanModel) mc.gameRenderer.submitNodeStorage.models().getFirst().model()).animatedPart("right_leg");
            // With a delta, assertNotEquals passes only if the rotation differs from zero by more
            // than 1e-6.
            assertNotEquals(0.0F, leg.xRot, 1.0E-6F);

            // No further setPos calls are made, so the enderman stands still for these 20 ticks.
            for (int tick = 0; tick < 20; tick++) mc.runTick(true);
            assertEquals(0.0F, leg.xRot, 1.0E-6F);
        } finally {
            mc.level = null;
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends net.minecraft.world.entity.Entity, S extends net.minecraft.client.renderer.entity.state.EntityRenderState>
            void extractInto(EntityRenderer<?, ?> renderer, T entity, S state) {
        ((EntityRenderer<T, S>) renderer).extractRenderState(entity, state, 0.0F);
    }

    @Test
    void mantarayRendererDrawsAtItsVisualScale() {
        MantarayEntity ray = ModEntities.MANTARAY.create(new ClientLevel(), EntitySpawnReason.LOAD);
        CompoundTag saved = new CompoundTag();
        // The variant and scaling are stored under the same keys the entity reads in load, as they
        // would be from saved data.
        saved.putInt("MantarayVariant", 1);
        saved.putInt("MantarayScaling", 6);
        ray.load(TagValueInput.create(saved));
        EntityRenderer<?, ?> renderer = renderers.get(ModEntities.MANTARAY);

        MantarayRenderState state = extract(renderer, ray);
        assertEquals(6, state.scale);
        // The state keeps the stored scaling of 6 and the visual scale of 1.6 derived from it as
        // separate fields.
        assertEquals(1.6F, state.visualScale, 1.0E-6F);

        SubmitNodeStorage.ModelSubmit body = submit(renderer, state).models().getFirst();
        assertInstanceOf(MantarayModel.class, body.model());
        // getScale reads the scale factors out of the submitted pose matrix. This confirms the
        // renderer applied the 1.6 visual scale equally on all three axes.
        Vector3f scale = body.pose().getScale(new Vector3f());
        assertEquals(1.6F, scale.x(), 1.0E-5F);
        assertEquals(1.6F, scale.y(), 1.0E-5F);
        assertEquals(1.6F, scale.z(), 1.0E-5F);
    }

    @Test
    void eternalWardenRuneIsStillFadingInAtAge80() {
        // The rune cycle is 64 ticks: age 80 is a quarter through the second cycle, before the hold.
        EternalWardenEntity warden = ModEntities.ETERNAL_WARDEN.create(new ClientLevel(), EntitySpawnReason.LOAD);
        // The age is set directly, with no ticking, so only the render state derived from
        // tickCount changes.
        warden.tickCount = 80;
        EntityRenderer<?, ?> renderer = renderers.get(ModEntities.ETERNAL_WARDEN);

        // Rune layers are picked out by a texture path that contains /runes/, leaving out the body
        // and any other layers.
        List<SubmitNodeStorage.ModelSubmit> runes = submit(renderer, extract(renderer, warden)).models().stream()
                .filter(model -> model.renderType().texture().getPath().contains("/runes/")).toList();
        assertEquals(1, runes.size(), "the next rune starts only after phase 0.52");
        // The unsigned shift takes the top byte of the ARGB color as a value from 0 to 255. A
        // signed shift would turn alpha of 128 or more into a negative number.
        int alpha = runes.getFirst().color() >>> 24;
        // With these bounds, alpha must lie strictly between 15.3 and about 176.3.
        assertTrue(alpha > 0.06F * 255 && alpha < 0.96F * 0.72F * 255, "alpha " + alpha);
    }
}
