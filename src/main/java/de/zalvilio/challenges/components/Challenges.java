/*
 * Builds, during class initialization, a static catalog of challenge definitions (here a single
 * ALL_ITEMS definition) and the lookups that sort its items into browse groups. The ALL_ITEMS item
 * list walks the curated path lists in group order and resolves each path against the built-in
 * item registry. It expands potion carriers and enchanted books into one entry per tracked variant
 * and drops repeats by item key. A separate id-to-group map built from the same lists answers
 * browseGroupFor directly, with path and item-type heuristics as the fallback. Static fields
 * initialize in textual order, so each field must stay below every field it reads.
 */
package de.zalvilio.challenges.components;

/**
 * Static catalog of every challenge available in the mod.
 */
public final class Challenges {
    /**
     * Holds only static members; the private constructor blocks instances.
     */
    private Challenges() {}

    /**
     * Category tag stored on each ChallengeDefinition; byCategory filters ALL by comparing against
     * it.
     */
    public enum ChallengeCategory { ALL_ITEMS, COMBAT, FOOD, NETHER, END, UTILITY, RARE }

    /**
     * Groups that items are sorted into for browsing, each carrying a fixed display title;
     * rootBrowseGroups returns them in this declaration order.
     */
    public enum BrowseGroup {
        BUILDING_BLOCKS("Building Blocks"),
        COPPERIZED("Copperized"),
        VEGETATION("Vegetation"),
        RAINBOW_ROAD("Rainbow Road"),
        EQUIPMENT("Equipment"),
        CONSUMABLES("Consumables"),
        RESOURCES_AND_MATERIALS("Resources & Materials"),
        MISC("Misc");

        /**
         * Plain English text, not a translation key.
         */
        private final String title;

        BrowseGroup(String title) {
            this.title = title;
        }

        /**
         * Wraps the stored text as a literal component, so it shows unchanged in every language; a
         * new component is built on each call.
         */
        public net.minecraft.network.chat.Component title() {
            return net.minecraft.network.chat.Component.literal(this.title);
        }
    }

    /**
     * The extra path lists below are bare item paths; the private build methods splice them into
     * vanilla group lists right after chosen anchor paths.
     */
    private static final java.util.List<String> DEADLINE_END_STONE_VARIANT_PATHS = java.util.List.of(
        "polished_end_stone", "polished_end_stone_slab", "polished_end_stone_stairs", "polished_end_stone_wall",
        "polished_end_stone_bricks", "polished_end_stone_bricks_slab", "polished_end_stone_bricks_stairs", "polished_end_stone_bricks_wall",
        "cracked_end_stone_bricks", "end_stone_tiles", "end_stone_tiles_pillar", "end_stone_tiles_slab",
        "end_stone_tiles_stairs", "end_stone_tiles_wall"
    );
    private static final java.util.List<String> DEADLINE_END_TERRAIN_BLOCK_PATHS = java.util.List.of(
        "end_grass_block", "end_moss", "end_mycelium", "jungle_moss", "rutiscus", "pink_moss", "chorus_nylium", "crystal_moss", "shadow_grass", "resin_nylium", "endstone_dust"
    );
    /**
     * Thirteen flavolite stone-family paths from stoneFamilyPaths followed by the two runed
     * variants, fifteen in all.
     */
    private static final java.util.List<String> DEADLINE_FLAVOLITE_BLOCK_PATHS = concat(
        stoneFamilyPaths("flavolite"), java.util.List.of("flavolite_runed", "flavolite_runed_eternal")
    );
    private static final java.util.List<String> DEADLINE_VIOLECITE_BLOCK_PATHS = stoneFamilyPaths("violecite");
    private static final java.util.List<String> DEADLINE_PURPUR_BLOCK_PATHS = java.util.List.of(
        "polished_purpur", "polished_purpur_stairs", "polished_purpur_slab", "polished_purpur_wall",
        "purpur_bricks", "purpur_bricks_stairs", "purpur_bricks_slab", "purpur_bricks_wall",
        "cracked_purpur_bricks", "purpur_tiles", "purpur_tiles_stairs", "purpur_tiles_slab",
        "purpur_tiles_wall", "cracked_purpur_tiles", "chiseled_purpur"
    );
    private static final java.util.List<String> DEADLINE_SOUL_SANDSTONE_BLOCK_PATHS = java.util.List.of(
        "soul_sandstone", "soul_sandstone_stairs", "soul_sandstone_slab", "soul_sandstone_wall",
        "cut_soul_sandstone", "cut_soul_sandstone_stairs", "cut_soul_sandstone_slab", "cut_soul_sandstone_wall",
        "wavy_soul_sandstone", "wavy_soul_sandstone_stairs", "wavy_soul_sandstone_slab", "wavy_soul_sandstone_wall",
        "polished_soul_sandstone", "polished_soul_sandstone_stairs", "polished_soul_sandstone_slab", "polished_soul_sandstone_wall",
        "chiseled_soul_sandstone", "smooth_soul_sandstone", "smooth_soul_sandstone_stairs", "smooth_soul_sandstone_slab", "smooth_soul_sandstone_wall"
    );
    /**
     * Eleven woods of thirteen paths each, 143 in all; the second argument picks the full-block
     * suffix, so gloam gives gloam_wood while lacugrove gives lacugrove_bark.
     */
    private static final java.util.List<String> DEADLINE_WOOD_BUILDING_BLOCK_PATHS = concat(
        woodFamilyPaths("gloam", "wood"), woodFamilyPaths("withering", "wood"),
        woodFamilyPaths("lacugrove", "bark"), woodFamilyPaths("lucernia", "bark"),
        woodFamilyPaths("pythadendron", "bark"), woodFamilyPaths("dragon_tree", "bark"),
        woodFamilyPaths("mossy_glowshroom", "bark"), woodFamilyPaths("umbrella_tree", "bark"),
        woodFamilyPaths("jellyshroom", "bark"), woodFamilyPaths("tenanea", "bark"),
        woodFamilyPaths("end_lotus", "bark")
    );
    private static final java.util.List<String> DEADLINE_WOOD_DECORATION_BLOCK_PATHS = java.util.List.of(
        "mossy_glowshroom_cap", "mossy_glowshroom_hymenophore", "mossy_glowshroom_fur",
        "umbrella_tree_membrane", "umbrella_tree_cluster", "umbrella_tree_cluster_empty", "jellyshroom_cap_purple"
    );
    /**
     * Sign and hanging sign for each wood plus a shelf for all but end_lotus, giving 10 × 3 + 2 =
     * 32 paths.
     */
    private static final java.util.List<String> DEADLINE_WOOD_UTILITY_BLOCK_PATHS = concat(
        woodUtilityPaths("gloam", true), woodUtilityPaths("withering", true),
        woodUtilityPaths("lacugrove", true), woodUtilityPaths("lucernia", true),
        woodUtilityPaths("pythadendron", true), woodUtilityPaths("dragon_tree", true),
        woodUtilityPaths("mossy_glowshroom", true), woodUtilityPaths("umbrella_tree", true),
        woodUtilityPaths("jellyshroom", true), woodUtilityPaths("tenanea", true),
        woodUtilityPaths("end_lotus", false)
    );
    private static final java.util.List<String> DEADLINE_CRYSTAL_BUILDING_BLOCK_PATHS = java.util.List.of(
        "aurora_crystal", "budding_quartz", "small_quartz_crystal_bud", "medium_quartz_crystal_bud", "large_quartz_crystal_bud", "quartz_crystal_cluster"
    );
    private static final java.util.List<String> DEADLINE_BEE_AND_HONEY_BLOCK_PATHS = java.util.List.of(
        "silk_moth_hive", "silk_moth_nest", "honey_crystal", "glistering_honey_crystal", "honey_web", "honey_cocoon", "pile_of_pollen", "carvable_wax", "sugar_candle"
    );
    private static final java.util.List<String> DEADLINE_DECOR_LIGHT_BLOCK_PATHS = java.util.List.of(
        "blue_vine_lantern", "filalux_lantern"
    );
    private static final java.util.List<String> DEADLINE_WOOD_LEAF_PATHS = java.util.List.of(
        "gloam_leaves", "withering_leaves", "lacugrove_leaves", "lucernia_leaves", "lucernia_outer_leaves",
        "pythadendron_leaves", "dragon_tree_leaves", "tenanea_leaves", "tenanea_outer_leaves"
    );
    private static final java.util.List<String> DEADLINE_SAPLING_AND_SEED_PATHS = java.util.List.of(
        "gloam_sapling", "withering_sapling", "lacugrove_sapling", "lucernia_sapling", "pythadendron_sapling",
        "dragon_tree_sapling", "mossy_glowshroom_sapling", "umbrella_tree_sapling", "tenanea_sapling",
        "blossom_berry_seed", "blue_vine_seed", "bulb_vine_seed", "cave_pumpkin_seed",
        "chorus_mushroom_seed", "end_lily_seed", "end_lotus_seed", "lumecorn_seed", "cave_pumpkin"
    );
    private static final java.util.List<String> DEADLINE_VINE_AND_HANGING_PLANT_PATHS = java.util.List.of(
        "blue_vine", "blue_vine_fur", "dense_vine", "bulb_vine", "jungle_vine", "twisted_vine",
        "hanging_gloam_vines", "hanging_withering_vines", "honey_gloam_hanging_leaves"
    );
    private static final java.util.List<String> DEADLINE_GRASS_AND_FIELD_PLANT_PATHS = java.util.List.of(
        "withering_grass", "chorus_grass", "crystal_grass", "jungle_grass", "bushy_grass",
        "shadow_berry", "shadow_plant", "murkweed", "needlegrass", "tail_moss", "creeping_moss",
        "twisted_moss", "twisted_umbrella_moss", "twisted_umbrella_moss_tall", "umbrella_moss", "umbrella_moss_tall",
        "jungle_fern", "vaiolush_fern", "ruscus", "blooming_cooksonia", "salteago", "orango",
        "aeridium", "lutebus", "fracturn", "lamellarium", "bolux_mushroom", "small_jellyshroom",
        "purple_polypore", "aurant_polypore", "cyan_moss", "neon_cactus", "honey_gloam_bush",
        "honey_gloam_sprout", "honey_gloam_scrub", "honey_gloam_bulb", "filalux", "filalux_wings"
    );
    private static final java.util.List<String> DEADLINE_WATER_PLANT_PATHS = java.util.List.of(
        "end_lily", "end_lily_leaf", "end_lily_leaf_dried", "end_lotus_stem", "end_lotus_leaf", "end_lotus_flower", "pond_anemone"
    );
    private static final java.util.List<String> DEADLINE_CORAL_PATHS = java.util.List.of(
        "lake_bubble_coral", "charnia_cyan", "charnia_light_blue", "charnia_green", "charnia_orange", "charnia_purple", "charnia_red", "flamaea"
    );
    private static final java.util.List<String> DEADLINE_AMETHYST_TOOL_PATHS = java.util.List.of(
        "amethyst_shovel", "amethyst_pickaxe", "amethyst_axe", "amethyst_hoe"
    );
    private static final java.util.List<String> DEADLINE_ECHO_TOOL_PATHS = java.util.List.of(
        "echo_shovel", "echo_pickaxe", "echo_axe", "echo_hoe"
    );
    private static final java.util.List<String> DEADLINE_AMETHYST_WEAPON_PATHS = java.util.List.of(
        "amethyst_sword", "amethyst_spear"
    );
    private static final java.util.List<String> DEADLINE_ECHO_WEAPON_PATHS = java.util.List.of(
        "echo_sword", "echo_spear", "stingspear"
    );
    private static final java.util.List<String> DEADLINE_AMETHYST_ARMOR_PATHS = java.util.List.of(
        "amethyst_helmet", "amethyst_chestplate", "amethyst_leggings", "amethyst_boots"
    );
    private static final java.util.List<String> DEADLINE_ECHO_ARMOR_PATHS = java.util.List.of(
        "echo_helmet", "echo_chestplate", "echo_leggings", "echo_boots"
    );
    private static final java.util.List<String> DEADLINE_CHORUS_AND_BERRY_FOOD_PATHS = java.util.List.of(
        "blossom_berry", "chorus_mushroom_raw", "chorus_mushroom_cooked", "shadow_berry_raw", "shadow_berry_cooked", "bolux_mushroom_cooked"
    );
    private static final java.util.List<String> DEADLINE_FISH_FOOD_PATHS = java.util.List.of(
        "end_fish_raw", "end_fish_cooked"
    );
    private static final java.util.List<String> DEADLINE_SWEET_AND_CROP_FOOD_PATHS = java.util.List.of(
        "cave_pumpkin_pie", "glowing_bulb", "lumecorn_rod", "umbrella_cluster_juice", "shadow_berry_jelly", "blossom_berry_jelly", "honey_crystal_shards"
    );
    private static final java.util.List<String> DEADLINE_RESOURCE_PATHS = java.util.List.of(
        "crystal_shards", "ender_shard", "silk_fiber", "silk_moth_matrix", "gelatine"
    );
    private static final java.util.List<String> DEADLINE_BUCKET_PATHS = java.util.List.of(
        "bucket_end_fish", "bucket_cubozoa", "honey_bucket"
    );
    private static final java.util.List<String> DEADLINE_MUSIC_DISC_PATHS = java.util.List.of(
        "music_disc_14", "music_disc_anti", "music_disc_clay", "music_disc_coral_lullaby", "music_disc_cradle",
        "music_disc_etheral", "music_disc_finale", "music_disc_finale_music_box", "music_disc_mushroom",
        "music_disc_remnant", "music_disc_shulk", "music_disc_storm", "music_disc_trouble_in_the_mansion",
        "music_disc_under_a_beautifully_dark_sky", "music_disc_waldeinsamkeit", "music_disc_wandering_soul"
    );
    /**
     * Added by appendMissing at the end of the misc list rather than after an anchor.
     */
    private static final java.util.List<String> DEADLINE_KEY_PATHS = java.util.List.of(
        "end_city_key", "end_city_key_ominous", "maze_key", "maze_key_ominous", "catacomb_key", "catacomb_key_ominous",
        "eternal_key", "eternal_key_ominous", "remnant_key", "remnant_key_ominous", "elemental_key", "elemental_key_ominous",
        "pyramid_key", "pyramid_key_ominous", "monument_key", "monument_key_ominous"
    );
    /**
     * Aliases of the curated lists from which both the ALL_ITEMS entries and ITEM_GROUPS are
     * built; the consumables list is held under the food-and-brewing name.
     */
    private static final java.util.List<String> CURATED_BUILDING_BLOCK_PATHS = CuratedChallengeGroups.BUILDING_BLOCKS_PATHS;
    private static final java.util.List<String> CURATED_COPPERIZED_PATHS = CuratedChallengeGroups.COPPERIZED_PATHS;
    private static final java.util.List<String> CURATED_VEGETATION_PATHS = CuratedChallengeGroups.VEGETATION_PATHS;
    private static final java.util.List<String> CURATED_RAINBOW_ROAD_PATHS = CuratedChallengeGroups.RAINBOW_ROAD_PATHS;
    private static final java.util.List<String> CURATED_EQUIPMENT_PATHS = CuratedChallengeGroups.EQUIPMENT_PATHS;
    private static final java.util.List<String> CURATED_FOOD_AND_BREWING_PATHS = CuratedChallengeGroups.CONSUMABLES_PATHS;
    private static final java.util.List<String> CURATED_RESOURCES_AND_MATERIALS_PATHS = CuratedChallengeGroups.RESOURCES_AND_MATERIALS_PATHS;
    private static final java.util.List<String> CURATED_MISC_PATHS = CuratedChallengeGroups.MISC_PATHS;
    /**
     * Paths that expand into one challenge item per tracked potion instead of a single plain item;
     * see addChallengeItemsForPath.
     */
    private static final java.util.Set<String> POTION_VARIANT_CARRIER_PATHS = java.util.Set.of(
        "potion", "splash_potion", "lingering_potion", "tipped_arrow"
    );
    /**
     * Thirty-nine enchantment ids in the default namespace via item(); each becomes its own
     * enchanted-book challenge item, in this order.
     */
    private static final java.util.List<net.minecraft.resources.Identifier> TRACKED_ENCHANTED_BOOK_IDS = java.util.List.of(
        item("protection"), item("fire_protection"), item("feather_falling"), item("blast_protection"), item("projectile_protection"),
        item("respiration"), item("aqua_affinity"), item("thorns"), item("depth_strider"), item("soul_speed"), item("swift_sneak"),
        item("sharpness"), item("smite"), item("bane_of_arthropods"), item("knockback"), item("fire_aspect"), item("looting"), item("sweeping_edge"),
        item("efficiency"), item("silk_touch"), item("unbreaking"), item("fortune"),
        item("power"), item("punch"), item("flame"), item("infinity"),
        item("luck_of_the_sea"), item("lure"), item("loyalty"), item("impaling"), item("lunge"), item("riptide"), item("channeling"),
        item("multishot"), item("quick_charge"), item("piercing"), item("density"), item("wind_burst"), item("vanishing_curse")
    );
    /**
     * Base potions, given to potion carriers other than tipped_arrow.
     */
    private static final java.util.List<String> TRACKED_BASE_POTION_VARIANT_PATHS = java.util.List.of("water", "mundane", "thick", "awkward");
    /**
     * Forty-two effect potion paths; potion, splash_potion and lingering_potion get the four base
     * paths first and so expand to at most 46 entries each, while tipped_arrow expands to at most
     * 42.
     */
    private static final java.util.List<String> TRACKED_EFFECT_POTION_VARIANT_PATHS = java.util.List.of(
        "night_vision", "long_night_vision", "invisibility", "long_invisibility", "leaping", "long_leaping", "strong_leaping",
        "fire_resistance", "long_fire_resistance", "swiftness", "long_swiftness", "strong_swiftness", "slowness", "long_slowness", "strong_slowness",
        "turtle_master", "long_turtle_master", "strong_turtle_master", "water_breathing", "long_water_breathing",
        "healing", "strong_healing", "harming", "strong_harming", "poison", "long_poison", "strong_poison",
        "regeneration", "long_regeneration", "strong_regeneration", "strength", "long_strength", "strong_strength",
        "weakness", "long_weakness", "slow_falling", "long_slow_falling", "wind_charged", "weaving", "oozing", "infested", "withering"
    );
    /**
     * Must stay below the CURATED_* fields it reads: static fields initialize in textual order,
     * and a field declared later would still be null here.
     */
    private static final java.util.Map<net.minecraft.resources.Identifier, BrowseGroup> ITEM_GROUPS = buildItemGroups();

    /** Items for the ALL_ITEMS challenge \u2014 the curated groups in order, potions and enchanted books expanded, duplicates skipped. */
    private static java.util.List<ChallengeItem> buildAllChallengeItems() {
        java.util.List<ChallengeItem> result = new java.util.ArrayList<>();
        // Keys already emitted across all groups; an item met again in a later group is dropped,
        // so a path listed under both building blocks and vegetation appears only at its
        // building-block position.
        java.util.Set<ChallengeItemKey> seen = new java.util.LinkedHashSet<>();
        // The order of these calls fixes the order of items in the finished list.
        addChallengeItems(result, seen, CURATED_BUILDING_BLOCK_PATHS);
        addChallengeItems(result, seen, CURATED_COPPERIZED_PATHS);
        addChallengeItems(result, seen, CURATED_VEGETATION_PATHS);
        addChallengeItems(result, seen, CURATED_RAINBOW_ROAD_PATHS);
        addChallengeItems(result, seen, CURATED_EQUIPMENT_PATHS);
        addChallengeItems(result, seen, CURATED_FOOD_AND_BREWING_PATHS);
        addChallengeItems(result, seen, CURATED_RESOURCES_AND_MATERIALS_PATHS);
        addChallengeItems(result, seen, CURATED_MISC_PATHS);
        return result;
    }

    /**
     * Expands each path, in list order, into zero or more items appended to out.
     */
    private static void addChallengeItems(java.util.List<ChallengeItem> out, java.util.Set<ChallengeItemKey> seen, java.util.List<String> paths) {
        for (String path : paths) {
            addChallengeItemsForPath(out, seen, path);
        }
    }

    /**
     * Turns one path into challenge items. An unresolved path gives none, a potion carrier gives
     * one per registered tracked potion, enchanted_book gives one per tracked enchantment, and any
     * other item gives a single entry.
     */
    private static void addChallengeItemsForPath(java.util.List<ChallengeItem> out, java.util.Set<ChallengeItemKey> seen, String path) {
        net.minecraft.resources.Identifier itemId = item(path);
        // An absent registry entry falls back to AIR, so the single check below rejects both
        // unknown paths and air itself; because this runs during class initialization, only items
        // registered by then can be included.
        net.minecraft.world.item.Item itemValue = net.minecraft.core.registries.BuiltInRegistries.ITEM.get(itemId)
            .map(net.minecraft.core.Holder.Reference::value)
            .orElse(net.minecraft.world.item.Items.AIR);
        if (itemValue == net.minecraft.world.item.Items.AIR) {
            return;
        }

        // For these carriers only the potion variants are added, never the bare carrier item.
        if (POTION_VARIANT_CARRIER_PATHS.contains(path)) {
            for (String potionPath : trackedPotionPathsFor(path)) {
                net.minecraft.resources.Identifier potionId = item(potionPath);
                // Tracked potion paths missing from the built-in potion registry are skipped for
                // every carrier.
                if (net.minecraft.core.registries.BuiltInRegistries.POTION.get(
                    net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.POTION, potionId)).isEmpty()) {
                    continue;
                }
                addUniqueChallengeItem(out, seen, ChallengeItem.buildPotion(itemValue, potionId));
            }
            // Returning here keeps the carrier from falling through to the plain-item add below.
            return;
        }

        if ("enchanted_book".equals(path)) {
            // Unlike the potions above, these enchantment ids are not checked against any
            // registry.
            for (net.minecraft.resources.Identifier enchantmentId : trackedEnchantedBookIds()) {
                addUniqueChallengeItem(out, seen, ChallengeItem.buildEnchantedBook(enchantmentId));
            }
            return;
        }

        // Every other resolved item becomes one plain entry.
        addUniqueChallengeItem(out, seen, ChallengeItem.build(itemId, 1));
    }

    /**
     * tipped_arrow gets only the effect potions; the other carriers get base then effect potions,
     * joined by concat into a fresh immutable list on each call.
     */
    private static java.util.List<String> trackedPotionPathsFor(String carrierPath) {
        if ("tipped_arrow".equals(carrierPath)) {
            return TRACKED_EFFECT_POTION_VARIANT_PATHS;
        }
        return concat(TRACKED_BASE_POTION_VARIANT_PATHS, TRACKED_EFFECT_POTION_VARIANT_PATHS);
    }

    private static java.util.List<net.minecraft.resources.Identifier> trackedEnchantedBookIds() {
        return TRACKED_ENCHANTED_BOOK_IDS;
    }

    /**
     * Set.add returns false for a key already seen, so the first occurrence keeps its place and
     * later duplicates are discarded.
     */
    private static void addUniqueChallengeItem(java.util.List<ChallengeItem> out, java.util.Set<ChallengeItemKey> seen, ChallengeItem item) {
        if (seen.add(item.key())) {
            out.add(item);
        }
    }

    // ── ALL_ITEMS ---------------──────────────------─────────────────────────

    public static final ChallengeDefinition DEADLINE_ALL_ITEMS = new ChallengeDefinition(
        net.minecraft.resources.Identifier.fromNamespaceAndPath("deadline", "deadline_all_items"),
        ChallengeCategory.ALL_ITEMS,
        buildAllChallengeItems(),
        net.minecraft.network.chat.Component.translatable("deadline.challenge.all_items.title"),
        net.minecraft.network.chat.Component.translatable("deadline.challenge.all_items.description"),
        net.minecraft.resources.Identifier.fromNamespaceAndPath("deadline", "textures/heart_indicator_2.png")
    );

    // ── Registry ----------------──────────────────────-───────────────────────

    public static final java.util.List<ChallengeDefinition> ALL =
        java.util.List.of(DEADLINE_ALL_ITEMS);

    /**
     * Immutable lookup by challenge id, filled once from ALL in the static block below.
     */
    public static final java.util.Map<net.minecraft.resources.Identifier, ChallengeDefinition> BY_ID;

    static {
        // A mutable map first, so duplicate ids can be detected before the immutable copy is made.
        java.util.Map<net.minecraft.resources.Identifier, ChallengeDefinition> byId = new java.util.HashMap<>();
        for (ChallengeDefinition def : ALL) {
            // put returns the previous mapping, so a non-null result means two definitions share
            // an id; the exception aborts class initialization, which surfaces as an
            // ExceptionInInitializerError on first use of the class.
            if (byId.put(def.id(), def) != null) {
                throw new IllegalStateException("Duplicate challenge id: " + def.id());
            }
        }
        // Immutable copy, so no definitions can be added at runtime.
        BY_ID = java.util.Map.copyOf(byId);
    }

    // ── Lookup helpers ----------------------------─────────────────────────────

    public static java.util.List<ChallengeDefinition> byCategory(ChallengeCategory cat) {
        // Linear filter over ALL into an unmodifiable list; with only DEADLINE_ALL_ITEMS defined,
        // ALL_ITEMS yields one entry and every other category yields an empty list.
        return ALL.stream().filter(c -> c.category() == cat).toList();
    }

    /**
     * Returns null when no definition has this id.
     */
    public static @org.jetbrains.annotations.Nullable ChallengeDefinition findById(net.minecraft.resources.Identifier id) {
        return BY_ID.get(id);
    }

    /**
     * Exposes the immutable ALL list, so mutation attempts throw UnsupportedOperationException.
     */
    public static java.util.Collection<ChallengeDefinition> all() { return ALL; }

    /**
     * Same order as the enum declaration, in a new immutable list on each call.
     */
    public static java.util.List<BrowseGroup> rootBrowseGroups() {
        return java.util.List.of(
            BrowseGroup.BUILDING_BLOCKS,
            BrowseGroup.COPPERIZED,
            BrowseGroup.VEGETATION,
            BrowseGroup.RAINBOW_ROAD,
            BrowseGroup.EQUIPMENT,
            BrowseGroup.CONSUMABLES,
            BrowseGroup.RESOURCES_AND_MATERIALS,
            BrowseGroup.MISC
        );
    }

    /**
     * Items whose id appears in a curated list take that group straight from ITEM_GROUPS. Others
     * are classified by path substrings and item type in a fixed order, and the first match wins:
     * misc, equipment, food or brewing, block items, vegetation, resources, and finally MISC. For
     * example, leather_boots outside the curated lists matches no misc word, then hits "boots", so
     * it lands in EQUIPMENT although "leather" would also pass the resource test.
     */
    public static BrowseGroup browseGroupFor(ChallengeItem item) {
        net.minecraft.resources.Identifier itemId = item.key().itemId();
        // Curated membership overrides every heuristic below.
        BrowseGroup direct = ITEM_GROUPS.get(itemId);
        if (direct != null) {
            return direct;
        }

        // Unknown ids resolve to AIR, which the food check skips, so such items are judged by
        // their path alone.
        net.minecraft.world.item.Item itemValue = net.minecraft.core.registries.BuiltInRegistries.ITEM.get(itemId)
            .map(net.minecraft.core.Holder.Reference::value)
            .orElse(net.minecraft.world.item.Items.AIR);
        String path = itemId.getPath();

        // Checked first, so a path containing a misc word stays MISC even when a later test would
        // also match.
        if (isMiscPath(path)) {
            return BrowseGroup.MISC;
        }
        if (isEquipmentPath(path)) {
            return BrowseGroup.EQUIPMENT;
        }
        if (isFoodOrBrewing(itemValue, path)) {
            return BrowseGroup.CONSUMABLES;
        }
        // Block items never reach the resource test: a placeable item is either vegetation by name
        // or a building block.
        if (itemValue instanceof net.minecraft.world.item.BlockItem) {
            if (isVegetationPath(path)) {
                return BrowseGroup.VEGETATION;
            }
            return BrowseGroup.BUILDING_BLOCKS;
        }
        // Non-block items can still count as vegetation by name, for example paths containing
        // "berry" or "bulb".
        if (isVegetationPath(path)) {
            return BrowseGroup.VEGETATION;
        }
        if (isResourcePath(path)) {
            return BrowseGroup.RESOURCES_AND_MATERIALS;
        }
        // Default when no test matched.
        return BrowseGroup.MISC;
    }

    /**
     * Recomputes the group on every call, so filtering a long list repeats the full lookup for
     * each item.
     */
    public static boolean matchesBrowseGroup(ChallengeItem item, BrowseGroup group) {
        return browseGroupFor(item) == group;
    }

    /**
     * Maps each curated path's default-namespace id to its group. Groups are written in order and
     * put overwrites, so a path in two curated groups maps to the later group here, while
     * buildAllChallengeItems places it by the earlier one.
     */
    private static java.util.Map<net.minecraft.resources.Identifier, BrowseGroup> buildItemGroups() {
        java.util.Map<net.minecraft.resources.Identifier, BrowseGroup> groups = new java.util.HashMap<>();
        putPaths(groups, BrowseGroup.BUILDING_BLOCKS, CURATED_BUILDING_BLOCK_PATHS);
        putPaths(groups, BrowseGroup.COPPERIZED, CURATED_COPPERIZED_PATHS);
        putPaths(groups, BrowseGroup.VEGETATION, CURATED_VEGETATION_PATHS);
        putPaths(groups, BrowseGroup.RAINBOW_ROAD, CURATED_RAINBOW_ROAD_PATHS);
        putPaths(groups, BrowseGroup.EQUIPMENT, CURATED_EQUIPMENT_PATHS);
        putPaths(groups, BrowseGroup.CONSUMABLES, CURATED_FOOD_AND_BREWING_PATHS);
        putPaths(groups, BrowseGroup.RESOURCES_AND_MATERIALS, CURATED_RESOURCES_AND_MATERIALS_PATHS);
        putPaths(groups, BrowseGroup.MISC, CURATED_MISC_PATHS);
        // Immutable snapshot; nothing can change group assignments after initialization.
        return java.util.Map.copyOf(groups);
    }

    /**
     * Copies the vanilla building-block list into a mutable list, splices the extra paths after
     * vanilla anchors, then strips every rainbow-road path, since buildRainbowRoadPaths gathers
     * those separately.
     */
    private static java.util.List<String> buildBuildingBlockPaths() {
        java.util.List<String> paths = new java.util.ArrayList<>(VanillaObtainableChallengeGroups.BUILDING_BLOCKS_PATHS);
        // Each insertion searches its anchor by value, so earlier insertions shift indices without
        // breaking later ones; an anchor missing from the list sends its additions to the end.
        insertAfter(paths, "end_stone", DEADLINE_END_STONE_VARIANT_PATHS);
        insertAfter(paths, "end_stone_brick_wall", concat(
            DEADLINE_END_TERRAIN_BLOCK_PATHS,
            DEADLINE_FLAVOLITE_BLOCK_PATHS,
            DEADLINE_VIOLECITE_BLOCK_PATHS
        ));
        insertAfter(paths, "purpur_slab", DEADLINE_PURPUR_BLOCK_PATHS);
        insertAfter(paths, "warped_button", concat(
            DEADLINE_WOOD_BUILDING_BLOCK_PATHS,
            DEADLINE_WOOD_DECORATION_BLOCK_PATHS
        ));
        insertAfter(paths, "warped_shelf", DEADLINE_WOOD_UTILITY_BLOCK_PATHS);
        insertAfter(paths, "soul_soil", DEADLINE_SOUL_SANDSTONE_BLOCK_PATHS);
        insertAfter(paths, "amethyst_cluster", DEADLINE_CRYSTAL_BUILDING_BLOCK_PATHS);
        // The bee and honey paths are split over two anchors, so the hive items follow beehive and
        // the rest follow honey_block.
        insertAfter(paths, "beehive", java.util.List.of("silk_moth_hive", "silk_moth_nest"));
        insertAfter(paths, "honey_block", java.util.List.of(
            "honey_crystal", "glistering_honey_crystal", "honey_web", "honey_cocoon", "pile_of_pollen", "carvable_wax", "sugar_candle"
        ));
        insertAfter(paths, "oxidized_copper_lantern", DEADLINE_DECOR_LIGHT_BLOCK_PATHS);
        // Removal runs after all insertions, so an added path matching isRainbowRoadPath is
        // dropped as well.
        removeMatching(paths, Challenges::isRainbowRoadPath);
        return java.util.List.copyOf(paths);
    }

    /**
     * Same splice pattern as building blocks but with no rainbow-road removal afterwards.
     */
    private static java.util.List<String> buildVegetationPaths() {
        java.util.List<String> paths = new java.util.ArrayList<>(VanillaObtainableChallengeGroups.VEGETATION_PATHS);
        insertAfter(paths, "flowering_azalea_leaves", DEADLINE_WOOD_LEAF_PATHS);
        insertAfter(paths, "warped_fungus", DEADLINE_SAPLING_AND_SEED_PATHS);
        insertAfter(paths, "twisting_vines", DEADLINE_VINE_AND_HANGING_PLANT_PATHS);
        insertAfter(paths, "short_grass", DEADLINE_GRASS_AND_FIELD_PLANT_PATHS);
        insertAfter(paths, "seagrass", DEADLINE_WATER_PLANT_PATHS);
        insertAfter(paths, "dead_horn_coral_block", DEADLINE_CORAL_PATHS);
        return java.util.List.copyOf(paths);
    }

    /**
     * Tools follow diamond_hoe, weapons diamond_spear and armor diamond_boots; any leather armor
     * or shield paths are then removed by isRainbowRoadPath.
     */
    private static java.util.List<String> buildEquipmentPaths() {
        java.util.List<String> paths = new java.util.ArrayList<>(VanillaObtainableChallengeGroups.EQUIPMENT_PATHS);
        insertAfter(paths, "diamond_hoe", concat(
            DEADLINE_AMETHYST_TOOL_PATHS,
            DEADLINE_ECHO_TOOL_PATHS
        ));
        insertAfter(paths, "diamond_spear", concat(
            DEADLINE_AMETHYST_WEAPON_PATHS,
            DEADLINE_ECHO_WEAPON_PATHS
        ));
        insertAfter(paths, "diamond_boots", concat(
            DEADLINE_AMETHYST_ARMOR_PATHS,
            DEADLINE_ECHO_ARMOR_PATHS
        ));
        removeMatching(paths, Challenges::isRainbowRoadPath);
        return java.util.List.copyOf(paths);
    }

    /**
     * Food and brewing additions only; nothing is removed.
     */
    private static java.util.List<String> buildFoodAndBrewingPaths() {
        java.util.List<String> paths = new java.util.ArrayList<>(VanillaObtainableChallengeGroups.FOOD_AND_BREWING_PATHS);
        insertAfter(paths, "glow_berries", java.util.List.of("blossom_berry"));
        insertAfter(paths, "chorus_fruit", DEADLINE_CHORUS_AND_BERRY_FOOD_PATHS);
        insertAfter(paths, "pufferfish", DEADLINE_FISH_FOOD_PATHS);
        insertAfter(paths, "bread", java.util.List.of("cave_pumpkin_pie", "glowing_bulb", "lumecorn_rod"));
        insertAfter(paths, "honey_bottle", java.util.List.of(
            "umbrella_cluster_juice", "shadow_berry_jelly", "blossom_berry_jelly", "honey_crystal_shards"
        ));
        return java.util.List.copyOf(paths);
    }

    /**
     * Each extra material is placed right after a single vanilla material.
     */
    private static java.util.List<String> buildResourcesAndMaterialsPaths() {
        java.util.List<String> paths = new java.util.ArrayList<>(VanillaObtainableChallengeGroups.RESOURCES_AND_MATERIALS_PATHS);
        insertAfter(paths, "amethyst_shard", java.util.List.of("crystal_shards"));
        insertAfter(paths, "string", java.util.List.of("silk_fiber"));
        insertAfter(paths, "honeycomb", java.util.List.of("silk_moth_matrix"));
        insertAfter(paths, "slime_ball", java.util.List.of("gelatine"));
        insertAfter(paths, "echo_shard", java.util.List.of("ender_shard"));
        return java.util.List.copyOf(paths);
    }

    /**
     * Most additions follow anchors, the key paths are appended at the end, and rainbow-road paths
     * are removed last.
     */
    private static java.util.List<String> buildMiscPaths() {
        java.util.List<String> paths = new java.util.ArrayList<>(VanillaObtainableChallengeGroups.MISC_PATHS);
        insertAfter(paths, "axolotl_bucket", java.util.List.of("bucket_end_fish", "bucket_cubozoa"));
        insertAfter(paths, "milk_bucket", java.util.List.of("honey_bucket"));
        insertAfter(paths, "firework_rocket", java.util.List.of("ascus_bomb"));
        insertAfter(paths, "music_disc_creator_music_box", DEADLINE_MUSIC_DISC_PATHS);
        insertAfter(paths, "totem_of_undying", java.util.List.of("totem_of_void_undying"));
        insertAfter(paths, "bolt_armor_trim_smithing_template", java.util.List.of("echo_upgrade_smithing_template"));
        appendMissing(paths, DEADLINE_KEY_PATHS);
        removeMatching(paths, Challenges::isRainbowRoadPath);
        return java.util.List.copyOf(paths);
    }

    /**
     * Collects rainbow-road paths from three vanilla lists in source order; the LinkedHashSet
     * keeps first-seen order and drops a path found in more than one source.
     */
    private static java.util.List<String> buildRainbowRoadPaths() {
        java.util.LinkedHashSet<String> paths = new java.util.LinkedHashSet<>();
        addMatching(paths, VanillaObtainableChallengeGroups.BUILDING_BLOCKS_PATHS, Challenges::isRainbowRoadPath);
        addMatching(paths, VanillaObtainableChallengeGroups.EQUIPMENT_PATHS, Challenges::isRainbowRoadPath);
        addMatching(paths, VanillaObtainableChallengeGroups.MISC_PATHS, Challenges::isRainbowRoadPath);
        return java.util.List.copyOf(paths);
    }

    /**
     * Plain substring tests, so longer paths match too: "axe" is true for every pickaxe path.
     */
    private static boolean isEquipmentPath(String path) {
        return path.contains("helmet") || path.contains("chestplate") || path.contains("leggings")
            || path.contains("boots") || path.contains("sword") || path.contains("pickaxe")
            || path.contains("axe") || path.contains("shovel") || path.contains("hoe")
            || path.contains("spear") || path.contains("trident") || path.contains("crossbow")
            || path.contains("bow") || path.contains("shield") || path.contains("arrow")
            || path.contains("horse_armor") || path.equals("shears");
    }

    /**
     * A non-air item whose default stack carries the FOOD data component counts at once; otherwise
     * the listed name fragments decide.
     */
    private static boolean isFoodOrBrewing(net.minecraft.world.item.Item item, String path) {
        if (item != net.minecraft.world.item.Items.AIR && new net.minecraft.world.item.ItemStack(item).get(net.minecraft.core.component.DataComponents.FOOD) != null) {
            return true;
        }
        return path.contains("stew") || path.contains("pie") || path.contains("juice")
            || path.contains("jelly") || path.contains("potion") || path.equals("honey_bottle")
            || path.equals("glass_bottle");
    }

    /**
     * Name-only test on substrings; browseGroupFor applies it both to block items and to non-block
     * items.
     */
    private static boolean isVegetationPath(String path) {
        return path.contains("sapling") || path.contains("leaves") || path.contains("leaf")
            || path.contains("flower") || path.contains("grass") || path.contains("fern")
            || path.contains("vine") || path.contains("bush") || path.contains("roots")
            || path.contains("fungus") || path.contains("mushroom") || path.contains("moss")
            || path.contains("azalea") || path.contains("cactus") || path.contains("bamboo")
            || path.contains("kelp") || path.contains("seagrass") || path.contains("lily")
            || path.contains("bulb") || path.contains("crop") || path.contains("berry")
            || path.contains("beetroot") || path.contains("carrot") || path.contains("potato")
            || path.contains("pumpkin") || path.contains("melon") || path.contains("cocoa")
            || path.contains("wart");
    }

    /**
     * Name-only test, reached only by non-block items that no earlier test matched.
     */
    private static boolean isResourcePath(String path) {
        return path.contains("shard") || path.contains("fiber") || path.contains("matrix")
            || path.contains("gelatine") || path.contains("ingot") || path.contains("nugget")
            || path.contains("dust") || path.contains("powder") || path.contains("string")
            || path.contains("leather") || path.contains("shell") || path.contains("scute")
            || path.contains("bone") || path.contains("feather") || path.contains("slime_ball")
            || path.contains("honeycomb") || path.contains("paper") || path.contains("brick")
            || path.contains("clay_ball") || path.contains("blaze_rod") || path.contains("blaze_powder")
            || path.contains("redstone") || path.contains("lapis") || path.contains("quartz")
            || path.contains("coal") || path.contains("charcoal") || path.contains("flint")
            || path.contains("resin") || path.contains("amethyst") || path.contains("echo_shard");
    }

    /**
     * Broad substring test run first in the heuristic fallback; for example, any uncurated path
     * containing "bucket" or "book" ends in MISC.
     */
    private static boolean isMiscPath(String path) {
        return path.contains("_key") || path.contains("music_disc") || path.contains("totem")
            || path.contains("compass") || path.contains("clock") || path.contains("bucket")
            || path.contains("template") || path.contains("boat") || path.contains("minecart")
            || path.contains("saddle") || path.contains("banner") || path.contains("bed")
            || path.contains("head") || path.contains("map") || path.contains("book")
            || path.contains("bottle") || path.contains("bomb");
    }

    /**
     * Colored families plus the undyed shulker box, bundle, leather armor pieces and shield; these
     * are pulled out of the other vanilla-based groups into Rainbow Road. For example, red_wool
     * matches "_wool", while bare terracotta lacks the underscore prefix and fails "_terracotta".
     */
    private static boolean isRainbowRoadPath(String path) {
        return isColoredFamilyPath(path)
            || path.equals("shulker_box")
            || path.equals("bundle")
            || path.equals("leather_helmet")
            || path.equals("leather_chestplate")
            || path.equals("leather_leggings")
            || path.equals("leather_boots")
            || path.equals("shield");
    }

    /**
     * Suffix matches that include the leading underscore, so only prefixed variants such as
     * blue_candle qualify, not the bare candle path.
     */
    private static boolean isColoredFamilyPath(String path) {
        return path.endsWith("_wool")
            || path.endsWith("_carpet")
            || path.endsWith("_terracotta")
            || path.endsWith("_glazed_terracotta")
            || path.endsWith("_stained_glass")
            || path.endsWith("_stained_glass_pane")
            || path.endsWith("_shulker_box")
            || path.endsWith("_bed")
            || path.endsWith("_candle")
            || path.endsWith("_banner")
            || path.endsWith("_bundle")
            || path.endsWith("_harness");
    }

    /**
     * Joins the lists in argument order into one immutable list; duplicates are kept, and
     * List.copyOf throws NullPointerException on any null element.
     */
    @SafeVarargs
    private static java.util.List<String> concat(java.util.List<String>... lists) {
        java.util.List<String> result = new java.util.ArrayList<>();
        for (java.util.List<String> list : lists) {
            result.addAll(list);
        }
        return java.util.List.copyOf(result);
    }

    /**
     * Thirteen paths for one wood; ("gloam", "wood") gives gloam_log, gloam_wood,
     * stripped_gloam_log, stripped_gloam_wood, then planks through button.
     */
    private static java.util.List<String> woodFamilyPaths(String name, String fullWoodSuffix) {
        String fullWoodName = name + "_" + fullWoodSuffix;
        return java.util.List.of(
            name + "_log",
            fullWoodName,
            "stripped_" + name + "_log",
            "stripped_" + fullWoodName,
            name + "_planks",
            name + "_stairs",
            name + "_slab",
            name + "_fence",
            name + "_fence_gate",
            name + "_door",
            name + "_trapdoor",
            name + "_pressure_plate",
            name + "_button"
        );
    }

    /**
     * Sign and hanging sign always, and a shelf only when hasShelf is true, so ("end_lotus",
     * false) yields just end_lotus_sign and end_lotus_hanging_sign.
     */
    private static java.util.List<String> woodUtilityPaths(String name, boolean hasShelf) {
        java.util.List<String> paths = new java.util.ArrayList<>();
        paths.add(name + "_sign");
        paths.add(name + "_hanging_sign");
        if (hasShelf) {
            paths.add(name + "_shelf");
        }
        return java.util.List.copyOf(paths);
    }

    /**
     * Thirteen paths prefixed by the family name, from the bare name through name_bricks_wall; the
     * pressure plate uses the short suffix _plate.
     */
    private static java.util.List<String> stoneFamilyPaths(String name) {
        return java.util.List.of(
            name,
            name + "_polished",
            name + "_tiles",
            name + "_pillar",
            name + "_stairs",
            name + "_slab",
            name + "_wall",
            name + "_button",
            name + "_plate",
            name + "_bricks",
            name + "_bricks_stairs",
            name + "_bricks_slab",
            name + "_bricks_wall"
        );
    }

    /**
     * Inserts additions in their given order right after the anchor, skipping any already in paths
     * or repeated within additions. Example: paths [a, b, c], anchor a, additions [x, b, x] leaves
     * unique [x] and gives [a, x, b, c]; with a missing anchor z the result is [a, b, c, x].
     */
    private static void insertAfter(java.util.List<String> paths, String anchor, java.util.List<String> additions) {
        java.util.List<String> uniqueAdditions = new java.util.ArrayList<>();
        for (String addition : additions) {
            if (!paths.contains(addition) && !uniqueAdditions.contains(addition)) {
                uniqueAdditions.add(addition);
            }
        }
        // Nothing new to add, so paths is left untouched.
        if (uniqueAdditions.isEmpty()) {
            return;
        }

        // If the anchor occurs more than once, its first occurrence is used.
        int anchorIndex = paths.indexOf(anchor);
        if (anchorIndex < 0) {
            paths.addAll(uniqueAdditions);
            return;
        }
        paths.addAll(anchorIndex + 1, uniqueAdditions);
    }

    /**
     * Appends each addition not yet present; because paths grows as it goes, a value repeated
     * within additions is added only once.
     */
    private static void appendMissing(java.util.List<String> paths, java.util.List<String> additions) {
        for (String addition : additions) {
            if (!paths.contains(addition)) {
                paths.add(addition);
            }
        }
    }

    /**
     * Mutates paths in place, so the list must be modifiable.
     */
    private static void removeMatching(java.util.List<String> paths, java.util.function.Predicate<String> predicate) {
        paths.removeIf(predicate);
    }

    /**
     * Adds matching source paths in order; the set ignores values it already holds.
     */
    private static void addMatching(java.util.Set<String> out, java.util.List<String> source, java.util.function.Predicate<String> predicate) {
        for (String path : source) {
            if (predicate.test(path)) {
                out.add(path);
            }
        }
    }

    private static void putPaths(java.util.Map<net.minecraft.resources.Identifier, BrowseGroup> groups, BrowseGroup group, java.util.List<String> paths) {
        for (String path : paths) {
            // A later put for the same id replaces the earlier group.
            groups.put(item(path), group);
        }
    }

    /**
     * Builds an identifier in the default namespace; it is used for item, potion and enchantment
     * ids alike.
     */
    private static net.minecraft.resources.Identifier item(String path) {
        return net.minecraft.resources.Identifier.withDefaultNamespace(path);
    }
}
