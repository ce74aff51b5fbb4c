package de.zalvilio.mixin;

import de.zalvilio.Extras.VoidTotemAccess;
import de.zalvilio.net.VoidTotemEffectPacket;
import de.zalvilio.util.ModItems;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The totem of void undying. Every living entity remembers the last block it stood on and the
 * dimension of that block. When it falls out of the world holding the totem in either hand, one
 * totem is used up instead of the void damage: the entity is put back on that block, its next fall
 * deals no damage, and every player in the dimension is sent the activation effect.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityVoidTotemMixin implements VoidTotemAccess {
	@Unique
	private boolean deadline$voidTotemFallDamageImmune;
	@Unique
	private long deadline$voidTotemLastSafeBlockPos;
	/**
	 * Null until the entity has stood on the ground once, so nothing can be restored before that.
	 */
	@Unique
	@Nullable
	private String deadline$voidTotemLastSafeDimension;

	@Override
	public boolean deadline$voidTotemIsFallDamageImmune() {
		return this.deadline$voidTotemFallDamageImmune;
	}

	@Override
	public void deadline$voidTotemSetFallDamageImmune(boolean immune) {
		this.deadline$voidTotemFallDamageImmune = immune;
	}

	@Override
	public long deadline$voidTotemGetLastSafeBlockPos() {
		return this.deadline$voidTotemLastSafeBlockPos;
	}

	@Override
	public void deadline$voidTotemSetLastSafeBlockPos(long pos) {
		this.deadline$voidTotemLastSafeBlockPos = pos;
	}

	@Override
	public @Nullable String deadline$voidTotemGetLastSafeDimension() {
		return this.deadline$voidTotemLastSafeDimension;
	}

	@Override
	public void deadline$voidTotemSetLastSafeDimension(@Nullable String dimId) {
		this.deadline$voidTotemLastSafeDimension = dimId;
	}

	/**
	 * Standing on the ground makes the current block the place to come back to. Landing also ends a
	 * pending fall-damage immunity, whether or not the landing dealt damage.
	 */
	@Inject(method = "tick", at = @At("TAIL"))
	private void deadline$recordLastSafePosition(CallbackInfo ci) {
		LivingEntity self = (LivingEntity) (Object) this;
		if (!(self.level() instanceof ServerLevel level) || !self.isAlive() || !self.onGround()) {
			return;
		}
		this.deadline$voidTotemSetLastSafeBlockPos(self.blockPosition().asLong());
		this.deadline$voidTotemSetLastSafeDimension(level.dimension().identifier().toString());
		this.deadline$voidTotemSetFallDamageImmune(false);
	}

	/**
	 * Replaces the void damage when the totem can save the entity. Without a totem in hand, or with
	 * no safe block recorded in this dimension, the void does its normal damage.
	 */
	@Inject(method = "onBelowWorld", at = @At("HEAD"), cancellable = true)
	private void deadline$saveFromVoid(CallbackInfo ci) {
		LivingEntity self = (LivingEntity) (Object) this;
		if (!(self.level() instanceof ServerLevel level) || !self.isAlive()) {
			return;
		}
		// A block recorded in another dimension belongs to another world, so it cannot be used here.
		String dimension = this.deadline$voidTotemGetLastSafeDimension();
		if (dimension == null || !dimension.equals(level.dimension().identifier().toString())) {
			return;
		}
		InteractionHand hand = deadline$findVoidTotem(self);
		if (hand == null) {
			return;
		}

		ItemStack held = self.getItemInHand(hand);
		ItemStack usedTotem = held.copyWithCount(1);
		held.shrink(1);

		// Centred on the recorded block, with the fall so far forgotten.
		BlockPos safePos = BlockPos.of(this.deadline$voidTotemGetLastSafeBlockPos());
		self.teleportTo(safePos.getX() + 0.5D, safePos.getY(), safePos.getZ() + 0.5D);
		self.setDeltaMovement(Vec3.ZERO);
		self.resetFallDistance();
		this.deadline$voidTotemSetFallDamageImmune(true);

		// Players that do not know the entity ignore the payload, so every player of the dimension
		// can be sent it.
		VoidTotemEffectPacket payload = new VoidTotemEffectPacket(usedTotem, self.getId());
		for (ServerPlayer player : level.players()) {
			ServerPlayNetworking.send(player, payload);
		}
		ci.cancel();
	}

	/**
	 * The first fall after a rescue deals no damage, however long it was.
	 */
	@Inject(method = "causeFallDamage", at = @At("HEAD"), cancellable = true)
	private void deadline$skipFallDamageAfterRescue(double fallDistance, float damageMultiplier, DamageSource source,
			CallbackInfoReturnable<Boolean> cir) {
		if (this.deadline$voidTotemIsFallDamageImmune()) {
			this.deadline$voidTotemSetFallDamageImmune(false);
			cir.setReturnValue(false);
		}
	}

	/**
	 * The main hand is checked first, as for the totem of undying.
	 */
	@Unique
	@Nullable
	private static InteractionHand deadline$findVoidTotem(LivingEntity entity) {
		for (InteractionHand hand : InteractionHand.values()) {
			if (entity.getItemInHand(hand).is(ModItems.TOTEM_OF_VOID_UNDYING)) {
				return hand;
			}
		}
		return null;
	}
}
