/*
 * Wires the mod's entities into the Fabric client: initialize pairs each entity type with a
 * renderer factory, then registers a model layer definition for every ModelLayerLocation those
 * renderers bake. Many entities reuse a vanilla renderer through a small anonymous subclass that
 * swaps only the texture. The overhauled enderman variants are handled as a set: one layer per
 * variant is built into a shared map when the class loads, filled from each variant's geo file,
 * and looked up again by entity identifier through overhauledEndermanLayer. initialize has to run
 * once on the client before the registries are consumed.
 */
package de.zalvilio.util;

import de.zalvilio.client.render.BeeMinionEntityRenderer;
import de.zalvilio.client.render.BlossomingSpireCowRenderer;
import de.zalvilio.client.render.CubozoaEntityRenderer;
import de.zalvilio.client.render.DragonflyEntityRenderer;
import de.zalvilio.client.render.EndFishEntityRenderer;
import de.zalvilio.client.render.EnderBulletEntityRenderer;
import de.zalvilio.client.render.EternalGuardianEntityRenderer;
import de.zalvilio.client.render.EternalWardenRenderer;
import de.zalvilio.client.render.GlareEntityRenderer;
import de.zalvilio.client.render.LushSpiderRenderer;
import de.zalvilio.client.render.MantarayEntityRenderer;
import de.zalvilio.client.render.OverhauledEndermanRenderer;
import de.zalvilio.client.render.PenguinEntityRenderer;
import de.zalvilio.client.render.PhantomTamerRenderer;
import de.zalvilio.client.render.ScarabEntityRenderer;
import de.zalvilio.client.render.ShadowWalkerEntityRenderer;
import de.zalvilio.client.render.ShroomloinEntityRenderer;
import de.zalvilio.client.render.SilkMothEntityRenderer;
import de.zalvilio.client.render.SoldierBeeEntityRenderer;
import de.zalvilio.client.render.SpiritEntityRenderer;
import de.zalvilio.client.render.UmbrellaSlimeRenderer;
import de.zalvilio.client.render.WarpedBeetleEntityRenderer;
import de.zalvilio.client.render.WarpedToadEntityRenderer;
import de.zalvilio.client.render.WindSlimeRenderer;
import de.zalvilio.client.render.model.BeeMinionModel;
import de.zalvilio.client.render.model.CubozoaInnerModel;
import de.zalvilio.client.render.model.CubozoaOuterModel;
import de.zalvilio.client.render.model.DragonflyEntityModel;
import de.zalvilio.client.render.model.EndFishEntityModel;
import de.zalvilio.client.render.model.EternalGuardianModel;
import de.zalvilio.client.render.model.GlareEntityModel;
import de.zalvilio.client.render.model.LegacyCowModel;
import de.zalvilio.client.render.model.MantarayModel;
import de.zalvilio.client.render.model.PenguinModel;
import de.zalvilio.client.render.model.PhantomTamerModel;
import de.zalvilio.client.render.model.ShroomloinModel;
import de.zalvilio.client.render.model.SilkMothEntityModel;
import de.zalvilio.client.render.model.SoldierBeeModel;
import de.zalvilio.client.render.model.WarpedBeetleModel;
import de.zalvilio.client.render.model.ZombiePlayerOuterModel;
import de.zalvilio.client.render.model.runtime.BedrockGeoModelLoader;
import de.zalvilio.entity.OverhauledEndermanVariant;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.animal.squid.SquidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.object.boat.BoatModel;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.CatRenderer;
import net.minecraft.client.renderer.entity.EndermiteRenderer;
import net.minecraft.client.renderer.entity.FoxRenderer;
import net.minecraft.client.renderer.entity.GlowSquidRenderer;
import net.minecraft.client.renderer.entity.ParrotRenderer;
import net.minecraft.client.renderer.entity.PhantomRenderer;
import net.minecraft.client.renderer.entity.SilverfishRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.TurtleRenderer;
import net.minecraft.client.renderer.entity.VexRenderer;
import net.minecraft.client.renderer.entity.WitchRenderer;
import net.minecraft.client.renderer.entity.state.CatRenderState;
import net.minecraft.client.renderer.entity.state.FoxRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.entity.state.ParrotRenderState;
import net.minecraft.client.renderer.entity.state.PhantomRenderState;
import net.minecraft.client.renderer.entity.state.SquidRenderState;
import net.minecraft.client.renderer.entity.state.TurtleRenderState;
import net.minecraft.client.renderer.entity.state.VexRenderState;
import net.minecraft.client.renderer.entity.state.WitchRenderState;
import net.minecraft.resources.Identifier;

public final class ModEntitiesClient {
    /**
     * Each ModelLayerLocation pairs an identifier with a layer name, so one model id can carry
     * several layers. Cubozoa uses "main" and "inner", and several mobs use "main" and "baby" for
     * adult and young geometry. Every constant declared here gets a matching registerModelLayer
     * call in initialize.
     */
    public static final ModelLayerLocation END_FISH_MODEL = new ModelLayerLocation(Identifier.fromNamespaceAndPath("deadline", "end_fish"), "main");
    public static final ModelLayerLocation CUBOZOA_MODEL = new ModelLayerLocation(Identifier.fromNamespaceAndPath("deadline", "cubozoa"), "main");
    public static final ModelLayerLocation CUBOZOA_INNER_MODEL = new ModelLayerLocation(Identifier.fromNamespaceAndPath("deadline", "cubozoa"), "inner");
    /**
     * Identifier.parse on "deadline:zombie_player_outer" gives the same namespace and path that
     * fromNamespaceAndPath("deadline", "zombie_player_outer") would give.
     */
    public static final ModelLayerLocation ZOMBIE_PLAYER_OUTER_MODEL =
        new ModelLayerLocation(Identifier.parse("deadline:zombie_player_outer"), "main");
    public static final ModelLayerLocation ZOMBIE_PLAYER_OUTER_BABY_MODEL =
        new ModelLayerLocation(Identifier.parse("deadline:zombie_player_outer"), "baby");
    public static final ModelLayerLocation PENGUIN_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "penguin"), "main");
    public static final ModelLayerLocation PENGUIN_BABY_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "penguin"), "baby");
    public static final ModelLayerLocation ETERNAL_GUARDIAN_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "eternal_guardian"), "main");
    public static final ModelLayerLocation MANTARAY_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "mantaray"), "main");
    public static final ModelLayerLocation DRAGONFLY_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "dragonfly"), "main");
    public static final ModelLayerLocation SILK_MOTH_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "silk_moth"), "main");
    public static final ModelLayerLocation WARPED_BEETLE_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "warped_beetle"), "main");
    public static final ModelLayerLocation SHROOMLOIN_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "shroomloin"), "main");
    public static final ModelLayerLocation GLARE_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "glare"), "main");
    public static final ModelLayerLocation GLARE_BABY_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "glare"), "baby");
    public static final ModelLayerLocation BLOSSOMING_SPIRE_COW_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "blossoming_spire_cow"), "main");
    public static final ModelLayerLocation BLOSSOMING_SPIRE_COW_BABY_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "blossoming_spire_cow"), "baby");
    public static final ModelLayerLocation PHANTOM_TAMER_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "phantom_tamer"), "main");
    public static final ModelLayerLocation BEE_MINION_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "bee_minion"), "main");
    public static final ModelLayerLocation SOLDIER_BEE_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "soldier_bee"), "main");
    public static final ModelLayerLocation SCARAB_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "scarab"), "main");
    public static final ModelLayerLocation SPIRIT_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "spirit"), "main");
    public static final ModelLayerLocation ENDER_BULLET_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "ender_bullet"), "main");
    /**
     * The path contains a slash, so the identifier is deadline:boat/wheat_boat. BoatRenderer
     * receives this layer in initialize, and the vanilla boat geometry fills it.
     */
    public static final ModelLayerLocation WHEAT_BOAT_MODEL = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("deadline", "boat/wheat_boat"), "main");
    /**
     * Static initializers run in source order, so this map is built after the constants above. It
     * depends only on the variant enum and layerEntityId. Once built it is read-only, and it is
     * shared by the registration loop in initialize and by overhauledEndermanLayer.
     */
    private static final Map<OverhauledEndermanVariant, ModelLayerLocation> OVERHAULED_ENDERMAN_MODELS =
        createOverhauledEndermanLayers();

    /**
     * Everything here is static, and the private constructor rules out instances.
     */
    private ModEntitiesClient() {
    }

    /**
     * Registers renderer factories first and model layers second. The factories are stored and
     * only invoked later with a renderer context, so every bakeLayer call inside them runs after
     * the layers below are registered, whatever their order in this method. Calling this twice
     * would register every entity type and layer again.
     */
    public static void initialize() {
        // A constructor reference makes a new renderer each time the factory is invoked. Entity
        // types that share a class, such as CUBOZOA and SULFUR_CUBOZOA, therefore each get their
        // own renderer instance.
        EntityRendererRegistry.register(ModEntities.END_FISH, EndFishEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.CUBOZOA, CubozoaEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.SULFUR_CUBOZOA, CubozoaEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.SHADOW_WALKER, ShadowWalkerEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.ETERNAL_WARDEN, EternalWardenRenderer::new);
        EntityRendererRegistry.register(ModEntities.PENGUIN, PenguinEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.MANTARAY, MantarayEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.ETERNAL_GUARDIAN, EternalGuardianEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.DRAGONFLY, DragonflyEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.SILK_MOTH, SilkMothEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.WARPED_BEETLE, WarpedBeetleEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.CHORUS_BEETLE, WarpedBeetleEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.CRIMSON_SHROOMLOIN, ShroomloinEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.WARPED_SHROOMLOIN, ShroomloinEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.UMBRELLA_SHROOMLOIN, ShroomloinEntityRenderer::new);
        // ThrownItemRenderer draws the projectile as its item, so this entity needs no model layer
        // of its own.
        EntityRendererRegistry.register(ModEntities.ASCUS_BOMB, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.GLARE, GlareEntityRenderer::new);
        // Vanilla renderer with the texture replaced: the cat model, animation and render state
        // stay vanilla, and the texture lookup always returns one fixed file whatever the state
        // says. The same pattern repeats for the fox, parrot, phantom, silverfish, endermite,
        // squid, turtle, vex and witch entries below.
        EntityRendererRegistry.register(ModEntities.CHORUS_FOREST_CAT, context -> new CatRenderer(context) {
            // Being a static field of the anonymous class, the identifier is built once, when that
            // class initializes, rather than on each frame's texture lookup. It resolves to
            // deadline:textures/entity/vanilla_variants/cat/chorus_forest_cat.png.
            private static final Identifier TEXTURE = vanillaVariantTexture("cat/chorus_forest_cat.png");

            @Override
            public Identifier getTextureLocation(CatRenderState state) {
                return TEXTURE;
            }
        });
        EntityRendererRegistry.register(ModEntities.BLOSSOMING_SPIRE_COW, BlossomingSpireCowRenderer::new);
        // The parameter type is the general LivingEntityRenderState. Whatever state arrives, this
        // lookup returns the ender snail texture.
        EntityRendererRegistry.register(ModEntities.ENDER_SNAIL, context -> new EndermiteRenderer(context) {
            private static final Identifier TEXTURE = vanillaVariantTexture("endermite/ender_snail.png");

            public Identifier getTextureLocation(LivingEntityRenderState state) {
                return TEXTURE;
            }
        });
        EntityRendererRegistry.register(ModEntities.PHANTOM_TAMER, PhantomTamerRenderer::new);
        // BLOSSOMING_SPIRE_FOX and SHADOW_FOREST_FOX each get their own anonymous FoxRenderer
        // subclass, because the texture is fixed per class and not chosen from the render state.
        EntityRendererRegistry.register(ModEntities.BLOSSOMING_SPIRE_FOX, context -> new FoxRenderer(context) {
            private static final Identifier TEXTURE = vanillaVariantTexture("fox/blossoming_spire_fox.png");

            @Override
            public Identifier getTextureLocation(FoxRenderState state) {
                return TEXTURE;
            }
        });
        EntityRendererRegistry.register(ModEntities.SHADOW_FOREST_FOX, context -> new FoxRenderer(context) {
            private static final Identifier TEXTURE = vanillaVariantTexture("fox/shadow_forest_fox.png");

            @Override
            public Identifier getTextureLocation(FoxRenderState state) {
                return TEXTURE;
            }
        });
        EntityRendererRegistry.register(ModEntities.BLOSSOMING_SPIRES_PARROT, context -> new ParrotRenderer(context) {
            private static final Identifier TEXTURE = vanillaVariantTexture("parrot/blossoming_spires_parrot.png");

            @Override
            public Identifier getTextureLocation(ParrotRenderState state) {
                return TEXTURE;
            }
        });
        // END_PHANTOM and SEEKER_PHANTOM share the phantom model and differ only in the constant
        // texture each subclass returns.
        EntityRendererRegistry.register(ModEntities.END_PHANTOM, context -> new PhantomRenderer(context) {
            private static final Identifier TEXTURE = vanillaVariantTexture("phantom/end_phantom.png");

            @Override
            public Identifier getTextureLocation(PhantomRenderState state) {
                return TEXTURE;
            }
        });
        EntityRendererRegistry.register(ModEntities.SEEKER_PHANTOM, context -> new PhantomRenderer(context) {
            private static final Identifier TEXTURE = vanillaVariantTexture("phantom/seeker_phantom.png");

            @Override
            public Identifier getTextureLocation(PhantomRenderState state) {
                return TEXTURE;
            }
        });
        EntityRendererRegistry.register(ModEntities.CHORUS_FOREST_SILVERFISH, context -> new SilverfishRenderer(context) {
            private static final Identifier TEXTURE = vanillaVariantTexture("silverfish/chorus_forest_silverfish.png");

            public Identifier getTextureLocation(LivingEntityRenderState state) {
                return TEXTURE;
            }
        });
        EntityRendererRegistry.register(ModEntities.UMBRELLA_SLIME, UmbrellaSlimeRenderer::new);
        EntityRendererRegistry.register(ModEntities.WIND_SLIME, WindSlimeRenderer::new);
        EntityRendererRegistry.register(ModEntities.LUSH_SPIDER, LushSpiderRenderer::new);
        // GlowSquidRenderer is given models baked from vanilla's glow squid adult and baby layers,
        // so the end squid has no layer of its own in this class. Only the texture is replaced.
        EntityRendererRegistry.register(ModEntities.END_SQUID, context -> new GlowSquidRenderer(
            context,
            new SquidModel(context.bakeLayer(ModelLayers.GLOW_SQUID)),
            new SquidModel(context.bakeLayer(ModelLayers.GLOW_SQUID_BABY))) {
            private static final Identifier TEXTURE = vanillaVariantTexture("squid/end_squid.png");

            @Override
            public Identifier getTextureLocation(SquidRenderState state) {
                return TEXTURE;
            }
        });
        EntityRendererRegistry.register(ModEntities.WARPED_TOAD, WarpedToadEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.WARPED_TURTLE, context -> new TurtleRenderer(context) {
            private static final Identifier TEXTURE = vanillaVariantTexture("turtle/warped_turtle.png");

            @Override
            public Identifier getTextureLocation(TurtleRenderState state) {
                return TEXTURE;
            }
        });
        EntityRendererRegistry.register(ModEntities.END_VEX, context -> new VexRenderer(context) {
            private static final Identifier TEXTURE = vanillaVariantTexture("vex/end_vex.png");

            @Override
            public Identifier getTextureLocation(VexRenderState state) {
                return TEXTURE;
            }
        });
        EntityRendererRegistry.register(ModEntities.END_WITCH, context -> new WitchRenderer(context) {
            private static final Identifier TEXTURE = vanillaVariantTexture("witch/end_witch.png");

            @Override
            public Identifier getTextureLocation(WitchRenderState state) {
                return TEXTURE;
            }
        });
        EntityRendererRegistry.register(ModEntities.BEE_MINION, BeeMinionEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.SOLDIER_BEE, SoldierBeeEntityRenderer::new);
        // Each enderman renderer gets its variant constant plus an identifier made by
        // layerEntityId, here deadline:cave_enderman. The path strings are written out per entry
        // and do not come from the variant's id(), so for example OASIS_ENDERMAN is paired with
        // DESERT.
        EntityRendererRegistry.register(ModEntities.CAVE_ENDERMAN,
            context -> new OverhauledEndermanRenderer(context, OverhauledEndermanVariant.CAVE, layerEntityId("cave_enderman")));
        EntityRendererRegistry.register(ModEntities.CORAL_ENDERMAN,
            context -> new OverhauledEndermanRenderer(context, OverhauledEndermanVariant.CORAL, layerEntityId("coral_enderman")));
        EntityRendererRegistry.register(ModEntities.CRIMSON_ENDERMAN,
            context -> new OverhauledEndermanRenderer(context, OverhauledEndermanVariant.CRIMSON_FOREST, layerEntityId("crimson_enderman")));
        EntityRendererRegistry.register(ModEntities.AMETHYST_ENDERMAN,
            context -> new OverhauledEndermanRenderer(context, OverhauledEndermanVariant.AMETHYST, layerEntityId("amethyst_enderman")));
        EntityRendererRegistry.register(ModEntities.OASIS_ENDERMAN,
            context -> new OverhauledEndermanRenderer(context, OverhauledEndermanVariant.DESERT, layerEntityId("oasis_enderman")));
        EntityRendererRegistry.register(ModEntities.SHADOW_ENDERMAN,
            context -> new OverhauledEndermanRenderer(context, OverhauledEndermanVariant.END, layerEntityId("shadow_enderman")));
        EntityRendererRegistry.register(ModEntities.CHORUS_ENDERMAN,
            context -> new OverhauledEndermanRenderer(context, OverhauledEndermanVariant.END_ISLANDS, layerEntityId("chorus_enderman")));
        EntityRendererRegistry.register(ModEntities.GLOWING_ENDERMAN,
            context -> new OverhauledEndermanRenderer(context, OverhauledEndermanVariant.GLOWING, layerEntityId("glowing_enderman")));
        EntityRendererRegistry.register(ModEntities.FOGGY_ENDERMAN,
            context -> new OverhauledEndermanRenderer(context, OverhauledEndermanVariant.FOGGY, layerEntityId("foggy_enderman")));
        EntityRendererRegistry.register(ModEntities.SHRUBLAND_ENDERMAN,
            context -> new OverhauledEndermanRenderer(context, OverhauledEndermanVariant.SHRUBLAND, layerEntityId("shrubland_enderman")));
        EntityRendererRegistry.register(ModEntities.SOUL_ENDERMAN,
            context -> new OverhauledEndermanRenderer(context, OverhauledEndermanVariant.SOUL, layerEntityId("soul_enderman")));
        EntityRendererRegistry.register(ModEntities.UMBRELLA_ENDERMAN,
            context -> new OverhauledEndermanRenderer(context, OverhauledEndermanVariant.UMBRELLA, layerEntityId("umbrella_enderman")));
        EntityRendererRegistry.register(ModEntities.WARPED_ENDERMAN,
            context -> new OverhauledEndermanRenderer(context, OverhauledEndermanVariant.WARPED, layerEntityId("warped_enderman")));
        EntityRendererRegistry.register(ModEntities.CRYSTAL_ENDERMAN,
            context -> new OverhauledEndermanRenderer(context, OverhauledEndermanVariant.CRYSTAL, layerEntityId("crystal_enderman")));
        EntityRendererRegistry.register(ModEntities.SCARAB, ScarabEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.SPIRIT, SpiritEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.ENDER_BULLET, EnderBulletEntityRenderer::new);
        // The boat renderer bakes WHEAT_BOAT_MODEL, which is registered further down with
        // BoatModel::createBoatModel.
        EntityRendererRegistry.register(ModEntities.WHEAT_BOAT, context -> new BoatRenderer(context, WHEAT_BOAT_MODEL));

        // Each definition is given as a supplier, so the geometry is built when the client
        // requests layer definitions, not at registration time.
        ModelLayerRegistry.registerModelLayer(END_FISH_MODEL, EndFishEntityModel::getTexturedModelData);
        ModelLayerRegistry.registerModelLayer(CUBOZOA_MODEL, CubozoaOuterModel::getTexturedModelData);
        ModelLayerRegistry.registerModelLayer(CUBOZOA_INNER_MODEL, CubozoaInnerModel::getTexturedModelData);
        ModelLayerRegistry.registerModelLayer(ZOMBIE_PLAYER_OUTER_MODEL, ZombiePlayerOuterModel::getTexturedModelData);
        ModelLayerRegistry.registerModelLayer(ZOMBIE_PLAYER_OUTER_BABY_MODEL, ZombiePlayerOuterModel::getBabyTexturedModelData);
        ModelLayerRegistry.registerModelLayer(PENGUIN_MODEL, PenguinModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(PENGUIN_BABY_MODEL, PenguinModel::createBabyBodyLayer);
        ModelLayerRegistry.registerModelLayer(ETERNAL_GUARDIAN_MODEL, EternalGuardianModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(MANTARAY_MODEL, MantarayModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(DRAGONFLY_MODEL, DragonflyEntityModel::getTexturedModelData);
        ModelLayerRegistry.registerModelLayer(SILK_MOTH_MODEL, SilkMothEntityModel::getTexturedModelData);
        ModelLayerRegistry.registerModelLayer(WARPED_BEETLE_MODEL, WarpedBeetleModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(SHROOMLOIN_MODEL, ShroomloinModel::createBodyLayer);
        // Glare uses separate factory methods for its adult and baby geometry, registered under
        // the same id with the names "main" and "baby".
        ModelLayerRegistry.registerModelLayer(GLARE_MODEL, GlareEntityModel::createAdultBodyLayer);
        ModelLayerRegistry.registerModelLayer(GLARE_BABY_MODEL, GlareEntityModel::createBabyBodyLayer);
        // The blossoming spire cow uses LegacyCowModel geometry for both its adult and baby
        // layers.
        ModelLayerRegistry.registerModelLayer(BLOSSOMING_SPIRE_COW_MODEL, LegacyCowModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(BLOSSOMING_SPIRE_COW_BABY_MODEL, LegacyCowModel::createBabyBodyLayer);
        ModelLayerRegistry.registerModelLayer(PHANTOM_TAMER_MODEL, PhantomTamerModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(BEE_MINION_MODEL, BeeMinionModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(SOLDIER_BEE_MODEL, SoldierBeeModel::createBodyLayer);
        // The lambda delays BedrockGeoModelLoader.load until the layer definition is requested.
        // Any failure to read or parse the geo JSON therefore shows up during model loading, not
        // while this method runs. The path is written as a resource path beginning with "assets/".
        ModelLayerRegistry.registerModelLayer(SCARAB_MODEL,
            () -> BedrockGeoModelLoader.load("assets/deadline/enderman_overhaul/geo/entity/scarab.geo.json").layerDefinition());
        ModelLayerRegistry.registerModelLayer(SPIRIT_MODEL,
            () -> BedrockGeoModelLoader.load("assets/deadline/enderman_overhaul/geo/entity/spirit.geo.json").layerDefinition());
        ModelLayerRegistry.registerModelLayer(ENDER_BULLET_MODEL,
            () -> BedrockGeoModelLoader.load("assets/deadline/enderman_overhaul/geo/entity/ender_bullet.geo.json").layerDefinition());
        ModelLayerRegistry.registerModelLayer(WHEAT_BOAT_MODEL, BoatModel::createBoatModel);
        // Every variant has an entry in OVERHAULED_ENDERMAN_MODELS, so the get never returns null.
        // The enhanced-for variable is effectively final on each pass, which lets each lambda
        // capture its own variant and load that variant's geoResourcePath.
        for (OverhauledEndermanVariant variant : OverhauledEndermanVariant.values()) {
            ModelLayerRegistry.registerModelLayer(OVERHAULED_ENDERMAN_MODELS.get(variant),
                () -> BedrockGeoModelLoader.load(variant.geoResourcePath()).layerDefinition());
        }
    }

    /**
     * Looks up the layer from the identifier's path alone, ignoring its namespace. For example,
     * minecraft:x and deadline:x resolve the same way. A path that matches a variant's id()
     * returns that variant's layer, whose location is deadline:<id> with the name "main". Any
     * other path throws IllegalArgumentException and never returns null.
     */
    public static ModelLayerLocation overhauledEndermanLayer(Identifier entityId) {
        OverhauledEndermanVariant variant = variantById(entityId.getPath());
        // the immutable map rejects null keys, so an unknown id is resolved to null here
        ModelLayerLocation location = variant == null ? null : OVERHAULED_ENDERMAN_MODELS.get(variant);
        if (location == null) {
            throw new IllegalArgumentException("No overhauled enderman layer for " + entityId);
        }
        return location;
    }

    /**
     * Builds one entry per variant, keyed through an EnumMap, then freezes it with Map.copyOf. The
     * copy cannot be modified and no longer keeps the enum's order, so callers must go through get
     * and not rely on iteration order. Two variants with the same id() would get equal layer
     * locations.
     */
    private static Map<OverhauledEndermanVariant, ModelLayerLocation> createOverhauledEndermanLayers() {
        Map<OverhauledEndermanVariant, ModelLayerLocation> layers = new EnumMap<>(OverhauledEndermanVariant.class);
        for (OverhauledEndermanVariant variant : OverhauledEndermanVariant.values()) {
            layers.put(variant, new ModelLayerLocation(layerEntityId(variant.id()), "main"));
        }
        return Map.copyOf(layers);
    }

    /**
     * Linear scan over all variants, comparing id() to the given string with equals, so the match
     * is exact and case-sensitive. It returns the first match in declaration order. For a string
     * that matches nothing, including an empty one, it returns null, and overhauledEndermanLayer
     * turns that into an exception.
     */
    private static OverhauledEndermanVariant variantById(String id) {
        for (OverhauledEndermanVariant variant : OverhauledEndermanVariant.values()) {
            if (variant.id().equals(id)) {
                return variant;
            }
        }
        return null;
    }

    /**
     * Puts a bare path into the mod namespace: "soul_enderman" becomes deadline:soul_enderman. It
     * serves both the layer identifiers in createOverhauledEndermanLayers and the identifiers
     * handed to the enderman renderers.
     */
    private static Identifier layerEntityId(String path) {
        return Identifier.fromNamespaceAndPath("deadline", path);
    }

    /**
     * Prefixes the relative path with the texture folder for vanilla variants. For example,
     * "witch/end_witch.png" becomes deadline:textures/entity/vanilla_variants/witch/end_witch.png.
     * The argument keeps its file extension, and no check is made that the file exists.
     */
    private static Identifier vanillaVariantTexture(String relativePath) {
        return Identifier.fromNamespaceAndPath("deadline", "textures/entity/vanilla_variants/" + relativePath);
    }

}
