/*
 * Builds the mod's world generation feature instances and registers them in the built-in feature
 * registry under the "deadline" namespace. Unlike the structure registrations, creating the
 * instances and registering them are separate steps here. The static fields construct every
 * feature when the class is initialized, but nothing reaches the registry until init() runs.
 * init() must therefore be called during mod setup, and it should be called only once, because
 * each call registers every id again. Some field initializers read block fields from ModBlocks, so
 * first touching this class also initializes ModBlocks. The features are split into two groups.
 * One group takes no configuration. The other is given its parameters through a codec-decoded
 * config.
 */
package de.zalvilio.util;

import de.zalvilio.worldgen.BlueVineFeature;
import de.zalvilio.worldgen.BushFeature;
import de.zalvilio.worldgen.BushFeatureConfig;
import de.zalvilio.worldgen.BushWithOuterFeature;
import de.zalvilio.worldgen.BushWithOuterFeatureConfig;
import de.zalvilio.worldgen.CavePumpkinFeature;
import de.zalvilio.worldgen.CrimsonMushroomFeature;
import de.zalvilio.worldgen.DesertLakeFeature;
import de.zalvilio.worldgen.DoublePlantFeature;
import de.zalvilio.worldgen.DoublePlantFeatureConfig;
import de.zalvilio.worldgen.DragonTreeFeature;
import de.zalvilio.worldgen.EndLakeFeature;
import de.zalvilio.worldgen.EndLilyFeature;
import de.zalvilio.worldgen.EndLotusFeature;
import de.zalvilio.worldgen.EndLotusLeafFeature;
import de.zalvilio.worldgen.FilaluxFeature;
import de.zalvilio.worldgen.HoneyGloamTreeFeature;
import de.zalvilio.worldgen.HoneycombClusterFeature;
import de.zalvilio.worldgen.JellyshroomFeature;
import de.zalvilio.worldgen.LacugroveFeature;
import de.zalvilio.worldgen.LucerniaTreeFeature;
import de.zalvilio.worldgen.LumecornFeature;
import de.zalvilio.worldgen.LushSpireFeature;
import de.zalvilio.worldgen.MengerSpongeFeature;
import de.zalvilio.worldgen.MossyGlowshroomFeature;
import de.zalvilio.worldgen.NeonCactusFeature;
import de.zalvilio.worldgen.NetherFossilFeature;
import de.zalvilio.worldgen.OreLayerFeature;
import de.zalvilio.worldgen.OreLayerFeatureConfig;
import de.zalvilio.worldgen.PythadendronTreeFeature;
import de.zalvilio.worldgen.ResinOutgrowthFeature;
import de.zalvilio.worldgen.RootedSulfurSpringFeature;
import de.zalvilio.worldgen.ScatterFeatureConfig;
import de.zalvilio.worldgen.ScatterStateFeature;
import de.zalvilio.worldgen.SilkMothNestFeature;
import de.zalvilio.worldgen.SingleInvertedScatterFeature;
import de.zalvilio.worldgen.SinglePlantFeature;
import de.zalvilio.worldgen.SinglePlantFeatureConfig;
import de.zalvilio.worldgen.SpireFeature;
import de.zalvilio.worldgen.TenaneaBushFeature;
import de.zalvilio.worldgen.TenaneaTreeFeature;
import de.zalvilio.worldgen.UmbrellaMossFeature;
import de.zalvilio.worldgen.UmbrellaTreeFeature;
import de.zalvilio.worldgen.UnderwaterPlantFeature;
import de.zalvilio.worldgen.VineFeature;
import de.zalvilio.worldgen.VineFeatureConfig;
import de.zalvilio.worldgen.WallPlantFeature;
import de.zalvilio.worldgen.WallPlantFeatureConfig;
import de.zalvilio.worldgen.WallPlantOnLogFeature;
import de.zalvilio.worldgen.WarpedJellyshroomFeature;
import de.zalvilio.worldgen.WarpedJungleBushFeature;
import de.zalvilio.worldgen.WarpedMushroomFeature;
import de.zalvilio.worldgen.WitheringTreeFeature;
import de.zalvilio.worldgen.crystal_fields.CrystalReedsFeature;
import de.zalvilio.worldgen.crystal_fields.CrystalSpikeFeature;
import de.zalvilio.worldgen.crystal_fields.QuartzCrystalGardenFeature;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A holder of static feature instances plus the registration step; it is never instantiated.
 */
public final class ModWorldgen {

    /**
     * Private so that no instance can be made; all state is static.
     */
    private ModWorldgen() {
    }

    /* ---------- simple features ---------- */
    public static final Feature<NoneFeatureConfiguration> PYTHADENDRON_TREE =
            new PythadendronTreeFeature(NoneFeatureConfiguration.CODEC);
    /**
     * Building a feature here does not make it visible to the game. Each constant also needs a
     * matching registerFeature or registerAnyFeature line in init(), otherwise data that names it
     * cannot resolve it.
     */
    public static final Feature<NoneFeatureConfiguration> DRAGON_TREE =
            new DragonTreeFeature(NoneFeatureConfiguration.CODEC);
    /**
     * The numeric arguments are fixed at construction and used by WarpedMushroomFeature itself.
     * Changing them changes every placement of this one registered feature.
     */
    public static final Feature<NoneFeatureConfiguration> WARPED_MUSHROOM =
            new WarpedMushroomFeature(NoneFeatureConfiguration.CODEC, 13f, 19f, 2, 4);
    public static final Feature<NoneFeatureConfiguration> WARPED_JELLYSHROOM =
            new WarpedJellyshroomFeature(NoneFeatureConfiguration.CODEC, 5, 8, 1f);
    public static final Feature<NoneFeatureConfiguration> WARPED_JUNGLE_BUSH =
            new WarpedJungleBushFeature(NoneFeatureConfiguration.CODEC);
    /**
     * Two separate features come from the same class through its small and tall factory methods.
     * Each needs its own id, and they are registered as "honey_gloam_small" and
     * "honey_gloam_tall".
     */
    public static final Feature<NoneFeatureConfiguration> HONEY_GLOAM_SMALL =
            HoneyGloamTreeFeature.small(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> HONEY_GLOAM_TALL =
            HoneyGloamTreeFeature.tall(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> MOSSY_GLOWSHROOM =
            new MossyGlowshroomFeature(NoneFeatureConfiguration.CODEC, 10f, 25f, 1f, 0.55f);
    public static final Feature<NoneFeatureConfiguration> WITHERING_TREE =
            new WitheringTreeFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> NETHER_FOSSIL =
            new NetherFossilFeature(NoneFeatureConfiguration.CODEC);
    /**
     * The same class is constructed twice with different number sets, giving two independent
     * features. They are registered as "crimson_mushroom" and "crimson_mushroom_large".
     */
    public static final Feature<NoneFeatureConfiguration> CRIMSON_MUSHROOM =
            new CrimsonMushroomFeature(NoneFeatureConfiguration.CODEC, 10, 13, 3, 4, 4, 6, 2, 2);
    public static final Feature<NoneFeatureConfiguration> CRIMSON_MUSHROOM_LARGE =
            new CrimsonMushroomFeature(NoneFeatureConfiguration.CODEC, 13, 17, 4, 5, 5, 7, 2, 3);
    public static final Feature<NoneFeatureConfiguration> CRYSTAL_SPIKE =
            new CrystalSpikeFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> CRYSTAL_REEDS =
            new CrystalReedsFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> QUARTZ_CRYSTAL_GARDEN =
            new QuartzCrystalGardenFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> END_LAKE =
            new EndLakeFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> DESERT_LAKE =
            new DesertLakeFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> HONEYCOMB_CLUSTER =
            new HoneycombClusterFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> RESIN_OUTGROWTH =
            new ResinOutgrowthFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> LACUGROVE =
            new LacugroveFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> LUCERNIA =
            new LucerniaTreeFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> UMBRELLA_TREE =
            new UmbrellaTreeFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> NEON_CACTUS =
            new NeonCactusFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> LUMECORN =
            new LumecornFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> JELLYSHROOM =
            new JellyshroomFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> TENANEA =
            new TenaneaTreeFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> TENANEA_BUSH =
            new TenaneaBushFeature(NoneFeatureConfiguration.CODEC);

    /* ---------- config features ---------- */
    public static final Feature<ScatterFeatureConfig> FILALUX =
            new FilaluxFeature(ScatterFeatureConfig.CODEC);
    /**
     * Features in this group receive their parameters from the configured-feature data decoded by
     * the given CODEC, not from constructor arguments. The same class can therefore be placed with
     * many different settings from data.
     */
    public static final Feature<ScatterFeatureConfig> BLUE_VINE =
            new BlueVineFeature(ScatterFeatureConfig.CODEC);
    public static final Feature<VineFeatureConfig> VINE =
            new VineFeature(VineFeatureConfig.CODEC);
    public static final Feature<SinglePlantFeatureConfig> SINGLE_PLANT =
            new SinglePlantFeature(SinglePlantFeatureConfig.CODEC);
    public static final Feature<DoublePlantFeatureConfig> DOUBLE_PLANT =
            new DoublePlantFeature(DoublePlantFeatureConfig.CODEC);
    public static final Feature<SinglePlantFeatureConfig> SINGLE_INVERTED_SCATTER =
            new SingleInvertedScatterFeature(SinglePlantFeatureConfig.CODEC);
    public static final Feature<SinglePlantFeatureConfig> UNDERWATER_PLANT =
            new UnderwaterPlantFeature(SinglePlantFeatureConfig.CODEC);
    public static final Feature<WallPlantFeatureConfig> WALL_PLANT =
            new WallPlantFeature(WallPlantFeatureConfig.CODEC);
    public static final Feature<WallPlantFeatureConfig> WALL_PLANT_ON_LOG =
            new WallPlantOnLogFeature(WallPlantFeatureConfig.CODEC);
    public static final Feature<BushWithOuterFeatureConfig> BUSH_WITH_OUTER =
            new BushWithOuterFeature(BushWithOuterFeatureConfig.CODEC);
    public static final Feature<BushFeatureConfig> BUSH =
            new BushFeature(BushFeatureConfig.CODEC);
    /**
     * This one takes NoneFeatureConfiguration even though it sits in the config group. init()
     * accordingly registers it through registerFeature, which makes the same registry call as
     * registerAnyFeature.
     */
    public static final Feature<NoneFeatureConfiguration> SPIRE =
            new SpireFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> LUSH_SPIRE =
            new LushSpireFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> SILK_MOTH_NEST =
            new SilkMothNestFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> CAVE_PUMPKIN =
            new CavePumpkinFeature(NoneFeatureConfiguration.CODEC);
    /**
     * Reading ModBlocks.CREEPING_MOSS here initializes ModBlocks as a side effect of initializing
     * this class. The WORLD_SURFACE_WG heightmap is passed in for the feature to use when it
     * places blocks.
     */
    public static final Feature<NoneFeatureConfiguration> CREEPING_MOSS =
            new ScatterStateFeature(NoneFeatureConfiguration.CODEC, ModBlocks.CREEPING_MOSS.defaultBlockState(), 5, 12, Heightmap.Types.WORLD_SURFACE_WG);
    public static final Feature<NoneFeatureConfiguration> UMBRELLA_MOSS =
            new UmbrellaMossFeature(NoneFeatureConfiguration.CODEC);
    public static final Feature<NoneFeatureConfiguration> ROOTED_SULFUR_SPRING =
            new RootedSulfurSpringFeature(NoneFeatureConfiguration.CODEC);
    /**
     * The Charnia and coral variants pass OCEAN_FLOOR_WG instead of WORLD_SURFACE_WG. In vanilla
     * that heightmap ignores liquids, so its height sits on the seabed under water rather than at
     * the water surface.
     */
    public static final Feature<NoneFeatureConfiguration> CHARNIA_CYAN =
            new ScatterStateFeature(NoneFeatureConfiguration.CODEC, ModBlocks.CHARNIA_CYAN.defaultBlockState(), 6, 16, Heightmap.Types.OCEAN_FLOOR_WG, true, 3);
    public static final Feature<NoneFeatureConfiguration> CHARNIA_LIGHT_BLUE =
            new ScatterStateFeature(NoneFeatureConfiguration.CODEC, ModBlocks.CHARNIA_LIGHT_BLUE.defaultBlockState(), 6, 16, Heightmap.Types.OCEAN_FLOOR_WG, true, 3);
    /**
     * Compared with CHARNIA_CYAN, this constructor call differs only in the block state and in 8
     * instead of 16 for the fourth argument. Each colour is a separate feature with its own id.
     */
    public static final Feature<NoneFeatureConfiguration> CHARNIA_RED =
            new ScatterStateFeature(NoneFeatureConfiguration.CODEC, ModBlocks.CHARNIA_RED.defaultBlockState(), 6, 8, Heightmap.Types.OCEAN_FLOOR_WG, true, 3);
    public static final Feature<NoneFeatureConfiguration> CHARNIA_GREEN =
            new ScatterStateFeature(NoneFeatureConfiguration.CODEC, ModBlocks.CHARNIA_GREEN.defaultBlockState(), 6, 10, Heightmap.Types.OCEAN_FLOOR_WG, true, 1);
    public static final Feature<NoneFeatureConfiguration> CHARNIA_PURPLE =
            new ScatterStateFeature(NoneFeatureConfiguration.CODEC, ModBlocks.CHARNIA_PURPLE.defaultBlockState(), 6, 10, Heightmap.Types.OCEAN_FLOOR_WG, true, 1);
    public static final Feature<NoneFeatureConfiguration> LAKE_BUBBLE_CORAL =
            new ScatterStateFeature(NoneFeatureConfiguration.CODEC, ModBlocks.LAKE_BUBBLE_CORAL.defaultBlockState(), 3, 8, Heightmap.Types.OCEAN_FLOOR_WG, true, 5);
    /**
     * The registry id for this MengerSpongeFeature instance is "wet_sponge", not a name taken from
     * the class, so data must refer to "deadline:wet_sponge".
     */
    public static final Feature<ScatterFeatureConfig> WET_SPONGE =
            new MengerSpongeFeature(ScatterFeatureConfig.CODEC);
    public static final Feature<ScatterFeatureConfig> END_LILY =
            new EndLilyFeature(ScatterFeatureConfig.CODEC);
    public static final Feature<ScatterFeatureConfig> END_LOTUS =
            new EndLotusFeature(ScatterFeatureConfig.CODEC);
    public static final Feature<ScatterFeatureConfig> END_LOTUS_LEAF =
            new EndLotusLeafFeature(ScatterFeatureConfig.CODEC);
    /**
     * Unlike every other constant, this one is built without a codec argument.
     */
    public static final Feature<OreLayerFeatureConfig> ORE_LAYER =
            new OreLayerFeature();

    /**
     * Registers every constant above under "deadline:<path>". For example,
     * registerFeature("end_lake", END_LAKE) makes the id "deadline:end_lake". The registered
     * object is the instance already stored in the field, so the constants can be used directly
     * once this has run.
     */
    public static void init() {
        /* ---------- simple features ---------- */
        registerFeature("pythadendron_tree", PYTHADENDRON_TREE);
        // Ids in this group match the lowercase constant names, so DRAGON_TREE becomes
        // "deadline:dragon_tree".
        registerFeature("dragon_tree", DRAGON_TREE);
        registerFeature("warped_mushroom", WARPED_MUSHROOM);
        registerFeature("warped_jellyshroom", WARPED_JELLYSHROOM);
        registerFeature("warped_jungle_bush", WARPED_JUNGLE_BUSH);
        registerFeature("honey_gloam_small", HONEY_GLOAM_SMALL);
        registerFeature("honey_gloam_tall", HONEY_GLOAM_TALL);
        registerFeature("mossy_glowshroom", MOSSY_GLOWSHROOM);
        registerFeature("withering_tree", WITHERING_TREE);
        registerFeature("nether_fossil", NETHER_FOSSIL);
        registerFeature("crimson_mushroom", CRIMSON_MUSHROOM);
        registerFeature("crimson_mushroom_large", CRIMSON_MUSHROOM_LARGE);
        registerFeature("crystal_spike", CRYSTAL_SPIKE);
        registerFeature("crystal_reeds", CRYSTAL_REEDS);
        registerFeature("quartz_crystal_garden", QUARTZ_CRYSTAL_GARDEN);
        registerFeature("end_lake", END_LAKE);
        registerFeature("desert_lake", DESERT_LAKE);
        registerFeature("honeycomb_cluster", HONEYCOMB_CLUSTER);
        registerFeature("resin_outgrowth", RESIN_OUTGROWTH);
        registerFeature("lacugrove", LACUGROVE);
        registerFeature("lucernia", LUCERNIA);
        registerFeature("umbrella_tree", UMBRELLA_TREE);
        registerFeature("neon_cactus", NEON_CACTUS);
        registerFeature("lumecorn", LUMECORN);
        registerFeature("jellyshroom", JELLYSHROOM);
        registerFeature("tenanea", TENANEA);
        registerFeature("tenanea_bush", TENANEA_BUSH);

        /* ---------- config features ---------- */
        registerAnyFeature("filalux_feature", FILALUX);
        // Many ids in this group carry a "_feature" suffix that the constant name lacks. Data must
        // therefore use "deadline:blue_vine_feature", not "deadline:blue_vine".
        registerAnyFeature("blue_vine_feature", BLUE_VINE);
        registerAnyFeature("vine_feature", VINE);
        registerAnyFeature("single_plant_feature", SINGLE_PLANT);
        registerAnyFeature("double_plant_feature", DOUBLE_PLANT);
        registerAnyFeature("single_inverted_scatter_feature", SINGLE_INVERTED_SCATTER);
        registerAnyFeature("underwater_plant_feature", UNDERWATER_PLANT);
        registerAnyFeature("wall_plant_feature", WALL_PLANT);
        registerAnyFeature("wall_plant_on_log_feature", WALL_PLANT_ON_LOG);
        registerAnyFeature("bush_with_outer_feature", BUSH_WITH_OUTER);
        registerAnyFeature("bush_feature", BUSH);
        // From here on, the config-group entries that take NoneFeatureConfiguration go through
        // registerFeature, and their ids have no "_feature" suffix.
        registerFeature("spire", SPIRE);
        registerFeature("lush_spire", LUSH_SPIRE);
        registerFeature("silk_moth_nest", SILK_MOTH_NEST);
        registerFeature("cave_pumpkin", CAVE_PUMPKIN);
        // The id has to match the path that data uses for this ScatterStateFeature instance; the
        // same applies to each Charnia colour and to lake_bubble_coral below.
        registerFeature("creeping_moss", CREEPING_MOSS);
        registerFeature("umbrella_moss", UMBRELLA_MOSS);
        registerFeature("rooted_sulfur_spring", ROOTED_SULFUR_SPRING);
        registerFeature("charnia_cyan", CHARNIA_CYAN);
        registerFeature("charnia_light_blue", CHARNIA_LIGHT_BLUE);
        registerFeature("charnia_red", CHARNIA_RED);
        registerFeature("charnia_green", CHARNIA_GREEN);
        registerFeature("charnia_purple", CHARNIA_PURPLE);
        registerFeature("lake_bubble_coral", LAKE_BUBBLE_CORAL);
        // Both this and the following End plant features take ScatterFeatureConfig but are
        // registered through registerFeature. Since both helpers make the same call, the choice of
        // helper has no effect on the result.
        registerFeature("wet_sponge", WET_SPONGE);
        registerFeature("end_lily", END_LILY);
        registerFeature("end_lotus", END_LOTUS);
        registerFeature("end_lotus_leaf", END_LOTUS_LEAF);
        // This id has no "_feature" suffix even though it is registered with registerAnyFeature,
        // so the id is "deadline:ore_layer".
        registerAnyFeature("ore_layer", ORE_LAYER);
    }

    /**
     * Registers a feature under the "deadline" namespace
     */
    private static void registerFeature(String path, Feature<?> feature) {
        // The value returned by Registry.register is discarded, because the field already holds
        // the same instance.
        Registry.register(BuiltInRegistries.FEATURE, Identifier.fromNamespaceAndPath("deadline", path), feature);
    }

    /**
     * Feature with any config type
     */
    private static void registerAnyFeature(String path, Feature<?> feature) {
        // Has the same body as registerFeature. Which of the two init() calls changes only how the
        // calls are grouped, not what is registered.
        Registry.register(BuiltInRegistries.FEATURE, Identifier.fromNamespaceAndPath("deadline", path), feature);
    }

}
