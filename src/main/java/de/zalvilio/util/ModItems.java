/*
 * Declares the mod's items and registers each one into the game's item registry as the class
 * initializes, recording them for a creative tab. Every item field's initializer calls one of the
 * helper overloads. They all end in the three-argument register, which builds the registry key,
 * sets it on the properties, runs a factory and stores the result in the shared CREATIVE_TAB_ITEMS
 * list. Java runs static initializers in textual order, so the list, tags, materials and template
 * texts must stay declared above the items that use them. initialize() then adds dispenser
 * behaviors, and creativeTabItems() returns the items in registration order.
 */
package de.zalvilio.util;

import de.zalvilio.Extras.AscusBombItem;
import de.zalvilio.Extras.VoidTotemItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.BoatDispenseItemBehavior;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.MobBucketItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.material.Fluids;

public final class ModItems {
    /**
     * Filled by register as each item field initializes, so its order is the declaration order of
     * the item fields below. It must stay above them, or the first register call would find it
     * still null.
     */
    private static final List<Item> CREATIVE_TAB_ITEMS = new ArrayList<>();
    // Empties the bucket's fluid in front of the dispenser; otherwise falls back to dropping the item.
    private static final DispenseItemBehavior BUCKET_DISPENSE_BEHAVIOR =
        new DefaultDispenseItemBehavior() {
            // A separate default instance, so the failure path can run the full default dispense
            // of the stack instead of this override.
            private final DefaultDispenseItemBehavior fallbackBehavior = new DefaultDispenseItemBehavior();

            @Override
            protected ItemStack execute(BlockSource source, ItemStack stack) {
                // initialize registers this behavior only for HONEY_BUCKET, which is built as a
                // BucketItem, so for that item the cast holds.
                BucketItem containerItem = (BucketItem)stack.getItem();
                // The block the dispenser faces: a dispenser facing north at (10, 64, 10) targets
                // (10, 64, 9).
                BlockPos targetPos = source.pos().relative(source.state().getValue(DispenserBlock.FACING));
                ServerLevel level = source.level();

                // No player and no hit result are passed, so placement depends only on the level
                // and target position. A true result means the fluid was placed.
                if (containerItem.emptyContents(null, level, targetPos, null)) {
                    containerItem.checkExtraContent(null, level, stack, targetPos);
                    // Takes the filled bucket and hands back an empty bucket in its place, as a
                    // player emptying it would get.
                    return this.consumeWithRemainder(source, stack, new ItemStack(Items.BUCKET));
                }
                // When the fluid cannot be placed, the bucket is dispensed unchanged by the
                // default behavior rather than lost.
                return this.fallbackBehavior.dispense(source, stack);
            }
        };
    /**
     * These four tags are created through itemId, so they live in the default namespace. Their
     * contents come from data files, not from this class.
     */
    private static final TagKey<Item> AMETHYST_TOOL_MATERIALS =
        TagKey.create(Registries.ITEM, itemId("amethyst_tool_materials"));
    private static final TagKey<Item> REPAIRS_AMETHYST_ARMOR =
        TagKey.create(Registries.ITEM, itemId("repairs_amethyst_armor"));
    private static final TagKey<Item> ECHO_TOOL_MATERIALS =
        TagKey.create(Registries.ITEM, itemId("echo_tool_materials"));
    private static final TagKey<Item> REPAIRS_ECHO_ARMOR =
        TagKey.create(Registries.ITEM, itemId("repairs_echo_armor"));
    /**
     * Uses the diamond tier's set of blocks that yield no drops, with durability 906, mining speed
     * 7, attack damage bonus 3.5 and enchantment value 15. Repairs come from the amethyst tool
     * tag.
     */
    private static final ToolMaterial AMETHYST_TOOL_MATERIAL =
        new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 906, 7.0F, 3.5F, 15, AMETHYST_TOOL_MATERIALS);
    /**
     * Uses the netherite tier's no-drop block set, with durability 2031, speed 9 and damage bonus
     * 4. The enchantment value of 15 is the same as amethyst's.
     */
    private static final ToolMaterial ECHO_TOOL_MATERIAL =
        new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2031, 9.0F, 4.0F, 15, ECHO_TOOL_MATERIALS);
    /**
     * Durability factor 24, with defense per slot given by the map. Enchantment value is 15,
     * toughness 1 and knockback resistance 0. The equip sound is the mod's amethyst sound wrapped
     * as a registry holder, and the asset id "amethyst" selects the worn model.
     */
    private static final ArmorMaterial AMETHYST_ARMOR_MATERIAL =
        new ArmorMaterial(24,
            Map.of(
                ArmorType.BOOTS, 3,
                ArmorType.LEGGINGS, 5,
                ArmorType.CHESTPLATE, 7,
                ArmorType.HELMET, 3,
                ArmorType.BODY, 7
            ),
            15,
            BuiltInRegistries.SOUND_EVENT.wrapAsHolder(ModSounds.ITEM_ARMOR_EQUIP_AMETHYST),
            1.0F,
            0.0F,
            REPAIRS_AMETHYST_ARMOR,
            EquipmentAssets.createId("amethyst")
        );
    /**
     * Stronger than the amethyst material: durability factor 37, one more defense on leggings,
     * chestplate and body, toughness 3 and knockback resistance 0.1. The equip sound is
     * netherite's.
     */
    private static final ArmorMaterial ECHO_ARMOR_MATERIAL =
        new ArmorMaterial(37,
            Map.of(
                ArmorType.BOOTS, 3,
                ArmorType.LEGGINGS, 6,
                ArmorType.CHESTPLATE, 8,
                ArmorType.HELMET, 3,
                ArmorType.BODY, 8
            ),
            15,
            SoundEvents.ARMOR_EQUIP_NETHERITE,
            3.0F,
            0.1F,
            REPAIRS_ECHO_ARMOR,
            EquipmentAssets.createId("echo")
        );
    /**
     * Translatable texts for the smithing template tooltip and slot hints. The keys sit under
     * item.minecraft, matching the default namespace used for the items.
     */
    private static final Component ECHO_UPGRADE_APPLIES_TO =
        Component.translatable("item.minecraft.smithing_template.echo_upgrade.applies_to");
    private static final Component ECHO_UPGRADE_INGREDIENTS =
        Component.translatable("item.minecraft.smithing_template.echo_upgrade.ingredients");
    private static final Component ECHO_UPGRADE_BASE_SLOT_DESCRIPTION =
        Component.translatable("item.minecraft.smithing_template.echo_upgrade.base_slot_description");
    private static final Component ECHO_UPGRADE_ADDITIONS_SLOT_DESCRIPTION =
        Component.translatable("item.minecraft.smithing_template.echo_upgrade.additions_slot_description");
    /**
     * Sprites shown in the empty base slot of the smithing table for the echo template: nine in
     * all, one per armor piece and tool type.
     */
    private static final List<Identifier> ECHO_UPGRADE_BASE_SLOT_EMPTY_ICONS =
        List.of(
            itemId("container/slot/helmet"),
            itemId("container/slot/chestplate"),
            itemId("container/slot/leggings"),
            itemId("container/slot/boots"),
            itemId("container/slot/sword"),
            itemId("container/slot/axe"),
            itemId("container/slot/pickaxe"),
            itemId("container/slot/shovel"),
            itemId("container/slot/hoe")
        );
    /**
     * A single sprite for the empty addition slot, so only that icon is shown there.
     */
    private static final List<Identifier> ECHO_UPGRADE_ADDITIONAL_SLOT_EMPTY_ICONS =
        List.of(itemId("container/slot/amethyst_shard"));

    /**
     * Both finale discs are built by hand rather than through registerMusicDisc, which fixes
     * rarity at RARE, so they can be EPIC.
     */
    public static final Item FINALE_DISC =
        register(
            "music_disc_finale",
            new Item.Properties()
                .stacksTo(1)
                .rarity(Rarity.EPIC)
                .jukeboxPlayable(ModSounds.FINALE_SONG_KEY)
        );
    public static final Item FINALE_DISC_MUSIC_BOX =
        register(
            "music_disc_finale_music_box",
            new Item.Properties()
                .stacksTo(1)
                .rarity(Rarity.EPIC)
                .jukeboxPlayable(ModSounds.FINALE_SONG_MUSIC_BOX_KEY)
        );
    /**
     * Each registerMusicDisc call yields a single-stack RARE disc bound to the given song key from
     * ModSounds.
     */
    public static final Item DISC_14 =
        registerMusicDisc("music_disc_14", ModSounds.DISC_14_SONG_KEY);
    public static final Item ANTI_DISC =
        registerMusicDisc("music_disc_anti", ModSounds.ANTI_SONG_KEY);
    public static final Item CLAY_DISC =
        registerMusicDisc("music_disc_clay", ModSounds.CLAY_SONG_KEY);
    public static final Item CORAL_LULLABY_DISC =
        registerMusicDisc("music_disc_coral_lullaby", ModSounds.CORAL_LULLABY_SONG_KEY);
    public static final Item CRADLE_DISC =
        registerMusicDisc("music_disc_cradle", ModSounds.CRADLE_SONG_KEY);
    public static final Item ETHERAL_DISC =
        registerMusicDisc("music_disc_etheral", ModSounds.ETHERAL_SONG_KEY);
    public static final Item MUSHROOM_DISC =
        registerMusicDisc("music_disc_mushroom", ModSounds.MUSHROOM_SONG_KEY);
    public static final Item REMNANT_DISC =
        registerMusicDisc("music_disc_remnant", ModSounds.REMNANT_SONG_KEY);
    public static final Item SHULK_DISC =
        registerMusicDisc("music_disc_shulk", ModSounds.SHULK_SONG_KEY);
    public static final Item STORM_DISC =
        registerMusicDisc("music_disc_storm", ModSounds.STORM_SONG_KEY);
    public static final Item TROUBLE_IN_THE_MANSION_DISC =
        registerMusicDisc("music_disc_trouble_in_the_mansion", ModSounds.TROUBLE_IN_THE_MANSION_SONG_KEY);
    public static final Item UNDER_A_BEAUTIFULLY_DARK_SKY_DISC =
        registerMusicDisc("music_disc_under_a_beautifully_dark_sky", ModSounds.UNDER_A_BEAUTIFULLY_DARK_SKY_SONG_KEY);
    public static final Item WALDEINSAMKEIT_DISC =
        registerMusicDisc("music_disc_waldeinsamkeit", ModSounds.WALDEINSAMKEIT_SONG_KEY);
    public static final Item WANDERING_SOUL_DISC =
        registerMusicDisc("music_disc_wandering_soul", ModSounds.WANDERING_SOUL_SONG_KEY);
    /**
     * Glowing foods: nutrition and saturation come from glowingFoodProperties, and the item adds
     * glowing on eating. 200 ticks is 10 seconds at 20 ticks per second; the rod's 300 ticks is 15
     * seconds.
     */
    public static final Item GLOWING_BULB =
        register("glowing_bulb", properties -> new GlowingFoodItem(properties, 200), glowingFoodProperties(2, 0.3F));
    public static final Item LUMECORN_ROD =
        register("lumecorn_rod", properties -> new GlowingFoodItem(properties, 300), glowingFoodProperties(3, 0.4F));
    /**
     * Plain foods use the base Item class through the two-argument register, so eating only
     * restores hunger and saturation.
     */
    public static final Item BLOSSOM_BERRY =
        register(
            "blossom_berry",
            new Item.Properties().food(
                new FoodProperties.Builder()
                    .nutrition(4)
                    .saturationModifier(0.3F)
                    .build()
            )
        );
    public static final Item SHADOW_BERRY_RAW =
        register(
            "shadow_berry_raw",
            new Item.Properties().food(
                new FoodProperties.Builder()
                    .nutrition(3)
                    .saturationModifier(0.3F)
                    .build()
            )
        );
    public static final Item SHADOW_BERRY_COOKED =
        register(
            "shadow_berry_cooked",
            new Item.Properties().food(
                new FoodProperties.Builder()
                    .nutrition(6)
                    .saturationModifier(0.7F)
                    .build()
            )
        );
    public static final Item CHORUS_MUSHROOM_RAW =
        register(
            "chorus_mushroom_raw",
            new Item.Properties().food(
                new FoodProperties.Builder()
                    .nutrition(3)
                    .saturationModifier(0.5F)
                    .build()
            )
        );
    /**
     * These reuse the stew's food values. The item is still a plain Item, so no bowl is handed
     * back by this class.
     */
    public static final Item CHORUS_MUSHROOM_COOKED =
        register("chorus_mushroom_cooked", new Item.Properties().food(Foods.MUSHROOM_STEW));
    public static final Item BOLUX_MUSHROOM_COOKED =
        register("bolux_mushroom_cooked", new Item.Properties().food(Foods.MUSHROOM_STEW));
    /**
     * Built as a DrinkFoodItem returning a glass bottle per drink, and limited to stacks of 16.
     */
    public static final Item UMBRELLA_CLUSTER_JUICE =
        register(
            "umbrella_cluster_juice",
            properties -> new DrinkFoodItem(properties, Items.GLASS_BOTTLE),
            new Item.Properties()
                .stacksTo(16)
                .food(
                    new FoodProperties.Builder()
                        .nutrition(5)
                        .saturationModifier(0.7F)
                        .build()
                )
        );
    /**
     * Reuses the salmon and cooked salmon food values.
     */
    public static final Item END_FISH_RAW =
        register("end_fish_raw", new Item.Properties().food(Foods.SALMON));
    public static final Item END_FISH_COOKED =
        register("end_fish_cooked", new Item.Properties().food(Foods.COOKED_SALMON));
    /**
     * The bucket holds the mod's still honey fluid, and its craft remainder is an empty bucket.
     * The properties are adjusted inside the factory, after register has already set the id on
     * them.
     */
    public static final Item HONEY_BUCKET =
        register(
            "honey_bucket",
            properties -> new BucketItem(
                ModFluids.HONEY_FLUID_STILL,
                properties.craftRemainder(Items.BUCKET).stacksTo(1).useItemDescriptionPrefix()
            ),
            new Item.Properties()
        );
    /**
     * A single-stack boat item that places the WHEAT_BOAT entity type. initialize also lets
     * dispensers place it.
     */
    public static final Item WHEAT_BOAT =
        register(
            "wheat_boat",
            properties -> new BoatItem(ModEntities.WHEAT_BOAT, properties.stacksTo(1)),
            new Item.Properties()
        );
    /**
     * Mob buckets for two water creatures. registerMobBucket fixes the fluid, the empty sound and
     * the stack size.
     */
    public static final Item BUCKET_END_FISH =
        registerMobBucket("bucket_end_fish", () -> ModEntities.END_FISH);
    public static final Item BUCKET_CUBOZOA =
        registerMobBucket("bucket_cubozoa", () -> ModEntities.CUBOZOA);
    public static final Item SHADOW_BERRY_JELLY =
        register(
            "shadow_berry_jelly",
            new Item.Properties().food(
                new FoodProperties.Builder()
                    .nutrition(6)
                    .saturationModifier(0.8F)
                    .build()
            )
        );
    /**
     * Item logic lives in AscusBombItem; this line only supplies its constructor as the factory.
     */
    public static final Item ASCUS_BOMB =
        register("ascus_bomb", AscusBombItem::new, new Item.Properties());
    public static final Item BLOSSOM_BERRY_JELLY =
        register(
            "blossom_berry_jelly",
            new Item.Properties().food(
                new FoodProperties.Builder()
                    .nutrition(8)
                    .saturationModifier(0.7F)
                    .build()
            )
        );
    /**
     * Items with no extra properties: default stack size and behavior, usable only as materials.
     */
    public static final Item GELATINE =
        register("gelatine", new Item.Properties());
    public static final Item SILK_FIBER =
        register("silk_fiber", new Item.Properties());
    public static final Item SILK_MOTH_MATRIX =
        register("silk_moth_matrix", new Item.Properties());
    /**
     * Uses the netherite tool material and the same spear numbers as ECHO_SPEAR, but as an
     * uncommon item. Being fire resistant, it survives fire and lava as a dropped item.
     */
    public static final Item STINGSPEAR =
        register(
            "stingspear",
            new Item.Properties()
                .stacksTo(1)
                .rarity(Rarity.UNCOMMON)
                .spear(ToolMaterial.NETHERITE, 1.15F, 1.2F, 0.4F, 2.5F, 7.0F, 5.5F, 5.1F, 8.75F, 4.6F)
                .fireResistant()
        );
    public static final Item END_LILY_LEAF =
        register("end_lily_leaf", new Item.Properties());
    public static final Item END_LILY_LEAF_DRIED =
        register("end_lily_leaf_dried", new Item.Properties());
    public static final Item CAVE_PUMPKIN_PIE =
        register("cave_pumpkin_pie", new Item.Properties().food(Foods.PUMPKIN_PIE));
    public static final Item CRYSTAL_SHARDS =
        register("crystal_shards", new Item.Properties());
    public static final Item HONEY_CRYSTAL_SHARDS =
        register(
            "honey_crystal_shards",
            new Item.Properties().food(
                new FoodProperties.Builder()
                    .nutrition(1)
                    .saturationModifier(0.15F)
                    .build()
            )
        );
    public static final Item ENDER_SHARD =
        register("ender_shard", new Item.Properties());
    /**
     * Single-stack and uncommon, with its behavior supplied by VoidTotemItem.
     */
    public static final Item TOTEM_OF_VOID_UNDYING =
        register(
            "totem_of_void_undying",
            VoidTotemItem::new,
            new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)
        );
    /**
     * Key pairs: each plain key is UNCOMMON and its ominous variant RARE. Both stack to 64.
     */
    public static final Item MONUMENT_KEY =
        register("monument_key", new Item.Properties().stacksTo(64).rarity(Rarity.UNCOMMON));
    public static final Item MONUMENT_KEY_OMINOUS =
        register("monument_key_ominous", new Item.Properties().stacksTo(64).rarity(Rarity.RARE));
    public static final Item END_CITY_KEY =
        register("end_city_key", new Item.Properties().stacksTo(64).rarity(Rarity.UNCOMMON));
    public static final Item END_CITY_KEY_OMINOUS =
        register("end_city_key_ominous", new Item.Properties().stacksTo(64).rarity(Rarity.RARE));
    public static final Item CATACOMB_KEY =
        register("catacomb_key", new Item.Properties().stacksTo(64).rarity(Rarity.UNCOMMON));
    public static final Item CATACOMB_KEY_OMINOUS =
        register("catacomb_key_ominous", new Item.Properties().stacksTo(64).rarity(Rarity.RARE));
    public static final Item MAZE_KEY =
        register("maze_key", new Item.Properties().stacksTo(64).rarity(Rarity.UNCOMMON));
    public static final Item MAZE_KEY_OMINOUS =
        register("maze_key_ominous", new Item.Properties().stacksTo(64).rarity(Rarity.RARE));
    public static final Item ELEMENTAL_KEY =
        register("elemental_key", new Item.Properties().stacksTo(64).rarity(Rarity.UNCOMMON));
    public static final Item ELEMENTAL_KEY_OMINOUS =
        register("elemental_key_ominous", new Item.Properties().stacksTo(64).rarity(Rarity.RARE));
    public static final Item ETERNAL_KEY =
        register("eternal_key", new Item.Properties().stacksTo(64).rarity(Rarity.UNCOMMON));
    public static final Item ETERNAL_KEY_OMINOUS =
        register("eternal_key_ominous", new Item.Properties().stacksTo(64).rarity(Rarity.RARE));
    public static final Item PYRAMID_KEY =
        register("pyramid_key", new Item.Properties().stacksTo(64).rarity(Rarity.UNCOMMON));
    public static final Item PYRAMID_KEY_OMINOUS =
        register("pyramid_key_ominous", new Item.Properties().stacksTo(64).rarity(Rarity.RARE));
    public static final Item REMNANT_KEY =
        register("remnant_key", new Item.Properties().stacksTo(64).rarity(Rarity.UNCOMMON));
    public static final Item REMNANT_KEY_OMINOUS =
        register("remnant_key_ominous", new Item.Properties().stacksTo(64).rarity(Rarity.RARE));
    /**
     * The echo template is built from the texts and icon lists declared above, so those fields
     * must stay initialized before this one.
     */
    public static final Item ECHO_UPGRADE_SMITHING_TEMPLATE =
        register(
            "echo_upgrade_smithing_template",
            properties -> new SmithingTemplateItem(
                ECHO_UPGRADE_APPLIES_TO,
                ECHO_UPGRADE_INGREDIENTS,
                ECHO_UPGRADE_BASE_SLOT_DESCRIPTION,
                ECHO_UPGRADE_ADDITIONS_SLOT_DESCRIPTION,
                ECHO_UPGRADE_BASE_SLOT_EMPTY_ICONS,
                ECHO_UPGRADE_ADDITIONAL_SLOT_EMPTY_ICONS,
                properties
            ),
            new Item.Properties()
        );
    /**
     * Amethyst armor pieces take their defense from the matching entry of the material's map, for
     * example 7 for the chestplate.
     */
    public static final Item AMETHYST_HELMET =
        register("amethyst_helmet", new Item.Properties().humanoidArmor(AMETHYST_ARMOR_MATERIAL, ArmorType.HELMET));
    public static final Item AMETHYST_CHESTPLATE =
        register("amethyst_chestplate", new Item.Properties().humanoidArmor(AMETHYST_ARMOR_MATERIAL, ArmorType.CHESTPLATE));
    public static final Item AMETHYST_LEGGINGS =
        register("amethyst_leggings", new Item.Properties().humanoidArmor(AMETHYST_ARMOR_MATERIAL, ArmorType.LEGGINGS));
    public static final Item AMETHYST_BOOTS =
        register("amethyst_boots", new Item.Properties().humanoidArmor(AMETHYST_ARMOR_MATERIAL, ArmorType.BOOTS));
    /**
     * Each tool passes its own attack damage and attack speed, which are added to what the
     * amethyst material provides. The hoe's -2.5 damage offsets most of the material's 3.5 bonus.
     */
    public static final Item AMETHYST_SWORD =
        register("amethyst_sword", new Item.Properties().sword(AMETHYST_TOOL_MATERIAL, 2.5F, -2.4F));
    public static final Item AMETHYST_PICKAXE =
        register("amethyst_pickaxe", new Item.Properties().pickaxe(AMETHYST_TOOL_MATERIAL, 1.0F, -2.8F));
    public static final Item AMETHYST_AXE =
        register("amethyst_axe", new Item.Properties().axe(AMETHYST_TOOL_MATERIAL, 5.5F, -3.1F));
    public static final Item AMETHYST_SHOVEL =
        register("amethyst_shovel", new Item.Properties().shovel(AMETHYST_TOOL_MATERIAL, 1.5F, -3.0F));
    public static final Item AMETHYST_HOE =
        register("amethyst_hoe", new Item.Properties().hoe(AMETHYST_TOOL_MATERIAL, -2.5F, -1.0F));
    /**
     * The spear takes the amethyst material and ten tuning numbers, several of them larger than
     * those of the echo spear.
     */
    public static final Item AMETHYST_SPEAR =
        register(
            "amethyst_spear",
            new Item.Properties().spear(AMETHYST_TOOL_MATERIAL, 1.0F, 1.0F, 0.55F, 2.75F, 10.5F, 6.625F, 5.1F, 10.625F, 4.6F)
        );
    /**
     * Echo armor uses the echo material and is fire resistant, unlike the amethyst set.
     */
    public static final Item ECHO_HELMET =
        register(
            "echo_helmet",
            new Item.Properties().humanoidArmor(ECHO_ARMOR_MATERIAL, ArmorType.HELMET).fireResistant()
        );
    public static final Item ECHO_CHESTPLATE =
        register(
            "echo_chestplate",
            new Item.Properties().humanoidArmor(ECHO_ARMOR_MATERIAL, ArmorType.CHESTPLATE).fireResistant()
        );
    public static final Item ECHO_LEGGINGS =
        register(
            "echo_leggings",
            new Item.Properties().humanoidArmor(ECHO_ARMOR_MATERIAL, ArmorType.LEGGINGS).fireResistant()
        );
    public static final Item ECHO_BOOTS =
        register(
            "echo_boots",
            new Item.Properties().humanoidArmor(ECHO_ARMOR_MATERIAL, ArmorType.BOOTS).fireResistant()
        );
    /**
     * Echo tools are fire resistant. The hoe's -4 damage cancels the material's 4.0 bonus, and its
     * speed is 0.
     */
    public static final Item ECHO_SWORD =
        register("echo_sword", new Item.Properties().sword(ECHO_TOOL_MATERIAL, 3.0F, -2.4F).fireResistant());
    public static final Item ECHO_PICKAXE =
        register("echo_pickaxe", new Item.Properties().pickaxe(ECHO_TOOL_MATERIAL, 1.0F, -2.8F).fireResistant());
    public static final Item ECHO_AXE =
        register("echo_axe", new Item.Properties().axe(ECHO_TOOL_MATERIAL, 5.0F, -3.0F).fireResistant());
    public static final Item ECHO_SHOVEL =
        register("echo_shovel", new Item.Properties().shovel(ECHO_TOOL_MATERIAL, 1.5F, -3.0F).fireResistant());
    public static final Item ECHO_HOE =
        register("echo_hoe", new Item.Properties().hoe(ECHO_TOOL_MATERIAL, -4.0F, 0.0F).fireResistant());
    /**
     * The same spear numbers as STINGSPEAR, but with the echo material and no stack or rarity
     * settings.
     */
    public static final Item ECHO_SPEAR =
        register(
            "echo_spear",
            new Item.Properties()
                .spear(ECHO_TOOL_MATERIAL, 1.15F, 1.2F, 0.4F, 2.5F, 7.0F, 5.5F, 5.1F, 8.75F, 4.6F)
                .fireResistant()
        );
    /**
     * Spawn eggs: each supplier names the entity type from ModEntities, which registerSpawnEgg
     * reads while building the egg.
     */
    public static final Item PENGUIN_SPAWN_EGG =
        registerSpawnEgg("penguin_spawn_egg", () -> ModEntities.PENGUIN);
    public static final Item MANTARAY_SPAWN_EGG =
        registerSpawnEgg("mantaray_spawn_egg", () -> ModEntities.MANTARAY);
    public static final Item ETERNAL_GUARDIAN_SPAWN_EGG =
        registerSpawnEgg("eternal_guardian_spawn_egg", () -> ModEntities.ETERNAL_GUARDIAN);
    public static final Item DRAGONFLY_SPAWN_EGG =
        registerSpawnEgg("dragonfly_spawn_egg", () -> ModEntities.DRAGONFLY);
    public static final Item SILK_MOTH_SPAWN_EGG =
        registerSpawnEgg("silk_moth_spawn_egg", () -> ModEntities.SILK_MOTH);
    public static final Item WARPED_BEETLE_SPAWN_EGG =
        registerSpawnEgg("warped_beetle_spawn_egg", () -> ModEntities.WARPED_BEETLE);
    public static final Item CHORUS_BEETLE_SPAWN_EGG =
        registerSpawnEgg("chorus_beetle_spawn_egg", () -> ModEntities.CHORUS_BEETLE);
    public static final Item CRIMSON_SHROOMLOIN_SPAWN_EGG =
        registerSpawnEgg("crimson_shroomloin_spawn_egg", () -> ModEntities.CRIMSON_SHROOMLOIN);
    public static final Item WARPED_SHROOMLOIN_SPAWN_EGG =
        registerSpawnEgg("warped_shroomloin_spawn_egg", () -> ModEntities.WARPED_SHROOMLOIN);
    public static final Item UMBRELLA_SHROOMLOIN_SPAWN_EGG =
        registerSpawnEgg("umbrella_shroomloin_spawn_egg", () -> ModEntities.UMBRELLA_SHROOMLOIN);
    public static final Item GLARE_SPAWN_EGG =
        registerSpawnEgg("glare_spawn_egg", () -> ModEntities.GLARE);
    public static final Item CHORUS_FOREST_CAT_SPAWN_EGG =
        registerSpawnEgg("chorus_forest_cat_spawn_egg", () -> ModEntities.CHORUS_FOREST_CAT);
    public static final Item BLOSSOMING_SPIRE_COW_SPAWN_EGG =
        registerSpawnEgg("blossoming_spire_cow_spawn_egg", () -> ModEntities.BLOSSOMING_SPIRE_COW);
    public static final Item ENDER_SNAIL_SPAWN_EGG =
        registerSpawnEgg("ender_snail_spawn_egg", () -> ModEntities.ENDER_SNAIL);
    public static final Item PHANTOM_TAMER_SPAWN_EGG =
        registerSpawnEgg("phantom_tamer_spawn_egg", () -> ModEntities.PHANTOM_TAMER);
    public static final Item BLOSSOMING_SPIRE_FOX_SPAWN_EGG =
        registerSpawnEgg("blossoming_spire_fox_spawn_egg", () -> ModEntities.BLOSSOMING_SPIRE_FOX);
    public static final Item SHADOW_FOREST_FOX_SPAWN_EGG =
        registerSpawnEgg("shadow_forest_fox_spawn_egg", () -> ModEntities.SHADOW_FOREST_FOX);
    public static final Item BLOSSOMING_SPIRES_PARROT_SPAWN_EGG =
        registerSpawnEgg("blossoming_spires_parrot_spawn_egg", () -> ModEntities.BLOSSOMING_SPIRES_PARROT);
    public static final Item END_PHANTOM_SPAWN_EGG =
        registerSpawnEgg("end_phantom_spawn_egg", () -> ModEntities.END_PHANTOM);
    public static final Item SEEKER_PHANTOM_SPAWN_EGG =
        registerSpawnEgg("seeker_phantom_spawn_egg", () -> ModEntities.SEEKER_PHANTOM);
    public static final Item CHORUS_FOREST_SILVERFISH_SPAWN_EGG =
        registerSpawnEgg("chorus_forest_silverfish_spawn_egg", () -> ModEntities.CHORUS_FOREST_SILVERFISH);
    public static final Item UMBRELLA_SLIME_SPAWN_EGG =
        registerSpawnEgg("umbrella_slime_spawn_egg", () -> ModEntities.UMBRELLA_SLIME);
    public static final Item WIND_SLIME_SPAWN_EGG =
        registerSpawnEgg("wind_slime_spawn_egg", () -> ModEntities.WIND_SLIME);
    public static final Item LUSH_SPIDER_SPAWN_EGG =
        registerSpawnEgg("lush_spider_spawn_egg", () -> ModEntities.LUSH_SPIDER);
    public static final Item END_SQUID_SPAWN_EGG =
        registerSpawnEgg("end_squid_spawn_egg", () -> ModEntities.END_SQUID);
    public static final Item WARPED_TOAD_SPAWN_EGG =
        registerSpawnEgg("warped_toad_spawn_egg", () -> ModEntities.WARPED_TOAD);
    public static final Item WARPED_TURTLE_SPAWN_EGG =
        registerSpawnEgg("warped_turtle_spawn_egg", () -> ModEntities.WARPED_TURTLE);
    public static final Item END_VEX_SPAWN_EGG =
        registerSpawnEgg("end_vex_spawn_egg", () -> ModEntities.END_VEX);
    public static final Item END_WITCH_SPAWN_EGG =
        registerSpawnEgg("end_witch_spawn_egg", () -> ModEntities.END_WITCH);
    public static final Item BEE_MINION_SPAWN_EGG =
        registerSpawnEgg("bee_minion_spawn_egg", () -> ModEntities.BEE_MINION);
    public static final Item SOLDIER_BEE_SPAWN_EGG =
        registerSpawnEgg("soldier_bee_spawn_egg", () -> ModEntities.SOLDIER_BEE);
    public static final Item CAVE_ENDERMAN_SPAWN_EGG =
        registerSpawnEgg("cave_enderman_spawn_egg", () -> ModEntities.CAVE_ENDERMAN);
    public static final Item CORAL_ENDERMAN_SPAWN_EGG =
        registerSpawnEgg("coral_enderman_spawn_egg", () -> ModEntities.CORAL_ENDERMAN);
    public static final Item CRIMSON_ENDERMAN_SPAWN_EGG =
        registerSpawnEgg("crimson_enderman_spawn_egg", () -> ModEntities.CRIMSON_ENDERMAN);
    public static final Item AMETHYST_ENDERMAN_SPAWN_EGG =
        registerSpawnEgg("amethyst_enderman_spawn_egg", () -> ModEntities.AMETHYST_ENDERMAN);
    public static final Item OASIS_ENDERMAN_SPAWN_EGG =
        registerSpawnEgg("oasis_enderman_spawn_egg", () -> ModEntities.OASIS_ENDERMAN);
    public static final Item SHADOW_ENDERMAN_SPAWN_EGG =
        registerSpawnEgg("shadow_enderman_spawn_egg", () -> ModEntities.SHADOW_ENDERMAN);
    public static final Item CHORUS_ENDERMAN_SPAWN_EGG =
        registerSpawnEgg("chorus_enderman_spawn_egg", () -> ModEntities.CHORUS_ENDERMAN);
    public static final Item GLOWING_ENDERMAN_SPAWN_EGG =
        registerSpawnEgg("glowing_enderman_spawn_egg", () -> ModEntities.GLOWING_ENDERMAN);
    public static final Item FOGGY_ENDERMAN_SPAWN_EGG =
        registerSpawnEgg("foggy_enderman_spawn_egg", () -> ModEntities.FOGGY_ENDERMAN);
    public static final Item SHRUBLAND_ENDERMAN_SPAWN_EGG =
        registerSpawnEgg("shrubland_enderman_spawn_egg", () -> ModEntities.SHRUBLAND_ENDERMAN);
    public static final Item SOUL_ENDERMAN_SPAWN_EGG =
        registerSpawnEgg("soul_enderman_spawn_egg", () -> ModEntities.SOUL_ENDERMAN);
    public static final Item UMBRELLA_ENDERMAN_SPAWN_EGG =
        registerSpawnEgg("umbrella_enderman_spawn_egg", () -> ModEntities.UMBRELLA_ENDERMAN);
    public static final Item WARPED_ENDERMAN_SPAWN_EGG =
        registerSpawnEgg("warped_enderman_spawn_egg", () -> ModEntities.WARPED_ENDERMAN);
    public static final Item CRYSTAL_ENDERMAN_SPAWN_EGG =
        registerSpawnEgg("crystal_enderman_spawn_egg", () -> ModEntities.CRYSTAL_ENDERMAN);

    /**
     * No instances; everything is static and happens during class initialization.
     */
    private ModItems() {
    }

    /**
     * Shortcut for items needing no subclass: the plain Item constructor acts as the factory.
     */
    private static Item register(String path, Item.Properties properties) {
        return register(path, Item::new, properties);
    }

    /**
     * Shared disc setup: a disc never stacks, is RARE and plays the given jukebox song.
     */
    private static Item registerMusicDisc(String path, ResourceKey<JukeboxSong> songKey) {
        return register(
            path,
            new Item.Properties()
                .stacksTo(1)
                .rarity(Rarity.RARE)
                .jukeboxPlayable(songKey)
        );
    }

    /**
     * Single path every item takes. For a path such as "gelatine", the key is the item registry
     * plus the default-namespace id "gelatine".
     */
    private static Item register(String path, Function<Item.Properties, Item> factory, Item.Properties properties) {
        Identifier id = itemId(path);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
        // The id is set on the properties before the factory runs, so the item is built already
        // knowing its registry key.
        Item item = factory.apply(properties.setId(key));
        // The value returned by the registry is what gets stored and returned, so callers hold the
        // registered instance.
        Item registeredItem = Registry.register(BuiltInRegistries.ITEM, key, item);
        // Each successful registration appends here, which is how the creative tab sees every item
        // without a separate list.
        CREATIVE_TAB_ITEMS.add(registeredItem);
        return registeredItem;
    }

    /**
     * The supplier is called inside the factory, which register applies at once, so the entity
     * type is read while this item field initializes. The description prefix is turned on for the
     * egg.
     */
    private static Item registerSpawnEgg(String path, Supplier<EntityType<? extends Mob>> type) {
        return register(
            path,
            properties -> new SpawnEggItem(properties.spawnEgg(type.get())),
            new Item.Properties().useItemDescriptionPrefix()
        );
    }

    /**
     * Every mob bucket holds water, plays the fish-empty sound and stacks to one. Only the
     * captured entity type varies, supplied like the spawn eggs.
     */
    private static Item registerMobBucket(String path, Supplier<? extends EntityType<? extends Mob>> type) {
        return register(
            path,
            properties -> new MobBucketItem(
                type.get(),
                Fluids.WATER,
                SoundEvents.BUCKET_EMPTY_FISH,
                properties.stacksTo(1).useItemDescriptionPrefix()
            ),
            new Item.Properties()
        );
    }

    /**
     * Shared food setup for the glowing items. Because of alwaysEdible they can be eaten even when
     * the hunger bar is full.
     */
    private static Item.Properties glowingFoodProperties(int nutrition, float saturation) {
        return new Item.Properties().food(
            new FoodProperties.Builder()
                .nutrition(nutrition)
                .saturationModifier(saturation)
                .alwaysEdible()
                .build()
        );
    }

    /**
     * Food that gives the eater the glowing effect for a fixed time in addition to its normal food
     * effect.
     */
    private static final class GlowingFoodItem extends Item {
        /**
         * Effect length in game ticks, 20 per second.
         */
        private final int durationTicks;

        private GlowingFoodItem(Item.Properties properties, int durationTicks) {
            super(properties);
            this.durationTicks = durationTicks;
        }

        /**
         * The normal finish runs first, consuming the item and applying food. The effect is added
         * afterwards, and the stack from the normal finish is returned unchanged.
         */
        @Override
        public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
            ItemStack result = super.finishUsingItem(stack, level, user);
            // The effect is applied only on the server side; the client learns of it from the
            // server.
            if (!level.isClientSide()) {
                user.addEffect(new MobEffectInstance(MobEffects.GLOWING, durationTicks));
            }
            return result;
        }
    }

    /**
     * Food that leaves an empty container, such as a glass bottle, after each drink.
     */
    private static final class DrinkFoodItem extends Item {
        private final Item containerItem;

        private DrinkFoodItem(Item.Properties properties, Item containerItem) {
            super(properties);
            this.containerItem = containerItem;
        }

        /**
         * Gives back one container for each item consumed, with two cases depending on whether the
         * stack ran out.
         */
        @Override
        public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
            ItemStack result = super.finishUsingItem(stack, level, user);
            // The last item was used, so the container replaces the stack in hand: drinking the
            // final juice returns one glass bottle. This path covers any user, including creative
            // players.
            if (result.isEmpty()) {
                return new ItemStack(containerItem);
            }
            // Items remain: a survival player gets a bottle on top, so from 3 juices they keep 2
            // and gain a bottle. Creative players and non-player entities get nothing here.
            if (user instanceof Player player && !player.hasInfiniteMaterials()) {
                ItemStack containerStack = new ItemStack(containerItem);
                // If the inventory has no room, the bottle is dropped into the world instead, so
                // it is never lost.
                if (!player.getInventory().add(containerStack)) {
                    player.drop(containerStack, false);
                }
            }
            return result;
        }
    }

    /**
     * All ids in this class, including tags and slot icons, go into the default namespace rather
     * than a mod-specific one.
     */
    private static Identifier itemId(String path) {
        return Identifier.withDefaultNamespace(path);
    }

    /**
     * Must run after the items exist. Touching HONEY_BUCKET forces this class to initialize first,
     * so every item is registered before the two behaviors are attached.
     */
    public static void initialize() {
        DispenserBlock.registerBehavior(HONEY_BUCKET, BUCKET_DISPENSE_BEHAVIOR);
        DispenserBlock.registerBehavior(WHEAT_BOAT, new BoatDispenseItemBehavior(ModEntities.WHEAT_BOAT));
    }

    /**
     * Returns an unmodifiable copy in registration order, so callers cannot change the internal
     * list and later additions do not show in earlier copies.
     */
    public static List<Item> creativeTabItems() {
        return List.copyOf(CREATIVE_TAB_ITEMS);
    }
}
