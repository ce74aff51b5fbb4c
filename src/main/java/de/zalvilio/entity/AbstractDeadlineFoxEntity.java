/*
 * Base for fox variants that gain trust through a taming item chosen by the subclass, since they
 * cannot mate. They also target ender snails and sometimes spawn holding a mod item. Trust is
 * added through the FoxAccessor mixin interface. On the server, a successful taming sends heart
 * particles and an advancement event.
 */
package de.zalvilio.entity;

import de.zalvilio.advancement.DeadlineAdvancementTriggers;
import de.zalvilio.mixin.FoxAccessor;
import de.zalvilio.util.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractDeadlineFoxEntity extends Fox {

	/**
	 * Pool for the random mouth item picked in populateDefaultEquipmentSlots.
	 */
	private static final Item[] DEADLINE_MOUTH_ITEMS = {
			ModItems.BLOSSOM_BERRY,
			ModItems.GLOWING_BULB,
			ModItems.LUMECORN_ROD,
			ModItems.END_FISH_RAW,
			ModItems.CHORUS_MUSHROOM_RAW
	};

	protected AbstractDeadlineFoxEntity(EntityType<? extends AbstractDeadlineFoxEntity> entityType, Level level) {
		super(entityType, level);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, EnderSnailEntity.class, false));
	}

	@Override
	public InteractionResult mobInteract(Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// Only a player who is not yet trusted can use the taming item; every other interaction
		// falls through to vanilla fox handling.
		if (stack.is(this.tamingItem()) && !((FoxAccessor) this).deadline$trusts(player)) {
			if (!this.level().isClientSide()) {
				if (!player.hasInfiniteMaterials()) {
					stack.shrink(1);
				}
				((FoxAccessor) this).deadline$addTrustedEntity(player);
				if (this.level() instanceof ServerLevel serverLevel) {
					serverLevel.sendParticles(ParticleTypes.HEART, this.getX(), this.getY(0.7D), this.getZ(), 7, 0.3D, 0.3D, 0.3D, 0.02D);
				}
				if (player instanceof ServerPlayer serverPlayer) {
					// The event carries the fox's entity type id, so each subclass reports its own
					// type.
					DeadlineAdvancementTriggers.triggerEvent(
							serverPlayer,
							"fox_trust",
							BuiltInRegistries.ENTITY_TYPE.getKey(this.getType()).toString()
					);
				}
			}
			// SUCCESS is returned on the client as well, even though only the server changes
			// state.
			return InteractionResult.SUCCESS;
		}
		return super.mobInteract(player, hand);
	}

	@Override
	public boolean canMate(Animal other) {
		return false;
	}

	@Override
	protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
		// 80% of spawns get no item. Of the remaining 20%, one in ten holds crystal shards (2%
		// overall), and the rest pick evenly from the five pool items (3.6% each).
		if (random.nextFloat() >= 0.2F) return;
		Item item = random.nextFloat() < 0.1F
				? ModItems.CRYSTAL_SHARDS
				: DEADLINE_MOUTH_ITEMS[random.nextInt(DEADLINE_MOUTH_ITEMS.length)];
		this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item));
	}

	protected abstract Item tamingItem();
}
