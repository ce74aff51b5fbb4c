// Stand-in for Minecraft's Animal: only what the mod uses.
package net.minecraft.world.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** An animal fed with its food: an adult falls in love, a baby grows; two in love may mate. */
public abstract class Animal extends AgeableMob {
    private int inLove;
    private Player loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAnimalAttributes() {
        return Mob.createMobAttributes().add(Attributes.TEMPT_RANGE, 10.0);
    }

    public static boolean checkAnimalSpawnRules(EntityType<? extends Animal> type, LevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Minecraft requires a block from its animal spawnable tag below and enough light.
        return EntitySpawnReason.isSpawner(reason) || level.getBlockState(pos.below()).blocksMotion();
    }

    public abstract boolean isFood(ItemStack stack);

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isFood(stack)) {
            if (!level().isClientSide() && getAge() == 0 && canFallInLove()) {
                usePlayerItem(player, hand, stack);
                setInLove(player);
                return InteractionResult.SUCCESS_SERVER;
            }
            if (isBaby()) {
                usePlayerItem(player, hand, stack);
                ageUp(60);
                return InteractionResult.SUCCESS;
            }
        }
        return super.mobInteract(player, hand);
    }

    protected void usePlayerItem(Player player, InteractionHand hand, ItemStack stack) {
        if (!player.hasInfiniteMaterials()) stack.shrink(1);
    }

    public boolean canFallInLove() {
        return inLove <= 0;
    }

    public void setInLove(Player player) {
        // Nothing here counts inLove down, so it stays at 600 until breeding; Minecraft lowers it
        // each tick.
        inLove = 600;
        loveCause = player;
    }

    public boolean isInLove() {
        return inLove > 0;
    }

    /** The child of the two: a baby where this one stands; both parents wait 6000 ticks and are no longer in love. */
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        // Unlike Minecraft, no experience is dropped and no stats or advancements are given.
        AgeableMob child = getBreedOffspring(level, partner);
        if (child == null) return;
        child.setAge(-24000);
        child.snapTo(getX(), getY(), getZ(), 0.0F, 0.0F);
        setAge(6000);
        partner.setAge(6000);
        inLove = 0;
        partner.inLove = 0;
        level.addFreshEntity(child);
    }

    public boolean canMate(Animal other) {
        return other != this && other.getClass() == getClass() && isInLove() && other.isInLove();
    }

    @Override
    public boolean canBreed() {
        return true;
    }
}
