// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered under minecraft:.
// Each carries the settings the mod copies or tests (air, water, plants, end stone, nylium); the
// others are plain stone-like blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Creates and registers each vanilla block the mod refers to when the class loads, under the
 * default namespace, through one of the two register helpers. Both helpers set the key on the
 * properties before the block is built. Many blocks share one placeholder setting: a plain Block
 * type, stone map colour, and strength 1.5 with blast resistance 6. The game differs here, since
 * its buttons, doors, signs, pressure plates and trapdoors have their own block classes and
 * settings.
 */
public final class Blocks {
    public static final Block ACACIA_BUTTON = register("acacia_button", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block ACACIA_DOOR = register("acacia_door", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block ACACIA_FENCE = register("acacia_fence", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block ACACIA_FENCE_GATE = register("acacia_fence_gate", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block ACACIA_HANGING_SIGN = register("acacia_hanging_sign", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block ACACIA_PLANKS = register("acacia_planks", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block ACACIA_PRESSURE_PLATE = register("acacia_pressure_plate", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block ACACIA_SIGN = register("acacia_sign", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block ACACIA_TRAPDOOR = register("acacia_trapdoor", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block ACACIA_WALL_HANGING_SIGN = register("acacia_wall_hanging_sign", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block ACACIA_WALL_SIGN = register("acacia_wall_sign", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    /**
     * Air is a plain Block in this stub, not the game's AirBlock; only its settings mark it as
     * air.
     */
    public static final Block AIR = register("air", Properties.of().replaceable().noCollision().noLootTable().air());
    /** A block family in the colours the mod names, as Blocks.STAINED_GLASS.purple(). */
    public record Colored<T>(T purple, T magenta) {}

    public static final Colored<Block> STAINED_GLASS = new Colored<>(
            register("purple_stained_glass", Properties.of().mapColor(MapColor.STONE).strength(0.3F).sound(SoundType.GLASS).noOcclusion()),
            register("magenta_stained_glass", Properties.of().mapColor(MapColor.STONE).strength(0.3F).sound(SoundType.GLASS).noOcclusion()));
    public static final Colored<Block> STAINED_GLASS_PANE = new Colored<>(
            register("purple_stained_glass_pane", Properties.of().mapColor(MapColor.STONE).strength(0.3F).sound(SoundType.GLASS).noOcclusion()),
            register("magenta_stained_glass_pane", Properties.of().mapColor(MapColor.STONE).strength(0.3F).sound(SoundType.GLASS).noOcclusion()));
    public static final Block AMETHYST_BLOCK = register("amethyst_block", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY), p -> new AmethystClusterBlock(7.0F, 3.0F, p));
    public static final Block AZALEA = register("azalea", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    /**
     * Bedrock breaks like stone in this stub, while in the game it has strength -1 and resistance
     * 3600000 and cannot be mined.
     */
    public static final Block BEDROCK = register("bedrock", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block BIG_DRIPLEAF = register("big_dripleaf", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block BIRCH_LEAVES = register("birch_leaves", Properties.of().mapColor(MapColor.PLANT).strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion(), p -> new TintedParticleLeavesBlock(0.01F, p));
    public static final Block BONE_BLOCK = register("bone_block", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F), RotatedPillarBlock::new);
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block BUDDING_AMETHYST = register("budding_amethyst", Properties.of().mapColor(MapColor.STONE).randomTicks().strength(1.5F, 6.0F));
    public static final Block CALCITE = register("calcite", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block CARVED_PUMPKIN = register("carved_pumpkin", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block CAVE_AIR = register("cave_air", Properties.of().replaceable().noCollision().noLootTable().air());
    public static final Block CLAY = register("clay", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block COAL_ORE = register("coal_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block COCOA = register("cocoa", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY), CocoaBlock::new);
    public static final Block COPPER_ORE = register("copper_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block CRIMSON_FUNGUS = register("crimson_fungus", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium", Properties.of().mapColor(MapColor.CRIMSON_NYLIUM).strength(0.4F).sound(SoundType.NYLIUM).randomTicks());
    public static final Block CRIMSON_ROOTS = register("crimson_roots", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block DEAD_BUSH = register("dead_bush", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block DIAMOND_ORE = register("diamond_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block DIRT = register("dirt", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block DRIPSTONE_BLOCK = register("dripstone_block", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block EMERALD_ORE = register("emerald_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block END_STONE = register("end_stone", Properties.of().mapColor(MapColor.SAND).strength(3.0F, 9.0F));
    public static final Block END_STONE_BRICKS = register("end_stone_bricks", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block FERN = register("fern", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block FLOWERING_AZALEA = register("flowering_azalea", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block GLASS = register("glass", Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion());
    public static final Block GOLD_ORE = register("gold_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    /**
     * The grass block is a plain Block in this stub, unlike the game's GrassBlock, so it neither
     * spreads nor takes bone meal.
     */
    public static final Block GRASS_BLOCK = register("grass_block", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block HONEYCOMB_BLOCK = register("honeycomb_block", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block IRON_ORE = register("iron_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block LADDER = register("ladder", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY), LadderBlock::new);
    public static final Block LAPIS_ORE = register("lapis_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block LARGE_AMETHYST_BUD = register("large_amethyst_bud", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY), p -> new AmethystClusterBlock(5.0F, 3.0F, p));
    public static final Block LARGE_FERN = register("large_fern", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY), DoublePlantBlock::new);
    public static final Block LILY_PAD = register("lily_pad", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block MEDIUM_AMETHYST_BUD = register("medium_amethyst_bud", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY), p -> new AmethystClusterBlock(4.0F, 3.0F, p));
    public static final Block MOSS_BLOCK = register("moss_block", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block MOSS_CARPET = register("moss_carpet", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block MUSHROOM_STEM = register("mushroom_stem", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block NETHER_SPROUTS = register("nether_sprouts", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block NETHER_WART_BLOCK = register("nether_wart_block", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block OAK_LOG = register("oak_log", Properties.of().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD).ignitedByLava(), RotatedPillarBlock::new);
    /**
     * Obsidian uses the stone placeholder in this stub, while the game gives it hardness 50 and
     * resistance 1200.
     */
    public static final Block OBSIDIAN = register("obsidian", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block POTTED_CRIMSON_FUNGUS = register("potted_crimson_fungus", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block PRISMARINE_BRICKS = register("prismarine_bricks", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block PUMPKIN = register("pumpkin", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block PURPUR_BLOCK = register("purpur_block", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block REDSTONE_ORE = register("redstone_ore", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block RED_MUSHROOM = register("red_mushroom", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block RESIN_BLOCK = register("resin_block", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block SANDSTONE = register("sandstone", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block SHORT_GRASS = register("short_grass", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block SHROOMLIGHT = register("shroomlight", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block SHULKER_BOX = register("shulker_box", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block SLIME_BLOCK = register("slime_block", Properties.of().friction(0.8F).sound(SoundType.SLIME_BLOCK).noOcclusion(), SlimeBlock::new);
    public static final Block SMALL_AMETHYST_BUD = register("small_amethyst_bud", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY), p -> new AmethystClusterBlock(3.0F, 4.0F, p));
    public static final Block SMALL_DRIPLEAF = register("small_dripleaf", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block SMOOTH_BASALT = register("smooth_basalt", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block SOUL_SAND = register("soul_sand", Properties.of().strength(0.5F).speedFactor(0.4F).sound(SoundType.SOUL_SAND));
    public static final Block SOUL_SOIL = register("soul_soil", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block STONE_BUTTON = register("stone_button", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block STONE_PRESSURE_PLATE = register("stone_pressure_plate", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block STRIPPED_ACACIA_LOG = register("stripped_acacia_log", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F), RotatedPillarBlock::new);
    public static final Block STRIPPED_ACACIA_WOOD = register("stripped_acacia_wood", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F), RotatedPillarBlock::new);
    public static final Block STRIPPED_WARPED_HYPHAE = register("stripped_warped_hyphae", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F), RotatedPillarBlock::new);
    public static final Block SUGAR_CANE = register("sugar_cane", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block TALL_GRASS = register("tall_grass", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY), DoublePlantBlock::new);
    public static final Block TWISTING_VINES = register("twisting_vines", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block TWISTING_VINES_PLANT = register("twisting_vines_plant", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block WARPED_FUNGUS = register("warped_fungus", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block WARPED_NYLIUM = register("warped_nylium", Properties.of().mapColor(MapColor.WARPED_NYLIUM).strength(0.4F).sound(SoundType.NYLIUM).randomTicks());
    public static final Block WARPED_ROOTS = register("warped_roots", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block WARPED_WART_BLOCK = register("warped_wart_block", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block WATER = register("water", Properties.of().mapColor(MapColor.NONE).replaceable().noCollision().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable().liquid(), properties -> new LiquidBlock(net.minecraft.world.level.material.Fluids.WATER, properties));
    public static final Block WEEPING_VINES = register("weeping_vines", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block WEEPING_VINES_PLANT = register("weeping_vines_plant", Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block WET_SPONGE = register("wet_sponge", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block STONE = register("stone", Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));

    /**
     * The structure block is a plain Block with no block entity in this stub, unlike the game;
     * only its unbreakable strength of -1 matches.
     */
    public static final Block STRUCTURE_BLOCK = register("structure_block", Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F));
    public static final Block JIGSAW = register("jigsaw", Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F), JigsawBlock::new);
    public static final Block TRIAL_SPAWNER = register("trial_spawner", Properties.of().mapColor(MapColor.STONE).strength(50.0F).noOcclusion(), TrialSpawnerBlock::new);
    public static final Block VAULT = register("vault", Properties.of().mapColor(MapColor.STONE).strength(50.0F).noOcclusion(), VaultBlock::new);

    private Blocks() {}

    public static boolean never(BlockState state, BlockGetter level, BlockPos pos) {
        return false;
    }

    /**
     * This always returns false in the stub, whereas the game returns true when the type is an
     * ocelot or a parrot.
     */
    public static boolean ocelotOrParrot(BlockState state, BlockGetter level, BlockPos pos, EntityType<?> type) {
        return false;
    }

    private static Block register(String path, Properties properties, java.util.function.Function<Properties, Block> factory) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }

    private static Block register(String path, Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path));
        return Registry.register(BuiltInRegistries.BLOCK, key, new Block(properties.setId(key)));
    }
}
