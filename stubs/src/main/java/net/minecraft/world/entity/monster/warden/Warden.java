// Stand-in for Minecraft's Warden: only what the mod uses.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    public Warden(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public final net.minecraft.world.entity.AnimationState roarAnimationState = new net.minecraft.world.entity.AnimationState();
    public final net.minecraft.world.entity.AnimationState sniffAnimationState = new net.minecraft.world.entity.AnimationState();
    public final net.minecraft.world.entity.AnimationState emergeAnimationState = new net.minecraft.world.entity.AnimationState();
    public final net.minecraft.world.entity.AnimationState diggingAnimationState = new net.minecraft.world.entity.AnimationState();
    public final net.minecraft.world.entity.AnimationState attackAnimationState = new net.minecraft.world.entity.AnimationState();
    public final net.minecraft.world.entity.AnimationState sonicBoomAnimationState = new net.minecraft.world.entity.AnimationState();

    /**
     * Both this and getHeartAnimation give 0 here, so tendrils and heart never pulse; the game's
     * warden animates them.
     */
    public float getTendrilAnimation(float partialTick) {
        return 0.0F;
    }

    public float getHeartAnimation(float partialTick) {
        return 0.0F;
    }

    public void setAttackTarget(net.minecraft.world.entity.LivingEntity target) {
        setTarget(target);
    }

    /**
     * Empty here, so no anger builds; the game's warden raises its anger at the entity.
     */
    public void increaseAngerAt(net.minecraft.world.entity.Entity entity) {
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 500.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.ATTACK_KNOCKBACK, 1.5)
                .add(Attributes.ATTACK_DAMAGE, 30.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }
}
