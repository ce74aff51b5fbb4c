package de.zalvilio.Extras;

import net.minecraft.world.item.Item;

/**
 * The totem of void undying. The item itself does nothing when used: held in either hand, it saves
 * its holder from falling out of the world (see mixin/LivingEntityVoidTotemMixin, which reads the
 * item through ModItems.TOTEM_OF_VOID_UNDYING).
 */
public class VoidTotemItem extends Item {
	public VoidTotemItem(Item.Properties properties) {
		super(properties);
	}
}
