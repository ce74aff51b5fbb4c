/*
 * Render state with no fields beyond those of the living entity render state.
 */
package de.zalvilio.client.render.state;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class SpiritRenderState extends LivingEntityRenderState {
}
