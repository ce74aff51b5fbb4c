/*
 * Supplies eight ordered, read-only lists of item names that other classes in the package read
 * directly through the static fields. All eight are built together by the class's static
 * initializer the first time any field is touched, and every reader then shares the same lists.
 * Because each list comes from List.of, any add, set or remove on it throws
 * UnsupportedOperationException, and iteration returns entries in exactly the written order. A
 * null entry would make List.of throw during class initialization and leave the whole class
 * unusable, while a repeated name would be kept as written, since List.of does not check for
 * duplicates.
 */
package de.zalvilio.challenges.components;

import java.util.List;

/**
 * Holds fixed groups of item names, one list per group. It has only static constants and no
 * behaviour. Being package-private, only code in de.zalvilio.challenges.components can read it.
 * Every entry is a bare lowercase name with no namespace prefix. Entries are spelled out one by
 * one because the families do not share one naming scheme. For example, some wood sets use "_wood"
 * and others "_bark", and only some have a "_shelf".
 */
final class CuratedChallengeGroups {

    /**
     * Fourteen wood sets open the list, each in the order log, wood or bark, both stripped forms,
     * planks, stairs, slab, fence, fence gate, door, trapdoor, pressure plate, button, sign,
     * hanging sign. Crimson and warped use stem and hyphae in place of log and wood, and
     * mossy_glowshroom adds "mossy_glowshroom_hymenophore" after its stripped bark. That gives 16
     * entries for each of the three sets with a shelf, 15 for ten others and 16 for
     * mossy_glowshroom, 214 in all. Stone families follow and mix name forms, such as
     * "end_stone_brick_slab" beside "polished_end_stone_bricks_slab". Ground covers, ores, lights,
     * work stations, storage, redstone parts and rails come after them.
     */
    static final List<String> BUILDING_BLOCKS_PATHS = List.of(
            "oak_log", "oak_wood", "stripped_oak_log", "stripped_oak_wood", "oak_planks", "oak_stairs", "oak_slab",
            "oak_fence", "oak_fence_gate", "oak_door", "oak_trapdoor", "oak_pressure_plate", "oak_button",
            "oak_shelf", "oak_sign", "oak_hanging_sign",
            "crimson_stem", "crimson_hyphae", "stripped_crimson_stem", "stripped_crimson_hyphae", "crimson_planks",
            "crimson_stairs", "crimson_slab", "crimson_fence", "crimson_fence_gate", "crimson_door", "crimson_trapdoor",
            "crimson_pressure_plate", "crimson_button", "crimson_shelf", "crimson_sign", "crimson_hanging_sign",
            "warped_stem", "warped_hyphae", "stripped_warped_stem", "stripped_warped_hyphae", "warped_planks",
            "warped_stairs", "warped_slab", "warped_fence", "warped_fence_gate", "warped_door", "warped_trapdoor",
            "warped_pressure_plate", "warped_button", "warped_shelf", "warped_sign", "warped_hanging_sign",
            "gloam_log", "gloam_wood", "stripped_gloam_log", "stripped_gloam_wood", "gloam_planks", "gloam_stairs",
            "gloam_slab", "gloam_fence", "gloam_fence_gate", "gloam_door", "gloam_trapdoor", "gloam_pressure_plate",
            "gloam_button", "gloam_sign", "gloam_hanging_sign",
            "withering_log", "withering_wood", "stripped_withering_log", "stripped_withering_wood", "withering_planks",
            "withering_stairs", "withering_slab", "withering_fence", "withering_fence_gate", "withering_door",
            "withering_trapdoor", "withering_pressure_plate", "withering_button", "withering_sign", "withering_hanging_sign",
            "lacugrove_log", "lacugrove_bark", "stripped_lacugrove_log", "stripped_lacugrove_bark", "lacugrove_planks",
            "lacugrove_stairs", "lacugrove_slab", "lacugrove_fence", "lacugrove_fence_gate", "lacugrove_door",
            "lacugrove_trapdoor", "lacugrove_pressure_plate", "lacugrove_button", "lacugrove_sign", "lacugrove_hanging_sign",
            "lucernia_log", "lucernia_bark", "stripped_lucernia_log", "stripped_lucernia_bark", "lucernia_planks",
            "lucernia_stairs", "lucernia_slab", "lucernia_fence", "lucernia_fence_gate", "lucernia_door", "lucernia_trapdoor",
            "lucernia_pressure_plate", "lucernia_button", "lucernia_sign", "lucernia_hanging_sign",
            "pythadendron_log", "pythadendron_bark", "stripped_pythadendron_log", "stripped_pythadendron_bark",
            "pythadendron_planks", "pythadendron_stairs", "pythadendron_slab", "pythadendron_fence",
            "pythadendron_fence_gate", "pythadendron_door", "pythadendron_trapdoor", "pythadendron_pressure_plate",
            "pythadendron_button", "pythadendron_sign", "pythadendron_hanging_sign",
            "dragon_tree_log", "dragon_tree_bark", "stripped_dragon_tree_log", "stripped_dragon_tree_bark",
            "dragon_tree_planks", "dragon_tree_stairs", "dragon_tree_slab", "dragon_tree_fence", "dragon_tree_fence_gate",
            "dragon_tree_door", "dragon_tree_trapdoor", "dragon_tree_pressure_plate", "dragon_tree_button",
            "dragon_tree_sign", "dragon_tree_hanging_sign",
            "mossy_glowshroom_log", "mossy_glowshroom_bark", "stripped_mossy_glowshroom_log", "stripped_mossy_glowshroom_bark",
            "mossy_glowshroom_hymenophore", "mossy_glowshroom_planks", "mossy_glowshroom_stairs", "mossy_glowshroom_slab",
            "mossy_glowshroom_fence", "mossy_glowshroom_fence_gate", "mossy_glowshroom_door", "mossy_glowshroom_trapdoor",
            "mossy_glowshroom_pressure_plate", "mossy_glowshroom_button", "mossy_glowshroom_sign", "mossy_glowshroom_hanging_sign",
            "umbrella_tree_log", "umbrella_tree_bark", "stripped_umbrella_tree_log", "stripped_umbrella_tree_bark",
            "umbrella_tree_planks", "umbrella_tree_stairs", "umbrella_tree_slab", "umbrella_tree_fence",
            "umbrella_tree_fence_gate", "umbrella_tree_door", "umbrella_tree_trapdoor", "umbrella_tree_pressure_plate",
            "umbrella_tree_button", "umbrella_tree_sign", "umbrella_tree_hanging_sign",
            "jellyshroom_log", "jellyshroom_bark", "stripped_jellyshroom_log", "stripped_jellyshroom_bark",
            "jellyshroom_planks", "jellyshroom_stairs", "jellyshroom_slab", "jellyshroom_fence",
            "jellyshroom_fence_gate", "jellyshroom_door", "jellyshroom_trapdoor", "jellyshroom_pressure_plate",
            "jellyshroom_button", "jellyshroom_sign", "jellyshroom_hanging_sign",
            "tenanea_log", "tenanea_bark", "stripped_tenanea_log", "stripped_tenanea_bark", "tenanea_planks",
            "tenanea_stairs", "tenanea_slab", "tenanea_fence", "tenanea_fence_gate", "tenanea_door",
            "tenanea_trapdoor", "tenanea_pressure_plate", "tenanea_button", "tenanea_sign", "tenanea_hanging_sign",
            "end_lotus_log", "end_lotus_bark", "stripped_end_lotus_log", "stripped_end_lotus_bark",
            "end_lotus_planks", "end_lotus_stairs", "end_lotus_slab", "end_lotus_fence", "end_lotus_fence_gate",
            "end_lotus_door", "end_lotus_trapdoor", "end_lotus_pressure_plate", "end_lotus_button",
            "end_lotus_sign", "end_lotus_hanging_sign",
            "bricks", "brick_stairs", "brick_slab", "brick_wall", "packed_mud", "mud_bricks", "mud_brick_stairs",
            "mud_brick_slab", "resin_block", "resin_bricks", "resin_brick_stairs", "resin_brick_slab",
            "resin_brick_wall", "chiseled_resin_bricks", "cinnabar", "cinnabar_stairs", "cinnabar_slab",
            "cinnabar_wall", "polished_cinnabar", "polished_cinnabar_stairs", "polished_cinnabar_slab",
            "polished_cinnabar_wall", "cinnabar_bricks", "cinnabar_brick_stairs", "cinnabar_brick_slab",
            "cinnabar_brick_wall", "chiseled_cinnabar", "sulfur", "potent_sulfur", "sulfur_spike",
            "sulfur_stairs", "sulfur_slab", "sulfur_wall", "polished_sulfur", "polished_sulfur_stairs",
            "polished_sulfur_slab", "polished_sulfur_wall", "sulfur_bricks", "sulfur_brick_stairs",
            "sulfur_brick_slab", "sulfur_brick_wall", "chiseled_sulfur", "sea_lantern", "prismarine",
            "prismarine_stairs", "prismarine_slab", "prismarine_wall", "prismarine_bricks", "prismarine_brick_stairs",
            "prismarine_brick_slab", "dark_prismarine", "dark_prismarine_stairs", "dark_prismarine_slab",
            "smooth_basalt", "blackstone", "blackstone_stairs", "blackstone_slab", "blackstone_wall",
            "chiseled_polished_blackstone", "polished_blackstone", "polished_blackstone_stairs",
            "polished_blackstone_slab", "polished_blackstone_wall", "polished_blackstone_pressure_plate",
            "polished_blackstone_button", "polished_blackstone_bricks", "cracked_polished_blackstone_bricks",
            "polished_blackstone_brick_stairs", "polished_blackstone_brick_slab", "polished_blackstone_brick_wall",
            "end_stone", "polished_end_stone", "polished_end_stone_slab", "polished_end_stone_stairs", "polished_end_stone_wall",
            "polished_end_stone_bricks", "polished_end_stone_bricks_slab", "polished_end_stone_bricks_stairs",
            "polished_end_stone_bricks_wall", "cracked_end_stone_bricks", "end_stone_tiles", "end_stone_tiles_pillar",
            "end_stone_tiles_slab", "end_stone_tiles_stairs", "end_stone_tiles_wall", "end_stone_bricks",
            "end_stone_brick_stairs", "end_stone_brick_slab", "end_stone_brick_wall",
            "end_grass_block", "end_moss", "end_mycelium", "jungle_moss", "rutiscus", "pink_moss",
            "chorus_nylium", "crystal_moss", "shadow_grass", "resin_nylium", "crimson_nylium", "warped_nylium",
            "endstone_dust", "flavolite", "flavolite_polished", "flavolite_tiles", "flavolite_pillar",
            "flavolite_stairs", "flavolite_slab", "flavolite_wall", "flavolite_button", "flavolite_plate",
            "flavolite_bricks", "flavolite_bricks_stairs", "flavolite_bricks_slab", "flavolite_bricks_wall",
            "flavolite_runed", "flavolite_runed_eternal", "violecite", "violecite_polished", "violecite_tiles",
            "violecite_pillar", "violecite_stairs", "violecite_slab", "violecite_wall", "violecite_button",
            "violecite_plate", "violecite_bricks", "violecite_bricks_stairs", "violecite_bricks_slab",
            "violecite_bricks_wall", "purpur_block", "purpur_pillar", "purpur_stairs", "purpur_slab",
            "polished_purpur", "polished_purpur_stairs", "polished_purpur_slab", "polished_purpur_wall",
            "purpur_bricks", "purpur_bricks_stairs", "purpur_bricks_slab", "purpur_bricks_wall",
            "cracked_purpur_bricks", "purpur_tiles", "purpur_tiles_stairs", "purpur_tiles_slab", "purpur_tiles_wall",
            "cracked_purpur_tiles", "chiseled_purpur",
            "dirt", "rooted_dirt", "mud", "clay", "snow_block", "snow", "calcite", "dripstone_block", "pointed_dripstone",
            "magma_block", "obsidian", "crying_obsidian", "soul_sand", "soul_soil", "soul_sandstone", "soul_sandstone_stairs",
            "soul_sandstone_slab", "soul_sandstone_wall", "cut_soul_sandstone", "cut_soul_sandstone_stairs",
            "cut_soul_sandstone_slab", "cut_soul_sandstone_wall", "wavy_soul_sandstone", "wavy_soul_sandstone_stairs",
            "wavy_soul_sandstone_slab", "wavy_soul_sandstone_wall", "polished_soul_sandstone", "polished_soul_sandstone_stairs",
            "polished_soul_sandstone_slab", "polished_soul_sandstone_wall", "chiseled_soul_sandstone", "smooth_soul_sandstone",
            "smooth_soul_sandstone_stairs", "smooth_soul_sandstone_slab", "smooth_soul_sandstone_wall", "bone_block",
            "coal_ore", "coal_block", "copper_ore", "raw_copper_block", "iron_ore", "raw_iron_block", "iron_block",
            "iron_bars", "iron_door", "iron_trapdoor", "heavy_weighted_pressure_plate", "iron_chain", "gold_ore",
            "raw_gold_block", "gold_block", "light_weighted_pressure_plate", "redstone_ore", "redstone_block",
            "diamond_ore", "diamond_block", "glowstone", "aurora_crystal", "small_amethyst_bud", "medium_amethyst_bud",
            "large_amethyst_bud", "amethyst_cluster", "amethyst_block", "small_quartz_crystal_bud", "medium_quartz_crystal_bud",
            "large_quartz_crystal_bud", "quartz_crystal_cluster", "quartz_block", "quartz_stairs", "quartz_slab",
            "chiseled_quartz_block", "quartz_bricks", "quartz_pillar", "smooth_quartz", "smooth_quartz_stairs",
            "smooth_quartz_slab",
            "bee_nest", "beehive", "honeycomb_block", "honey_block", "honey_crystal", "glistering_honey_crystal",
            "honey_web", "honey_cocoon", "pile_of_pollen", "carvable_wax", "silk_moth_hive", "silk_moth_nest",
            "slime_block", "shroomlight", "ochre_froglight", "verdant_froglight", "pearlescent_froglight",
            "blue_vine_lantern", "filalux_lantern", "terracotta", "glass", "glass_pane", "candle", "torch",
            "soul_torch", "copper_torch", "lantern", "soul_lantern", "end_rod",
            "crafting_table", "stonecutter", "cartography_table", "smithing_table", "grindstone", "loom", "lectern",
            "furnace", "smoker", "blast_furnace", "campfire", "soul_campfire", "anvil", "chipped_anvil", "damaged_anvil",
            "composter", "note_block", "jukebox", "enchanting_table", "brewing_stand", "cauldron", "beacon",
            "conduit", "lodestone", "ladder", "flower_pot", "decorated_pot", "armor_stand", "item_frame",
            "glow_item_frame", "painting", "bookshelf", "chiseled_bookshelf", "chest", "shulker_box", "barrel",
            "ender_chest", "respawn_anchor", "skeleton_skull", "wither_skeleton_skull", "redstone_torch",
            "redstone_lamp", "repeater", "comparator", "target", "lever", "tripwire_hook", "daylight_detector",
            "piston", "sticky_piston", "dispenser", "dropper", "crafter", "hopper", "trapped_chest", "observer",
            "rail", "powered_rail", "detector_rail", "activator_rail"
    );

    /**
     * Runs from leaves, caps and other canopy blocks through saplings, fungi and seeds to ground
     * plants, vines, mosses and water plants. The coral part holds five kinds, tube, brain,
     * bubble, fire and horn. Each kind is written as fan, plant and block, then the same three
     * with a dead_ prefix, which gives 5 × 2 × 3 = 30 entries in a steady rhythm. For example,
     * brain starts at the seventh coral entry with "brain_coral_fan". Some names here share a stem
     * with entries in other lists, such as "cave_pumpkin" here and "cave_pumpkin_pie" under
     * consumables, so matching by prefix would pull in names from other groups.
     */
    static final List<String> VEGETATION_PATHS = List.of(
            "azalea_leaves", "flowering_azalea_leaves", "gloam_leaves", "withering_leaves", "lacugrove_leaves",
            "lucernia_leaves", "pythadendron_leaves", "dragon_tree_leaves", "mossy_glowshroom_cap",
            "umbrella_tree_membrane", "umbrella_tree_cluster", "umbrella_tree_cluster_empty",
            "jellyshroom_cap_purple", "tenanea_leaves", "nether_wart_block", "warped_wart_block", "mushroom_stem",
            "lucernia_outer_leaves", "mossy_glowshroom_fur", "tenanea_outer_leaves",
            "azalea", "flowering_azalea", "crimson_fungus", "warped_fungus",
            "gloam_sapling", "withering_sapling", "lacugrove_sapling", "lucernia_sapling", "pythadendron_sapling",
            "dragon_tree_sapling", "mossy_glowshroom_sapling", "umbrella_tree_sapling", "tenanea_sapling",
            "blossom_berry_seed", "blue_vine_seed", "bulb_vine_seed", "cave_pumpkin_seed", "chorus_mushroom_seed",
            "end_lily_seed", "end_lotus_seed", "lumecorn_seed", "cave_pumpkin", "dead_bush", "wither_rose",
            "leaf_litter", "crimson_roots", "warped_roots", "nether_sprouts", "weeping_vines", "twisting_vines",
            "blue_vine", "blue_vine_fur", "dense_vine", "bulb_vine", "jungle_vine", "twisted_vine",
            "hanging_gloam_vines", "hanging_withering_vines", "honey_gloam_hanging_leaves",
            "short_grass", "withering_grass", "chorus_grass", "crystal_grass", "jungle_grass", "bushy_grass",
            "shadow_berry", "shadow_plant", "murkweed", "needlegrass", "tail_moss", "creeping_moss", "twisted_moss",
            "twisted_umbrella_moss", "twisted_umbrella_moss_tall", "umbrella_moss", "umbrella_moss_tall",
            "jungle_fern", "vaiolush_fern", "ruscus",
            "blooming_cooksonia", "salteago", "orango", "aeridium", "lutebus",
            "fracturn", "lamellarium",
            "bolux_mushroom", "small_jellyshroom", "purple_polypore", "aurant_polypore",
            "cyan_moss", "neon_cactus",
            "honey_gloam_bush", "honey_gloam_sprout", "honey_gloam_scrub", "honey_gloam_bulb",
            "filalux", "filalux_wings",
            "moss_block", "moss_carpet", "big_dripleaf", "small_dripleaf", "chorus_flower", "hanging_roots",
            "wheat_seeds", "glow_berries", "nether_wart", "seagrass", "end_lily", "end_lily_leaf",
            "end_lily_leaf_dried", "end_lotus_stem", "end_lotus_leaf", "end_lotus_flower", "pond_anemone",
            "tube_coral_fan", "tube_coral", "tube_coral_block",
            "dead_tube_coral_fan", "dead_tube_coral", "dead_tube_coral_block",
            "brain_coral_fan", "brain_coral", "brain_coral_block",
            "dead_brain_coral_fan", "dead_brain_coral", "dead_brain_coral_block",
            "bubble_coral_fan", "bubble_coral", "bubble_coral_block",
            "dead_bubble_coral_fan", "dead_bubble_coral", "dead_bubble_coral_block",
            "fire_coral_fan", "fire_coral", "fire_coral_block",
            "dead_fire_coral_fan", "dead_fire_coral", "dead_fire_coral_block",
            "horn_coral_fan", "horn_coral", "horn_coral_block",
            "dead_horn_coral_fan", "dead_horn_coral", "dead_horn_coral_block",
            "lake_bubble_coral", "charnia_cyan", "charnia_light_blue", "charnia_green",
            "charnia_orange", "charnia_purple", "charnia_red", "flamaea", "sponge", "wet_sponge", "hay_block"
    );

    /**
     * Each run of four names takes one copper shape through plain, exposed, weathered and
     * oxidized. The fifteen shapes then repeat with a waxed_ prefix ahead of the stage, giving 15
     * × 4 × 2 = 120 entries, and entry k and entry k + 60 are the same shape and stage, unwaxed
     * and waxed. The base block breaks the pattern. Its plain form is "copper_block", but its aged
     * forms drop the suffix, as in "exposed_copper", while the waxed plain form keeps it as
     * "waxed_copper_block". Putting a stage in front of a base name would therefore give
     * "exposed_copper_block", which is not listed.
     */
    static final List<String> COPPERIZED_PATHS = List.of(
            "copper_block", "exposed_copper", "weathered_copper", "oxidized_copper",
            "chiseled_copper", "exposed_chiseled_copper", "weathered_chiseled_copper", "oxidized_chiseled_copper",
            "copper_grate", "exposed_copper_grate", "weathered_copper_grate", "oxidized_copper_grate",
            "cut_copper", "exposed_cut_copper", "weathered_cut_copper", "oxidized_cut_copper",
            "cut_copper_stairs", "exposed_cut_copper_stairs", "weathered_cut_copper_stairs", "oxidized_cut_copper_stairs",
            "cut_copper_slab", "exposed_cut_copper_slab", "weathered_cut_copper_slab", "oxidized_cut_copper_slab",
            "copper_bars", "exposed_copper_bars", "weathered_copper_bars", "oxidized_copper_bars",
            "copper_door", "exposed_copper_door", "weathered_copper_door", "oxidized_copper_door",
            "copper_trapdoor", "exposed_copper_trapdoor", "weathered_copper_trapdoor", "oxidized_copper_trapdoor",
            "copper_bulb", "exposed_copper_bulb", "weathered_copper_bulb", "oxidized_copper_bulb",
            "copper_chain", "exposed_copper_chain", "weathered_copper_chain", "oxidized_copper_chain",
            "copper_lantern", "exposed_copper_lantern", "weathered_copper_lantern", "oxidized_copper_lantern",
            "lightning_rod", "exposed_lightning_rod", "weathered_lightning_rod", "oxidized_lightning_rod",
            "copper_chest", "exposed_copper_chest", "weathered_copper_chest", "oxidized_copper_chest",
            "copper_golem_statue", "exposed_copper_golem_statue", "weathered_copper_golem_statue", "oxidized_copper_golem_statue",
            "waxed_copper_block", "waxed_exposed_copper", "waxed_weathered_copper", "waxed_oxidized_copper",
            "waxed_chiseled_copper", "waxed_exposed_chiseled_copper", "waxed_weathered_chiseled_copper", "waxed_oxidized_chiseled_copper",
            "waxed_copper_grate", "waxed_exposed_copper_grate", "waxed_weathered_copper_grate", "waxed_oxidized_copper_grate",
            "waxed_cut_copper", "waxed_exposed_cut_copper", "waxed_weathered_cut_copper", "waxed_oxidized_cut_copper",
            "waxed_cut_copper_stairs", "waxed_exposed_cut_copper_stairs", "waxed_weathered_cut_copper_stairs", "waxed_oxidized_cut_copper_stairs",
            "waxed_cut_copper_slab", "waxed_exposed_cut_copper_slab", "waxed_weathered_cut_copper_slab", "waxed_oxidized_cut_copper_slab",
            "waxed_copper_bars", "waxed_exposed_copper_bars", "waxed_weathered_copper_bars", "waxed_oxidized_copper_bars",
            "waxed_copper_door", "waxed_exposed_copper_door", "waxed_weathered_copper_door", "waxed_oxidized_copper_door",
            "waxed_copper_trapdoor", "waxed_exposed_copper_trapdoor", "waxed_weathered_copper_trapdoor", "waxed_oxidized_copper_trapdoor",
            "waxed_copper_bulb", "waxed_exposed_copper_bulb", "waxed_weathered_copper_bulb", "waxed_oxidized_copper_bulb",
            "waxed_copper_chain", "waxed_exposed_copper_chain", "waxed_weathered_copper_chain", "waxed_oxidized_copper_chain",
            "waxed_copper_lantern", "waxed_exposed_copper_lantern", "waxed_weathered_copper_lantern", "waxed_oxidized_copper_lantern",
            "waxed_lightning_rod", "waxed_exposed_lightning_rod", "waxed_weathered_lightning_rod", "waxed_oxidized_lightning_rod",
            "waxed_copper_chest", "waxed_exposed_copper_chest", "waxed_weathered_copper_chest", "waxed_oxidized_copper_chest",
            "waxed_copper_golem_statue", "waxed_exposed_copper_golem_statue", "waxed_weathered_copper_golem_statue", "waxed_oxidized_copper_golem_statue"
    );

    /**
     * Thirteen families of sixteen colours each, 208 entries, with the colours always in this
     * order: white, light_gray, gray, black, brown, red, orange, yellow, lime, green, cyan,
     * light_blue, blue, purple, magenta, pink. So entry i belongs to family i / 16 and colour i %
     * 16. For example, entry 37 gives family 2, carpet, and colour 5, red, which is "red_carpet".
     * Adding, removing or moving a single name shifts every later entry off this grid. Uncoloured
     * forms such as "candle", "glass" and "shulker_box" sit under building blocks, and plain
     * "bundle" sits under misc.
     */
    static final List<String> RAINBOW_ROAD_PATHS = List.of(
            "white_dye", "light_gray_dye", "gray_dye", "black_dye", "brown_dye", "red_dye", "orange_dye", "yellow_dye",
            "lime_dye", "green_dye", "cyan_dye", "light_blue_dye", "blue_dye", "purple_dye", "magenta_dye", "pink_dye",
            "white_wool", "light_gray_wool", "gray_wool", "black_wool", "brown_wool", "red_wool", "orange_wool", "yellow_wool",
            "lime_wool", "green_wool", "cyan_wool", "light_blue_wool", "blue_wool", "purple_wool", "magenta_wool", "pink_wool",
            "white_carpet", "light_gray_carpet", "gray_carpet", "black_carpet", "brown_carpet", "red_carpet",
            "orange_carpet", "yellow_carpet", "lime_carpet", "green_carpet", "cyan_carpet", "light_blue_carpet",
            "blue_carpet", "purple_carpet", "magenta_carpet", "pink_carpet",
            "white_terracotta", "light_gray_terracotta", "gray_terracotta", "black_terracotta", "brown_terracotta", "red_terracotta",
            "orange_terracotta", "yellow_terracotta", "lime_terracotta", "green_terracotta", "cyan_terracotta",
            "light_blue_terracotta", "blue_terracotta", "purple_terracotta", "magenta_terracotta", "pink_terracotta",
            "white_glazed_terracotta", "light_gray_glazed_terracotta", "gray_glazed_terracotta", "black_glazed_terracotta",
            "brown_glazed_terracotta", "red_glazed_terracotta", "orange_glazed_terracotta", "yellow_glazed_terracotta",
            "lime_glazed_terracotta", "green_glazed_terracotta", "cyan_glazed_terracotta", "light_blue_glazed_terracotta",
            "blue_glazed_terracotta", "purple_glazed_terracotta", "magenta_glazed_terracotta", "pink_glazed_terracotta",
            "white_stained_glass", "light_gray_stained_glass", "gray_stained_glass", "black_stained_glass", "brown_stained_glass",
            "red_stained_glass", "orange_stained_glass", "yellow_stained_glass", "lime_stained_glass", "green_stained_glass",
            "cyan_stained_glass", "light_blue_stained_glass", "blue_stained_glass", "purple_stained_glass",
            "magenta_stained_glass", "pink_stained_glass",
            "white_stained_glass_pane", "light_gray_stained_glass_pane", "gray_stained_glass_pane", "black_stained_glass_pane",
            "brown_stained_glass_pane", "red_stained_glass_pane", "orange_stained_glass_pane", "yellow_stained_glass_pane",
            "lime_stained_glass_pane", "green_stained_glass_pane", "cyan_stained_glass_pane", "light_blue_stained_glass_pane",
            "blue_stained_glass_pane", "purple_stained_glass_pane", "magenta_stained_glass_pane", "pink_stained_glass_pane",
            "white_shulker_box", "light_gray_shulker_box", "gray_shulker_box", "black_shulker_box", "brown_shulker_box",
            "red_shulker_box", "orange_shulker_box", "yellow_shulker_box", "lime_shulker_box", "green_shulker_box",
            "cyan_shulker_box", "light_blue_shulker_box", "blue_shulker_box", "purple_shulker_box", "magenta_shulker_box",
            "pink_shulker_box",
            "white_bed", "light_gray_bed", "gray_bed", "black_bed", "brown_bed", "red_bed", "orange_bed", "yellow_bed",
            "lime_bed", "green_bed", "cyan_bed", "light_blue_bed", "blue_bed", "purple_bed", "magenta_bed", "pink_bed",
            "white_candle", "light_gray_candle", "gray_candle", "black_candle", "brown_candle", "red_candle", "orange_candle",
            "yellow_candle", "lime_candle", "green_candle", "cyan_candle", "light_blue_candle", "blue_candle", "purple_candle",
            "magenta_candle", "pink_candle",
            "white_banner", "light_gray_banner", "gray_banner", "black_banner", "brown_banner", "red_banner", "orange_banner",
            "yellow_banner", "lime_banner", "green_banner", "cyan_banner", "light_blue_banner", "blue_banner", "purple_banner",
            "magenta_banner", "pink_banner",
            "white_harness", "light_gray_harness", "gray_harness", "black_harness", "brown_harness", "red_harness", "orange_harness",
            "yellow_harness", "lime_harness", "green_harness", "cyan_harness", "light_blue_harness", "blue_harness",
            "purple_harness", "magenta_harness", "pink_harness",
            "white_bundle", "light_gray_bundle", "gray_bundle", "black_bundle", "brown_bundle", "red_bundle", "orange_bundle",
            "yellow_bundle", "lime_bundle", "green_bundle", "cyan_bundle", "light_blue_bundle", "blue_bundle",
            "purple_bundle", "magenta_bundle", "pink_bundle"
    );

    /**
     * Eight tool materials come first, wooden, stone, copper, iron, golden, diamond, amethyst and
     * echo. Each is listed as sword, spear, pickaxe, axe, shovel and hoe, for 48 entries, and four
     * single items follow. Armour uses seven materials, with leather in place of wooden and stone,
     * each as helmet, chestplate, leggings and boots, so 28 entries, plus "turtle_helmet".
     * Eighteen trim templates and one upgrade template come next, then assorted gear, projectiles
     * and arrows. Material words here are adjectives such as "golden", while resources use
     * "gold_ingot", so a tool name cannot be built from a resource name.
     */
    static final List<String> EQUIPMENT_PATHS = List.of(
            "wooden_sword", "wooden_spear", "wooden_pickaxe", "wooden_axe", "wooden_shovel", "wooden_hoe",
            "stone_sword", "stone_spear", "stone_pickaxe", "stone_axe", "stone_shovel", "stone_hoe",
            "copper_sword", "copper_spear", "copper_pickaxe", "copper_axe", "copper_shovel", "copper_hoe",
            "iron_sword", "iron_spear", "iron_pickaxe", "iron_axe", "iron_shovel", "iron_hoe",
            "golden_sword", "golden_spear", "golden_pickaxe", "golden_axe", "golden_shovel", "golden_hoe",
            "diamond_sword", "diamond_spear", "diamond_pickaxe", "diamond_axe", "diamond_shovel", "diamond_hoe",
            "amethyst_sword", "amethyst_spear", "amethyst_pickaxe", "amethyst_axe", "amethyst_shovel", "amethyst_hoe",
            "echo_sword", "echo_spear", "echo_pickaxe", "echo_axe", "echo_shovel", "echo_hoe",
            "stingspear", "trident", "mace", "shield",
            "leather_helmet", "leather_chestplate", "leather_leggings", "leather_boots",
            "copper_helmet", "copper_chestplate", "copper_leggings", "copper_boots",
            "iron_helmet", "iron_chestplate", "iron_leggings", "iron_boots",
            "golden_helmet", "golden_chestplate", "golden_leggings", "golden_boots",
            "diamond_helmet", "diamond_chestplate", "diamond_leggings", "diamond_boots",
            "amethyst_helmet", "amethyst_chestplate", "amethyst_leggings", "amethyst_boots",
            "echo_helmet", "echo_chestplate", "echo_leggings", "echo_boots", "turtle_helmet",
            "totem_of_undying", "totem_of_void_undying",
            "sentry_armor_trim_smithing_template", "vex_armor_trim_smithing_template", "wild_armor_trim_smithing_template",
            "coast_armor_trim_smithing_template", "dune_armor_trim_smithing_template", "wayfinder_armor_trim_smithing_template",
            "raiser_armor_trim_smithing_template", "shaper_armor_trim_smithing_template", "host_armor_trim_smithing_template",
            "ward_armor_trim_smithing_template", "silence_armor_trim_smithing_template", "tide_armor_trim_smithing_template",
            "snout_armor_trim_smithing_template", "rib_armor_trim_smithing_template", "eye_armor_trim_smithing_template",
            "spire_armor_trim_smithing_template", "flow_armor_trim_smithing_template", "bolt_armor_trim_smithing_template",
            "echo_upgrade_smithing_template",
            "elytra", "bow", "crossbow", "fishing_rod", "shears", "brush", "spyglass", "snowball", "ender_pearl", "wind_charge",
            "ascus_bomb", "cobweb", "saddle", "warped_fungus_on_a_stick", "arrow", "spectral_arrow", "tipped_arrow"
    );

    /**
     * Holds foods together with brewing ingredients and containers such as "blaze_powder" and
     * "glass_bottle", so membership is wider than items that are eaten. Raw and cooked pairs use
     * two name forms. Some put "cooked_" in front, as "beef" and "cooked_beef", while others add a
     * suffix, as "end_fish_raw" and "end_fish_cooked", so a lookup for either form must use the
     * listed spelling. "bolux_mushroom_cooked" is here while "bolux_mushroom" is under vegetation.
     * In the same way, "blossom_berry" is here while "blossom_berry_seed" is under vegetation.
     */
    static final List<String> CONSUMABLES_PATHS = List.of(
            "golden_apple", "enchanted_golden_apple", "chorus_fruit",
            "chorus_mushroom_raw", "chorus_mushroom_cooked",
            "shadow_berry_raw", "shadow_berry_cooked",
            "bolux_mushroom_cooked",
            "beef", "cooked_beef", "rabbit", "cooked_rabbit", "cod", "cooked_cod", "salmon", "cooked_salmon",
            "tropical_fish", "pufferfish", "end_fish_raw", "end_fish_cooked",
            "bread", "cave_pumpkin_pie", "glowing_bulb", "lumecorn_rod", "rotten_flesh", "spider_eye",
            "mushroom_stew", "suspicious_stew", "honey_bottle", "umbrella_cluster_juice",
            "shadow_berry_jelly", "blossom_berry_jelly", "honey_crystal_shards", "ominous_bottle",
            "potion", "splash_potion", "lingering_potion",
            "rabbit_hide", "popped_chorus_fruit", "glass_bottle", "glowstone_dust", "dragon_breath",
            "fermented_spider_eye", "blaze_powder", "rabbit_foot", "magma_cream", "ghast_tear",
            "phantom_membrane", "experience_bottle", "blossom_berry"
    );

    /**
     * Copper, iron and gold each appear as raw form, nugget and ingot in that order, after coal
     * and charcoal. Their block forms, such as "raw_iron_block" and "iron_block", are under
     * building blocks, so one metal's names span two lists. Eight keys follow as pairs, each plain
     * key directly before its "_ominous" form, for 16 entries from "end_city_key" to
     * "monument_key_ominous". Crafting drops, mob parts and other single materials close the list.
     * "brick" here and "bricks" under building blocks differ only by the trailing s, so they must
     * be spelled exactly.
     */
    static final List<String> RESOURCES_AND_MATERIALS_PATHS = List.of(
            "coal", "charcoal", "raw_copper", "copper_nugget", "copper_ingot", "raw_iron", "iron_nugget", "iron_ingot",
            "raw_gold", "gold_nugget", "gold_ingot", "redstone", "diamond", "quartz", "amethyst_shard", "crystal_shards",
            "echo_shard", "ender_shard", "ender_eye", "end_city_key", "end_city_key_ominous", "maze_key", "maze_key_ominous",
            "catacomb_key", "catacomb_key_ominous", "eternal_key", "eternal_key_ominous", "remnant_key", "remnant_key_ominous",
            "elemental_key", "elemental_key_ominous", "pyramid_key", "pyramid_key_ominous", "monument_key", "monument_key_ominous",
            "string", "silk_fiber", "fire_charge", "bone_meal", "stick", "wheat", "bone", "feather", "leather", "honeycomb",
            "silk_moth_matrix", "resin_clump", "resin_brick", "ink_sac", "glow_ink_sac", "turtle_scute", "slime_ball",
            "gelatine", "clay_ball", "prismarine_shard", "prismarine_crystals", "nautilus_shell", "heart_of_the_sea",
            "blaze_rod", "breeze_rod", "heavy_core", "nether_star", "shulker_shell", "bowl", "brick", "paper", "book",
            "firework_rocket", "firework_star", "gunpowder", "creaking_heart"
    );

    /**
     * Eighteen music discs lead the list, and within it the "music_disc_" prefix marks exactly
     * those eighteen. Nine buckets follow in mixed name forms, "water_bucket" with the word as a
     * suffix, "bucket_end_fish" with it in front, and plain "bucket" alone. A check for names
     * ending in "_bucket" would therefore match only six of the nine. Navigation items, books,
     * maps, minecarts and the oak boat close the list. The sixteen coloured bundles are kept under
     * rainbow road, while plain "bundle" stays here.
     */
    static final List<String> MISC_PATHS = List.of(
            "music_disc_creator_music_box", "music_disc_14", "music_disc_anti", "music_disc_clay", "music_disc_coral_lullaby",
            "music_disc_cradle", "music_disc_etheral", "music_disc_finale", "music_disc_finale_music_box", "music_disc_mushroom",
            "music_disc_remnant", "music_disc_shulk", "music_disc_storm", "music_disc_trouble_in_the_mansion",
            "music_disc_under_a_beautifully_dark_sky", "music_disc_waldeinsamkeit", "music_disc_wandering_soul", "music_disc_pigstep",
            "bucket", "water_bucket", "axolotl_bucket", "bucket_end_fish", "bucket_cubozoa", "sulfur_cube_bucket", "powder_snow_bucket", "milk_bucket", "honey_bucket",
            "bundle", "name_tag", "lead", "compass", "recovery_compass", "clock", "map", "enchanted_book", "writable_book",
            "dried_ghast", "minecart", "hopper_minecart", "chest_minecart", "furnace_minecart", "oak_boat", "oak_chest_boat"
    );

    /**
     * Private, so no instance can be created. Because the class is also final, it cannot be
     * subclassed, and callers reach the lists only through the static fields. The body is empty
     * because there is no instance state to set up.
     */
    private CuratedChallengeGroups() {
    }
}
