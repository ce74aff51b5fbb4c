/*
 * Decides which vegetation may grow on a ground block and plants it, either one plant at a time
 * during world generation or as a bonemeal burst around a clicked block. Each Entry pairs the
 * ground blocks it accepts with a common "spread" plant list and a rarer "flowers" list. getEntry
 * first tries an entry keyed by the biome at the ground position and, when that is missing or does
 * not accept the ground block, falls back to an entry keyed by the ground block itself. Every
 * public check and both placement methods go through getEntry, so the two maps are the whole
 * configuration.
 */
package de.zalvilio.worldgen;

import de.zalvilio.util.ModBlocks;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class BiomeGroundBonemeal {
    /**
     * Fallback entries. Each accepts only the single ground block it is filed under in
     * DEFAULT_ENTRIES, so a hit in that map always passes supports().
     */
    private static final Entry END_MOSS_DEFAULT = entry(
            Set.of(ModBlocks.END_MOSS),
            List.of(
                    ModBlocks.BLOOMING_COOKSONIA.defaultBlockState(),
                    ModBlocks.SALTEAGO.defaultBlockState(),
                    ModBlocks.VAIOLUSH_FERN.defaultBlockState(),
                    ModBlocks.UMBRELLA_MOSS.defaultBlockState(),
                    ModBlocks.CREEPING_MOSS.defaultBlockState(),
                    ModBlocks.TWISTED_UMBRELLA_MOSS.defaultBlockState()
            ),
            List.of(ModBlocks.FRACTURN.defaultBlockState(), ModBlocks.LUMECORN_SEED.defaultBlockState())
    );
    private static final Entry END_MYCELIUM_DEFAULT = entry(
            Set.of(ModBlocks.END_MYCELIUM),
            List.of(
                    ModBlocks.UMBRELLA_MOSS.defaultBlockState(),
                    ModBlocks.CREEPING_MOSS.defaultBlockState(),
                    ModBlocks.TWISTED_UMBRELLA_MOSS.defaultBlockState()
            ),
            List.of(
                    ModBlocks.BLUE_VINE_SEED.defaultBlockState(),
                    ModBlocks.MOSSY_GLOWSHROOM_SAPLING.defaultBlockState(),
                    ModBlocks.SMALL_JELLYSHROOM.defaultBlockState()
            )
    );
    private static final Entry PINK_MOSS_DEFAULT = entry(
            Set.of(ModBlocks.PINK_MOSS),
            List.of(ModBlocks.BUSHY_GRASS.defaultBlockState(), ModBlocks.BLOSSOM_BERRY_SEED.defaultBlockState()),
            List.of(ModBlocks.BLOSSOM_BERRY_SEED.defaultBlockState())
    );
    private static final Entry CHORUS_NYLIUM_DEFAULT = entry(
            Set.of(ModBlocks.CHORUS_NYLIUM),
            List.of(ModBlocks.CHORUS_GRASS.defaultBlockState()),
            List.of(ModBlocks.CHORUS_MUSHROOM_SEED.defaultBlockState())
    );
    /**
     * With an empty flower list, pickPlant always draws from the spread list, so this ground only
     * ever yields crystal grass.
     */
    private static final Entry CRYSTAL_MOSS_DEFAULT = entry(
            Set.of(ModBlocks.CRYSTAL_MOSS),
            List.of(ModBlocks.CRYSTAL_GRASS.defaultBlockState()),
            List.of()
    );
    private static final Entry RUTISCUS_DEFAULT = entry(
            Set.of(ModBlocks.RUTISCUS),
            List.of(
                    ModBlocks.AERIDIUM.defaultBlockState(),
                    ModBlocks.LUTEBUS.defaultBlockState(),
                    ModBlocks.LAMELLARIUM.defaultBlockState()
            ),
            List.of(ModBlocks.ORANGO.defaultBlockState(), ModBlocks.BOLUX_MUSHROOM.defaultBlockState())
    );
    private static final Entry SHADOW_GRASS_DEFAULT = entry(
            Set.of(ModBlocks.SHADOW_GRASS),
            List.of(ModBlocks.SHADOW_PLANT.defaultBlockState(), ModBlocks.MURKWEED.defaultBlockState(), ModBlocks.NEEDLEGRASS.defaultBlockState()),
            List.of(ModBlocks.SHADOW_BERRY.defaultBlockState())
    );
    private static final Entry JUNGLE_MOSS_DEFAULT = entry(
            Set.of(ModBlocks.JUNGLE_MOSS),
            List.of(ModBlocks.JUNGLE_GRASS.defaultBlockState(), ModBlocks.TWISTED_UMBRELLA_MOSS.defaultBlockState()),
            List.of(ModBlocks.SMALL_JELLYSHROOM.defaultBlockState())
    );
    private static final Entry RESIN_NYLIUM_DEFAULT = entry(
            Set.of(ModBlocks.RESIN_NYLIUM),
            List.of(ModBlocks.HONEY_GLOAM_SPROUT.defaultBlockState(), ModBlocks.HONEY_GLOAM_SCRUB.defaultBlockState()),
            List.of(ModBlocks.HONEY_GLOAM_BUSH.defaultBlockState(), ModBlocks.HONEY_GLOAM_BULB.defaultBlockState())
    );
    /**
     * Keyed by ground block rather than biome. Grounds without a key here, such as CYAN_MOSS or
     * vanilla nylium, have no fallback, so getEntry returns null for them outside the biomes that
     * list them.
     */
    private static final Map<Block, Entry> DEFAULT_ENTRIES = Map.ofEntries(
            Map.entry(ModBlocks.END_MOSS, END_MOSS_DEFAULT),
            Map.entry(ModBlocks.END_MYCELIUM, END_MYCELIUM_DEFAULT),
            Map.entry(ModBlocks.PINK_MOSS, PINK_MOSS_DEFAULT),
            Map.entry(ModBlocks.CHORUS_NYLIUM, CHORUS_NYLIUM_DEFAULT),
            Map.entry(ModBlocks.CRYSTAL_MOSS, CRYSTAL_MOSS_DEFAULT),
            Map.entry(ModBlocks.RUTISCUS, RUTISCUS_DEFAULT),
            Map.entry(ModBlocks.SHADOW_GRASS, SHADOW_GRASS_DEFAULT),
            Map.entry(ModBlocks.JUNGLE_MOSS, JUNGLE_MOSS_DEFAULT),
            Map.entry(ModBlocks.RESIN_NYLIUM, RESIN_NYLIUM_DEFAULT)
    );
    /**
     * Biome-specific entries take precedence over the defaults, for example END_MOSS in megalake
     * offers only two spread plants and no flowers. Entries with both lists empty (the dripstone
     * biomes, lush_fields, soul_sand_valley) still count for supportsTerrainSpawn but fail every
     * hasPlants check, so no bonemeal or single placement happens on them. A biome entry that
     * rejects the ground block, such as END_MOSS in blossoming_spires, makes getEntry fall through
     * to DEFAULT_ENTRIES.
     */
    private static final Map<ResourceKey<Biome>, Entry> ENTRIES = Map.ofEntries(
            Map.entry(biome("blossoming_spires"), entry(
                    Set.of(ModBlocks.PINK_MOSS),
                    List.of(ModBlocks.BUSHY_GRASS.defaultBlockState(), ModBlocks.BLOSSOM_BERRY_SEED.defaultBlockState()),
                    List.of(ModBlocks.BLOSSOM_BERRY_SEED.defaultBlockState())
            )),
            Map.entry(biome("chorus_forest"), entry(
                    Set.of(ModBlocks.CHORUS_NYLIUM),
                    List.of(ModBlocks.CHORUS_GRASS.defaultBlockState()),
                    List.of(ModBlocks.CHORUS_MUSHROOM_SEED.defaultBlockState())
            )),
            Map.entry(biome("crimson_jungle"), entry(
                    Set.of(Blocks.CRIMSON_NYLIUM),
                    List.of(Blocks.CRIMSON_ROOTS.defaultBlockState()),
                    List.of(Blocks.CRIMSON_FUNGUS.defaultBlockState())
            )),
            Map.entry(biome("crystal_mountains"), entry(
                    Set.of(ModBlocks.CRYSTAL_MOSS),
                    List.of(ModBlocks.CRYSTAL_GRASS.defaultBlockState()),
                    List.of()
            )),
            Map.entry(biome("crystal_fields"), entry(
                    Set.of(ModBlocks.CRYSTAL_MOSS),
                    List.of(ModBlocks.CRYSTAL_GRASS.defaultBlockState()),
                    List.of()
            )),
            Map.entry(biome("dripstone_caves"), entry(Set.of(Blocks.DRIPSTONE_BLOCK), List.of(), List.of())),
            Map.entry(biome("dripstone_valley"), entry(Set.of(Blocks.DRIPSTONE_BLOCK), List.of(), List.of())),
            Map.entry(biome("dry_shrubland"), entry(
                    Set.of(ModBlocks.RUTISCUS),
                    List.of(ModBlocks.AERIDIUM.defaultBlockState(), ModBlocks.LUTEBUS.defaultBlockState(), ModBlocks.LAMELLARIUM.defaultBlockState()),
                    List.of(ModBlocks.ORANGO.defaultBlockState(), ModBlocks.BOLUX_MUSHROOM.defaultBlockState())
            )),
            Map.entry(biome("foggy_mushroomland"), entry(
                    Set.of(ModBlocks.END_MOSS, ModBlocks.END_MYCELIUM),
                    List.of(ModBlocks.UMBRELLA_MOSS.defaultBlockState(), ModBlocks.CREEPING_MOSS.defaultBlockState(), ModBlocks.TWISTED_UMBRELLA_MOSS.defaultBlockState()),
                    List.of(ModBlocks.BLUE_VINE_SEED.defaultBlockState(), ModBlocks.MOSSY_GLOWSHROOM_SAPLING.defaultBlockState(), ModBlocks.SMALL_JELLYSHROOM.defaultBlockState())
            )),
            Map.entry(biome("glowing_grasslands"), entry(
                    Set.of(ModBlocks.END_MOSS),
                    List.of(ModBlocks.BLOOMING_COOKSONIA.defaultBlockState(), ModBlocks.SALTEAGO.defaultBlockState(), ModBlocks.VAIOLUSH_FERN.defaultBlockState(), ModBlocks.UMBRELLA_MOSS.defaultBlockState(), ModBlocks.CREEPING_MOSS.defaultBlockState(), ModBlocks.TWISTED_UMBRELLA_MOSS.defaultBlockState()),
                    List.of(ModBlocks.FRACTURN.defaultBlockState(), ModBlocks.LUMECORN_SEED.defaultBlockState())
            )),
            Map.entry(biome("honeygloam_grove"), entry(
                    Set.of(ModBlocks.RESIN_NYLIUM),
                    List.of(ModBlocks.HONEY_GLOAM_SPROUT.defaultBlockState(), ModBlocks.HONEY_GLOAM_SCRUB.defaultBlockState()),
                    List.of(ModBlocks.HONEY_GLOAM_BUSH.defaultBlockState(), ModBlocks.HONEY_GLOAM_BULB.defaultBlockState())
            )),
            Map.entry(biome("lantern_woods"), entry(
                    Set.of(ModBlocks.RUTISCUS),
                    List.of(ModBlocks.AERIDIUM.defaultBlockState(), ModBlocks.LAMELLARIUM.defaultBlockState(), ModBlocks.LUTEBUS.defaultBlockState()),
                    List.of(ModBlocks.BOLUX_MUSHROOM.defaultBlockState())
            )),
            Map.entry(biome("lush_fields"), entry(
                    Set.of(Blocks.MOSS_BLOCK),
                    List.of(),
                    List.of()
            )),
            Map.entry(biome("megalake"), entry(
                    Set.of(ModBlocks.END_MOSS, ModBlocks.END_MYCELIUM),
                    List.of(ModBlocks.UMBRELLA_MOSS.defaultBlockState(), ModBlocks.CREEPING_MOSS.defaultBlockState()),
                    List.of()
            )),
            Map.entry(biome("megalake_grove"), entry(
                    Set.of(ModBlocks.END_MOSS, ModBlocks.END_MYCELIUM),
                    List.of(ModBlocks.UMBRELLA_MOSS.defaultBlockState(), ModBlocks.CREEPING_MOSS.defaultBlockState()),
                    List.of()
            )),
            Map.entry(biome("neon_oasis"), entry(
                    Set.of(ModBlocks.END_MOSS),
                    List.of(ModBlocks.UMBRELLA_MOSS.defaultBlockState(), ModBlocks.CREEPING_MOSS.defaultBlockState()),
                    List.of(ModBlocks.NEON_CACTUS.defaultBlockState())
            )),
            Map.entry(biome("painted_mountains"), entry(
                    Set.of(ModBlocks.END_MOSS),
                    List.of(ModBlocks.SALTEAGO.defaultBlockState(), ModBlocks.VAIOLUSH_FERN.defaultBlockState(), ModBlocks.UMBRELLA_MOSS.defaultBlockState()),
                    List.of(ModBlocks.FRACTURN.defaultBlockState())
            )),
            Map.entry(biome("shadow_forest"), entry(
                    Set.of(ModBlocks.SHADOW_GRASS),
                    List.of(ModBlocks.SHADOW_PLANT.defaultBlockState(), ModBlocks.MURKWEED.defaultBlockState(), ModBlocks.NEEDLEGRASS.defaultBlockState()),
                    List.of(ModBlocks.SHADOW_BERRY.defaultBlockState())
            )),
            Map.entry(biome("soul_sand_valley"), entry(
                    Set.of(Blocks.SOUL_SAND, Blocks.SOUL_SOIL),
                    List.of(),
                    List.of()
            )),
            Map.entry(biome("umbrella_jungle"), entry(
                    Set.of(ModBlocks.JUNGLE_MOSS, ModBlocks.CYAN_MOSS),
                    List.of(ModBlocks.JUNGLE_GRASS.defaultBlockState(), ModBlocks.TWISTED_UMBRELLA_MOSS.defaultBlockState()),
                    List.of(ModBlocks.SMALL_JELLYSHROOM.defaultBlockState())
            )),
            Map.entry(biome("warped_jungle"), entry(
                    Set.of(Blocks.WARPED_NYLIUM, Blocks.WARPED_WART_BLOCK),
                    List.of(Blocks.NETHER_SPROUTS.defaultBlockState(), Blocks.WARPED_ROOTS.defaultBlockState()),
                    List.of(Blocks.WARPED_FUNGUS.defaultBlockState())
            ))
    );

    private BiomeGroundBonemeal() {
    }

    /**
     * True only when getEntry finds an entry, from the biome map or the fallback map, that has at
     * least one plant to offer.
     */
    public static boolean hasCustomBiomeEntry(LevelReader level, BlockPos pos, BlockState state) {
        Entry entry = getEntry(level, pos, state);
        return entry != null && entry.hasPlants();
    }

    /**
     * The cheap air check above runs first; the biome lookup only happens when the space above is
     * free.
     */
    public static boolean canBonemeal(LevelReader level, BlockPos pos, BlockState state) {
        return level.getBlockState(pos.above()).isAir() && hasCustomBiomeEntry(level, pos, state);
    }

    /**
     * Unlike hasCustomBiomeEntry, this also accepts plantless entries, so terrain-spawn checks
     * pass on grounds such as dripstone blocks in the dripstone biomes.
     */
    public static boolean supportsTerrainSpawn(LevelReader level, BlockPos pos, BlockState state) {
        return getEntry(level, pos, state) != null;
    }

    /**
     * Places at most one plant directly on groundPos. Each failing condition returns false at once
     * without trying another position or plant.
     */
    public static boolean tryPlaceSinglePlant(WorldGenLevel level, RandomSource random, BlockPos groundPos) {
        BlockState ground = level.getBlockState(groundPos);
        Entry entry = getEntry(level, groundPos, ground);
        if (entry == null || !entry.hasPlants()) {
            return false;
        }

        BlockPos placePos = groundPos.above();
        // The target must be air and must also report an empty fluid state.
        if (!level.getBlockState(placePos).isAir() || !level.getFluidState(placePos).isEmpty()) {
            return false;
        }

        // Only one random pick is made; if that plant cannot survive here, the method gives up
        // instead of trying the other candidates.
        BlockState vegetation = entry.pickPlant(random);
        if (!vegetation.canSurvive(level, placePos)) {
            return false;
        }

        // UPDATE_CLIENTS sends the change to clients without neighbour block updates, unlike the
        // UPDATE_ALL used by performBonemeal.
        level.setBlock(placePos, vegetation, Block.UPDATE_CLIENTS);
        return true;
    }

    /**
     * Makes 128 placement attempts around the block above pos and returns true if at least one of
     * them placed a plant or bonemealed an existing one.
     */
    public static boolean performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        Entry originEntry = getEntry(level, pos, state);
        // The origin ground itself must offer plants and have air above. Later attempts may still
        // find no entry at their own ground and are skipped.
        if (originEntry == null || !originEntry.hasPlants() || !level.getBlockState(pos.above()).isAir()) {
            return false;
        }

        boolean placedAny = false;
        BlockPos origin = pos.above();
        // The walk length is i / 16, so attempts 0–15 take zero steps and test the origin itself,
        // 16–31 take one step, and 112–127 take seven.
        for (int i = 0; i < 128; ++i) {
            BlockPos target = origin;
            int j = 0;
            boolean withinSpread = true;
            // Random walk away from the origin; later attempts wander further, staying on the same ground block
            while (j < i / 16) {
                // x and z each move by -1, 0 or 1. For y, integer division turns the product into
                // -1 only for (-1, 2), into +1 only for (1, 2), and into 0 otherwise (for example
                // -1 * 1 / 2 is 0), so a step climbs or drops with probability 2/9.
                target = target.offset(
                        random.nextInt(3) - 1,
                        (random.nextInt(3) - 1) * random.nextInt(3) / 2,
                        random.nextInt(3) - 1
                );
                // The walk stops if a step lands where the block below is not the origin's ground
                // block or where the block itself is a full collision cube. The whole attempt is
                // then dropped, not shortened.
                if (!level.getBlockState(target.below()).is(state.getBlock()) || level.getBlockState(target).isCollisionShapeFullBlock(level, target)) {
                    withinSpread = false;
                    break;
                }
                ++j;
            }

            if (!withinSpread) {
                continue;
            }

            BlockState targetState = level.getBlockState(target);
            BlockState below = level.getBlockState(target.below());
            // The entry is resolved again at the target's ground, so the plants follow the biome
            // at the target, which may differ from the origin's biome.
            Entry targetEntry = getEntry(level, target.below(), below);
            if (targetEntry == null || !targetEntry.hasPlants()) {
                continue;
            }

            // An existing spread plant that is bonemealable gets bonemealed one time in ten;
            // nextInt(10) is only drawn when the first two conditions hold. If the roll fails, the
            // else branch does nothing because the position is not air.
            if (targetEntry.isSpreadPlant(targetState)
                    && targetState.getBlock() instanceof BonemealableBlock bonemealable
                    && random.nextInt(10) == 0) {
                bonemealable.performBonemeal(level, random, target, targetState);
                // Counts as a success whenever the plant's own performBonemeal is called, whatever
                // that call does.
                placedAny = true;
            } else if (targetState.isAir()) {
                // A fresh pick is made for each attempt, so one burst can mix spread plants and
                // flowers.
                BlockState vegetation = targetEntry.pickPlant(random);
                if (vegetation.canSurvive(level, target)) {
                    level.setBlock(target, vegetation, Block.UPDATE_ALL);
                    placedAny = true;
                }
            }
        }

        return placedAny;
    }

    /**
     * unwrapKey is empty for a biome holder that has no registry key; the lookup then goes
     * straight to the fallback. For example, END_MOSS in glowing_grasslands uses the biome entry,
     * while CYAN_MOSS outside umbrella_jungle gets null.
     */
    private static Entry getEntry(LevelReader level, BlockPos pos, BlockState state) {
        ResourceKey<Biome> biomeKey = level.getBiome(pos).unwrapKey().orElse(null);
        if (biomeKey != null) {
            Entry biomeEntry = ENTRIES.get(biomeKey);
            if (biomeEntry != null && biomeEntry.supports(state)) {
                return biomeEntry;
            }
        }

        Entry fallback = DEFAULT_ENTRIES.get(state.getBlock());
        return fallback != null && fallback.supports(state) ? fallback : null;
    }

    private static Entry entry(Set<net.minecraft.world.level.block.Block> grounds, List<BlockState> spread, List<BlockState> flowers) {
        return new Entry(grounds, spread, flowers);
    }

    /**
     * Biome keys are built in the "deadline" namespace, so only biomes registered under that
     * namespace and these paths match ENTRIES.
     */
    private static ResourceKey<Biome> biome(String path) {
        return ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("deadline", path));
    }

    /**
     * One ground configuration. Membership tests and plant matching compare blocks only, not
     * block-state properties.
     */
    private record Entry(Set<net.minecraft.world.level.block.Block> grounds, List<BlockState> spread, List<BlockState> flowers) {
        private boolean supports(BlockState state) {
            return this.grounds.contains(state.getBlock());
        }

        private boolean hasPlants() {
            return !this.spread.isEmpty() || !this.flowers.isEmpty();
        }

        /**
         * Matches by block, so an existing plant in any state, for example any age, counts as a
         * spread plant.
         */
        private boolean isSpreadPlant(BlockState state) {
            return this.spread.stream().anyMatch(candidate -> state.is(candidate.getBlock()));
        }

        /**
         * Callers check hasPlants first, so at least one list is non-empty. The chosen pool is
         * never empty: if spread is empty, flowers is used instead.
         */
        private BlockState pickPlant(RandomSource random) {
            // Flowers win one time in eight, and the nextInt(8) draw only happens when flowers
            // exist. For PINK_MOSS, BLOSSOM_BERRY_SEED appears in both lists, so it is picked with
            // probability 1/8 + 7/8 × 1/2 = 9/16.
            List<BlockState> pool = !this.flowers.isEmpty() && random.nextInt(8) == 0 ? this.flowers : this.spread;
            if (pool.isEmpty()) {
                pool = this.flowers;
            }

            return pool.get(random.nextInt(pool.size()));
        }
    }
}
