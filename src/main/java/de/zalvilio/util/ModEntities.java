/*
 * Creates the mod's entity types, registers each under the deadline namespace, and then gives them
 * default attributes and spawn placements. Every field initialiser calls register, either directly
 * or through enderman and endermanBuilder. register turns a configured EntityType.Builder into a
 * type keyed by its id and stores it in the game registry. Once all fields are set, the static
 * block runs registerAttributes and then registerSpawnPlacements, and both read those fields. All
 * of this happens when the class first loads, which is triggered by initialize() or by the first
 * read of any field, so no registration step has to be called separately.
 */
package de.zalvilio.util;

import de.zalvilio.entity.AscusBombEntity;
import de.zalvilio.entity.BeeMinionEntity;
import de.zalvilio.entity.BlossomingSpireCowEntity;
import de.zalvilio.entity.BlossomingSpireFoxEntity;
import de.zalvilio.entity.BlossomingSpiresParrotEntity;
import de.zalvilio.entity.ChorusBeetleEntity;
import de.zalvilio.entity.ChorusForestCatEntity;
import de.zalvilio.entity.ChorusForestSilverfishEntity;
import de.zalvilio.entity.CrimsonShroomloinEntity;
import de.zalvilio.entity.CubozoaEntity;
import de.zalvilio.entity.DragonflyEntity;
import de.zalvilio.entity.EndFishEntity;
import de.zalvilio.entity.EndPhantomEntity;
import de.zalvilio.entity.EndSquidEntity;
import de.zalvilio.entity.EndWitchEntity;
import de.zalvilio.entity.EnderBulletEntity;
import de.zalvilio.entity.EnderSnailEntity;
import de.zalvilio.entity.EternalGuardianEntity;
import de.zalvilio.entity.EternalWardenEntity;
import de.zalvilio.entity.FlyingTerrainHelper;
import de.zalvilio.entity.GlareEntity;
import de.zalvilio.entity.GlowingEndermanEntity;
import de.zalvilio.entity.LushSpiderEntity;
import de.zalvilio.entity.MantarayEntity;
import de.zalvilio.entity.OverhauledEndermanEntity;
import de.zalvilio.entity.OverhauledEndermanVariant;
import de.zalvilio.entity.PenguinEntity;
import de.zalvilio.entity.PhantomTamerEntity;
import de.zalvilio.entity.ScarabEntity;
import de.zalvilio.entity.ShadowForestFoxEntity;
import de.zalvilio.entity.ShadowWalkerEntity;
import de.zalvilio.entity.ShroomloinEntity;
import de.zalvilio.entity.SilkMothEntity;
import de.zalvilio.entity.SoldierBeeEntity;
import de.zalvilio.entity.SpiritEntity;
import de.zalvilio.entity.UmbrellaShroomloinEntity;
import de.zalvilio.entity.UmbrellaSlimeEntity;
import de.zalvilio.entity.WarpedBeetleEntity;
import de.zalvilio.entity.WarpedShroomloinEntity;
import de.zalvilio.entity.WarpedToadEntity;
import de.zalvilio.entity.WarpedTurtleEntity;
import de.zalvilio.entity.WheatBoatEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.parrot.Parrot;
import net.minecraft.world.entity.animal.squid.Squid;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.cubemob.Slime;
import net.minecraft.world.entity.monster.spider.Spider;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Every entity type of the mod, registered under the deadline namespace.
 *
 * The types are created in static field initialisers because ModItems reads them (spawn eggs,
 * buckets, the boat) while it initialises itself. The attributes and spawn placements are
 * registered once, when this class is loaded; initialize() makes sure it is.
 */
public final class ModEntities {
    /**
     * Sizes are width then height in blocks. The eye height of 0.2 sits at half the 0.4 height;
     * types that set no eye height get the builder's default.
     */
    public static final EntityType<EndFishEntity> END_FISH = register("end_fish",
            EntityType.Builder.of(EndFishEntity::new, MobCategory.WATER_AMBIENT).sized(0.5F, 0.4F).eyeHeight(0.2F));
    /**
     * CUBOZOA and SULFUR_CUBOZOA are built by the same constructor. They differ only in mob
     * category, in their spawn rule and in their id.
     */
    public static final EntityType<CubozoaEntity> CUBOZOA = register("cubozoa",
            EntityType.Builder.of(CubozoaEntity::new, MobCategory.WATER_AMBIENT).sized(0.5F, 0.5F).eyeHeight(0.25F));
    /**
     * The UNDERGROUND_WATER_CREATURE category and the separate type let registerSpawnPlacements
     * give this cubozoa its own rule, checkSulfurCubozoaSpawnRules, while both share one entity
     * class.
     */
    public static final EntityType<CubozoaEntity> SULFUR_CUBOZOA = register("sulfur_cubozoa",
            EntityType.Builder.of(CubozoaEntity::new, MobCategory.UNDERGROUND_WATER_CREATURE).sized(0.5F, 0.5F).eyeHeight(0.25F));
    public static final EntityType<ShadowWalkerEntity> SHADOW_WALKER = register("shadow_walker",
            EntityType.Builder.of(ShadowWalkerEntity::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    /**
     * fireImmune makes entities of this type ignore fire and lava damage. The same flag is set on
     * ETERNAL_GUARDIAN and END_VEX, and on any enderman whose variant asks for it.
     */
    public static final EntityType<EternalWardenEntity> ETERNAL_WARDEN = register("eternal_warden",
            EntityType.Builder.of(EternalWardenEntity::new, MobCategory.MONSTER).sized(0.9F, 2.9F).fireImmune());
    public static final EntityType<PenguinEntity> PENGUIN = register("penguin",
            EntityType.Builder.of(PenguinEntity::new, MobCategory.CREATURE).sized(0.6F, 1.0F));
    public static final EntityType<MantarayEntity> MANTARAY = register("mantaray",
            EntityType.Builder.of(MantarayEntity::new, MobCategory.AMBIENT).sized(1.6F, 0.4F));
    public static final EntityType<EternalGuardianEntity> ETERNAL_GUARDIAN = register("eternal_guardian",
            EntityType.Builder.of(EternalGuardianEntity::new, MobCategory.MONSTER).sized(0.8F, 2.4F).fireImmune());
    public static final EntityType<DragonflyEntity> DRAGONFLY = register("dragonfly",
            EntityType.Builder.of(DragonflyEntity::new, MobCategory.AMBIENT).sized(0.6F, 0.5F));
    public static final EntityType<SilkMothEntity> SILK_MOTH = register("silk_moth",
            EntityType.Builder.of(SilkMothEntity::new, MobCategory.AMBIENT).sized(0.6F, 0.6F));
    public static final EntityType<WarpedBeetleEntity> WARPED_BEETLE = register("warped_beetle",
            EntityType.Builder.of(WarpedBeetleEntity::new, MobCategory.CREATURE).sized(0.7F, 0.5F));
    /**
     * This beetle has its own entity class, but registerAttributes gives it the attributes built
     * by WarpedBeetleEntity.
     */
    public static final EntityType<ChorusBeetleEntity> CHORUS_BEETLE = register("chorus_beetle",
            EntityType.Builder.of(ChorusBeetleEntity::new, MobCategory.CREATURE).sized(0.7F, 0.5F));
    /**
     * The three shroomloin types share one size, and registerAttributes gives all three
     * ShroomloinEntity.createAttributes.
     */
    public static final EntityType<CrimsonShroomloinEntity> CRIMSON_SHROOMLOIN = register("crimson_shroomloin",
            EntityType.Builder.of(CrimsonShroomloinEntity::new, MobCategory.MONSTER).sized(0.8F, 1.2F));
    public static final EntityType<WarpedShroomloinEntity> WARPED_SHROOMLOIN = register("warped_shroomloin",
            EntityType.Builder.of(WarpedShroomloinEntity::new, MobCategory.MONSTER).sized(0.8F, 1.2F));
    public static final EntityType<UmbrellaShroomloinEntity> UMBRELLA_SHROOMLOIN = register("umbrella_shroomloin",
            EntityType.Builder.of(UmbrellaShroomloinEntity::new, MobCategory.MONSTER).sized(0.8F, 1.2F));
    /**
     * The explicit type argument fixes the builder's generic type to AscusBombEntity. MISC types
     * are left out of natural mob spawning. clientTrackingRange(4) keeps the entity tracked by
     * clients within 4 chunks, and updateInterval(10) sends its position every 10 ticks. No
     * attributes are registered for it.
     */
    public static final EntityType<AscusBombEntity> ASCUS_BOMB = register("ascus_bomb",
            EntityType.Builder.<AscusBombEntity>of(AscusBombEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10));
    public static final EntityType<GlareEntity> GLARE = register("glare",
            EntityType.Builder.of(GlareEntity::new, MobCategory.CREATURE).sized(0.8F, 1.2F));
    /**
     * The cat, cow, fox and parrot variants of the mod reuse the attribute builders of the
     * matching vanilla mobs, as registerAttributes shows.
     */
    public static final EntityType<ChorusForestCatEntity> CHORUS_FOREST_CAT = register("chorus_forest_cat",
            EntityType.Builder.of(ChorusForestCatEntity::new, MobCategory.CREATURE).sized(0.6F, 0.7F));
    public static final EntityType<BlossomingSpireCowEntity> BLOSSOMING_SPIRE_COW = register("blossoming_spire_cow",
            EntityType.Builder.of(BlossomingSpireCowEntity::new, MobCategory.CREATURE).sized(0.9F, 1.4F));
    /**
     * The snail takes the attributes of the vanilla endermite.
     */
    public static final EntityType<EnderSnailEntity> ENDER_SNAIL = register("ender_snail",
            EntityType.Builder.of(EnderSnailEntity::new, MobCategory.MONSTER).sized(0.4F, 0.3F));
    public static final EntityType<PhantomTamerEntity> PHANTOM_TAMER = register("phantom_tamer",
            EntityType.Builder.of(PhantomTamerEntity::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<BlossomingSpireFoxEntity> BLOSSOMING_SPIRE_FOX = register("blossoming_spire_fox",
            EntityType.Builder.of(BlossomingSpireFoxEntity::new, MobCategory.CREATURE).sized(0.6F, 0.7F));
    public static final EntityType<ShadowForestFoxEntity> SHADOW_FOREST_FOX = register("shadow_forest_fox",
            EntityType.Builder.of(ShadowForestFoxEntity::new, MobCategory.CREATURE).sized(0.6F, 0.7F));
    public static final EntityType<BlossomingSpiresParrotEntity> BLOSSOMING_SPIRES_PARROT = register("blossoming_spires_parrot",
            EntityType.Builder.of(BlossomingSpiresParrotEntity::new, MobCategory.CREATURE).sized(0.5F, 0.9F));
    /**
     * END_PHANTOM has its own class and attributes. SEEKER_PHANTOM, below, only shares its size.
     */
    public static final EntityType<EndPhantomEntity> END_PHANTOM = register("end_phantom",
            EntityType.Builder.of(EndPhantomEntity::new, MobCategory.MONSTER).sized(0.9F, 0.5F));
    /**
     * No own class: a plain phantom with its own id and texture.
     */
    public static final EntityType<Phantom> SEEKER_PHANTOM = register("seeker_phantom",
            EntityType.Builder.<Phantom>of(Phantom::new, MobCategory.MONSTER).sized(0.9F, 0.5F));
    /**
     * The silverfish variant uses the vanilla silverfish attributes and has no spawn placement.
     */
    public static final EntityType<ChorusForestSilverfishEntity> CHORUS_FOREST_SILVERFISH = register("chorus_forest_silverfish",
            EntityType.Builder.of(ChorusForestSilverfishEntity::new, MobCategory.MONSTER).sized(0.4F, 0.3F));
    /**
     * The 0.52 box matches WIND_SLIME. Only this slime gets a spawn rule,
     * checkUmbrellaSlimeSpawnRules.
     */
    public static final EntityType<UmbrellaSlimeEntity> UMBRELLA_SLIME = register("umbrella_slime",
            EntityType.Builder.of(UmbrellaSlimeEntity::new, MobCategory.MONSTER).sized(0.52F, 0.52F));
    /**
     * No own class: a plain slime with its own id; only its rendering differs.
     */
    public static final EntityType<Slime> WIND_SLIME = register("wind_slime",
            EntityType.Builder.<Slime>of(Slime::new, MobCategory.MONSTER).sized(0.52F, 0.52F));
    /**
     * The spider variant borrows the vanilla spider's attributes.
     */
    public static final EntityType<LushSpiderEntity> LUSH_SPIDER = register("lush_spider",
            EntityType.Builder.of(LushSpiderEntity::new, MobCategory.MONSTER).sized(1.4F, 0.9F));
    /**
     * This squid uses the vanilla squid attributes, and no spawn placement is registered for it.
     */
    public static final EntityType<EndSquidEntity> END_SQUID = register("end_squid",
            EntityType.Builder.of(EndSquidEntity::new, MobCategory.UNDERGROUND_WATER_CREATURE).sized(0.8F, 0.8F));
    /**
     * The toad uses frog attributes and FlyingTerrainHelper's frog surface rule for spawning.
     */
    public static final EntityType<WarpedToadEntity> WARPED_TOAD = register("warped_toad",
            EntityType.Builder.of(WarpedToadEntity::new, MobCategory.CREATURE).sized(0.5F, 0.5F));
    public static final EntityType<WarpedTurtleEntity> WARPED_TURTLE = register("warped_turtle",
            EntityType.Builder.of(WarpedTurtleEntity::new, MobCategory.CREATURE).sized(1.2F, 0.4F));
    /**
     * No own class: a plain vex with its own id and texture.
     */
    public static final EntityType<Vex> END_VEX = register("end_vex",
            EntityType.Builder.<Vex>of(Vex::new, MobCategory.MONSTER).sized(0.4F, 0.8F).fireImmune());
    /**
     * The witch variant uses the vanilla witch attributes.
     */
    public static final EntityType<EndWitchEntity> END_WITCH = register("end_witch",
            EntityType.Builder.of(EndWitchEntity::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    /**
     * Both bee types are placed with NO_RESTRICTIONS, so
     * FlyingTerrainHelper.checkTerrainSpawnRules alone decides where they may spawn.
     */
    public static final EntityType<BeeMinionEntity> BEE_MINION = register("bee_minion",
            EntityType.Builder.of(BeeMinionEntity::new, MobCategory.MONSTER).sized(0.5F, 0.5F));
    public static final EntityType<SoldierBeeEntity> SOLDIER_BEE = register("soldier_bee",
            EntityType.Builder.of(SoldierBeeEntity::new, MobCategory.MONSTER).sized(0.7F, 0.9F));

    // Overhauled endermen: the id is the variant id, which OverhauledEndermanEntity reads back
    // while its constructor runs, and the size comes from the variant.
    public static final EntityType<OverhauledEndermanEntity> CAVE_ENDERMAN = enderman(OverhauledEndermanVariant.CAVE);
    /**
     * Each enderman call builds a distinct type whose factory hands the given variant to every
     * entity it creates.
     */
    public static final EntityType<OverhauledEndermanEntity> CORAL_ENDERMAN = enderman(OverhauledEndermanVariant.CORAL);
    public static final EntityType<OverhauledEndermanEntity> CRIMSON_ENDERMAN = enderman(OverhauledEndermanVariant.CRIMSON_FOREST);
    public static final EntityType<OverhauledEndermanEntity> AMETHYST_ENDERMAN = enderman(OverhauledEndermanVariant.AMETHYST);
    /**
     * The field name and the variant constant differ here. The registered id is variant.id(), not
     * the field name.
     */
    public static final EntityType<OverhauledEndermanEntity> OASIS_ENDERMAN = enderman(OverhauledEndermanVariant.DESERT);
    /**
     * The id comes from the END variant's id(), whatever the field is called.
     */
    public static final EntityType<OverhauledEndermanEntity> SHADOW_ENDERMAN = enderman(OverhauledEndermanVariant.END);
    /**
     * The id comes from the END_ISLANDS variant's id(), whatever the field is called.
     */
    public static final EntityType<OverhauledEndermanEntity> CHORUS_ENDERMAN = enderman(OverhauledEndermanVariant.END_ISLANDS);
    /**
     * GLOWING is built by hand because its class is GlowingEndermanEntity, with a factory taking
     * only type and level, while enderman() always builds an OverhauledEndermanEntity. It still
     * goes through endermanBuilder, so its size and fire immunity follow the variant like the
     * others.
     */
    public static final EntityType<GlowingEndermanEntity> GLOWING_ENDERMAN = register(OverhauledEndermanVariant.GLOWING.id(),
            endermanBuilder(EntityType.Builder.of(GlowingEndermanEntity::new, OverhauledEndermanVariant.GLOWING.category()), OverhauledEndermanVariant.GLOWING));
    public static final EntityType<OverhauledEndermanEntity> FOGGY_ENDERMAN = enderman(OverhauledEndermanVariant.FOGGY);
    public static final EntityType<OverhauledEndermanEntity> SHRUBLAND_ENDERMAN = enderman(OverhauledEndermanVariant.SHRUBLAND);
    public static final EntityType<OverhauledEndermanEntity> SOUL_ENDERMAN = enderman(OverhauledEndermanVariant.SOUL);
    public static final EntityType<OverhauledEndermanEntity> UMBRELLA_ENDERMAN = enderman(OverhauledEndermanVariant.UMBRELLA);
    public static final EntityType<OverhauledEndermanEntity> WARPED_ENDERMAN = enderman(OverhauledEndermanVariant.WARPED);
    public static final EntityType<OverhauledEndermanEntity> CRYSTAL_ENDERMAN = enderman(OverhauledEndermanVariant.CRYSTAL);

    /**
     * The scarab has its own attributes and no spawn placement.
     */
    public static final EntityType<ScarabEntity> SCARAB = register("scarab",
            EntityType.Builder.of(ScarabEntity::new, MobCategory.MONSTER).sized(0.4F, 0.3F));
    public static final EntityType<SpiritEntity> SPIRIT = register("spirit",
            EntityType.Builder.of(SpiritEntity::new, MobCategory.MONSTER).sized(0.6F, 0.9F));
    /**
     * The bullet is tracked by clients within 8 chunks. Like the other MISC types, it gets no
     * attributes.
     */
    public static final EntityType<EnderBulletEntity> ENDER_BULLET = register("ender_bullet",
            EntityType.Builder.<EnderBulletEntity>of(EnderBulletEntity::new, MobCategory.MISC).sized(0.3125F, 0.3125F).clientTrackingRange(8));
    /**
     * The eye height equals the 0.5625 height, so the eyes sit at the top of the box. Clients
     * track the boat within 10 chunks.
     */
    public static final EntityType<WheatBoatEntity> WHEAT_BOAT = register("wheat_boat",
            EntityType.Builder.<WheatBoatEntity>of(WheatBoatEntity::new, MobCategory.MISC).sized(1.375F, 0.5625F).eyeHeight(0.5625F).clientTrackingRange(10));

    static {
        // This block has to stay below every field declaration. Java runs static initialisers in
        // textual order, so a field declared after this block would still be null when
        // registerAttributes reads it.
        registerAttributes();
        // Runs after registerAttributes. Because the block runs only once per class load, each
        // type's spawn placement is registered once, and SpawnPlacements rejects a second
        // registration for the same type.
        registerSpawnPlacements();
    }

    /**
     * Only static members are used; no instance is ever made.
     */
    private ModEntities() {
    }

    /**
     * Loads this class, which creates and registers every type with its attributes and spawn
     * placement. Calling it again does nothing more.
     */
    public static void initialize() {
    }

    /**
     * Every type except ASCUS_BOMB, ENDER_BULLET and WHEAT_BOAT gets its default attributes here.
     * A living entity type without registered default attributes cannot be created. Several types
     * reuse another class's attribute builder instead of one of their own.
     */
    private static void registerAttributes() {
        // createMobAttributes is the builder name these classes chose. The types here call either
        // it or createAttributes, depending on what each class offers.
        FabricDefaultAttributeRegistry.register(END_FISH, EndFishEntity.createMobAttributes());
        FabricDefaultAttributeRegistry.register(CUBOZOA, CubozoaEntity.createMobAttributes());
        FabricDefaultAttributeRegistry.register(SULFUR_CUBOZOA, CubozoaEntity.createMobAttributes());
        FabricDefaultAttributeRegistry.register(SHADOW_WALKER, ShadowWalkerEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(ETERNAL_WARDEN, EternalWardenEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(PENGUIN, PenguinEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(MANTARAY, MantarayEntity.createMobAttributes());
        FabricDefaultAttributeRegistry.register(ETERNAL_GUARDIAN, EternalGuardianEntity.createMobAttributes());
        FabricDefaultAttributeRegistry.register(DRAGONFLY, DragonflyEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SILK_MOTH, SilkMothEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(WARPED_BEETLE, WarpedBeetleEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CHORUS_BEETLE, WarpedBeetleEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CRIMSON_SHROOMLOIN, ShroomloinEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(WARPED_SHROOMLOIN, ShroomloinEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(UMBRELLA_SHROOMLOIN, ShroomloinEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(GLARE, GlareEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CHORUS_FOREST_CAT, Cat.createAttributes());
        FabricDefaultAttributeRegistry.register(BLOSSOMING_SPIRE_COW, Cow.createAttributes());
        FabricDefaultAttributeRegistry.register(ENDER_SNAIL, Endermite.createAttributes());
        FabricDefaultAttributeRegistry.register(PHANTOM_TAMER, PhantomTamerEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(BLOSSOMING_SPIRE_FOX, Fox.createAttributes());
        FabricDefaultAttributeRegistry.register(SHADOW_FOREST_FOX, Fox.createAttributes());
        FabricDefaultAttributeRegistry.register(BLOSSOMING_SPIRES_PARROT, Parrot.createAttributes());
        FabricDefaultAttributeRegistry.register(END_PHANTOM, EndPhantomEntity.createAttributes());
        // The seeker phantom uses the generic monster attributes, not the phantom-specific ones of
        // END_PHANTOM.
        FabricDefaultAttributeRegistry.register(SEEKER_PHANTOM, Monster.createMonsterAttributes());
        FabricDefaultAttributeRegistry.register(CHORUS_FOREST_SILVERFISH, Silverfish.createAttributes());
        FabricDefaultAttributeRegistry.register(UMBRELLA_SLIME, UmbrellaSlimeEntity.createAttributes());
        // The wind slime likewise uses the generic monster attributes, while UMBRELLA_SLIME uses
        // its own class's builder.
        FabricDefaultAttributeRegistry.register(WIND_SLIME, Monster.createMonsterAttributes());
        FabricDefaultAttributeRegistry.register(LUSH_SPIDER, Spider.createAttributes());
        FabricDefaultAttributeRegistry.register(END_SQUID, Squid.createAttributes());
        FabricDefaultAttributeRegistry.register(WARPED_TOAD, Frog.createAttributes());
        FabricDefaultAttributeRegistry.register(WARPED_TURTLE, Turtle.createAttributes());
        FabricDefaultAttributeRegistry.register(END_VEX, Vex.createAttributes());
        FabricDefaultAttributeRegistry.register(END_WITCH, Witch.createAttributes());
        FabricDefaultAttributeRegistry.register(BEE_MINION, BeeMinionEntity.createMobAttributes());
        FabricDefaultAttributeRegistry.register(SOLDIER_BEE, SoldierBeeEntity.createMobAttributes());
        // Each enderman's attributes come from its variant, just as its size does in
        // endermanBuilder. A type and its variant must therefore be paired the same way here as in
        // the field above.
        FabricDefaultAttributeRegistry.register(CAVE_ENDERMAN, OverhauledEndermanVariant.CAVE.createAttributes());
        FabricDefaultAttributeRegistry.register(CORAL_ENDERMAN, OverhauledEndermanVariant.CORAL.createAttributes());
        FabricDefaultAttributeRegistry.register(CRIMSON_ENDERMAN, OverhauledEndermanVariant.CRIMSON_FOREST.createAttributes());
        FabricDefaultAttributeRegistry.register(AMETHYST_ENDERMAN, OverhauledEndermanVariant.AMETHYST.createAttributes());
        FabricDefaultAttributeRegistry.register(OASIS_ENDERMAN, OverhauledEndermanVariant.DESERT.createAttributes());
        FabricDefaultAttributeRegistry.register(SHADOW_ENDERMAN, OverhauledEndermanVariant.END.createAttributes());
        FabricDefaultAttributeRegistry.register(CHORUS_ENDERMAN, OverhauledEndermanVariant.END_ISLANDS.createAttributes());
        FabricDefaultAttributeRegistry.register(GLOWING_ENDERMAN, OverhauledEndermanVariant.GLOWING.createAttributes());
        FabricDefaultAttributeRegistry.register(FOGGY_ENDERMAN, OverhauledEndermanVariant.FOGGY.createAttributes());
        FabricDefaultAttributeRegistry.register(SHRUBLAND_ENDERMAN, OverhauledEndermanVariant.SHRUBLAND.createAttributes());
        FabricDefaultAttributeRegistry.register(SOUL_ENDERMAN, OverhauledEndermanVariant.SOUL.createAttributes());
        FabricDefaultAttributeRegistry.register(UMBRELLA_ENDERMAN, OverhauledEndermanVariant.UMBRELLA.createAttributes());
        FabricDefaultAttributeRegistry.register(WARPED_ENDERMAN, OverhauledEndermanVariant.WARPED.createAttributes());
        FabricDefaultAttributeRegistry.register(CRYSTAL_ENDERMAN, OverhauledEndermanVariant.CRYSTAL.createAttributes());
        FabricDefaultAttributeRegistry.register(SCARAB, ScarabEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SPIRIT, SpiritEntity.createAttributes());
    }

    /**
     * Only the types whose class (or FlyingTerrainHelper) offers a spawn rule get a placement.
     */
    private static void registerSpawnPlacements() {
        // IN_WATER placement with the ocean-surface heightmap. The rule method on the entity class
        // makes the final check.
        SpawnPlacements.register(CUBOZOA, SpawnPlacementTypes.IN_WATER, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, CubozoaEntity::checkCubozoaSpawnRules);
        SpawnPlacements.register(SULFUR_CUBOZOA, SpawnPlacementTypes.IN_WATER, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, CubozoaEntity::checkSulfurCubozoaSpawnRules);
        // The penguin uses ground placement, but its rule comes from FlyingTerrainHelper, not from
        // PenguinEntity.
        SpawnPlacements.register(PENGUIN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, FlyingTerrainHelper::checkPenguinSurfaceSpawnRules);
        // The glare's rule is GlareEntity.canSpawn, a differently named method with the same role.
        SpawnPlacements.register(GLARE, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, GlareEntity::canSpawn);
        SpawnPlacements.register(UMBRELLA_SLIME, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, UmbrellaSlimeEntity::checkUmbrellaSlimeSpawnRules);
        SpawnPlacements.register(WARPED_TOAD, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, FlyingTerrainHelper::checkFrogSurfaceSpawnRules);
        SpawnPlacements.register(BEE_MINION, SpawnPlacementTypes.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, FlyingTerrainHelper::checkTerrainSpawnRules);
        SpawnPlacements.register(SOLDIER_BEE, SpawnPlacementTypes.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, FlyingTerrainHelper::checkTerrainSpawnRules);

        // Only the cave enderman uses checkCaveSpawnRules. The others use checkDefaultSpawnRules
        // or checkPassiveSpawnRules.
        SpawnPlacements.register(CAVE_ENDERMAN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OverhauledEndermanEntity::checkCaveSpawnRules);
        // The coral enderman spawns in water, on the ocean floor.
        SpawnPlacements.register(CORAL_ENDERMAN, SpawnPlacementTypes.IN_WATER, Heightmap.Types.OCEAN_FLOOR, OverhauledEndermanEntity::checkDefaultSpawnRules);
        SpawnPlacements.register(CRIMSON_ENDERMAN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OverhauledEndermanEntity::checkDefaultSpawnRules);
        SpawnPlacements.register(AMETHYST_ENDERMAN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OverhauledEndermanEntity::checkDefaultSpawnRules);
        SpawnPlacements.register(OASIS_ENDERMAN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OverhauledEndermanEntity::checkDefaultSpawnRules);
        SpawnPlacements.register(SHADOW_ENDERMAN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OverhauledEndermanEntity::checkDefaultSpawnRules);
        SpawnPlacements.register(CHORUS_ENDERMAN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OverhauledEndermanEntity::checkDefaultSpawnRules);
        // GLOWING and FOGGY are the two endermen placed with checkPassiveSpawnRules.
        SpawnPlacements.register(GLOWING_ENDERMAN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OverhauledEndermanEntity::checkPassiveSpawnRules);
        SpawnPlacements.register(FOGGY_ENDERMAN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OverhauledEndermanEntity::checkPassiveSpawnRules);
        SpawnPlacements.register(SHRUBLAND_ENDERMAN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OverhauledEndermanEntity::checkDefaultSpawnRules);
        SpawnPlacements.register(SOUL_ENDERMAN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OverhauledEndermanEntity::checkDefaultSpawnRules);
        SpawnPlacements.register(UMBRELLA_ENDERMAN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OverhauledEndermanEntity::checkDefaultSpawnRules);
        SpawnPlacements.register(WARPED_ENDERMAN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OverhauledEndermanEntity::checkDefaultSpawnRules);
        SpawnPlacements.register(CRYSTAL_ENDERMAN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OverhauledEndermanEntity::checkDefaultSpawnRules);
    }

    /**
     * The lambda captures variant, so each created entity receives it with the type and level that
     * EntityType.Builder.of's factory supplies. The id and mob category are also read from the
     * variant.
     */
    private static EntityType<OverhauledEndermanEntity> enderman(OverhauledEndermanVariant variant) {
        return register(variant.id(), endermanBuilder(
                EntityType.Builder.of((type, level) -> new OverhauledEndermanEntity(variant, type, level), variant.category()),
                variant));
    }

    /**
     * Size and eye height come from the variant, and so does fire immunity.
     */
    private static <T extends OverhauledEndermanEntity> EntityType.Builder<T> endermanBuilder(EntityType.Builder<T> builder, OverhauledEndermanVariant variant) {
        // The results of these chained calls are dropped, so the settings stick only because the
        // builder's setters change the builder itself. The same builder object is then returned.
        builder.sized(variant.width(), variant.height()).eyeHeight(variant.eyeHeight());
        // Fire immunity is added only when the variant asks for it. Otherwise the builder's
        // default stays.
        if (variant.fireImmune()) {
            builder.fireImmune();
        }
        return builder;
    }

    /**
     * Shared by every field initialiser. The returned type is the one stored in the registry, so
     * the fields and the registry hold the same object.
     */
    private static <T extends Entity> EntityType<T> register(String id, EntityType.Builder<T> builder) {
        // Uses the deadline namespace, unlike ModEffects, which registers under the default
        // namespace. A path used twice would clash, as the registry refuses a second value under
        // one key.
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("deadline", id));
        // The same key is passed to build and to the registry, so the type's own key matches the
        // key it is registered under.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }
}
