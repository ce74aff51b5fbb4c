/*
 * Holds per-frame animation inputs for a flying bee monster; fromEntity copies ground contact,
 * movement, aggression and the attack swing from the entity.
 */
package de.zalvilio.client.render.state;

import de.zalvilio.entity.AbstractFlyingBeeMonster;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;

public class BeeMonsterRenderState extends LivingEntityRenderState {
	public final ItemStackRenderState heldItem = new ItemStackRenderState();
	public boolean grounded;
	public boolean moving;
	public boolean aggressive;
	public float attackTime;

	public void fromEntity(AbstractFlyingBeeMonster entity) {
		this.grounded = entity.onGround();
		// A squared speed above 0.0001 counts as moving, meaning a speed of more than 0.01 blocks
		// per tick.
		this.moving = entity.getDeltaMovement().lengthSqr() > 0.0001D;
		this.aggressive = entity.isAggressive();
		this.attackTime = entity.attackAnim;
	}
}
