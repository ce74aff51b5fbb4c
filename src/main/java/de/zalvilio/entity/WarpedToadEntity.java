/*
 * A Frog subclass that cannot breed, picks one of three vanilla frog variants at random when it
 * spawns, and in about one spawn in 100 gets the custom name Schnuerschuh. A synced and saved
 * boolean records whether Schnuerschuh has been activated. tryActivateSchnuerschuh sets that
 * boolean once for a matching name, fires an advancement event and plays a sound. On the server,
 * tick remembers a size-1 magma cube held by the tongue. If that cube is dead or gone once the
 * tongue lets go, a random froglight drops. If it stays alive, it is forgotten after a grace
 * countdown.
 */
package de.zalvilio.entity;

import de.zalvilio.advancement.DeadlineAdvancementTriggers;
import de.zalvilio.util.ModSounds;

import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.frog.FrogVariant;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public class WarpedToadEntity extends Frog {
    /**
     * Number of server ticks a released magma cube may stay alive before it is forgotten without a
     * drop; 60 ticks is three seconds at the normal 20 ticks per second.
     */
    private static final int FROGLIGHT_DROP_GRACE_TICKS = 60;
    /**
     * Save-data key for the activation flag; renaming it makes existing saves load the flag as
     * false.
     */
    private static final String SCHNUERSCHUH_ACTIVE_KEY = "SchnuerschuhActive";
    private static final ResourceKey<FrogVariant> TEMPERATE = ResourceKey.create(Registries.FROG_VARIANT, Identifier.withDefaultNamespace("temperate"));
    private static final ResourceKey<FrogVariant> WARM = ResourceKey.create(Registries.FROG_VARIANT, Identifier.withDefaultNamespace("warm"));
    private static final ResourceKey<FrogVariant> COLD = ResourceKey.create(Registries.FROG_VARIANT, Identifier.withDefaultNamespace("cold"));
    /**
     * Synced slot for the activation flag, defined with a false default in defineSynchedData and
     * mirrored into save data by the two save methods.
     */
    private static final EntityDataAccessor<Boolean> SCHNUERSCHUH_ACTIVE = SynchedEntityData.defineId(WarpedToadEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Id of the magma cube last seen on the tongue, or -1 when nothing is pending;
     * pendingFroglightTicks counts down while that cube is still alive after release.
     */
    private int pendingFroglightTargetId = -1;
    private int pendingFroglightTicks;

    public WarpedToadEntity(EntityType<? extends Animal> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SCHNUERSCHUH_ACTIVE, false);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean(SCHNUERSCHUH_ACTIVE_KEY, isSchnuerschuhActive());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key reads as false, so such entities load inactive.
        setSchnuerschuhActive(input.getBooleanOr(SCHNUERSCHUH_ACTIVE_KEY, false));
    }

    /**
     * Always refuses; together with getBreedOffspring returning null, this keeps the mob from
     * breeding.
     */
    public boolean canMate(Animal other) {
        return false;
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, @Nullable SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
        Holder.Reference<FrogVariant> orThrow;
        // Uniform pick with chance one in three each: 0 gives temperate, 1 warm, 2 cold;
        // getOrThrow throws if the registry lacks the key.
        switch (random.nextInt(3)){

            case 0:
                orThrow = level.registryAccess()
                        .lookupOrThrow(Registries.FROG_VARIANT)
                        .getOrThrow(TEMPERATE);
                break;
            case 1:
                orThrow = level.registryAccess()
                        .lookupOrThrow(Registries.FROG_VARIANT)
                        .getOrThrow(WARM);
                break;
            default:
                orThrow = level.registryAccess()
                        .lookupOrThrow(Registries.FROG_VARIANT)
                        .getOrThrow(COLD);
                break;
        }
        Holder<FrogVariant> holder = orThrow;

        // Applied after super.finalizeSpawn returns, so it replaces any variant set during that
        // call.
        this.applyImplicitComponent(DataComponents.FROG_VARIANT, holder);

        // nextFloat lies in [0, 1), so this names about one spawn in 100; the name alone does not
        // set the activation flag.
        if (random.nextFloat() < 0.01F) {
            setCustomName(Component.literal("Schnuerschuh"));
        }
        return data;
    }

    @Override
    public void tick() {
        super.tick();

        // Froglight tracking runs only on the server; the client runs just the inherited tick.
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        Entity tongueTarget = this.getTongueTarget().orElse(null);

        // While the tongue holds a small magma cube, every tick records its id again and resets
        // the countdown, so the countdown only runs after the tongue lets go.
        if (this.isSmallMagmaCube(tongueTarget)) {
            pendingFroglightTargetId = tongueTarget.getId();
            pendingFroglightTicks = FROGLIGHT_DROP_GRACE_TICKS;
            return;
        }

        if (pendingFroglightTargetId == -1) {
            return;
        }

        Entity pendingTarget = this.level().getEntity(pendingFroglightTargetId);

        // A cube still alive after release was not eaten: count down, and after 60 such ticks
        // forget it with no drop.
        if (pendingTarget != null && pendingTarget.isAlive()) {
            pendingFroglightTicks--;
            if (pendingFroglightTicks <= 0) {
                pendingFroglightTargetId = -1;
                pendingFroglightTicks = 0;
            }
            return;
        }

        // Reached only when the remembered cube is dead or no longer found in the level, which is
        // taken as eaten; tracking is cleared right after so one cube yields one froglight.
        this.spawnAtLocation(serverLevel, new ItemStack(this.resolveFroglightItem()));
        pendingFroglightTargetId = -1;
        pendingFroglightTicks = 0;
    }

    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return null;
    }

    public boolean isSchnuerschuhActive() {
        return this.entityData.get(SCHNUERSCHUH_ACTIVE);
    }

    public boolean isSchnuerschuhNamed() {
        return this.hasCustomName() && isSchnuerschuhName(this.getCustomName().getString());
    }

    /**
     * Returns unless the flag is off, the name matches and the entity is on the server; the flag
     * is set first, so repeat calls return early and the event and sound fire only once.
     */
    public void tryActivateSchnuerschuh(ServerPlayer player) {
        if (this.isSchnuerschuhActive() || !this.isSchnuerschuhNamed() || !(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        this.setSchnuerschuhActive(true);
        DeadlineAdvancementTriggers.triggerEvent(player, "schnuerschuh_named");
        // A null player argument excludes nobody from hearing the sound.
        serverLevel.playSound(null, this.blockPosition(), ModSounds.MUSIC_DISC_FINALE_MUSIC_BOX, SoundSource.RECORDS, 1.0F, 1.0F);
    }

    private void setSchnuerschuhActive(boolean active) {
        this.entityData.set(SCHNUERSCHUH_ACTIVE, active);
    }

    private Item resolveFroglightItem() {
        return switch (this.random.nextInt(3)) {
            case 0 -> Items.OCHRE_FROGLIGHT;
            case 1 -> Items.VERDANT_FROGLIGHT;
            default -> Items.PEARLESCENT_FROGLIGHT;
        };
    }

    private static boolean isSchnuerschuhName(String name) {
        // Root-locale lowercasing plus replacing ü with ue accepts both spellings in any case:
        // Schnürschuh becomes schnürschuh, then schnuerschuh, which matches.
        String normalized = name.toLowerCase(Locale.ROOT).replace("ü", "ue");
        return "schnuerschuh".equals(normalized);
    }

    private boolean isSmallMagmaCube(@Nullable Entity entity) {
        // Null, other entity types and dead cubes are rejected before any reflection.
        if (entity == null || entity.getType() != EntityTypes.MAGMA_CUBE || !entity.isAlive()) {
            return false;
        }

        try {
            // Size is read through a public getSize method; a result other than the Integer 1, or
            // any lookup or invocation failure, counts as not small.
            Object size = entity.getClass().getMethod("getSize").invoke(entity);
            return size instanceof Integer integer && integer == 1;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }
}
