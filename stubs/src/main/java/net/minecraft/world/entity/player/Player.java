// Stand-in for Minecraft's Player: only what the mod uses. Game mode flags, the inventory, gliding,
// the timestamps of the last hits and touching the entities it overlaps are real.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    /** The player's own inventory window, and the window open now (the inventory's when no other is). */
    public final net.minecraft.world.inventory.InventoryMenu inventoryMenu = new net.minecraft.world.inventory.InventoryMenu(inventory, true, this);
    public net.minecraft.world.inventory.AbstractContainerMenu containerMenu = inventoryMenu;
    public int experienceLevel;
    public float experienceProgress;
    private boolean creative;
    private boolean spectator;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private int lastHurtByMobTimestamp;

    protected Player() {
        super();
    }

    protected Player(Level level) {
        super(null, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public boolean isModelPartShown(PlayerModelPart part) {
        return true;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    /** The experience points from this level to the next, as the game counts them. */
    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isCreative() {
        return creative;
    }

    /** The stand-in's game mode switch: creative players have infinite materials. */
    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public boolean hasInfiniteMaterials() {
        return creative;
    }

    /** Throws the stack out in front of the player; kept so that it can be read back. */
    public final java.util.List<net.minecraft.world.item.ItemStack> dropped = new java.util.ArrayList<>();

    public net.minecraft.world.entity.item.ItemEntity drop(net.minecraft.world.item.ItemStack stack, boolean includeThrowerName) {
        dropped.add(stack);
        return null;
    }

    @Override
    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    @Override
    public void setLastHurtMob(Entity entity) {
        if (entity instanceof LivingEntity living) {
            lastHurtMob = living;
            lastHurtMobTimestamp = tickCount;
        }
    }

    public int getLastHurtMobTimestamp() {
        return lastHurtMobTimestamp;
    }

    @Override
    public void setLastHurtByMob(LivingEntity mob) {
        super.setLastHurtByMob(mob);
        lastHurtByMobTimestamp = tickCount;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void startFallFlying() {
        fallFlying = true;
    }

    /** A living player that is no spectator touches each entity its box, grown 1 x 0.5 x 1, meets. */
    @Override
    public void aiStep() {
        super.aiStep();
        if (getHealth() <= 0.0F || isSpectator()) return;
        for (Entity entity : level().getEntities(this, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
            if (!entity.isRemoved()) entity.playerTouch(this);
        }
    }

    /** The player's melee hit on an entity. */
    public void attack(Entity target) {
        if (level() instanceof ServerLevel level) {
            float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
            if (target.hurtServer(level, damageSources().playerAttack(this), damage)) setLastHurtMob(target);
        }
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return super.isInvulnerableTo(level, source) || creative && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }
}
