package de.zalvilio.Extras;

import de.zalvilio.entity.AscusBombEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Thrown like a snowball: using it launches an ascus bomb entity from the player's eyes in the
 * direction they look. The thrower becomes the bomb's owner, which is how its kills are credited.
 */
public class AscusBombItem extends Item {
	private static final float THROW_VELOCITY = 1.5F;
	private static final float THROW_INACCURACY = 1.0F;

	public AscusBombItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// Entities are spawned only on the server. The client sees the bomb once the server adds it.
		if (level instanceof ServerLevel serverLevel) {
			AscusBombEntity bomb = new AscusBombEntity(serverLevel, player, stack.copyWithCount(1));
			bomb.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, THROW_VELOCITY, THROW_INACCURACY);
			serverLevel.addFreshEntity(bomb);
		}
		// Creative players keep the bomb.
		if (!player.hasInfiniteMaterials()) {
			stack.shrink(1);
		}
		return InteractionResult.SUCCESS;
	}
}
