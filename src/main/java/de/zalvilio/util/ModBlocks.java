/*
 * Registers the mod's blocks in the game's built-in block registry while the class initializes,
 * and for most of them a block item, kept in registration order for a creative tab. Static fields
 * run top to bottom. Each calls a helper that builds an id, stamps the registry key onto the block
 * properties, builds the block through a factory and registers it, or calls a family helper that
 * does the same for a whole stone or wood set and returns a record. The public fields then unpack
 * that record. Calling initialize forces that initialization first, then rewrites three nylium
 * blocks to take on end stone's physical values through accessor mixins. creativeTabItems hands
 * out an unmodifiable snapshot of the collected items.
 */
package de.zalvilio.util;

import de.zalvilio.Extras.PileOfPollenBlockItem;
import de.zalvilio.block.AuroraCrystalBlock;
import de.zalvilio.block.BlossomBerrySeedBlock;
import de.zalvilio.block.BlueVineBlock;
import de.zalvilio.block.BlueVineLanternBlock;
import de.zalvilio.block.BlueVineSeedBlock;
import de.zalvilio.block.BoluxMushroomBlock;
import de.zalvilio.block.BubbleCoralBlock;
import de.zalvilio.block.BuddingQuartzBlock;
import de.zalvilio.block.BulbVineBlock;
import de.zalvilio.block.BulbVineSeedBlock;
import de.zalvilio.block.CarvableWaxBlock;
import de.zalvilio.block.CavePumpkinBlock;
import de.zalvilio.block.CavePumpkinVineBlock;
import de.zalvilio.block.ChorusMushroomSeedBlock;
import de.zalvilio.block.CrystalMossCoverBlock;
import de.zalvilio.block.DenseVineBlock;
import de.zalvilio.block.DragonTreeSaplingBlock;
import de.zalvilio.block.EndGrassBlock;
import de.zalvilio.block.EndLilyBlock;
import de.zalvilio.block.EndLilySeedBlock;
import de.zalvilio.block.EndLotusFlowerBlock;
import de.zalvilio.block.EndLotusLeafBlock;
import de.zalvilio.block.EndLotusSeedBlock;
import de.zalvilio.block.EndLotusStemBlock;
import de.zalvilio.block.EternalRunedFlavoliteBlock;
import de.zalvilio.block.FacingAttachedPlantBlock;
import de.zalvilio.block.FeatureTreeSaplingBlock;
import de.zalvilio.block.FilaluxBlock;
import de.zalvilio.block.FlamaeaBlock;
import de.zalvilio.block.FurBlock;
import de.zalvilio.block.GlisteringHoneyCrystalBlock;
import de.zalvilio.block.HangingGloamVinesBlock;
import de.zalvilio.block.HangingGloamVinesPlantBlock;
import de.zalvilio.block.HangingWitheringVinesBlock;
import de.zalvilio.block.HangingWitheringVinesPlantBlock;
import de.zalvilio.block.HoneyCocoonBlock;
import de.zalvilio.block.HoneyCrystalBlock;
import de.zalvilio.block.HoneyFluidBlock;
import de.zalvilio.block.HoneyGloamHangingLeavesBlock;
import de.zalvilio.block.HoneyGloamPlantBlock;
import de.zalvilio.block.HoneyWebBlock;
import de.zalvilio.block.HorizontalFacingAttachedPlantBlock;
import de.zalvilio.block.JellyshroomCapBlock;
import de.zalvilio.block.JungleVineBlock;
import de.zalvilio.block.LacugroveSaplingBlock;
import de.zalvilio.block.LakeBushPlantBlock;
import de.zalvilio.block.LucerniaOuterLeavesBlock;
import de.zalvilio.block.LucerniaSaplingBlock;
import de.zalvilio.block.LumecornBlock;
import de.zalvilio.block.LumecornSeedBlock;
import de.zalvilio.block.MossyGlowshroomCapBlock;
import de.zalvilio.block.MossyGlowshroomSaplingBlock;
import de.zalvilio.block.MurkweedBlock;
import de.zalvilio.block.NeedlegrassBlock;
import de.zalvilio.block.NeonCactusPlantBlock;
import de.zalvilio.block.PileOfPollenBlock;
import de.zalvilio.block.PinkMossPlantBlock;
import de.zalvilio.block.PlantTripleShape;
import de.zalvilio.block.PythadendronSaplingBlock;
import de.zalvilio.block.RunedFlavoliteBlock;
import de.zalvilio.block.RutiscusPlantBlock;
import de.zalvilio.block.ShadowBerryBlock;
import de.zalvilio.block.ShadowGrassBlock;
import de.zalvilio.block.SilkMothHiveBlock;
import de.zalvilio.block.SilkMothNestBlock;
import de.zalvilio.block.SimpleUnderwaterPlantBlock;
import de.zalvilio.block.SmallJellyshroomBlock;
import de.zalvilio.block.StructureSuperCandleBaseBlock;
import de.zalvilio.block.SugarCandleBlock;
import de.zalvilio.block.SugarCandleWickBlock;
import de.zalvilio.block.TenaneaFlowersBlock;
import de.zalvilio.block.TenaneaOuterLeavesBlock;
import de.zalvilio.block.TenaneaSaplingBlock;
import de.zalvilio.block.TerrainSupportPlantBlock;
import de.zalvilio.block.TwistedMossBlock;
import de.zalvilio.block.TwistedUmbrellaMossBlock;
import de.zalvilio.block.TwistedUmbrellaMossTallBlock;
import de.zalvilio.block.TwistedVineBlock;
import de.zalvilio.block.UmbrellaMossBlock;
import de.zalvilio.block.UmbrellaMossTallBlock;
import de.zalvilio.block.UmbrellaTreeClusterBlock;
import de.zalvilio.block.UmbrellaTreeClusterEmptyBlock;
import de.zalvilio.block.UmbrellaTreeMembraneBlock;
import de.zalvilio.block.UmbrellaTreeSaplingBlock;
import de.zalvilio.mixin.BlockBehaviourAccessor;
import de.zalvilio.mixin.BlockBehaviourPropertiesAccessor;
import de.zalvilio.mixin.BlockEntityTypeAccessor;
import de.zalvilio.mixin.BlockSetTypeAccessor;
import de.zalvilio.mixin.BlockStateBaseAccessor;
import de.zalvilio.mixin.WoodTypeAccessor;
import de.zalvilio.worldgen.BetterEndFeatureSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.ColorRGBA;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HangingSignItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PlaceOnWaterBlockItem;
import net.minecraft.world.item.SignItem;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.GlowLichenBlock;
import net.minecraft.world.level.block.InfestedBlock;
import net.minecraft.world.level.block.NyliumBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SandBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Central registry for blocks, block items, and creative tab content.
 */
public final class ModBlocks {

    /**
     * Items collected by every helper that creates an item, in the order they were registered,
     * which becomes the creative tab order. It must stay declared above all block fields. Static
     * initializers run in textual order, so a block field placed above it would call a helper
     * while this list is still null and fail with a NullPointerException. Blocks registered
     * through registerBlockOnly never reach it.
     */
    private static final List<Item> CREATIVE_TAB_ITEMS = new ArrayList<>();

    /**
     * Pairs the block set type and the wood type made for one wood family. registerWoodFamily
     * hands the set type to the door, trapdoor, pressure plate and button, and the wood type to
     * the fence gate and the four sign blocks.
     */
    private record WoodTypeRegistration(BlockSetType blockSetType, WoodType woodType) {
    }

    /**
     * Groups the four sign blocks of one wood family. Only the standing sign and the ceiling
     * hanging sign get items; each of those items is built with its wall variant as a second
     * block. That is why registerSignBlocks returns all four together rather than just the two
     * with items.
     */
    private record SignBlocks(
            Block sign,
            Block wallSign,
            Block hangingSign,
            Block wallHangingSign
    ) {
    }

    /**
     * The twelve derived blocks registerStoneFamily creates from one base stone. stairs, slab and
     * wall are built from the base stone itself, while brickStairs, brickSlab and brickWall are
     * built from bricks. polished, tiles and pillar get no stair, slab or wall variants of their
     * own in this record.
     */
    private record StoneFamily(
            Block polished,
            Block tiles,
            Block pillar,
            Block stairs,
            Block slab,
            Block wall,
            Block button,
            Block plate,
            Block bricks,
            Block brickStairs,
            Block brickSlab,
            Block brickWall
    ) {
    }

    /**
     * Every block registerWoodFamily creates or passes through for one wood. The unstripped log
     * and the bark or wood block are not part of it; callers register those separately before the
     * family. sapling is null when the family is given neither an existing sapling nor a factory,
     * as for jellyshroom and end lotus, so code reading it must allow for null.
     */
    private record WoodFamily(
            Block strippedLog,
            Block strippedFullBlock,
            Block planks,
            Block stairs,
            Block slab,
            Block fence,
            Block fenceGate,
            Block door,
            Block trapdoor,
            Block pressurePlate,
            Block button,
            Block sign,
            Block wallSign,
            Block hangingSign,
            Block wallHangingSign,
            Block sapling
    ) {
    }

    /**
     * The seven moss and nylium surfaces share one fixed recipe inside registerEndGrassBlock: a
     * full copy of end stone with grass sounds and random ticks, built as an EndGrassBlock. They
     * are declared first because later blocks read these fields while being built. For example,
     * CHORUS_GRASS reads CHORUS_NYLIUM and BLOOMING_COOKSONIA reads END_MOSS inside their factory
     * lambdas.
     */
    public static final Block END_MOSS = registerEndGrassBlock("end_moss");
    public static final Block END_MYCELIUM = registerEndGrassBlock("end_mycelium");
    public static final Block JUNGLE_MOSS = registerEndGrassBlock("jungle_moss");
    public static final Block RUTISCUS = registerEndGrassBlock("rutiscus");
    public static final Block PINK_MOSS = registerEndGrassBlock("pink_moss");
    public static final Block CHORUS_NYLIUM = registerEndGrassBlock("chorus_nylium");
    public static final Block CRYSTAL_MOSS = registerEndGrassBlock("crystal_moss");
    /**
     * Uses the same property recipe as the end grass blocks above. It goes through the generic
     * registerBlock so it can be built as a ShadowGrassBlock instead of an EndGrassBlock.
     * SHADOW_PLANT further down reads this field while it is being built, so it has to stay above
     * that plant.
     */
    public static final Block SHADOW_GRASS = registerBlock(
            "shadow_grass",
            BlockBehaviour.Properties.ofFullCopy(Blocks.END_STONE).sound(SoundType.GRASS).randomTicks(),
            ShadowGrassBlock::new
    );
    /**
     * Built as a vanilla NyliumBlock from a full copy of crimson nylium's properties at class
     * initialization. initialize later overwrites its explosion resistance, destroy time, sounds,
     * movement factors, tool requirement and map color with end stone's. The crimson values copied
     * here therefore only hold until that call runs.
     */
    public static final Block RESIN_NYLIUM = registerNyliumBlock("resin_nylium", Blocks.CRIMSON_NYLIUM);
    /**
     * Falls like sand because it is a SandBlock, and the ColorRGBA integer is passed to that class
     * as its dust color. The properties are built from scratch rather than copied, so only end
     * stone's default map color, the snare instrument, a strength of 0.5 and sand sounds apply.
     */
    public static final Block ENDSTONE_DUST = registerBlock(
            "endstone_dust",
            BlockBehaviour.Properties.of()
                    .mapColor(Blocks.END_STONE.defaultMapColor())
                    .instrument(NoteBlockInstrument.SNARE)
                    .strength(0.5F)
                    .sound(SoundType.SAND),
            properties -> new SandBlock(new ColorRGBA(14872488), properties)
    );

    /**
     * Base block for the flavolite stone family below: a full copy of end stone with a sand map
     * color. registerStoneFamily copies this block again for the polished, tiles, pillar and brick
     * variants, and builds the plain stairs from its default state, so it must be registered
     * before the family call.
     */
    public static final Block FLAVOLITE = registerBlock(
            "flavolite",
            BlockBehaviour.Properties.ofFullCopy(Blocks.END_STONE).mapColor(MapColor.SAND),
            Block::new
    );
    /**
     * Registers twelve flavolite blocks in one call, each named "flavolite_" plus a suffix, for
     * example "flavolite_polished" and "flavolite_bricks_wall". The record is private, and the
     * public fields below only unpack it. Changing what registerStoneFamily builds therefore
     * changes every stone family at once.
     */
    private static final StoneFamily FLAVOLITE_FAMILY = registerStoneFamily("flavolite", FLAVOLITE, MapColor.SAND);
    /**
     * Each public field reads one component of the record built once above. These are the same
     * block instances registerStoneFamily registered, not new registrations, and reading them adds
     * nothing to the creative tab list.
     */
    public static final Block FLAVOLITE_POLISHED = FLAVOLITE_FAMILY.polished();
    public static final Block FLAVOLITE_TILES = FLAVOLITE_FAMILY.tiles();
    public static final Block FLAVOLITE_PILLAR = FLAVOLITE_FAMILY.pillar();
    public static final Block FLAVOLITE_STAIRS = FLAVOLITE_FAMILY.stairs();
    public static final Block FLAVOLITE_SLAB = FLAVOLITE_FAMILY.slab();
    public static final Block FLAVOLITE_WALL = FLAVOLITE_FAMILY.wall();
    public static final Block FLAVOLITE_BUTTON = FLAVOLITE_FAMILY.button();
    public static final Block FLAVOLITE_PLATE = FLAVOLITE_FAMILY.plate();
    public static final Block FLAVOLITE_BRICKS = FLAVOLITE_FAMILY.bricks();
    public static final Block FLAVOLITE_BRICKS_STAIRS = FLAVOLITE_FAMILY.brickStairs();
    public static final Block FLAVOLITE_BRICKS_SLAB = FLAVOLITE_FAMILY.brickSlab();
    public static final Block FLAVOLITE_BRICKS_WALL = FLAVOLITE_FAMILY.brickWall();
    /**
     * Copies FLAVOLITE_POLISHED, so it has to stay below the family unpacking. Declared any
     * earlier, that field would still be null when ofFullCopy reads it during class
     * initialization. The boolean passed to RunedFlavoliteBlock is false here, while the eternal
     * variant below is built from its own class with no such flag.
     */
    public static final Block FLAVOLITE_RUNED = registerBlock(
            "flavolite_runed",
            BlockBehaviour.Properties.ofFullCopy(FLAVOLITE_POLISHED).mapColor(MapColor.SAND),
            properties -> new RunedFlavoliteBlock(properties, false)
    );
    public static final Block FLAVOLITE_RUNED_ETERNAL = registerBlock(
            "flavolite_runed_eternal",
            BlockBehaviour.Properties.ofFullCopy(FLAVOLITE_POLISHED).mapColor(MapColor.SAND),
            EternalRunedFlavoliteBlock::new
    );

    /**
     * Violecite follows the same two-step pattern as flavolite. The base block is registered first
     * because registerStoneFamily copies its properties and builds stairs from its default state.
     * The family gets the purple map color for every variant it builds itself.
     */
    public static final Block VIOLECITE = registerBlock(
            "violecite",
            BlockBehaviour.Properties.ofFullCopy(Blocks.END_STONE).mapColor(MapColor.COLOR_PURPLE),
            Block::new
    );
    private static final StoneFamily VIOLECITE_FAMILY = registerStoneFamily(
            "violecite",
            VIOLECITE,
            MapColor.COLOR_PURPLE
    );
    public static final Block VIOLECITE_POLISHED = VIOLECITE_FAMILY.polished();
    public static final Block VIOLECITE_TILES = VIOLECITE_FAMILY.tiles();
    public static final Block VIOLECITE_PILLAR = VIOLECITE_FAMILY.pillar();
    public static final Block VIOLECITE_STAIRS = VIOLECITE_FAMILY.stairs();
    public static final Block VIOLECITE_SLAB = VIOLECITE_FAMILY.slab();
    public static final Block VIOLECITE_WALL = VIOLECITE_FAMILY.wall();
    public static final Block VIOLECITE_BUTTON = VIOLECITE_FAMILY.button();
    public static final Block VIOLECITE_PLATE = VIOLECITE_FAMILY.plate();
    public static final Block VIOLECITE_BRICKS = VIOLECITE_FAMILY.bricks();
    public static final Block VIOLECITE_BRICKS_STAIRS = VIOLECITE_FAMILY.brickStairs();
    public static final Block VIOLECITE_BRICKS_SLAB = VIOLECITE_FAMILY.brickSlab();
    public static final Block VIOLECITE_BRICKS_WALL = VIOLECITE_FAMILY.brickWall();

    /**
     * The polished end stone group is built by hand rather than through registerStoneFamily, since
     * each base block here only needs stairs, slab and wall. Each helper copies the given block's
     * properties, so every variant inherits end stone's strength and the map color set on its
     * base.
     */
    public static final Block POLISHED_END_STONE = registerBlock(
            "polished_end_stone",
            BlockBehaviour.Properties.ofFullCopy(Blocks.END_STONE).mapColor(Blocks.END_STONE.defaultMapColor()),
            Block::new
    );
    /**
     * registerStairBlock both copies POLISHED_END_STONE's properties and uses its default state as
     * the stair's base state. The base field therefore has to be declared, and so registered,
     * before this one.
     */
    public static final Block POLISHED_END_STONE_STAIRS = registerStairBlock(
            "polished_end_stone_stairs",
            POLISHED_END_STONE
    );
    public static final Block POLISHED_END_STONE_SLAB = registerSlabBlock(
            "polished_end_stone_slab",
            POLISHED_END_STONE
    );
    public static final Block POLISHED_END_STONE_WALL = registerWallBlock(
            "polished_end_stone_wall",
            POLISHED_END_STONE
    );
    /**
     * Copies vanilla end stone bricks rather than the polished end stone above, so its strength
     * and sounds come from the vanilla bricks. Only the map color is forced back to end stone's
     * default.
     */
    public static final Block POLISHED_END_STONE_BRICKS = registerBlock(
            "polished_end_stone_bricks",
            BlockBehaviour.Properties.ofFullCopy(Blocks.END_STONE_BRICKS)
                    .mapColor(Blocks.END_STONE.defaultMapColor()),
            Block::new
    );
    public static final Block POLISHED_END_STONE_BRICKS_STAIRS = registerStairBlock(
            "polished_end_stone_bricks_stairs",
            POLISHED_END_STONE_BRICKS
    );
    public static final Block POLISHED_END_STONE_BRICKS_SLAB = registerSlabBlock(
            "polished_end_stone_bricks_slab",
            POLISHED_END_STONE_BRICKS
    );
    public static final Block POLISHED_END_STONE_BRICKS_WALL = registerWallBlock(
            "polished_end_stone_bricks_wall",
            POLISHED_END_STONE_BRICKS
    );
    /**
     * Copies POLISHED_END_STONE_BRICKS rather than a vanilla block. Changes to that field's
     * properties carry over here and to END_STONE_TILES, and through END_STONE_TILES to the tiles
     * pillar.
     */
    public static final Block CRACKED_END_STONE_BRICKS = registerBlock(
            "cracked_end_stone_bricks",
            BlockBehaviour.Properties.ofFullCopy(POLISHED_END_STONE_BRICKS)
                    .mapColor(Blocks.END_STONE.defaultMapColor()),
            Block::new
    );
    public static final Block END_STONE_TILES = registerBlock(
            "end_stone_tiles",
            BlockBehaviour.Properties.ofFullCopy(POLISHED_END_STONE_BRICKS)
                    .mapColor(Blocks.END_STONE.defaultMapColor()),
            Block::new
    );
    public static final Block END_STONE_TILES_STAIRS = registerStairBlock(
            "end_stone_tiles_stairs",
            END_STONE_TILES
    );
    public static final Block END_STONE_TILES_SLAB = registerSlabBlock(
            "end_stone_tiles_slab",
            END_STONE_TILES
    );
    public static final Block END_STONE_TILES_WALL = registerWallBlock(
            "end_stone_tiles_wall",
            END_STONE_TILES
    );
    /**
     * A rotated pillar copying END_STONE_TILES. The explicit map color repeats the one the copy
     * already carries, so the result is end stone's default color either way.
     */
    public static final Block END_STONE_TILES_PILLAR = registerBlock(
            "end_stone_tiles_pillar",
            BlockBehaviour.Properties.ofFullCopy(END_STONE_TILES)
                    .mapColor(Blocks.END_STONE.defaultMapColor()),
            RotatedPillarBlock::new
    );
    /**
     * Registered without an item or creative tab entry. InfestedBlock is given END_STONE as its
     * host block, and its properties are a plain full copy of end stone with nothing overridden.
     */
    public static final Block INFESTED_END_STONE = registerBlockOnly(
            "infested_end_stone",
            BlockBehaviour.Properties.ofFullCopy(Blocks.END_STONE),
            properties -> new InfestedBlock(Blocks.END_STONE, properties)
    );

    /**
     * The purpur group follows the polished end stone pattern: each full block copies vanilla
     * purpur or an earlier block from this group. Cracked bricks and tiles copy PURPUR_BRICKS,
     * cracked tiles copy PURPUR_TILES and chiseled copies POLISHED_PURPUR. All of those bases have
     * to be declared above their copies, or ofFullCopy would read null during class
     * initialization.
     */
    public static final Block POLISHED_PURPUR = registerBlock(
            "polished_purpur",
            BlockBehaviour.Properties.ofFullCopy(Blocks.PURPUR_BLOCK)
                    .mapColor(Blocks.PURPUR_BLOCK.defaultMapColor()),
            Block::new
    );
    public static final Block POLISHED_PURPUR_STAIRS = registerStairBlock(
            "polished_purpur_stairs",
            POLISHED_PURPUR
    );
    public static final Block POLISHED_PURPUR_SLAB = registerSlabBlock(
            "polished_purpur_slab",
            POLISHED_PURPUR
    );
    public static final Block POLISHED_PURPUR_WALL = registerWallBlock(
            "polished_purpur_wall",
            POLISHED_PURPUR
    );
    public static final Block PURPUR_BRICKS = registerBlock(
            "purpur_bricks",
            BlockBehaviour.Properties.ofFullCopy(Blocks.PURPUR_BLOCK)
                    .mapColor(Blocks.PURPUR_BLOCK.defaultMapColor()),
            Block::new
    );
    public static final Block PURPUR_BRICKS_STAIRS = registerStairBlock(
            "purpur_bricks_stairs",
            PURPUR_BRICKS
    );
    public static final Block PURPUR_BRICKS_SLAB = registerSlabBlock(
            "purpur_bricks_slab",
            PURPUR_BRICKS
    );
    public static final Block PURPUR_BRICKS_WALL = registerWallBlock(
            "purpur_bricks_wall",
            PURPUR_BRICKS
    );
    public static final Block CRACKED_PURPUR_BRICKS = registerBlock(
            "cracked_purpur_bricks",
            BlockBehaviour.Properties.ofFullCopy(PURPUR_BRICKS)
                    .mapColor(Blocks.PURPUR_BLOCK.defaultMapColor()),
            Block::new
    );
    public static final Block PURPUR_TILES = registerBlock(
            "purpur_tiles",
            BlockBehaviour.Properties.ofFullCopy(PURPUR_BRICKS)
                    .mapColor(Blocks.PURPUR_BLOCK.defaultMapColor()),
            Block::new
    );
    public static final Block PURPUR_TILES_STAIRS = registerStairBlock(
            "purpur_tiles_stairs",
            PURPUR_TILES
    );
    public static final Block PURPUR_TILES_SLAB = registerSlabBlock(
            "purpur_tiles_slab",
            PURPUR_TILES
    );
    public static final Block PURPUR_TILES_WALL = registerWallBlock(
            "purpur_tiles_wall",
            PURPUR_TILES
    );
    public static final Block CRACKED_PURPUR_TILES = registerBlock(
            "cracked_purpur_tiles",
            BlockBehaviour.Properties.ofFullCopy(PURPUR_TILES)
                    .mapColor(Blocks.PURPUR_BLOCK.defaultMapColor()),
            Block::new
    );
    public static final Block CHISELED_PURPUR = registerBlock(
            "chiseled_purpur",
            BlockBehaviour.Properties.ofFullCopy(POLISHED_PURPUR)
                    .mapColor(Blocks.PURPUR_BLOCK.defaultMapColor()),
            Block::new
    );

    /**
     * Each soul sandstone full block calls soulSandstoneProperties again rather than sharing one
     * Properties object. registerBlock calls setId on the properties it receives, and setId
     * changes the object it is called on. A shared instance would have its key rewritten by every
     * later registration.
     */
    public static final Block SOUL_SANDSTONE = registerBlock(
            "soul_sandstone",
            soulSandstoneProperties(),
            Block::new
    );
    /**
     * Stairs, slab and wall take their properties from the base block, so they inherit the
     * sandstone strength and the soul sand map color without calling soulSandstoneProperties
     * themselves.
     */
    public static final Block SOUL_SANDSTONE_SLAB = registerSlabBlock("soul_sandstone_slab", SOUL_SANDSTONE);
    public static final Block SOUL_SANDSTONE_STAIRS = registerStairBlock("soul_sandstone_stairs", SOUL_SANDSTONE);
    public static final Block SOUL_SANDSTONE_WALL = registerWallBlock("soul_sandstone_wall", SOUL_SANDSTONE);
    public static final Block CUT_SOUL_SANDSTONE = registerBlock(
            "cut_soul_sandstone",
            soulSandstoneProperties(),
            Block::new
    );
    public static final Block CUT_SOUL_SANDSTONE_SLAB = registerSlabBlock(
            "cut_soul_sandstone_slab",
            CUT_SOUL_SANDSTONE
    );
    public static final Block CUT_SOUL_SANDSTONE_STAIRS = registerStairBlock(
            "cut_soul_sandstone_stairs",
            CUT_SOUL_SANDSTONE
    );
    public static final Block CUT_SOUL_SANDSTONE_WALL = registerWallBlock(
            "cut_soul_sandstone_wall",
            CUT_SOUL_SANDSTONE
    );
    public static final Block WAVY_SOUL_SANDSTONE = registerBlock(
            "wavy_soul_sandstone",
            soulSandstoneProperties(),
            Block::new
    );
    public static final Block WAVY_SOUL_SANDSTONE_SLAB = registerSlabBlock(
            "wavy_soul_sandstone_slab",
            WAVY_SOUL_SANDSTONE
    );
    public static final Block WAVY_SOUL_SANDSTONE_STAIRS = registerStairBlock(
            "wavy_soul_sandstone_stairs",
            WAVY_SOUL_SANDSTONE
    );
    public static final Block WAVY_SOUL_SANDSTONE_WALL = registerWallBlock(
            "wavy_soul_sandstone_wall",
            WAVY_SOUL_SANDSTONE
    );
    public static final Block POLISHED_SOUL_SANDSTONE = registerBlock(
            "polished_soul_sandstone",
            soulSandstoneProperties(),
            Block::new
    );
    public static final Block POLISHED_SOUL_SANDSTONE_SLAB = registerSlabBlock(
            "polished_soul_sandstone_slab",
            POLISHED_SOUL_SANDSTONE
    );
    public static final Block POLISHED_SOUL_SANDSTONE_STAIRS = registerStairBlock(
            "polished_soul_sandstone_stairs",
            POLISHED_SOUL_SANDSTONE
    );
    public static final Block POLISHED_SOUL_SANDSTONE_WALL = registerWallBlock(
            "polished_soul_sandstone_wall",
            POLISHED_SOUL_SANDSTONE
    );
    public static final Block CHISELED_SOUL_SANDSTONE = registerBlock(
            "chiseled_soul_sandstone",
            soulSandstoneProperties(),
            Block::new
    );
    public static final Block SMOOTH_SOUL_SANDSTONE = registerBlock(
            "smooth_soul_sandstone",
            soulSandstoneProperties(),
            Block::new
    );
    public static final Block SMOOTH_SOUL_SANDSTONE_SLAB = registerSlabBlock(
            "smooth_soul_sandstone_slab",
            SMOOTH_SOUL_SANDSTONE
    );
    public static final Block SMOOTH_SOUL_SANDSTONE_STAIRS = registerStairBlock(
            "smooth_soul_sandstone_stairs",
            SMOOTH_SOUL_SANDSTONE
    );
    public static final Block SMOOTH_SOUL_SANDSTONE_WALL = registerWallBlock(
            "smooth_soul_sandstone_wall",
            SMOOTH_SOUL_SANDSTONE
    );

    /**
     * Full copy of glass with strength raised to 1.0 and a light level of 15 for every state,
     * since the light function ignores its state argument.
     */
    public static final Block AURORA_CRYSTAL = registerBlock(
            "aurora_crystal",
            BlockBehaviour.Properties.ofFullCopy(Blocks.GLASS)
                    .strength(1.0F)
                    .lightLevel(state -> 15),
            AuroraCrystalBlock::new
    );

    /**
     * Each tree follows the same order: log, wood or bark, leaves, optional sapling, then the
     * family. The log uses logProperties, an oak log copy with its own map color. The wood block
     * beside it is built from scratch instead, with bass instrument, strength 2, wood sounds and
     * lava ignition.
     */
    public static final Block GLOAM_LOG = registerBlock(
            "gloam_log",
            logProperties(MapColor.COLOR_ORANGE),
            RotatedPillarBlock::new
    );
    public static final Block GLOAM_WOOD = registerBlock(
            "gloam_wood",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava(),
            RotatedPillarBlock::new
    );
    /**
     * Leaf properties built from scratch: no occlusion, never suffocating or blocking view, not a
     * redstone conductor, destroyed when pushed by pistons, and spawnable only for ocelots and
     * parrots through Blocks.ocelotOrParrot. TintedParticleLeavesBlock gets 0.01 as its leaf
     * particle chance. The same chain is repeated for every tree's leaves rather than shared, so
     * changing leaf behaviour means editing each copy.
     */
    public static final Block GLOAM_LEAVES = registerBlock(
            "gloam_leaves",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT)
                    .strength(0.2F)
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .noOcclusion()
                    .isValidSpawn((state, getter, pos, entityType) -> Blocks.ocelotOrParrot(state, getter, pos, entityType))
                    .isSuffocating(Blocks::never)
                    .isViewBlocking(Blocks::never)
                    .ignitedByLava()
                    .pushReaction(PushReaction.DESTROY)
                    .isRedstoneConductor(Blocks::never),
            properties -> new TintedParticleLeavesBlock(0.01F, properties)
    );
    /**
     * Gloam registers its sapling through the factory path, so registerWoodFamily creates
     * "gloam_sapling" with saplingProperties. The predicate lambdas and the END_MOSS supplier read
     * their fields only when the sapling runs them, long after class initialization has set both
     * fields. The last lambda flips a coin with random.nextBoolean and places HONEY_GLOAM_TALL on
     * true or HONEY_GLOAM_SMALL on false at the sapling position, using the level's chunk
     * generator.
     */
    private static final WoodFamily GLOAM_FAMILY = registerWoodFamily(
            "gloam",
            "wood",
            MapColor.COLOR_ORANGE,
            null,
            properties -> new FeatureTreeSaplingBlock(
                    properties,
                    floor -> floor.is(END_MOSS) || floor.is(ENDSTONE_DUST),
                    BetterEndFeatureSupport::isNyliumLike,
                    () -> END_MOSS.defaultBlockState(),
                    (level, pos, state, random) -> (random.nextBoolean() ? ModWorldgen.HONEY_GLOAM_TALL : ModWorldgen.HONEY_GLOAM_SMALL)
                            .place(NoneFeatureConfiguration.INSTANCE, level, level.getChunkSource().getGenerator(), random, pos)
            )
    );
    /**
     * The family's wall sign and wall hanging sign stay in the private record. Only the standing
     * and hanging signs are exposed here, and those reach their wall forms through their items.
     */
    public static final Block STRIPPED_GLOAM_LOG = GLOAM_FAMILY.strippedLog();
    public static final Block STRIPPED_GLOAM_WOOD = GLOAM_FAMILY.strippedFullBlock();
    public static final Block GLOAM_PLANKS = GLOAM_FAMILY.planks();
    public static final Block GLOAM_STAIRS = GLOAM_FAMILY.stairs();
    public static final Block GLOAM_SLAB = GLOAM_FAMILY.slab();
    public static final Block GLOAM_FENCE = GLOAM_FAMILY.fence();
    public static final Block GLOAM_FENCE_GATE = GLOAM_FAMILY.fenceGate();
    public static final Block GLOAM_DOOR = GLOAM_FAMILY.door();
    public static final Block GLOAM_TRAPDOOR = GLOAM_FAMILY.trapdoor();
    public static final Block GLOAM_PRESSURE_PLATE = GLOAM_FAMILY.pressurePlate();
    public static final Block GLOAM_BUTTON = GLOAM_FAMILY.button();
    public static final Block GLOAM_SIGN = GLOAM_FAMILY.sign();
    public static final Block GLOAM_HANGING_SIGN = GLOAM_FAMILY.hangingSign();
    public static final Block GLOAM_SAPLING = GLOAM_FAMILY.sapling();

    /**
     * Withering repeats the gloam layout: log, wood and leaves registered here, then a family
     * whose sapling comes from a factory. Its map color is black throughout, including the wood
     * block built from scratch.
     */
    public static final Block WITHERING_LOG = registerBlock(
            "withering_log",
            logProperties(MapColor.COLOR_BLACK),
            RotatedPillarBlock::new
    );
    public static final Block WITHERING_WOOD = registerBlock(
            "withering_wood",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava(),
            RotatedPillarBlock::new
    );
    public static final Block WITHERING_LEAVES = registerBlock(
            "withering_leaves",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT)
                    .strength(0.2F)
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .noOcclusion()
                    .isValidSpawn((state, getter, pos, entityType) -> Blocks.ocelotOrParrot(state, getter, pos, entityType))
                    .isSuffocating(Blocks::never)
                    .isViewBlocking(Blocks::never)
                    .ignitedByLava()
                    .pushReaction(PushReaction.DESTROY)
                    .isRedstoneConductor(Blocks::never),
            properties -> new TintedParticleLeavesBlock(0.01F, properties)
    );
    /**
     * Withering uses the same factory path as gloam, with
     * BetterEndFeatureSupport::isWitheringTreeSoil passed for both predicates and soul sand's
     * default state as the supplied state. Its grower places ModWorldgen.WITHERING_TREE every time
     * rather than choosing between two features.
     */
    private static final WoodFamily WITHERING_FAMILY = registerWoodFamily(
            "withering",
            "wood",
            MapColor.COLOR_BLACK,
            null,
            properties -> new FeatureTreeSaplingBlock(
                    properties,
                    BetterEndFeatureSupport::isWitheringTreeSoil,
                    BetterEndFeatureSupport::isWitheringTreeSoil,
                    () -> Blocks.SOUL_SAND.defaultBlockState(),
                    (level, pos, state, random) -> ModWorldgen.WITHERING_TREE.place(NoneFeatureConfiguration.INSTANCE, level, level.getChunkSource().getGenerator(), random, pos)
            )
    );
    public static final Block STRIPPED_WITHERING_LOG = WITHERING_FAMILY.strippedLog();
    public static final Block STRIPPED_WITHERING_WOOD = WITHERING_FAMILY.strippedFullBlock();
    public static final Block WITHERING_PLANKS = WITHERING_FAMILY.planks();
    public static final Block WITHERING_STAIRS = WITHERING_FAMILY.stairs();
    public static final Block WITHERING_SLAB = WITHERING_FAMILY.slab();
    public static final Block WITHERING_FENCE = WITHERING_FAMILY.fence();
    public static final Block WITHERING_FENCE_GATE = WITHERING_FAMILY.fenceGate();
    public static final Block WITHERING_DOOR = WITHERING_FAMILY.door();
    public static final Block WITHERING_TRAPDOOR = WITHERING_FAMILY.trapdoor();
    public static final Block WITHERING_PRESSURE_PLATE = WITHERING_FAMILY.pressurePlate();
    public static final Block WITHERING_BUTTON = WITHERING_FAMILY.button();
    public static final Block WITHERING_SIGN = WITHERING_FAMILY.sign();
    public static final Block WITHERING_HANGING_SIGN = WITHERING_FAMILY.hangingSign();
    public static final Block WITHERING_SAPLING = WITHERING_FAMILY.sapling();
    /**
     * Both withering plants copy vanilla short grass and pass soul sand, soul soil and end stone
     * to TerrainSupportPlantBlock. They share that block list and differ only in map color.
     */
    public static final Block WITHERING_GRASS = registerBlock(
            "withering_grass",
            BlockBehaviour.Properties.ofFullCopy(Blocks.SHORT_GRASS).mapColor(MapColor.COLOR_BLACK),
            properties -> new TerrainSupportPlantBlock(properties, Blocks.SOUL_SAND, Blocks.SOUL_SOIL, Blocks.END_STONE)
    );
    public static final Block WITHERING_BUSH = registerBlock(
            "withering_bush",
            BlockBehaviour.Properties.ofFullCopy(Blocks.SHORT_GRASS).mapColor(MapColor.COLOR_GRAY),
            properties -> new TerrainSupportPlantBlock(properties, Blocks.SOUL_SAND, Blocks.SOUL_SOIL, Blocks.END_STONE)
    );

    public static final Block LACUGROVE_LOG = registerBlock(
            "lacugrove_log",
            logProperties(MapColor.COLOR_CYAN),
            RotatedPillarBlock::new
    );
    public static final Block LACUGROVE_BARK = registerBlock(
            "lacugrove_bark",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava(),
            RotatedPillarBlock::new
    );
    public static final Block LACUGROVE_LEAVES = registerBlock(
            "lacugrove_leaves",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .strength(0.2F)
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .noOcclusion()
                    .isValidSpawn((state, getter, pos, entityType) -> Blocks.ocelotOrParrot(state, getter, pos, entityType))
                    .isSuffocating(Blocks::never)
                    .isViewBlocking(Blocks::never)
                    .ignitedByLava()
                    .pushReaction(PushReaction.DESTROY)
                    .isRedstoneConductor(Blocks::never),
            properties -> new TintedParticleLeavesBlock(0.01F, properties)
    );
    /**
     * Registered on its own because it needs the LacugroveSaplingBlock class; saplingProperties
     * builds the same property chain but is only used with a factory. Passing this block into the
     * family as existingSapling puts it in the record. When one is given, the family registers no
     * sapling of its own.
     */
    public static final Block LACUGROVE_SAPLING = registerBlock(
            "lacugrove_sapling",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .instabreak()
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY),
            LacugroveSaplingBlock::new
    );
    /**
     * "bark" as the full-wood suffix makes the stripped variant "stripped_lacugrove_bark" rather
     * than "stripped_lacugrove_wood". With an existing sapling given, the factory argument is
     * never consulted, so null is passed.
     */
    private static final WoodFamily LACUGROVE_FAMILY = registerWoodFamily(
            "lacugrove",
            "bark",
            MapColor.COLOR_CYAN,
            LACUGROVE_SAPLING,
            null
    );
    public static final Block STRIPPED_LACUGROVE_LOG = LACUGROVE_FAMILY.strippedLog();
    public static final Block STRIPPED_LACUGROVE_BARK = LACUGROVE_FAMILY.strippedFullBlock();
    public static final Block LACUGROVE_PLANKS = LACUGROVE_FAMILY.planks();
    public static final Block LACUGROVE_STAIRS = LACUGROVE_FAMILY.stairs();
    public static final Block LACUGROVE_SLAB = LACUGROVE_FAMILY.slab();
    public static final Block LACUGROVE_FENCE = LACUGROVE_FAMILY.fence();
    public static final Block LACUGROVE_FENCE_GATE = LACUGROVE_FAMILY.fenceGate();
    public static final Block LACUGROVE_DOOR = LACUGROVE_FAMILY.door();
    public static final Block LACUGROVE_TRAPDOOR = LACUGROVE_FAMILY.trapdoor();
    public static final Block LACUGROVE_PRESSURE_PLATE = LACUGROVE_FAMILY.pressurePlate();
    public static final Block LACUGROVE_BUTTON = LACUGROVE_FAMILY.button();
    public static final Block LACUGROVE_SIGN = LACUGROVE_FAMILY.sign();
    public static final Block LACUGROVE_HANGING_SIGN = LACUGROVE_FAMILY.hangingSign();

    public static final Block LUCERNIA_LOG = registerBlock(
            "lucernia_log",
            logProperties(MapColor.COLOR_ORANGE),
            RotatedPillarBlock::new
    );
    public static final Block LUCERNIA_BARK = registerBlock(
            "lucernia_bark",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava(),
            RotatedPillarBlock::new
    );
    public static final Block LUCERNIA_LEAVES = registerBlock(
            "lucernia_leaves",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .strength(0.2F)
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .noOcclusion()
                    .isValidSpawn((state, getter, pos, entityType) -> Blocks.ocelotOrParrot(state, getter, pos, entityType))
                    .isSuffocating(Blocks::never)
                    .isViewBlocking(Blocks::never)
                    .ignitedByLava()
                    .pushReaction(PushReaction.DESTROY)
                    .isRedstoneConductor(Blocks::never),
            properties -> new TintedParticleLeavesBlock(0.01F, properties)
    );
    /**
     * Outer leaves are built from scratch with only a red map color, the replaceable flag and
     * grass sounds. Unlike the main leaves they set no strength, random ticks, spawn rule or
     * piston behaviour.
     */
    public static final Block LUCERNIA_OUTER_LEAVES = registerBlock(
            "lucernia_outer_leaves",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_RED)
                    .replaceable()
                    .sound(SoundType.GRASS),
            LucerniaOuterLeavesBlock::new
    );
    public static final Block LUCERNIA_SAPLING = registerBlock(
            "lucernia_sapling",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .instabreak()
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY),
            LucerniaSaplingBlock::new
    );
    private static final WoodFamily LUCERNIA_FAMILY = registerWoodFamily(
            "lucernia",
            "bark",
            MapColor.COLOR_ORANGE,
            LUCERNIA_SAPLING,
            null
    );
    public static final Block STRIPPED_LUCERNIA_LOG = LUCERNIA_FAMILY.strippedLog();
    public static final Block STRIPPED_LUCERNIA_BARK = LUCERNIA_FAMILY.strippedFullBlock();
    public static final Block LUCERNIA_PLANKS = LUCERNIA_FAMILY.planks();
    public static final Block LUCERNIA_STAIRS = LUCERNIA_FAMILY.stairs();
    public static final Block LUCERNIA_SLAB = LUCERNIA_FAMILY.slab();
    public static final Block LUCERNIA_FENCE = LUCERNIA_FAMILY.fence();
    public static final Block LUCERNIA_FENCE_GATE = LUCERNIA_FAMILY.fenceGate();
    public static final Block LUCERNIA_DOOR = LUCERNIA_FAMILY.door();
    public static final Block LUCERNIA_TRAPDOOR = LUCERNIA_FAMILY.trapdoor();
    public static final Block LUCERNIA_PRESSURE_PLATE = LUCERNIA_FAMILY.pressurePlate();
    public static final Block LUCERNIA_BUTTON = LUCERNIA_FAMILY.button();
    public static final Block LUCERNIA_SIGN = LUCERNIA_FAMILY.sign();
    public static final Block LUCERNIA_HANGING_SIGN = LUCERNIA_FAMILY.hangingSign();

    public static final Block PYTHADENDRON_LOG = registerBlock(
            "pythadendron_log",
            logProperties(MapColor.COLOR_PURPLE),
            RotatedPillarBlock::new
    );
    public static final Block PYTHADENDRON_BARK = registerBlock(
            "pythadendron_bark",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava(),
            RotatedPillarBlock::new
    );
    public static final Block PYTHADENDRON_LEAVES = registerBlock(
            "pythadendron_leaves",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_MAGENTA)
                    .strength(0.2F)
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .noOcclusion()
                    .isValidSpawn((state, getter, pos, entityType) -> Blocks.ocelotOrParrot(state, getter, pos, entityType))
                    .isSuffocating(Blocks::never)
                    .isViewBlocking(Blocks::never)
                    .ignitedByLava()
                    .pushReaction(PushReaction.DESTROY)
                    .isRedstoneConductor(Blocks::never),
            properties -> new TintedParticleLeavesBlock(0.01F, properties)
    );
    public static final Block PYTHADENDRON_SAPLING = registerBlock(
            "pythadendron_sapling",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .instabreak()
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY),
            PythadendronSaplingBlock::new
    );
    private static final WoodFamily PYTHADENDRON_FAMILY = registerWoodFamily(
            "pythadendron",
            "bark",
            MapColor.COLOR_PURPLE,
            PYTHADENDRON_SAPLING,
            null
    );
    public static final Block STRIPPED_PYTHADENDRON_LOG = PYTHADENDRON_FAMILY.strippedLog();
    public static final Block STRIPPED_PYTHADENDRON_BARK = PYTHADENDRON_FAMILY.strippedFullBlock();
    public static final Block PYTHADENDRON_PLANKS = PYTHADENDRON_FAMILY.planks();
    public static final Block PYTHADENDRON_STAIRS = PYTHADENDRON_FAMILY.stairs();
    public static final Block PYTHADENDRON_SLAB = PYTHADENDRON_FAMILY.slab();
    public static final Block PYTHADENDRON_FENCE = PYTHADENDRON_FAMILY.fence();
    public static final Block PYTHADENDRON_FENCE_GATE = PYTHADENDRON_FAMILY.fenceGate();
    public static final Block PYTHADENDRON_DOOR = PYTHADENDRON_FAMILY.door();
    public static final Block PYTHADENDRON_TRAPDOOR = PYTHADENDRON_FAMILY.trapdoor();
    public static final Block PYTHADENDRON_PRESSURE_PLATE = PYTHADENDRON_FAMILY.pressurePlate();
    public static final Block PYTHADENDRON_BUTTON = PYTHADENDRON_FAMILY.button();
    public static final Block PYTHADENDRON_SIGN = PYTHADENDRON_FAMILY.sign();
    public static final Block PYTHADENDRON_HANGING_SIGN = PYTHADENDRON_FAMILY.hangingSign();

    public static final Block DRAGON_TREE_LOG = registerBlock(
            "dragon_tree_log",
            logProperties(MapColor.COLOR_BLACK),
            RotatedPillarBlock::new
    );
    public static final Block DRAGON_TREE_BARK = registerBlock(
            "dragon_tree_bark",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava(),
            RotatedPillarBlock::new
    );
    public static final Block DRAGON_TREE_LEAVES = registerBlock(
            "dragon_tree_leaves",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_MAGENTA)
                    .strength(0.2F)
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .noOcclusion()
                    .isValidSpawn((state, getter, pos, entityType) -> Blocks.ocelotOrParrot(state, getter, pos, entityType))
                    .isSuffocating(Blocks::never)
                    .isViewBlocking(Blocks::never)
                    .ignitedByLava()
                    .pushReaction(PushReaction.DESTROY)
                    .isRedstoneConductor(Blocks::never),
            properties -> new TintedParticleLeavesBlock(0.01F, properties)
    );
    public static final Block DRAGON_TREE_SAPLING = registerBlock(
            "dragon_tree_sapling",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .instabreak()
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY),
            DragonTreeSaplingBlock::new
    );
    private static final WoodFamily DRAGON_TREE_FAMILY = registerWoodFamily(
            "dragon_tree",
            "bark",
            MapColor.COLOR_BLACK,
            DRAGON_TREE_SAPLING,
            null
    );
    public static final Block STRIPPED_DRAGON_TREE_LOG = DRAGON_TREE_FAMILY.strippedLog();
    public static final Block STRIPPED_DRAGON_TREE_BARK = DRAGON_TREE_FAMILY.strippedFullBlock();
    public static final Block DRAGON_TREE_PLANKS = DRAGON_TREE_FAMILY.planks();
    public static final Block DRAGON_TREE_STAIRS = DRAGON_TREE_FAMILY.stairs();
    public static final Block DRAGON_TREE_SLAB = DRAGON_TREE_FAMILY.slab();
    public static final Block DRAGON_TREE_FENCE = DRAGON_TREE_FAMILY.fence();
    public static final Block DRAGON_TREE_FENCE_GATE = DRAGON_TREE_FAMILY.fenceGate();
    public static final Block DRAGON_TREE_DOOR = DRAGON_TREE_FAMILY.door();
    public static final Block DRAGON_TREE_TRAPDOOR = DRAGON_TREE_FAMILY.trapdoor();
    public static final Block DRAGON_TREE_PRESSURE_PLATE = DRAGON_TREE_FAMILY.pressurePlate();
    public static final Block DRAGON_TREE_BUTTON = DRAGON_TREE_FAMILY.button();
    public static final Block DRAGON_TREE_SIGN = DRAGON_TREE_FAMILY.sign();
    public static final Block DRAGON_TREE_HANGING_SIGN = DRAGON_TREE_FAMILY.hangingSign();

    /**
     * The umbrella tree log is registered here, but its bark comes only after the whole mossy
     * glowshroom group. In the creative tab list the two umbrella blocks are therefore separated
     * by the glowshroom ones. Moving either field changes that order.
     */
    public static final Block UMBRELLA_TREE_LOG = registerBlock(
            "umbrella_tree_log",
            logProperties(MapColor.COLOR_BLUE),
            RotatedPillarBlock::new
    );
    public static final Block MOSSY_GLOWSHROOM_LOG = registerBlock(
            "mossy_glowshroom_log",
            logProperties(MapColor.COLOR_CYAN),
            RotatedPillarBlock::new
    );
    public static final Block MOSSY_GLOWSHROOM_BARK = registerBlock(
            "mossy_glowshroom_bark",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava(),
            RotatedPillarBlock::new
    );
    /**
     * The cap, the glowing hymenophore at light 15 and the fur below are built from scratch. The
     * fur is replaceable, has no collision and breaks instantly, and shares FurBlock with
     * BLUE_VINE_FUR.
     */
    public static final Block MOSSY_GLOWSHROOM_CAP = registerBlock(
            "mossy_glowshroom_cap",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLUE)
                    .strength(1.0F)
                    .sound(SoundType.WOOD),
            MossyGlowshroomCapBlock::new
    );
    public static final Block MOSSY_GLOWSHROOM_HYMENOPHORE = registerBlock(
            "mossy_glowshroom_hymenophore",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .lightLevel(state -> 15)
                    .strength(1.0F)
                    .sound(SoundType.WOOD),
            Block::new
    );
    public static final Block MOSSY_GLOWSHROOM_FUR = registerBlock(
            "mossy_glowshroom_fur",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            FurBlock::new
    );
    public static final Block MOSSY_GLOWSHROOM_SAPLING = registerBlock(
            "mossy_glowshroom_sapling",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .instabreak()
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY),
            MossyGlowshroomSaplingBlock::new
    );
    private static final WoodFamily MOSSY_GLOWSHROOM_FAMILY = registerWoodFamily(
            "mossy_glowshroom",
            "bark",
            MapColor.COLOR_CYAN,
            MOSSY_GLOWSHROOM_SAPLING,
            null
    );
    public static final Block STRIPPED_MOSSY_GLOWSHROOM_LOG = MOSSY_GLOWSHROOM_FAMILY.strippedLog();
    public static final Block STRIPPED_MOSSY_GLOWSHROOM_BARK = MOSSY_GLOWSHROOM_FAMILY.strippedFullBlock();
    public static final Block MOSSY_GLOWSHROOM_PLANKS = MOSSY_GLOWSHROOM_FAMILY.planks();
    public static final Block MOSSY_GLOWSHROOM_STAIRS = MOSSY_GLOWSHROOM_FAMILY.stairs();
    public static final Block MOSSY_GLOWSHROOM_SLAB = MOSSY_GLOWSHROOM_FAMILY.slab();
    public static final Block MOSSY_GLOWSHROOM_FENCE = MOSSY_GLOWSHROOM_FAMILY.fence();
    public static final Block MOSSY_GLOWSHROOM_FENCE_GATE = MOSSY_GLOWSHROOM_FAMILY.fenceGate();
    public static final Block MOSSY_GLOWSHROOM_DOOR = MOSSY_GLOWSHROOM_FAMILY.door();
    public static final Block MOSSY_GLOWSHROOM_TRAPDOOR = MOSSY_GLOWSHROOM_FAMILY.trapdoor();
    public static final Block MOSSY_GLOWSHROOM_PRESSURE_PLATE = MOSSY_GLOWSHROOM_FAMILY.pressurePlate();
    public static final Block MOSSY_GLOWSHROOM_BUTTON = MOSSY_GLOWSHROOM_FAMILY.button();
    public static final Block MOSSY_GLOWSHROOM_SIGN = MOSSY_GLOWSHROOM_FAMILY.sign();
    public static final Block MOSSY_GLOWSHROOM_HANGING_SIGN = MOSSY_GLOWSHROOM_FAMILY.hangingSign();
    public static final Block UMBRELLA_TREE_BARK = registerBlock(
            "umbrella_tree_bark",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLUE)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava(),
            RotatedPillarBlock::new
    );
    public static final Block UMBRELLA_TREE_SAPLING = registerBlock(
            "umbrella_tree_sapling",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .instabreak()
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY),
            UmbrellaTreeSaplingBlock::new
    );
    private static final WoodFamily UMBRELLA_TREE_FAMILY = registerWoodFamily(
            "umbrella_tree",
            "bark",
            MapColor.COLOR_BLUE,
            UMBRELLA_TREE_SAPLING,
            null
    );
    public static final Block STRIPPED_UMBRELLA_TREE_LOG = UMBRELLA_TREE_FAMILY.strippedLog();
    public static final Block STRIPPED_UMBRELLA_TREE_BARK = UMBRELLA_TREE_FAMILY.strippedFullBlock();
    public static final Block UMBRELLA_TREE_PLANKS = UMBRELLA_TREE_FAMILY.planks();
    public static final Block UMBRELLA_TREE_STAIRS = UMBRELLA_TREE_FAMILY.stairs();
    public static final Block UMBRELLA_TREE_SLAB = UMBRELLA_TREE_FAMILY.slab();
    public static final Block UMBRELLA_TREE_FENCE = UMBRELLA_TREE_FAMILY.fence();
    public static final Block UMBRELLA_TREE_FENCE_GATE = UMBRELLA_TREE_FAMILY.fenceGate();
    public static final Block UMBRELLA_TREE_DOOR = UMBRELLA_TREE_FAMILY.door();
    public static final Block UMBRELLA_TREE_TRAPDOOR = UMBRELLA_TREE_FAMILY.trapdoor();
    public static final Block UMBRELLA_TREE_PRESSURE_PLATE = UMBRELLA_TREE_FAMILY.pressurePlate();
    public static final Block UMBRELLA_TREE_BUTTON = UMBRELLA_TREE_FAMILY.button();
    public static final Block UMBRELLA_TREE_SIGN = UMBRELLA_TREE_FAMILY.sign();
    public static final Block UMBRELLA_TREE_HANGING_SIGN = UMBRELLA_TREE_FAMILY.hangingSign();
    /**
     * Full copy of the slime block with occlusion disabled and strength 0, which breaks it
     * instantly. JELLYSHROOM_CAP_PURPLE uses the same recipe with its own class.
     */
    public static final Block UMBRELLA_TREE_MEMBRANE = registerBlock(
            "umbrella_tree_membrane",
            BlockBehaviour.Properties.ofFullCopy(Blocks.SLIME_BLOCK)
                    .noOcclusion()
                    .strength(0.0F),
            UmbrellaTreeMembraneBlock::new
    );
    /**
     * Both clusters copy the nether wart block with a purple map color. The full cluster glows at
     * 15 and has no random ticks of its own, while the empty cluster sets no light level and turns
     * on random ticks instead.
     */
    public static final Block UMBRELLA_TREE_CLUSTER = registerBlock(
            "umbrella_tree_cluster",
            BlockBehaviour.Properties.ofFullCopy(Blocks.NETHER_WART_BLOCK)
                    .mapColor(MapColor.COLOR_PURPLE)
                    .lightLevel(state -> 15),
            UmbrellaTreeClusterBlock::new
    );
    public static final Block UMBRELLA_TREE_CLUSTER_EMPTY = registerBlock(
            "umbrella_tree_cluster_empty",
            BlockBehaviour.Properties.ofFullCopy(Blocks.NETHER_WART_BLOCK)
                    .mapColor(MapColor.COLOR_PURPLE)
                    .randomTicks(),
            UmbrellaTreeClusterEmptyBlock::new
    );

    public static final Block JELLYSHROOM_LOG = registerBlock(
            "jellyshroom_log",
            logProperties(MapColor.COLOR_PURPLE),
            RotatedPillarBlock::new
    );
    public static final Block JELLYSHROOM_BARK = registerBlock(
            "jellyshroom_bark",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava(),
            RotatedPillarBlock::new
    );
    public static final Block JELLYSHROOM_CAP_PURPLE = registerBlock(
            "jellyshroom_cap_purple",
            BlockBehaviour.Properties.ofFullCopy(Blocks.SLIME_BLOCK)
                    .noOcclusion()
                    .strength(0.0F),
            JellyshroomCapBlock::new
    );
    /**
     * Jellyshroom gets no sapling: with both sapling arguments null, registerWoodFamily leaves the
     * record's sapling null and this group exposes no sapling field. Its wood type and block set
     * type are still registered, and its signs are still added to the sign block entity types.
     */
    private static final WoodFamily JELLYSHROOM_FAMILY = registerWoodFamily(
            "jellyshroom",
            "bark",
            MapColor.COLOR_PURPLE,
            null,
            null
    );
    public static final Block STRIPPED_JELLYSHROOM_LOG = JELLYSHROOM_FAMILY.strippedLog();
    public static final Block STRIPPED_JELLYSHROOM_BARK = JELLYSHROOM_FAMILY.strippedFullBlock();
    public static final Block JELLYSHROOM_PLANKS = JELLYSHROOM_FAMILY.planks();
    public static final Block JELLYSHROOM_STAIRS = JELLYSHROOM_FAMILY.stairs();
    public static final Block JELLYSHROOM_SLAB = JELLYSHROOM_FAMILY.slab();
    public static final Block JELLYSHROOM_FENCE = JELLYSHROOM_FAMILY.fence();
    public static final Block JELLYSHROOM_FENCE_GATE = JELLYSHROOM_FAMILY.fenceGate();
    public static final Block JELLYSHROOM_DOOR = JELLYSHROOM_FAMILY.door();
    public static final Block JELLYSHROOM_TRAPDOOR = JELLYSHROOM_FAMILY.trapdoor();
    public static final Block JELLYSHROOM_PRESSURE_PLATE = JELLYSHROOM_FAMILY.pressurePlate();
    public static final Block JELLYSHROOM_BUTTON = JELLYSHROOM_FAMILY.button();
    public static final Block JELLYSHROOM_SIGN = JELLYSHROOM_FAMILY.sign();
    public static final Block JELLYSHROOM_HANGING_SIGN = JELLYSHROOM_FAMILY.hangingSign();

    /**
     * Tenanea repeats the tree pattern with its own sapling class passed to the family. Its outer
     * leaves come before the sapling, and the hanging flowers come after the family, so the
     * creative tab order puts them on either side of the wood blocks.
     */
    public static final Block TENANEA_LOG = registerBlock(
            "tenanea_log",
            logProperties(MapColor.COLOR_PURPLE),
            RotatedPillarBlock::new
    );
    public static final Block TENANEA_BARK = registerBlock(
            "tenanea_bark",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava(),
            RotatedPillarBlock::new
    );
    public static final Block TENANEA_LEAVES = registerBlock(
            "tenanea_leaves",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .strength(0.2F)
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .noOcclusion()
                    .isValidSpawn((state, getter, pos, entityType) -> Blocks.ocelotOrParrot(state, getter, pos, entityType))
                    .isSuffocating(Blocks::never)
                    .isViewBlocking(Blocks::never)
                    .ignitedByLava()
                    .pushReaction(PushReaction.DESTROY)
                    .isRedstoneConductor(Blocks::never),
            properties -> new TintedParticleLeavesBlock(0.01F, properties)
    );
    public static final Block TENANEA_OUTER_LEAVES = registerBlock(
            "tenanea_outer_leaves",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .replaceable()
                    .sound(SoundType.GRASS),
            TenaneaOuterLeavesBlock::new
    );
    public static final Block TENANEA_SAPLING = registerBlock(
            "tenanea_sapling",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .instabreak()
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY),
            TenaneaSaplingBlock::new
    );
    private static final WoodFamily TENANEA_FAMILY = registerWoodFamily(
            "tenanea",
            "bark",
            MapColor.COLOR_PURPLE,
            TENANEA_SAPLING,
            null
    );
    public static final Block STRIPPED_TENANEA_LOG = TENANEA_FAMILY.strippedLog();
    public static final Block STRIPPED_TENANEA_BARK = TENANEA_FAMILY.strippedFullBlock();
    public static final Block TENANEA_PLANKS = TENANEA_FAMILY.planks();
    public static final Block TENANEA_STAIRS = TENANEA_FAMILY.stairs();
    public static final Block TENANEA_SLAB = TENANEA_FAMILY.slab();
    public static final Block TENANEA_FENCE = TENANEA_FAMILY.fence();
    public static final Block TENANEA_FENCE_GATE = TENANEA_FAMILY.fenceGate();
    public static final Block TENANEA_DOOR = TENANEA_FAMILY.door();
    public static final Block TENANEA_TRAPDOOR = TENANEA_FAMILY.trapdoor();
    public static final Block TENANEA_PRESSURE_PLATE = TENANEA_FAMILY.pressurePlate();
    public static final Block TENANEA_BUTTON = TENANEA_FAMILY.button();
    public static final Block TENANEA_SIGN = TENANEA_FAMILY.sign();
    public static final Block TENANEA_HANGING_SIGN = TENANEA_FAMILY.hangingSign();
    /**
     * Light level 15 for every state, with no collision and no occlusion, and destroyed when
     * pushed by pistons. It is built from scratch rather than copied from the leaves above.
     */
    public static final Block TENANEA_FLOWERS = registerBlock(
            "tenanea_flowers",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .noCollision()
                    .instabreak()
                    .noOcclusion()
                    .lightLevel(state -> 15)
                    .sound(SoundType.WEEPING_VINES)
                    .pushReaction(PushReaction.DESTROY),
            TenaneaFlowersBlock::new
    );

    public static final Block HONEY_GLOAM_HANGING_LEAVES = registerBlock(
            "honey_gloam_hanging_leaves",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .noCollision()
                    .instabreak()
                    .noOcclusion()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY),
            HoneyGloamHangingLeavesBlock::new
    );
    /**
     * The four honey gloam ground plants share one property chain and the HoneyGloamPlantBlock
     * class, differing only in registry name. The XZ offset type shifts each placed plant sideways
     * by an amount derived from its position, as vanilla grass does.
     */
    public static final Block HONEY_GLOAM_BUSH = registerBlock(
            "honey_gloam_bush",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            HoneyGloamPlantBlock::new
    );
    public static final Block HONEY_GLOAM_SPROUT = registerBlock(
            "honey_gloam_sprout",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            HoneyGloamPlantBlock::new
    );
    public static final Block HONEY_GLOAM_SCRUB = registerBlock(
            "honey_gloam_scrub",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            HoneyGloamPlantBlock::new
    );
    public static final Block HONEY_GLOAM_BULB = registerBlock(
            "honey_gloam_bulb",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            HoneyGloamPlantBlock::new
    );
    /**
     * Honey crystal has strength 1.5 with amethyst cluster sounds and no occlusion. The glistering
     * variant further down instead copies glass, with light 15 and strength 1.0.
     */
    public static final Block HONEY_CRYSTAL = registerBlock(
            "honey_crystal",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .strength(1.5F)
                    .noOcclusion()
                    .sound(SoundType.AMETHYST_CLUSTER),
            HoneyCrystalBlock::new
    );
    public static final Block HONEY_WEB = registerBlock(
            "honey_web",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .noCollision()
                    .noOcclusion()
                    .instabreak()
                    .sound(SoundType.HONEY_BLOCK)
                    .pushReaction(PushReaction.DESTROY),
            HoneyWebBlock::new
    );
    /**
     * Strength is given twice as 0.28, so destroy time and explosion resistance are both 0.28.
     */
    public static final Block CARVABLE_WAX = registerBlock(
            "carvable_wax",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SAND)
                    .instrument(NoteBlockInstrument.FLUTE)
                    .strength(0.28F, 0.28F)
                    .sound(SoundType.WOOD),
            CarvableWaxBlock::new
    );
    /**
     * The light function reads SugarCandleBlock.LIT from the state, so this block's state
     * definition must include that property. getValue throws IllegalArgumentException for a
     * property the state does not have. Lit states give 15 and unlit states 0.
     */
    public static final Block SUGAR_CANDLE = registerBlock(
            "sugar_candle",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_YELLOW)
                    .strength(0.1F)
                    .noOcclusion()
                    .sound(SoundType.CANDLE)
                    .lightLevel(state -> state.getValue(SugarCandleBlock.LIT) ? 15 : 0),
            SugarCandleBlock::new
    );
    /**
     * Built as StructureSuperCandleBaseBlock but lit through SugarCandleBlock.LIT, so that class's
     * states must carry this exact property object or the light lookup throws. Registered without
     * an item or creative tab entry.
     */
    public static final Block SUPER_CANDLE_BASE = registerBlockOnly(
            "super_candle_base",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_YELLOW)
                    .strength(0.1F)
                    .noOcclusion()
                    .sound(SoundType.CANDLE)
                    .lightLevel(state -> state.getValue(SugarCandleBlock.LIT) ? 15 : 0),
            StructureSuperCandleBaseBlock::new
    );
    /**
     * The wick reads its own SugarCandleWickBlock.LIT, unlike the base above. It is block-only as
     * well, has no collision and is destroyed when pushed by pistons.
     */
    public static final Block SUGAR_CANDLE_WICK = registerBlockOnly(
            "sugar_candle_wick",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_YELLOW)
                    .noCollision()
                    .noOcclusion()
                    .instabreak()
                    .sound(SoundType.CANDLE)
                    .lightLevel(state -> state.getValue(SugarCandleWickBlock.LIT) ? 15 : 0)
                    .pushReaction(PushReaction.DESTROY),
            SugarCandleWickBlock::new
    );
    public static final Block HONEY_COCOON = registerBlock(
            "honey_cocoon",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_YELLOW)
                    .strength(0.3F)
                    .noOcclusion()
                    .sound(SoundType.HONEY_BLOCK),
            HoneyCocoonBlock::new
    );
    /**
     * Uses the four-argument registerBlock so the item is a PileOfPollenBlockItem rather than a
     * plain BlockItem. The constructor reference has to accept the registered block and the
     * prepared item properties, in that order.
     */
    public static final Block PILE_OF_POLLEN = registerBlock(
            "pile_of_pollen",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_YELLOW)
                    .strength(0.2F)
                    .sound(SoundType.SAND),
            PileOfPollenBlock::new,
            PileOfPollenBlockItem::new);

    public static final Block GLISTERING_HONEY_CRYSTAL = registerBlock(
            "glistering_honey_crystal",
            BlockBehaviour.Properties.ofFullCopy(Blocks.GLASS)
                    .mapColor(MapColor.COLOR_YELLOW)
                    .strength(1.0F)
                    .noOcclusion()
                    .lightLevel(state -> 15)
                    .sound(SoundType.AMETHYST_CLUSTER),
            GlisteringHoneyCrystalBlock::new
    );
    /**
     * The fluid block's properties come from HoneyFluidBlock.createProperties. Reading
     * ModFluids.HONEY_FLUID_STILL here runs ModFluids' class initialization inside this one if it
     * has not happened yet. It gets no item.
     */
    public static final Block HONEY_FLUID_BLOCK = registerBlockOnly(
            "honey_fluid_block",
            HoneyFluidBlock.createProperties(),
            properties -> new HoneyFluidBlock(ModFluids.HONEY_FLUID_STILL, properties)
    );

    public static final Block UMBRELLA_MOSS = registerBlock(
            "umbrella_moss",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .lightLevel(state -> 11)
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            UmbrellaMossBlock::new
    );
    /**
     * The lambda runs inside registerBlock while this field initializer executes, so CHORUS_NYLIUM
     * is read at that moment. The nylium field is declared far above; declared below, this would
     * pass null. The same holds for CRYSTAL_GRASS, SHADOW_PLANT, JUNGLE_GRASS and the END_MOSS
     * plants below.
     */
    public static final Block CHORUS_GRASS = registerBlock(
            "chorus_grass",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            properties -> new TerrainSupportPlantBlock(properties, CHORUS_NYLIUM)
    );
    public static final Block CRYSTAL_GRASS = registerBlock(
            "crystal_grass",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            properties -> new TerrainSupportPlantBlock(properties, CRYSTAL_MOSS)
    );
    public static final Block SHADOW_PLANT = registerBlock(
            "shadow_plant",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            properties -> new TerrainSupportPlantBlock(properties, SHADOW_GRASS)
    );
    public static final Block MURKWEED = registerBlock(
            "murkweed",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            MurkweedBlock::new
    );
    public static final Block NEEDLEGRASS = registerBlock(
            "needlegrass",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            NeedlegrassBlock::new
    );
    /**
     * Tail moss, both polypores, ruscus, cyan moss and jungle fern all use
     * HorizontalFacingAttachedPlantBlock. They differ only in map color, sound and light level.
     */
    public static final Block TAIL_MOSS = registerBlock(
            "tail_moss",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            HorizontalFacingAttachedPlantBlock::new
    );
    public static final Block PURPLE_POLYPORE = registerBlock(
            "purple_polypore",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_MAGENTA)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .lightLevel(state -> 13)
                    .sound(SoundType.AMETHYST_CLUSTER)
                    .pushReaction(PushReaction.DESTROY),
            HorizontalFacingAttachedPlantBlock::new
    );
    public static final Block CHORUS_MUSHROOM_SEED = registerBlock(
            "chorus_mushroom_seed",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .noCollision()
                    .instabreak()
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY),
            ChorusMushroomSeedBlock::new
    );
    /**
     * The tall moss lights only its top part: the light function returns 12 when
     * UmbrellaMossTallBlock.TOP is true and 0 otherwise, so its states must carry that property.
     * TWISTED_UMBRELLA_MOSS_TALL does the same with its own TOP property.
     */
    public static final Block UMBRELLA_MOSS_TALL = registerBlock(
            "umbrella_moss_tall",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .lightLevel(state -> state.getValue(UmbrellaMossTallBlock.TOP) ? 12 : 0)
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY),
            UmbrellaMossTallBlock::new
    );
    public static final Block CREEPING_MOSS = registerBlock(
            "creeping_moss",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .lightLevel(state -> 11)
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            LakeBushPlantBlock::new
    );
    public static final Block TWISTED_UMBRELLA_MOSS = registerBlock(
            "twisted_umbrella_moss",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .lightLevel(state -> 12)
                    .sound(SoundType.WET_GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            TwistedUmbrellaMossBlock::new
    );
    public static final Block TWISTED_UMBRELLA_MOSS_TALL = registerBlock(
            "twisted_umbrella_moss_tall",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .lightLevel(state -> state.getValue(TwistedUmbrellaMossTallBlock.TOP) ? 12 : 0)
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            TwistedUmbrellaMossTallBlock::new
    );
    public static final Block JUNGLE_GRASS = registerBlock(
            "jungle_grass",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GREEN)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            properties -> new TerrainSupportPlantBlock(properties, JUNGLE_MOSS)
    );
    public static final Block BLOOMING_COOKSONIA = registerBlock(
            "blooming_cooksonia",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            properties -> new TerrainSupportPlantBlock(properties, END_MOSS)
    );
    public static final Block SALTEAGO = registerBlock(
            "salteago",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            properties -> new TerrainSupportPlantBlock(properties, END_MOSS)
    );
    public static final Block VAIOLUSH_FERN = registerBlock(
            "vaiolush_fern",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            properties -> new TerrainSupportPlantBlock(properties, END_MOSS)
    );
    public static final Block FRACTURN = registerBlock(
            "fracturn",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            properties -> new TerrainSupportPlantBlock(properties, END_MOSS)
    );
    /**
     * The seed carries the item and random ticks. The grown LUMECORN right after it is block-only,
     * with strength 0.5, wood sounds and no collision.
     */
    public static final Block LUMECORN_SEED = registerBlock(
            "lumecorn_seed",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .noCollision()
                    .instabreak()
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY),
            LumecornSeedBlock::new
    );
    public static final Block LUMECORN = registerBlockOnly(
            "lumecorn",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .strength(0.5F)
                    .sound(SoundType.WOOD)
                    .noCollision()
                    .noOcclusion()
                    .pushReaction(PushReaction.DESTROY),
            LumecornBlock::new
    );
    public static final Block BUSHY_GRASS = registerBlock(
            "bushy_grass",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            PinkMossPlantBlock::new
    );
    public static final Block BLOSSOM_BERRY_SEED = registerBlock(
            "blossom_berry_seed",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .noCollision()
                    .instabreak()
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY),
            BlossomBerrySeedBlock::new
    );
    public static final Block SHADOW_BERRY = registerBlock(
            "shadow_berry",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .noCollision()
                    .instabreak()
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY),
            ShadowBerryBlock::new
    );
    public static final Block TWISTED_MOSS = registerBlock(
            "twisted_moss",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .lightLevel(state -> 12)
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            TwistedMossBlock::new
    );
    /**
     * Blue vine itself is block-only; the seed, lantern and fur below get items. The seed repeats
     * this chain but adds random ticks.
     */
    public static final Block BLUE_VINE = registerBlockOnly(
            "blue_vine",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLUE)
                    .noCollision()
                    .instabreak()
                    .noOcclusion()
                    .sound(SoundType.WEEPING_VINES)
                    .pushReaction(PushReaction.DESTROY),
            BlueVineBlock::new
    );
    public static final Block BLUE_VINE_SEED = registerBlock(
            "blue_vine_seed",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLUE)
                    .noCollision()
                    .instabreak()
                    .randomTicks()
                    .noOcclusion()
                    .sound(SoundType.WEEPING_VINES)
                    .pushReaction(PushReaction.DESTROY),
            BlueVineSeedBlock::new
    );
    public static final Block BLUE_VINE_LANTERN = registerBlock(
            "blue_vine_lantern",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .lightLevel(state -> 15)
                    .strength(1.0F)
                    .sound(SoundType.WART_BLOCK),
            BlueVineLanternBlock::new
    );
    public static final Block BLUE_VINE_FUR = registerBlock(
            "blue_vine_fur",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLUE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            FurBlock::new
    );
    public static final Block DENSE_VINE = registerBlock(
            "dense_vine",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .randomTicks()
                    .noCollision()
                    .instabreak()
                    .noOcclusion()
                    .sound(SoundType.WEEPING_VINES)
                    .pushReaction(PushReaction.DESTROY),
            DenseVineBlock::new
    );
    /**
     * Light follows the BulbVineBlock.BULB state property: 15 when it is true, 0 otherwise. The
     * vine is registered with an item, unlike BLUE_VINE.
     */
    public static final Block BULB_VINE = registerBlock(
            "bulb_vine",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .noCollision()
                    .instabreak()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(BulbVineBlock.BULB) ? 15 : 0)
                    .sound(SoundType.WEEPING_VINES)
                    .pushReaction(PushReaction.DESTROY),
            BulbVineBlock::new
    );
    public static final Block JUNGLE_VINE = registerBlock(
            "jungle_vine",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GREEN)
                    .randomTicks()
                    .noCollision()
                    .instabreak()
                    .noOcclusion()
                    .sound(SoundType.WEEPING_VINES)
                    .pushReaction(PushReaction.DESTROY),
            JungleVineBlock::new
    );
    public static final Block TWISTED_VINE = registerBlock(
            "twisted_vine",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WARPED_WART_BLOCK)
                    .randomTicks()
                    .noCollision()
                    .instabreak()
                    .noOcclusion()
                    .sound(SoundType.WEEPING_VINES)
                    .pushReaction(PushReaction.DESTROY),
            TwistedVineBlock::new
    );
    /**
     * Neon cactus sets neither noCollision nor instabreak, unlike most plants here, so it keeps
     * collision and default strength while still random ticking.
     */
    public static final Block NEON_CACTUS = registerBlock(
            "neon_cactus",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_YELLOW)
                    .sound(SoundType.GRASS)
                    .randomTicks()
                    .pushReaction(PushReaction.DESTROY),
            NeonCactusPlantBlock::new
    );
    public static final Block BULB_VINE_SEED = registerBlock(
            "bulb_vine_seed",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .noCollision()
                    .instabreak()
                    .randomTicks()
                    .noOcclusion()
                    .sound(SoundType.WEEPING_VINES)
                    .pushReaction(PushReaction.DESTROY),
            BulbVineSeedBlock::new
    );
    /**
     * The registry name says seed, while the block built is a CavePumpkinVineBlock. CAVE_PUMPKIN
     * below is a separate block class.
     */
    public static final Block CAVE_PUMPKIN_SEED = registerBlock(
            "cave_pumpkin_seed",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .noCollision()
                    .instabreak()
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY),
            CavePumpkinVineBlock::new
    );
    /**
     * Copies vanilla pumpkin and disables occlusion. Light is 10 for states where
     * CavePumpkinBlock.SMALL is true and 15 otherwise.
     */
    public static final Block CAVE_PUMPKIN = registerBlock(
            "cave_pumpkin",
            BlockBehaviour.Properties.ofFullCopy(Blocks.PUMPKIN)
                    .mapColor(MapColor.COLOR_ORANGE)
                    .lightLevel(state -> state.getValue(CavePumpkinBlock.SMALL) ? 10 : 15)
                    .noOcclusion(),
            CavePumpkinBlock::new
    );
    /**
     * Breaking strength 0.5 but explosion resistance only 0.1. The nest and the hive share this
     * chain exactly and differ only in class.
     */
    public static final Block SILK_MOTH_NEST = registerBlock(
            "silk_moth_nest",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOL)
                    .sound(SoundType.WOOL)
                    .strength(0.5F, 0.1F)
                    .noOcclusion()
                    .randomTicks(),
            SilkMothNestBlock::new
    );
    public static final Block SILK_MOTH_HIVE = registerBlock(
            "silk_moth_hive",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOL)
                    .sound(SoundType.WOOL)
                    .strength(0.5F, 0.1F)
                    .noOcclusion()
                    .randomTicks(),
            SilkMothHiveBlock::new
    );
    public static final Block ORANGO = registerBlock(
            "orango",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            RutiscusPlantBlock::new
    );
    public static final Block AERIDIUM = registerBlock(
            "aeridium",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            RutiscusPlantBlock::new
    );
    public static final Block LUTEBUS = registerBlock(
            "lutebus",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            RutiscusPlantBlock::new
    );
    public static final Block LAMELLARIUM = registerBlock(
            "lamellarium",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ)
                    .pushReaction(PushReaction.DESTROY),
            RutiscusPlantBlock::new
    );
    public static final Block BOLUX_MUSHROOM = registerBlock(
            "bolux_mushroom",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .lightLevel(state -> 10)
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY),
            BoluxMushroomBlock::new
    );
    public static final Block SMALL_JELLYSHROOM = registerBlock(
            "small_jellyshroom",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.NETHER_WART)
                    .pushReaction(PushReaction.DESTROY),
            SmallJellyshroomBlock::new
    );
    /**
     * The six charnia colors and the pond anemone all build a SimpleUnderwaterPlantBlock with the
     * flag set to true. Only the anemone adds light, at 13, and coral sounds.
     */
    public static final Block CHARNIA_CYAN = registerBlock(
            "charnia_cyan",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            properties -> new SimpleUnderwaterPlantBlock(properties, true)
    );
    public static final Block CHARNIA_LIGHT_BLUE = registerBlock(
            "charnia_light_blue",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            properties -> new SimpleUnderwaterPlantBlock(properties, true)
    );
    public static final Block CHARNIA_RED = registerBlock(
            "charnia_red",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_RED)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            properties -> new SimpleUnderwaterPlantBlock(properties, true)
    );
    public static final Block CHARNIA_GREEN = registerBlock(
            "charnia_green",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GREEN)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            properties -> new SimpleUnderwaterPlantBlock(properties, true)
    );
    public static final Block CHARNIA_PURPLE = registerBlock(
            "charnia_purple",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            properties -> new SimpleUnderwaterPlantBlock(properties, true)
    );
    public static final Block CHARNIA_ORANGE = registerBlock(
            "charnia_orange",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            properties -> new SimpleUnderwaterPlantBlock(properties, true)
    );
    public static final Block POND_ANEMONE = registerBlock(
            "pond_anemone",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .lightLevel(state -> 13)
                    .sound(SoundType.CORAL_BLOCK)
                    .pushReaction(PushReaction.DESTROY),
            properties -> new SimpleUnderwaterPlantBlock(properties, true)
    );
    /**
     * Uses registerPlaceOnWaterBlock, so its item is a PlaceOnWaterBlockItem, which targets the
     * water surface as a lily pad item does.
     */
    public static final Block FLAMAEA = registerPlaceOnWaterBlock(
            "flamaea",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            FlamaeaBlock::new
    );
    public static final Block AURANT_POLYPORE = registerBlock(
            "aurant_polypore",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .lightLevel(state -> 13)
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            HorizontalFacingAttachedPlantBlock::new
    );
    public static final Block RUSCUS = registerBlock(
            "ruscus",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_RED)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            HorizontalFacingAttachedPlantBlock::new
    );
    public static final Block CYAN_MOSS = registerBlock(
            "cyan_moss",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            HorizontalFacingAttachedPlantBlock::new
    );
    /**
     * GlowLichenBlock.emission(7) gives 7 to states with at least one face property set and 0 to
     * the rest, so the light depends on the face properties of CrystalMossCoverBlock.
     */
    public static final Block CRYSTAL_MOSS_COVER = registerBlock(
            "crystal_moss_cover",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .noOcclusion()
                    .lightLevel(GlowLichenBlock.emission(7))
                    .sound(SoundType.GLOW_LICHEN)
                    .pushReaction(PushReaction.DESTROY),
            CrystalMossCoverBlock::new
    );
    public static final Block JUNGLE_FERN = registerBlock(
            "jungle_fern",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GREEN)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            HorizontalFacingAttachedPlantBlock::new
    );
    /**
     * Filalux is a random-ticking plant at light 12. The wings are a FacingAttachedPlantBlock
     * without light. The lantern is a plain Block at light 15 that keeps normal collision.
     */
    public static final Block FILALUX = registerBlock(
            "filalux",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_RED)
                    .randomTicks()
                    .noCollision()
                    .instabreak()
                    .noOcclusion()
                    .lightLevel(state -> 12)
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            FilaluxBlock::new
    );
    public static final Block FILALUX_WINGS = registerBlock(
            "filalux_wings",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_RED)
                    .noCollision()
                    .instabreak()
                    .noOcclusion()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            FacingAttachedPlantBlock::new
    );
    public static final Block FILALUX_LANTERN = registerBlock(
            "filalux_lantern",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .lightLevel(state -> 15)
                    .sound(SoundType.WOOD),
            Block::new
    );

    /**
     * Lake bubble coral is replaceable, has no collision and uses coral sounds. It is built as
     * BubbleCoralBlock from scratch rather than copied from a vanilla coral.
     */
    public static final Block LAKE_BUBBLE_CORAL = registerBlock(
            "lake_bubble_coral",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .replaceable()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.CORAL_BLOCK)
                    .pushReaction(PushReaction.DESTROY),
            BubbleCoralBlock::new
    );

    /**
     * End lily is block-only and lights only its top part: the light function returns 13 when
     * EndLilyBlock.SHAPE is PlantTripleShape.TOP and 0 for the other shapes. END_LILY_SEED below
     * is the item-bearing entry.
     */
    public static final Block END_LILY = registerBlockOnly(
            "end_lily",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .noCollision()
                    .instabreak()
                    .lightLevel(state -> state.getValue(EndLilyBlock.SHAPE) == PlantTripleShape.TOP ? 13 : 0)
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            EndLilyBlock::new
    );
    public static final Block END_LILY_SEED = registerBlock(
            "end_lily_seed",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .randomTicks()
                    .pushReaction(PushReaction.DESTROY),
            EndLilySeedBlock::new
    );
    public static final Block END_LOTUS_SEED = registerBlock(
            "end_lotus_seed",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .randomTicks()
                    .pushReaction(PushReaction.DESTROY),
            EndLotusSeedBlock::new
    );
    /**
     * The lotus stem has an item and strength 2, while the leaf and flower after it are
     * block-only. The flower glows at 12 in every state.
     */
    public static final Block END_LOTUS_STEM = registerBlock(
            "end_lotus_stem",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .pushReaction(PushReaction.DESTROY),
            EndLotusStemBlock::new
    );
    public static final Block END_LOTUS_LEAF = registerBlockOnly(
            "end_lotus_leaf",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .instabreak()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            EndLotusLeafBlock::new
    );
    public static final Block END_LOTUS_FLOWER = registerBlockOnly(
            "end_lotus_flower",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .noCollision()
                    .instabreak()
                    .lightLevel(state -> 12)
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(PushReaction.DESTROY),
            EndLotusFlowerBlock::new
    );
    public static final Block END_LOTUS_LOG = registerBlock(
            "end_lotus_log",
            logProperties(MapColor.COLOR_CYAN),
            RotatedPillarBlock::new
    );
    public static final Block END_LOTUS_BARK = registerBlock(
            "end_lotus_bark",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava(),
            RotatedPillarBlock::new
    );
    /**
     * End lotus passes null for both sapling arguments, so its family record holds no sapling. Its
     * log and bark are registered just above, as the family helper requires.
     */
    private static final WoodFamily END_LOTUS_FAMILY = registerWoodFamily(
            "end_lotus",
            "bark",
            MapColor.COLOR_CYAN,
            null,
            null
    );
    public static final Block STRIPPED_END_LOTUS_LOG = END_LOTUS_FAMILY.strippedLog();
    public static final Block STRIPPED_END_LOTUS_BARK = END_LOTUS_FAMILY.strippedFullBlock();
    public static final Block END_LOTUS_PLANKS = END_LOTUS_FAMILY.planks();
    public static final Block END_LOTUS_STAIRS = END_LOTUS_FAMILY.stairs();
    public static final Block END_LOTUS_SLAB = END_LOTUS_FAMILY.slab();
    public static final Block END_LOTUS_FENCE = END_LOTUS_FAMILY.fence();
    public static final Block END_LOTUS_FENCE_GATE = END_LOTUS_FAMILY.fenceGate();
    public static final Block END_LOTUS_DOOR = END_LOTUS_FAMILY.door();
    public static final Block END_LOTUS_TRAPDOOR = END_LOTUS_FAMILY.trapdoor();
    public static final Block END_LOTUS_PRESSURE_PLATE = END_LOTUS_FAMILY.pressurePlate();
    public static final Block END_LOTUS_BUTTON = END_LOTUS_FAMILY.button();
    public static final Block END_LOTUS_SIGN = END_LOTUS_FAMILY.sign();
    public static final Block END_LOTUS_HANGING_SIGN = END_LOTUS_FAMILY.hangingSign();

    /**
     * Hanging vines come in pairs: a head block with an item and a block-only plant body. The
     * gloam pair builds both from scratch with random ticks. The withering pair copies vanilla
     * weeping vines and weeping vines plant instead.
     */
    public static final Block HANGING_GLOAM_VINES = registerBlock(
            "hanging_gloam_vines",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .randomTicks()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WEEPING_VINES)
                    .pushReaction(PushReaction.DESTROY),
            HangingGloamVinesBlock::new
    );
    public static final Block HANGING_GLOAM_VINES_PLANT = registerBlockOnly(
            "hanging_gloam_vines_plant",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .randomTicks()
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WEEPING_VINES)
                    .pushReaction(PushReaction.DESTROY),
            HangingGloamVinesPlantBlock::new
    );
    public static final Block HANGING_WITHERING_VINES = registerBlock(
            "hanging_withering_vines",
            BlockBehaviour.Properties.ofFullCopy(Blocks.WEEPING_VINES)
                    .mapColor(MapColor.COLOR_BLACK),
            HangingWitheringVinesBlock::new
    );
    public static final Block HANGING_WITHERING_VINES_PLANT = registerBlockOnly(
            "hanging_withering_vines_plant",
            BlockBehaviour.Properties.ofFullCopy(Blocks.WEEPING_VINES_PLANT)
                    .mapColor(MapColor.COLOR_BLACK),
            HangingWitheringVinesPlantBlock::new
    );
    /**
     * Quartz crystal growth mirrors amethyst: budding quartz copies budding amethyst, and each
     * stage copies the matching amethyst bud or cluster.
     */
    public static final Block BUDDING_QUARTZ = registerBlock(
            "budding_quartz",
            BlockBehaviour.Properties.ofFullCopy(Blocks.BUDDING_AMETHYST),
            BuddingQuartzBlock::new
    );
    /**
     * The first AmethystClusterBlock argument steps 4, 6, 8 and 10 from small bud to cluster,
     * while the second stays 10; the constructor uses both to size the block's shape.
     */
    public static final Block SMALL_QUARTZ_CRYSTAL_BUD = registerBlock(
            "small_quartz_crystal_bud",
            BlockBehaviour.Properties.ofFullCopy(Blocks.SMALL_AMETHYST_BUD),
            properties -> new AmethystClusterBlock(4.0F, 10.0F, properties)
    );
    public static final Block MEDIUM_QUARTZ_CRYSTAL_BUD = registerBlock(
            "medium_quartz_crystal_bud",
            BlockBehaviour.Properties.ofFullCopy(Blocks.MEDIUM_AMETHYST_BUD),
            properties -> new AmethystClusterBlock(6.0F, 10.0F, properties)
    );
    public static final Block LARGE_QUARTZ_CRYSTAL_BUD = registerBlock(
            "large_quartz_crystal_bud",
            BlockBehaviour.Properties.ofFullCopy(Blocks.LARGE_AMETHYST_BUD),
            properties -> new AmethystClusterBlock(8.0F, 10.0F, properties)
    );
    public static final Block QUARTZ_CRYSTAL_CLUSTER = registerBlock(
            "quartz_crystal_cluster",
            BlockBehaviour.Properties.ofFullCopy(Blocks.AMETHYST_CLUSTER),
            properties -> new AmethystClusterBlock(10.0F, 10.0F, properties)
    );


    private ModBlocks() {
    }

    /**
     * Same steps as registerBlock but with a fixed property recipe and block class, so callers
     * give only a path. The properties are built fresh on each call, so each of the seven blocks
     * gets its own Properties instance and key. Block and item share one Identifier under two
     * registry keys.
     */
    private static Block registerEndGrassBlock(String path) {
        Identifier id = blockId(path);
        ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, id);
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);
        // setId runs before the EndGrassBlock constructor because the block reads its registry key
        // from the properties while it is being built.
        Block registeredBlock = Registry.register(
                BuiltInRegistries.BLOCK,
                blockKey,
                new EndGrassBlock(
                        BlockBehaviour.Properties.ofFullCopy(Blocks.END_STONE)
                                .sound(SoundType.GRASS)
                                .randomTicks()
                                .setId(blockKey)
                )
        );
        Item registeredItem = Registry.register(
                BuiltInRegistries.ITEM,
                itemKey,
                new BlockItem(registeredBlock, new Item.Properties().useItemDescriptionPrefix().setId(itemKey))
        );
        // The item joins the creative tab list right after its block, so the seven surfaces head
        // that list in declaration order.
        CREATIVE_TAB_ITEMS.add(registeredItem);
        return registeredBlock;
    }

    /**
     * Calling this static method is what triggers ModBlocks' class initialization, so every field
     * above is registered before the body runs, RESIN_NYLIUM included. Referencing
     * Blocks.CRIMSON_NYLIUM and Blocks.WARPED_NYLIUM makes sure the vanilla blocks exist. Calling
     * it again rewrites the same values.
     */
    public static void initialize() {
        // Make the nylium blocks behave like end stone (hardness, sound, map color, movement).
        applyEndStoneBehaviorToNylium(Blocks.CRIMSON_NYLIUM);
        applyEndStoneBehaviorToNylium(Blocks.WARPED_NYLIUM);
        applyEndStoneBehaviorToNylium(RESIN_NYLIUM);
    }

    /**
     * Patches one already-built block in three places, because vanilla copies these values when
     * objects are constructed. They are the block's own fields, the Properties object it keeps,
     * and the cached values on its default state. Writing only the properties would leave the live
     * block and state unchanged. Only defaultBlockState is patched; any other state of the block
     * keeps its own cached map color, destroy speed and tool requirement.
     */
    private static void applyEndStoneBehaviorToNylium(Block nylium) {
        Block endStone = Blocks.END_STONE;
        BlockState endStoneState = endStone.defaultBlockState();

        // These casts succeed only because accessor mixins implement these interfaces on the
        // vanilla classes. Without them each cast throws ClassCastException.
        BlockBehaviourAccessor nyliumAccessor = (BlockBehaviourAccessor) nylium;
        BlockBehaviourPropertiesAccessor properties = (BlockBehaviourPropertiesAccessor) nyliumAccessor.deadline$getProperties();

        // The sound type comes from end stone's default state rather than the block, since
        // getSoundType is read per state. Explosion resistance and the friction, speed and jump
        // factors are read from end stone each time this runs.
        nyliumAccessor.deadline$setExplosionResistance(endStone.getExplosionResistance());
        nyliumAccessor.deadline$setSoundType(endStoneState.getSoundType());
        nyliumAccessor.deadline$setFriction(endStone.getFriction());
        nyliumAccessor.deadline$setSpeedFactor(endStone.getSpeedFactor());
        nyliumAccessor.deadline$setJumpFactor(endStone.getJumpFactor());

        // The same values are written into the Properties, plus the destroy time and the
        // correct-tool flag. The map color becomes a function that ignores the state and always
        // returns end stone's default map color.
        properties.deadline$setMapColor(state -> endStone.defaultMapColor());
        properties.deadline$setSoundType(endStoneState.getSoundType());
        properties.deadline$setExplosionResistance(endStone.getExplosionResistance());
        properties.deadline$setDestroyTime(endStone.defaultDestroyTime());
        properties.deadline$setRequiresCorrectToolForDrops(endStoneState.requiresCorrectToolForDrops());
        properties.deadline$setFriction(endStone.getFriction());
        properties.deadline$setSpeedFactor(endStone.getSpeedFactor());
        properties.deadline$setJumpFactor(endStone.getJumpFactor());

        // The state caches map color, destroy speed and the correct-tool flag at construction, so
        // the default state needs its own writes. The destroy speed written is end stone's default
        // destroy time.
        BlockStateBaseAccessor nyliumState = (BlockStateBaseAccessor) nylium.defaultBlockState();
        nyliumState.deadline$setMapColor(endStone.defaultMapColor());
        nyliumState.deadline$setDestroySpeed(endStone.defaultDestroyTime());
        nyliumState.deadline$setRequiresCorrectToolForDrops(endStoneState.requiresCorrectToolForDrops());
    }

    /**
     * Like registerEndGrassBlock, but builds a vanilla NyliumBlock from a full copy of
     * sourceBlock's properties, so the new block starts with the source's hardness, sounds and map
     * color. For RESIN_NYLIUM, initialize later overwrites those with end stone's.
     */
    private static Block registerNyliumBlock(String path, Block sourceBlock) {
        Identifier id = blockId(path);
        ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, id);
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);
        Block registeredBlock = Registry.register(
                BuiltInRegistries.BLOCK,
                blockKey,
                new NyliumBlock(
                        BlockBehaviour.Properties.ofFullCopy(sourceBlock)
                                .setId(blockKey)
                )
        );
        Item registeredItem = Registry.register(
                BuiltInRegistries.ITEM,
                itemKey,
                new BlockItem(registeredBlock, new Item.Properties().useItemDescriptionPrefix().setId(itemKey))
        );
        CREATIVE_TAB_ITEMS.add(registeredItem);
        return registeredBlock;
    }

    /**
     * Returns a new Properties on each call, because the soul sandstone blocks need distinct
     * instances for setId. The values are a full copy of sandstone with soul sand's map color.
     */
    private static BlockBehaviour.Properties soulSandstoneProperties() {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.SANDSTONE)
                .mapColor(Blocks.SOUL_SAND.defaultMapColor());
    }

    /**
     * Builds one wood family in a fixed order: the wood and set types, stripped log, stripped wood
     * or bark, planks, stairs and slab from the planks, fence, fence gate, door, trapdoor,
     * pressure plate, button, the four signs and last the sapling. That is also the creative tab
     * order for the family's items. The unstripped log and wood must already be registered by the
     * caller. For example, "lacugrove" with "bark" yields "stripped_lacugrove_log",
     * "stripped_lacugrove_bark" and "lacugrove_planks".
     */
    private static WoodFamily registerWoodFamily(
            String name,
            String fullWoodSuffix,
            MapColor mapColor,
            Block existingSapling,
            Function<BlockBehaviour.Properties, Block> saplingFactory
    ) {
        // The types are registered before any block because the fence gate, door, trapdoor,
        // pressure plate, button and sign constructors each take one of them.
        WoodTypeRegistration woodTypeRegistration = registerWoodType(name);
        String fullWoodName = name + "_" + fullWoodSuffix;

        Block strippedLog = registerBlock(
                "stripped_" + name + "_log",
                BlockBehaviour.Properties.ofFullCopy(Blocks.STRIPPED_ACACIA_LOG).mapColor(mapColor),
                RotatedPillarBlock::new
        );
        Block strippedFullBlock = registerBlock(
                "stripped_" + fullWoodName,
                BlockBehaviour.Properties.ofFullCopy(Blocks.STRIPPED_ACACIA_WOOD).mapColor(mapColor),
                RotatedPillarBlock::new
        );
        Block planks = registerBlock(
                name + "_planks",
                BlockBehaviour.Properties.ofFullCopy(Blocks.ACACIA_PLANKS).mapColor(mapColor),
                Block::new
        );
        Block stairs = registerStairBlock(name + "_stairs", planks);
        Block slab = registerSlabBlock(name + "_slab", planks);
        Block fence = registerFenceBlock(name + "_fence", mapColor);
        Block fenceGate = registerFenceGateBlock(name + "_fence_gate", woodTypeRegistration.woodType(), mapColor);
        Block door = registerDoorBlock(name + "_door", woodTypeRegistration.blockSetType(), mapColor);
        Block trapdoor = registerTrapdoorBlock(name + "_trapdoor", woodTypeRegistration.blockSetType(), mapColor);
        Block pressurePlate = registerPressurePlateBlock(name + "_pressure_plate", woodTypeRegistration.blockSetType(), mapColor);
        Block button = registerButtonBlock(name + "_button", woodTypeRegistration.blockSetType(), mapColor);
        SignBlocks signBlocks = registerSignBlocks(name, woodTypeRegistration.woodType(), mapColor);
        // A given existingSapling wins and is returned as it is without being registered again.
        // Otherwise a non-null factory registers "name_sapling" with saplingProperties, and with
        // both null the record's sapling is null. For gloam, existingSapling is null and the
        // factory registers "gloam_sapling".
        Block sapling = existingSapling != null
                ? existingSapling
                : (saplingFactory != null ? registerBlock(name + "_sapling", saplingProperties(), saplingFactory) : null);

        // The new sign blocks are added to the vanilla sign and hanging sign block entity types,
        // whose valid-block sets decide which blocks those types accept. This runs once per
        // family, after all four signs exist.
        supportBlockEntityType(BlockEntityTypes.SIGN, signBlocks.sign(), signBlocks.wallSign());
        supportBlockEntityType(BlockEntityTypes.HANGING_SIGN, signBlocks.hangingSign(), signBlocks.wallHangingSign());

        return new WoodFamily(
                strippedLog,
                strippedFullBlock,
                planks,
                stairs,
                slab,
                fence,
                fenceGate,
                door,
                trapdoor,
                pressurePlate,
                button,
                signBlocks.sign(),
                signBlocks.wallSign(),
                signBlocks.hangingSign(),
                signBlocks.wallHangingSign(),
                sapling
        );
    }

    /**
     * Each family name creates a new BlockSetType and a WoodType tied to it, and adds both through
     * accessor-exposed register methods. The record keeps the instances those register calls
     * return.
     */
    private static WoodTypeRegistration registerWoodType(String name) {
        BlockSetType blockSetType = BlockSetTypeAccessor.deadline$register(new BlockSetType(name));
        WoodType woodType = WoodTypeAccessor.deadline$register(new WoodType(name, blockSetType));
        return new WoodTypeRegistration(blockSetType, woodType);
    }

    /**
     * Fresh Properties on each call for factory-built saplings: plant map color, no collision,
     * instant breaking, random ticks, grass sounds and destroyed when pushed by pistons. The
     * saplings registered by hand above spell out the same chain themselves.
     */
    private static BlockBehaviour.Properties saplingProperties() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.PLANT)
                .noCollision()
                .instabreak()
                .randomTicks()
                .sound(SoundType.GRASS)
                .pushReaction(PushReaction.DESTROY);
    }

    /**
     * Registration order is polished, tiles, pillar, stairs, slab, wall, button, plate, bricks and
     * the three brick shapes, which fixes their creative tab order. Names are the family name plus
     * a suffix, so "violecite" gives "violecite_polished" through "violecite_bricks_wall".
     * stoneBlock must already be registered, since the plain stairs use its default state.
     */
    private static StoneFamily registerStoneFamily(String name, Block stoneBlock, MapColor mapColor) {
        Block polished = registerBlock(name + "_polished", BlockBehaviour.Properties.ofFullCopy(stoneBlock).mapColor(mapColor), Block::new);
        Block tiles = registerBlock(name + "_tiles", BlockBehaviour.Properties.ofFullCopy(stoneBlock).mapColor(mapColor), Block::new);
        Block pillar = registerBlock(name + "_pillar", BlockBehaviour.Properties.ofFullCopy(stoneBlock).mapColor(mapColor), RotatedPillarBlock::new);
        // Stairs, slab and wall take stoneBlock's properties without overriding the map color, so
        // they carry whatever color stoneBlock already has. For flavolite and violecite that
        // matches the family color.
        Block stairs = registerStairBlock(name + "_stairs", stoneBlock);
        Block slab = registerSlabBlock(name + "_slab", stoneBlock);
        Block wall = registerWallBlock(name + "_wall", stoneBlock);
        // The button and plate copy the vanilla stone ones and use BlockSetType.STONE rather than
        // a family set type. The 20 is the number of ticks the button stays pressed, against 30
        // for the wooden buttons in registerButtonBlock.
        Block button = registerBlock(
                name + "_button",
                BlockBehaviour.Properties.ofFullCopy(Blocks.STONE_BUTTON).mapColor(mapColor),
                properties -> new ButtonBlock(BlockSetType.STONE, 20, properties)
        );
        Block plate = registerBlock(
                name + "_plate",
                BlockBehaviour.Properties.ofFullCopy(Blocks.STONE_PRESSURE_PLATE).mapColor(mapColor),
                properties -> new PressurePlateBlock(BlockSetType.STONE, properties)
        );
        // Bricks copy stoneBlock rather than polished, and the three brick shapes are then built
        // from bricks, so a brick stair's base state is the bricks' default state.
        Block bricks = registerBlock(name + "_bricks", BlockBehaviour.Properties.ofFullCopy(stoneBlock).mapColor(mapColor), Block::new);
        Block brickStairs = registerStairBlock(name + "_bricks_stairs", bricks);
        Block brickSlab = registerSlabBlock(name + "_bricks_slab", bricks);
        Block brickWall = registerWallBlock(name + "_bricks_wall", bricks);
        return new StoneFamily(
                polished,
                tiles,
                pillar,
                stairs,
                slab,
                wall,
                button,
                plate,
                bricks,
                brickStairs,
                brickSlab,
                brickWall
        );
    }

    /**
     * The wood helpers below each copy the matching acacia block's properties and recolor them
     * with the family map color. Every family's strength and sounds therefore follow acacia, while
     * the wood or block set type is passed separately to the constructors that take one.
     */
    private static Block registerFenceBlock(String name, MapColor mapColor) {
        return registerBlock(
                name,
                BlockBehaviour.Properties.ofFullCopy(Blocks.ACACIA_FENCE).mapColor(mapColor),
                FenceBlock::new
        );
    }

    private static Block registerFenceGateBlock(String name, WoodType woodType, MapColor mapColor) {
        return registerBlock(
                name,
                BlockBehaviour.Properties.ofFullCopy(Blocks.ACACIA_FENCE_GATE).mapColor(mapColor),
                properties -> new FenceGateBlock(woodType, properties)
        );
    }

    private static Block registerDoorBlock(String name, BlockSetType blockSetType, MapColor mapColor) {
        return registerBlock(
                name,
                BlockBehaviour.Properties.ofFullCopy(Blocks.ACACIA_DOOR).mapColor(mapColor),
                properties -> new DoorBlock(blockSetType, properties)
        );
    }

    private static Block registerTrapdoorBlock(String name, BlockSetType blockSetType, MapColor mapColor) {
        return registerBlock(
                name,
                BlockBehaviour.Properties.ofFullCopy(Blocks.ACACIA_TRAPDOOR).mapColor(mapColor),
                properties -> new TrapDoorBlock(blockSetType, properties)
        );
    }

    private static Block registerPressurePlateBlock(String name, BlockSetType blockSetType, MapColor mapColor) {
        return registerBlock(
                name,
                BlockBehaviour.Properties.ofFullCopy(Blocks.ACACIA_PRESSURE_PLATE).mapColor(mapColor),
                properties -> new PressurePlateBlock(blockSetType, properties)
        );
    }

    /**
     * Wooden buttons stay pressed for 30 ticks here, 10 longer than the stone buttons in
     * registerStoneFamily.
     */
    private static Block registerButtonBlock(String name, BlockSetType blockSetType, MapColor mapColor) {
        return registerBlock(
                name,
                BlockBehaviour.Properties.ofFullCopy(Blocks.ACACIA_BUTTON).mapColor(mapColor),
                properties -> new ButtonBlock(blockSetType, 30, properties)
        );
    }

    /**
     * Wall variants are registered before the blocks that carry items because SignItem and
     * HangingSignItem take the wall block as their second argument. Only the standing and hanging
     * signs get items, and placing one of them against a wall puts down its wall block. All four
     * copy acacia with ofLegacyCopy rather than ofFullCopy.
     */
    private static SignBlocks registerSignBlocks(String name, WoodType woodType, MapColor mapColor) {
        Block wallSign = registerBlockOnly(
                name + "_wall_sign",
                BlockBehaviour.Properties.ofLegacyCopy(Blocks.ACACIA_WALL_SIGN).mapColor(mapColor),
                properties -> new WallSignBlock(woodType, properties)
        );
        Block sign = registerBlock(
                name + "_sign",
                BlockBehaviour.Properties.ofLegacyCopy(Blocks.ACACIA_SIGN).mapColor(mapColor),
                properties -> new StandingSignBlock(woodType, properties),
                (block, itemProperties) -> new SignItem(block, wallSign, itemProperties)
        );
        Block wallHangingSign = registerBlockOnly(
                name + "_wall_hanging_sign",
                BlockBehaviour.Properties.ofLegacyCopy(Blocks.ACACIA_WALL_HANGING_SIGN).mapColor(mapColor),
                properties -> new WallHangingSignBlock(woodType, properties)
        );
        Block hangingSign = registerBlock(
                name + "_hanging_sign",
                BlockBehaviour.Properties.ofLegacyCopy(Blocks.ACACIA_HANGING_SIGN).mapColor(mapColor),
                properties -> new CeilingHangingSignBlock(woodType, properties),
                (block, itemProperties) -> new HangingSignItem(block, wallHangingSign, itemProperties)
        );
        return new SignBlocks(sign, wallSign, hangingSign, wallHangingSign);
    }

    /**
     * The first statement replaces the type's valid-block set with a mutable HashSet copy. The
     * loop then reads the set back through the getter, so it adds to that new copy. Each call
     * copies the current set, so blocks added for earlier families are kept. Passing no blocks
     * still swaps in a mutable copy.
     */
    private static void supportBlockEntityType(BlockEntityType<?> type, Block... blocks) {
        BlockEntityTypeAccessor accessor = (BlockEntityTypeAccessor) type;
        // The game's set is immutable (Set.of); a mutable copy takes its place before adding.
        accessor.deadline$setValidBlocks(new java.util.HashSet<>(accessor.deadline$getValidBlocks()));
        for (Block block : blocks) {
            accessor.deadline$getValidBlocks().add(block);
        }
    }

    /**
     * A slab only copies the source's properties, so the source may be any registered block whose
     * properties should carry over.
     */
    private static Block registerSlabBlock(String name, Block sourceBlock) {
        return registerBlock(name, BlockBehaviour.Properties.ofFullCopy(sourceBlock), SlabBlock::new);
    }

    /**
     * The stair copies the source's properties and also takes its default state as the base state.
     * The source must already be constructed, or defaultBlockState fails on a null field.
     */
    private static Block registerStairBlock(String name, Block sourceBlock) {
        return registerBlock(
                name,
                BlockBehaviour.Properties.ofFullCopy(sourceBlock),
                properties -> new StairBlock(sourceBlock.defaultBlockState(), properties)
        );
    }

    private static Block registerWallBlock(String name, Block sourceBlock) {
        return registerBlock(
                name,
                BlockBehaviour.Properties.ofFullCopy(sourceBlock),
                WallBlock::new
        );
    }

    /**
     * Registers a block and a matching generic block item.
     */
    public static <T extends Block> T registerBlock(
            String name,
            BlockBehaviour.Properties properties,
            Function<BlockBehaviour.Properties, T> factory
    ) {
        // The shared path for most blocks. The name becomes an id in the default namespace, so
        // "flavolite" becomes "minecraft:flavolite", and that one id serves as both block key and
        // item key. setId is applied before factory runs because the block reads its key from the
        // properties during construction. Registering the same name twice makes the registry
        // throw.
        Identifier id = blockId(name);
        ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, id);
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);

        T registeredBlock = Registry.register(
                BuiltInRegistries.BLOCK,
                blockKey,
                factory.apply(properties.setId(blockKey))
        );

        // The item is a plain BlockItem for the block just registered, under the item key with the
        // same id. It is then appended to CREATIVE_TAB_ITEMS, which gives the tab its order.
        Item registeredItem = Registry.register(
                BuiltInRegistries.ITEM,
                itemKey,
                new BlockItem(registeredBlock, new Item.Properties().useItemDescriptionPrefix().setId(itemKey))
        );

        CREATIVE_TAB_ITEMS.add(registeredItem);
        return registeredBlock;
    }

    /**
     * Same as the three-argument overload, except that the item comes from itemFactory. It
     * receives the registered block and item properties that already carry the item key. The sign
     * helpers use it to hand over the wall sign, and PILE_OF_POLLEN uses it for its own item
     * class. Whatever the factory returns is registered unchanged.
     */
    public static <T extends Block> T registerBlock(
            String name,
            BlockBehaviour.Properties properties,
            Function<BlockBehaviour.Properties, T> factory,
            BiFunction<T, Item.Properties, ? extends Item> itemFactory
    ) {
        Identifier id = blockId(name);
        ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, id);
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);

        T registeredBlock = Registry.register(
                BuiltInRegistries.BLOCK,
                blockKey,
                factory.apply(properties.setId(blockKey))
        );

        // The item properties are prepared here, not inside itemFactory, so every custom item gets
        // the same key and description setting as the plain items.
        Item.Properties itemProperties = new Item.Properties().useItemDescriptionPrefix().setId(itemKey);
        Item registeredItem = Registry.register(
                BuiltInRegistries.ITEM,
                itemKey,
                itemFactory.apply(registeredBlock, itemProperties)
        );

        CREATIVE_TAB_ITEMS.add(registeredItem);
        return registeredBlock;
    }

    /**
     * Identical to the first registerBlock except that the item is a PlaceOnWaterBlockItem.
     * FLAMAEA is the only block here that uses it.
     */
    public static <T extends Block> T registerPlaceOnWaterBlock(
            String name,
            BlockBehaviour.Properties properties,
            Function<BlockBehaviour.Properties, T> factory
    ) {
        Identifier id = blockId(name);
        ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, id);
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);

        T registeredBlock = Registry.register(
                BuiltInRegistries.BLOCK,
                blockKey,
                factory.apply(properties.setId(blockKey))
        );

        Item registeredItem = Registry.register(
                BuiltInRegistries.ITEM,
                itemKey,
                new PlaceOnWaterBlockItem(
                        registeredBlock,
                        new Item.Properties().useItemDescriptionPrefix().setId(itemKey)
                )
        );

        CREATIVE_TAB_ITEMS.add(registeredItem);
        return registeredBlock;
    }

    /**
     * Registers only the block: no item key, no item and no creative tab entry. Used here for wall
     * signs, vine plant bodies, blue vine, the grown lumecorn, the end lily, the lotus leaf and
     * flower, the candle base and wick, infested end stone and the honey fluid block.
     */
    public static <T extends Block> T registerBlockOnly(
            String name,
            BlockBehaviour.Properties properties,
            Function<BlockBehaviour.Properties, T> factory
    ) {
        Identifier id = blockId(name);
        ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, id);

        return Registry.register(
                BuiltInRegistries.BLOCK,
                blockKey,
                factory.apply(properties.setId(blockKey))
        );
    }

    /**
     * A full copy of the oak log with a new map color, and a new Properties on each call, since
     * registerBlock calls setId on it.
     */
    private static BlockBehaviour.Properties logProperties(MapColor mapColor) {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LOG).mapColor(mapColor);
    }

    private static Identifier blockId(String name) {
        return Identifier.withDefaultNamespace(name);
    }

    /**
     * Returns the block items that should be added to the creative tab.
     */
    public static List<Item> creativeTabItems() {
        // List.copyOf gives an unmodifiable snapshot. Items registered after the call are not in
        // it, and writes to the returned list throw UnsupportedOperationException. Because calling
        // this method initializes the class first, the snapshot always includes every item
        // registered by the static fields.
        return List.copyOf(CREATIVE_TAB_ITEMS);
    }
}
