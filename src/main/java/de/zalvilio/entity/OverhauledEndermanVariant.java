/*
 * Describes each overhauled enderman variant as an immutable enum constant that carries fixed
 * entity data: id, texture folder, model and animation file names, mob category, hitbox size, eye
 * height, fire immunity and XP reward. Every behaviour flag, sound, particle, effect and attribute
 * set is worked out on request from the constant's identity, through comparisons or switch
 * expressions. Resource paths and identifiers are all built under the "deadline" namespace from
 * textureFolder, id, geoModelName and animationName. fromEntityId turns a registry id string back
 * into its constant, so the lookup key is id and not the enum name.
 */
package de.zalvilio.entity;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModParticles;
import de.zalvilio.util.ModSounds;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Constructor arguments come in this order in every constant: id, textureFolder, geoModelName,
 * animationName, category, width, height, eyeHeight, fireImmune, xpReward.
 */
public enum OverhauledEndermanVariant {
    /**
     * Reuses the shared "enderman" animation file while having its own geo model, and is the only
     * variant with its own carriable block tag.
     */
    CAVE(
            "cave_enderman",
            "cave",
            "cave_enderman",
            "enderman",
            MobCategory.MONSTER,
            0.6f,
            2.6f,
            2.45f,
            false,
            5
    ),
    /**
     * Has a shorter hitbox than most variants, 2.0 tall with eyes at 1.65, and is the only
     * constant given a particle count of 1.
     */
    CORAL(
            "coral_enderman",
            "coral",
            "coral_enderman",
            "coral_enderman",
            MobCategory.MONSTER,
            0.6f,
            2.0f,
            1.65f,
            false,
            6
    ),
    CRIMSON_FOREST(
            "crimson_enderman",
            "crimson",
            "crimson_enderman",
            "enderman",
            MobCategory.MONSTER,
            0.6f,
            3.1f,
            2.95f,
            true,
            8
    ),
    AMETHYST(
            "amethyst_enderman",
            "amethyst",
            "amethyst_enderman",
            "amethyst_enderman",
            MobCategory.MONSTER,
            0.7f,
            3.5f,
            2.95f,
            false,
            5
    ),
    /**
     * The constant name differs from its id and texture folder, which both use "oasis"; lookups by
     * id must use "oasis_enderman", not "desert".
     */
    DESERT(
            "oasis_enderman",
            "oasis",
            "oasis_enderman",
            "oasis_enderman",
            MobCategory.MONSTER,
            0.6f,
            3.1f,
            2.95f,
            false,
            5
    ),
    END(
            "shadow_enderman",
            "shadow",
            "shadow_enderman",
            "shadow_enderman",
            MobCategory.MONSTER,
            0.6f,
            2.5f,
            2.35f,
            true,
            8
    ),
    /**
     * Tallest hitbox at 4.4 and the largest XP reward, 42, against 5 to 16 for the rest.
     */
    END_ISLANDS(
            "chorus_enderman",
            "chorus",
            "chorus_enderman",
            "chorus_enderman",
            MobCategory.MONSTER,
            0.6f,
            4.4f,
            4.25f,
            true,
            42
    ),
    /**
     * Narrowest at 0.5 wide, but shadowRadius still returns the 0.5 floor, since 0.5 * 0.75 =
     * 0.375.
     */
    GLOWING(
            "glowing_enderman",
            "glowing",
            "glowing_enderman",
            "glowing_enderman",
            MobCategory.MONSTER,
            0.5f,
            1.5f,
            1.15f,
            false,
            5
    ),
    FOGGY(
            "foggy_enderman",
            "foggy",
            "foggy_enderman",
            "enderman",
            MobCategory.MONSTER,
            0.6f,
            2.6f,
            2.45f,
            false,
            5
    ),
    SHRUBLAND(
            "shrubland_enderman",
            "shrubland",
            "shrubland_enderman",
            "enderman",
            MobCategory.MONSTER,
            0.6f,
            2.9f,
            2.55f,
            true,
            5
    ),
    SOUL(
            "soul_enderman",
            "soul",
            "soul_enderman",
            "soul_enderman",
            MobCategory.MONSTER,
            0.6f,
            2.5f,
            2.15f,
            true,
            8
    ),
    UMBRELLA(
            "umbrella_enderman",
            "umbrella",
            "umbrella_enderman",
            "enderman",
            MobCategory.MONSTER,
            0.6f,
            3.8f,
            3.45f,
            false,
            8
    ),
    /**
     * Widest variant at 0.8, giving a shadow radius of 0.6.
     */
    WARPED(
            "warped_enderman",
            "warped",
            "warped_enderman",
            "warped_enderman",
            MobCategory.MONSTER,
            0.8f,
            2.4f,
            2.05f,
            true,
            8
    ),
    CRYSTAL(
            "crystal_enderman",
            "crystal",
            "crystal_enderman",
            "crystal_enderman",
            MobCategory.MONSTER,
            0.6f,
            4.1f,
            3.75f,
            false,
            16
    );

    /**
     * Tag in the "deadline" namespace that carriableBlockTag returns only for CAVE; every other
     * variant falls back to the vanilla enderman holdable tag.
     */
    private static final TagKey<Block> CAVE_ENDERMAN_HOLDABLE =
            TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("deadline", "cave_enderman_holdable"));

    private final String id;
    private final String textureFolder;
    private final String geoModelName;
    private final String animationName;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final boolean fireImmune;
    private final int xpReward;

    /**
     * Stores each value unchanged, with no range checks, so a zero or negative size given here
     * flows straight into shadowRadius and the hitbox getters.
     */
    OverhauledEndermanVariant(String id, String textureFolder, String geoModelName, String animationName, MobCategory category, float width, float height, float eyeHeight, boolean fireImmune, int xpReward) {
        this.id = id;
        this.textureFolder = textureFolder;
        this.geoModelName = geoModelName;
        this.animationName = animationName;
        this.category = category;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.fireImmune = fireImmune;
        this.xpReward = xpReward;
    }

    public String id() {
        return id;
    }

    /**
     * Scans values() in declaration order and compares against id, not name(). For example,
     * "oasis_enderman" gives DESERT. An unknown or null string gives null, so callers must check
     * for it.
     */
    public static OverhauledEndermanVariant fromEntityId(String entityId) {
        for (OverhauledEndermanVariant variant : values()) {
            if (variant.id.equals(entityId)) {
                return variant;
            }
        }
        return null;
    }

    public String textureFolder() {
        return textureFolder;
    }

    public String geoModelName() {
        return geoModelName;
    }

    public String animationName() {
        return animationName;
    }

    public MobCategory category() {
        return category;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public float eyeHeight() {
        return eyeHeight;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    public int xpReward() {
        return xpReward;
    }

    /**
     * Only GLOWING and FOGGY count as passive; both are also excluded from eye-contact provocation
     * below.
     */
    public boolean isPassive() {
        return this == GLOWING || this == FOGGY;
    }

    public boolean usesCoralNavigation() {
        return this == CORAL;
    }

    public boolean hasBiteAnimation() {
        return this == END || this == SOUL;
    }

    public boolean hasPossessionAnimation() {
        return this == END_ISLANDS;
    }

    public boolean turnsHead() {
        return this != END && this != SOUL;
    }

    /**
     * Written as an exclusion list, so only CRIMSON_FOREST, SHRUBLAND and WARPED return true, and
     * any newly added constant returns true until it is listed here.
     */
    public boolean canOpenMouth() {
        return this != CAVE
                && this != CORAL
                && this != AMETHYST
                && this != DESERT
                && this != END
                && this != END_ISLANDS
                && this != GLOWING
                && this != FOGGY
                && this != SOUL
                && this != UMBRELLA
                && this != CRYSTAL;
    }

    /**
     * Exclusion list leaving CAVE, CRIMSON_FOREST, SHRUBLAND and WARPED as the only variants that
     * return true.
     */
    public boolean playRunAnimWhenAngry() {
        return this != CORAL
                && this != AMETHYST
                && this != DESERT
                && this != END
                && this != END_ISLANDS
                && this != GLOWING
                && this != FOGGY
                && this != SOUL
                && this != UMBRELLA
                && this != CRYSTAL;
    }

    /**
     * Exclusion list, so every constant not named here, including any new one, returns true.
     */
    public boolean canShake() {
        return this != AMETHYST
                && this != END
                && this != END_ISLANDS
                && this != WARPED
                && this != CRYSTAL;
    }

    public boolean playArmSwingAnimWhenAttacking() {
        return this != END && this != SOUL && this != WARPED;
    }

    public boolean isProvokedByEyeContact() {
        return this != GLOWING && this != FOGGY && this != END_ISLANDS && this != UMBRELLA;
    }

    /**
     * Exclusion list leaving CAVE, CORAL, DESERT, END, END_ISLANDS, SOUL, UMBRELLA and WARPED
     * true; particleType is decided on its own switch and returns null for variants without a
     * listed case.
     */
    public boolean hasParticles() {
        return this != CRIMSON_FOREST
                && this != AMETHYST
                && this != CRYSTAL
                && this != SHRUBLAND
                && this != FOGGY
                && this != GLOWING;
    }

    /**
     * Mixes mod particles with vanilla ones; the default branch gives null for CRIMSON_FOREST,
     * END, END_ISLANDS, GLOWING, FOGGY and SHRUBLAND.
     */
    public ParticleOptions particleType() {
        return switch (this) {
            case CAVE -> ModParticles.ENDERMAN_DUST;
            case CORAL -> ModParticles.ENDERMAN_BUBBLE;
            case AMETHYST -> ParticleTypes.DRIPPING_OBSIDIAN_TEAR;
            case DESERT -> ModParticles.ENDERMAN_SAND;
            case SOUL -> ModParticles.ENDERMAN_SOUL_FIRE;
            case UMBRELLA -> ModParticles.JUNGLE_SPORE;
            case WARPED -> ParticleTypes.WARPED_SPORE;
            case CRYSTAL -> ModParticles.GLOWING_SPHERE;
            default -> null;
        };
    }

    /**
     * CORAL gives 1 and every other variant gives 2, so CORAL pairs the lowest count with the
     * highest rate value, 6.
     */
    public int particleCount() {
        return this == CORAL ? 1 : 2;
    }

    public int particleRate() {
        return switch (this) {
            case CORAL -> 6;
            case UMBRELLA -> 4;
            default -> 3;
        };
    }

    public boolean canPickupBlocks() {
        return false;
    }

    /**
     * CAVE is the only variant that skips surface-preferred spawning, while CORAL opts out only of
     * surface-preferred teleporting in the next method.
     */
    public boolean usesPreferredSurfaceSpawning() {
        return this != CAVE;
    }

    public boolean usesPreferredSurfaceTeleporting() {
        return this != CAVE && this != CORAL;
    }

    /**
     * Switch expression with no default over the enum, so the compiler rejects a newly added
     * constant until it gets a case here. Several variants share blocks, for example END_MOSS for
     * CORAL, DESERT, GLOWING, FOGGY and CRYSTAL.
     */
    public boolean isPreferredSurfaceBlock(BlockState blockState) {
        return switch (this) {
            case CAVE -> blockState.is(Blocks.END_STONE);
            case CORAL -> blockState.is(ModBlocks.END_MOSS) || blockState.is(ModBlocks.END_MYCELIUM);
            case CRIMSON_FOREST -> blockState.is(Blocks.CRIMSON_NYLIUM);
            case AMETHYST -> blockState.is(ModBlocks.CRYSTAL_MOSS)
                    || blockState.is(Blocks.AMETHYST_BLOCK)
                    || blockState.is(Blocks.BUDDING_AMETHYST)
                    || blockState.is(Blocks.OBSIDIAN)
                    || blockState.is(Blocks.CRYING_OBSIDIAN);
            case DESERT -> blockState.is(ModBlocks.END_MOSS) || blockState.is(ModBlocks.ENDSTONE_DUST);
            case END -> blockState.is(ModBlocks.SHADOW_GRASS);
            case END_ISLANDS -> blockState.is(ModBlocks.CHORUS_NYLIUM);
            case GLOWING -> blockState.is(ModBlocks.END_MOSS);
            case FOGGY -> blockState.is(ModBlocks.END_MOSS) || blockState.is(ModBlocks.END_MYCELIUM);
            case SHRUBLAND -> blockState.is(ModBlocks.RUTISCUS);
            case SOUL -> blockState.is(Blocks.SOUL_SAND) || blockState.is(Blocks.SOUL_SOIL);
            case UMBRELLA -> blockState.is(ModBlocks.JUNGLE_MOSS) || blockState.is(ModBlocks.CYAN_MOSS);
            case WARPED -> blockState.is(Blocks.WARPED_NYLIUM);
            case CRYSTAL -> blockState.is(ModBlocks.CRYSTAL_MOSS) || blockState.is(ModBlocks.END_MOSS);
        };
    }

    /**
     * Offsets are x, y, z values; for example, END_ISLANDS moves the held block 0.45 along x, down
     * 0.2 and -0.45 along z, and unlisted variants get Vec3.ZERO.
     */
    public Vec3 heldBlockOffset() {
        return switch (this) {
            case AMETHYST -> new Vec3(0.0D, -0.6D, 0.0D);
            case END_ISLANDS -> new Vec3(0.45D, -0.2D, -0.45D);
            case GLOWING, FOGGY, SHRUBLAND -> new Vec3(0.0D, -0.2D, 0.0D);
            default -> Vec3.ZERO;
        };
    }

    /**
     * END_ISLANDS always shows a shulker box in its default state; every other variant returns
     * null, meaning no fixed display block.
     */
    public BlockState displayCarriedBlock() {
        return this == END_ISLANDS ? Blocks.SHULKER_BOX.defaultBlockState() : null;
    }

    public boolean isAlwaysHostile() {
        return this == END_ISLANDS || this == SOUL || this == WARPED;
    }

    public boolean canTeleportNormally() {
        return this != END && this != END_ISLANDS;
    }

    /**
     * Returns 24 for CAVE, 32 for END, END_ISLANDS, SHRUBLAND, SOUL, UMBRELLA and WARPED, and 64
     * otherwise. This is separate from the FOLLOW_RANGE attribute set in createAttributes, so END
     * sees 32 but follows at 16.
     */
    public double visionRange() {
        return switch (this) {
            case CAVE -> 24.0D;
            case END, END_ISLANDS, SHRUBLAND, SOUL, UMBRELLA -> 32.0D;
            case WARPED -> 32.0D;
            default -> 64.0D;
        };
    }

    public boolean isProjectileVulnerable() {
        return this == CRYSTAL || this == WARPED;
    }

    public boolean isRepelledByCrimsonFungus() {
        return this == WARPED;
    }

    /**
     * Builds a new MobEffectInstance on every call, so callers never share one instance. Durations
     * are in ticks: 100 is 5 seconds and 140 is 7 at 20 ticks per second. Unlisted variants get
     * null.
     */
    public MobEffectInstance hitEffect() {
        return switch (this) {
            case CAVE -> new MobEffectInstance(MobEffects.MINING_FATIGUE, 100);
            case DESERT -> new MobEffectInstance(MobEffects.HUNGER, 140);
            case END -> new MobEffectInstance(MobEffects.DARKNESS, 100);
            case FOGGY -> new MobEffectInstance(MobEffects.GLOWING, 140);
            case SHRUBLAND -> new MobEffectInstance(MobEffects.WEAKNESS, 140);
            case CRYSTAL -> new MobEffectInstance(MobEffects.SLOWNESS, 100);
            default -> null;
        };
    }

    public TagKey<Block> carriableBlockTag() {
        return this == CAVE ? CAVE_ENDERMAN_HOLDABLE : BlockTags.ENDERMAN_HOLDABLE;
    }

    /**
     * Only AMETHYST has an area effect: Darkness for 100 ticks at amplifier 1, meaning level II.
     * It pairs with areaEffectSound and a range of 20, while other variants get null, null and 0.
     */
    public MobEffectInstance areaEffect() {
        return switch (this) {
            case AMETHYST -> new MobEffectInstance(MobEffects.DARKNESS, 100, 1);
            default -> null;
        };
    }

    public SoundEvent areaEffectSound() {
        return this == AMETHYST ? ModSounds.ENTITY_DARK_OAK_ENDERMAN_DARKNESS : null;
    }

    public int areaEffectRange() {
        return this == AMETHYST ? 20 : 0;
    }

    /**
     * CORAL, DESERT, FOGGY and SHRUBLAND fall through to null, as they do in hurtSound and
     * deathSound.
     */
    public SoundEvent ambientSound() {
        return switch (this) {
            case CAVE, END, SOUL -> ModSounds.ENTITY_CAVE_ENDERMAN_AMBIENT;
            case CRIMSON_FOREST, UMBRELLA, WARPED -> ModSounds.ENTITY_PLANT_ENDERMAN_AMBIENT;
            case AMETHYST -> ModSounds.ENTITY_DARK_OAK_ENDERMAN_AMBIENT;
            case END_ISLANDS, CRYSTAL -> ModSounds.ENTITY_TALL_ENDERMAN_AMBIENT;
            case GLOWING -> ModSounds.ENTITY_FLOWER_FIELDS_ENDERMAN_AMBIENT;
            default -> null;
        };
    }

    /**
     * AMETHYST, END_ISLANDS and CRYSTAL return the tall enderman death event here as their hurt
     * sound, the same event that deathSound returns for them.
     */
    public SoundEvent hurtSound() {
        return switch (this) {
            case CAVE, END, SOUL -> ModSounds.ENTITY_CAVE_ENDERMAN_HURT;
            case CRIMSON_FOREST, UMBRELLA, WARPED -> ModSounds.ENTITY_PLANT_ENDERMAN_HURT;
            case AMETHYST, END_ISLANDS, CRYSTAL -> ModSounds.ENTITY_TALL_ENDERMAN_DEATH;
            case GLOWING -> ModSounds.ENTITY_FLOWER_FIELDS_ENDERMAN_HURT;
            default -> null;
        };
    }

    /**
     * Matches hurtSound case for case except GLOWING, which gets its own death event.
     */
    public SoundEvent deathSound() {
        return switch (this) {
            case CAVE, END, SOUL -> ModSounds.ENTITY_CAVE_ENDERMAN_HURT;
            case CRIMSON_FOREST, UMBRELLA, WARPED -> ModSounds.ENTITY_PLANT_ENDERMAN_HURT;
            case AMETHYST, END_ISLANDS, CRYSTAL -> ModSounds.ENTITY_TALL_ENDERMAN_DEATH;
            case GLOWING -> ModSounds.ENTITY_FLOWER_FIELDS_ENDERMAN_DEATH;
            default -> null;
        };
    }

    /**
     * Never null: unlisted variants fall back to the vanilla enderman stare sound.
     */
    public SoundEvent stareSound() {
        return switch (this) {
            case AMETHYST -> ModSounds.ENTITY_DARK_OAK_ENDERMAN_STARE;
            case END_ISLANDS, CRYSTAL -> ModSounds.ENTITY_TALL_ENDERMAN_STARE;
            default -> SoundEvents.ENDERMAN_STARE;
        };
    }

    /**
     * Exclusion list leaving CAVE, CRIMSON_FOREST, FOGGY, SHRUBLAND and UMBRELLA as the only
     * variants that speed up.
     */
    public boolean speedUpWhenAngry() {
        return this != CORAL
                && this != AMETHYST
                && this != DESERT
                && this != END
                && this != END_ISLANDS
                && this != GLOWING
                && this != SOUL
                && this != WARPED
                && this != CRYSTAL;
    }

    public boolean canFloat() {
        return this != UMBRELLA;
    }

    /**
     * CORAL and UMBRELLA are exempt; UMBRELLA is also the only variant that does not float.
     */
    public boolean isSensitiveToWater() {
        return this != CORAL && this != UMBRELLA;
    }

    public boolean usesUmbrellaWalkSpeedOverride() {
        return this == UMBRELLA;
    }

    /**
     * Ignores the variant entirely. Outside still water it returns 1.0; in still water it returns
     * 0.75 when creepy and 0.35 otherwise.
     */
    public float umbrellaAnimationSpeed(boolean creepy, boolean inStillWater) {
        if (!inStillWater) {
            return 1.0F;
        }
        return creepy ? 0.75F : 0.35F;
    }

    /**
     * Three quarters of the width with a floor of 0.5. A width of 0.6 gives 0.45, raised to 0.5;
     * 0.7 gives 0.525 and 0.8 gives 0.6.
     */
    public float shadowRadius() {
        return Math.max(0.5F, this.width * 0.75F);
    }

    public boolean hasGlowTexture() {
        return true;
    }

    public boolean hasAuroraTexture() {
        return this == CRYSTAL;
    }

    public boolean usesEmissiveGlowLayer() {
        return this == FOGGY || this == GLOWING;
    }

    /**
     * Since hasGlowTexture is true for every variant, this always returns one path, for example
     * "textures/entity/enderman_overhaul/cave/cave_enderman_glow.png" for CAVE.
     */
    public String[] extraGlowTextures() {
        return this.hasGlowTexture() ? new String[]{this.glowTexturePath()} : new String[0];
    }

    /**
     * The directory comes from textureFolder and the file name from id, so DESERT resolves to
     * deadline:textures/entity/enderman_overhaul/oasis/oasis_enderman.png.
     */
    public Identifier entityTextureId() {
        return Identifier.fromNamespaceAndPath("deadline", texturePath(this.id + ".png"));
    }

    public Identifier entityGlowTextureId() {
        return Identifier.fromNamespaceAndPath("deadline", glowTexturePath());
    }

    public Identifier entityAuroraTextureId() {
        return Identifier.fromNamespaceAndPath("deadline", auroraTexturePath());
    }

    /**
     * Returns a full classpath-style path with the "assets/deadline/" prefix rather than an
     * Identifier, for example assets/deadline/enderman_overhaul/geo/entity/coral_enderman.geo.json
     * for CORAL.
     */
    public String geoResourcePath() {
        return "assets/%s/enderman_overhaul/geo/entity/%s.geo.json".formatted("deadline", this.geoModelName);
    }

    /**
     * Uses animationName, so CAVE, CRIMSON_FOREST, FOGGY, SHRUBLAND and UMBRELLA all point to the
     * shared enderman.animation.json.
     */
    public String animationResourcePath() {
        return "assets/%s/enderman_overhaul/animations/entity/%s.animation.json".formatted("deadline", this.animationName);
    }

    /**
     * Same file as entityTextureId, written as an "assets/deadline/..." string instead of a
     * namespaced identifier.
     */
    public String textureResourcePath() {
        return "assets/%s/%s".formatted("deadline", texturePath(this.id + ".png"));
    }

    /**
     * Arguments are max health, movement speed, attack damage, follow range and knockback
     * resistance. The switch has no default, so a new constant must get a case. GLOWING also adds
     * a tempt range of 10 and sets armor and armor toughness to 0. The returned builder is not yet
     * built.
     */
    public AttributeSupplier.Builder createAttributes() {
        return switch (this) {
            case CAVE -> baseAttributes(40, 0.2187, 6, 24.0, 0.0);
            case CORAL -> baseAttributes(30, 0.13, 6, 64.0, 0.0);
            case CRIMSON_FOREST -> baseAttributes(50, 0.2475, 8, 32.0, 0.5);
            case AMETHYST -> baseAttributes(50, 0.243, 8, 64.0, 0.5);
            case DESERT -> baseAttributes(40, 0.225, 6, 64.0, 0.0);
            case END -> baseAttributes(40, 0.38, 10, 16.0, 0.5);
            case END_ISLANDS -> baseAttributes(80, 0.21, 10, 32.0, 0.0);
            case GLOWING -> baseAttributes(20, 0.3, 4, 64.0, 0.0)
                    .add(Attributes.TEMPT_RANGE, 10.0)
                    .add(Attributes.ARMOR, 0.0)
                    .add(Attributes.ARMOR_TOUGHNESS, 0.0);
            case FOGGY -> baseAttributes(20, 0.225, 1, 64.0, 0.0);
            case SHRUBLAND -> baseAttributes(40, 0.2025, 8, 32.0, 0.0);
            case SOUL -> baseAttributes(30, 0.35, 10, 16.0, 0.5);
            case UMBRELLA -> baseAttributes(50, 0.216, 7, 32.0, 0.0);
            case WARPED -> baseAttributes(50, 0.2475, 6, 32.0, 0.5);
            case CRYSTAL -> baseAttributes(50, 0.2025, 8, 64.0, 1.0);
        };
    }

    /**
     * CRYSTAL gets 80 and every other variant 0.
     */
    public int closeRangeStareTeleportDelayTicks() {
        return this == CRYSTAL ? 80 : 0;
    }

    /**
     * CRYSTAL waits 120 against 30 for all others, the same variant that alone has a non-zero
     * close-range stare delay.
     */
    public int pursuitTeleportDelayTicks() {
        return this == CRYSTAL ? 120 : 30;
    }

    /**
     * Starts from the vanilla monster attribute set and adds the four fixed values. Knockback
     * resistance is added only when it is non-zero, so passing 0.0 leaves that attribute as the
     * monster defaults provide it.
     */
    private static AttributeSupplier.Builder baseAttributes(double maxHealth, double speed, double attackDamage, double followRange, double knockbackResistance) {
        AttributeSupplier.Builder builder = Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, maxHealth)
                .add(Attributes.MOVEMENT_SPEED, speed)
                .add(Attributes.ATTACK_DAMAGE, attackDamage)
                .add(Attributes.FOLLOW_RANGE, followRange);
        if (knockbackResistance != 0.0D) {
            builder.add(Attributes.KNOCKBACK_RESISTANCE, knockbackResistance);
        }
        return builder;
    }

    /**
     * Every texture path goes through here, so the folder comes from textureFolder while the file
     * name is passed in, usually built from id plus a suffix such as "_glow.png" or "_aurora.png".
     */
    private String texturePath(String fileName) {
        return "textures/entity/enderman_overhaul/%s/%s".formatted(this.textureFolder, fileName);
    }

    private String glowTexturePath() {
        return texturePath(this.id + "_glow.png");
    }

    private String auroraTexturePath() {
        return texturePath(this.id + "_aurora.png");
    }
}
