/*
 * Injects at the start of ItemStack.getMaxDamage. For a trident stack it cancels the method and
 * returns 1561, so every trident wears and breaks against that cap. Other items run the normal
 * method.
 */
package de.zalvilio.mixin;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class ItemStackTridentDurabilityMixin {

    private static final int DEADLINE_DIAMOND_TOOL_DURABILITY = 1561;

    @Inject(method = "getMaxDamage", at = @At("HEAD"), cancellable = true)
    private void deadline$useDiamondToolDurabilityForTridents(CallbackInfoReturnable<Integer> cir) {
        // The mixin is merged into ItemStack, so casting this through Object yields the actual
        // stack.
        ItemStack self = (ItemStack) (Object) this;

        if (self.is(Items.TRIDENT)) {
            cir.setReturnValue(DEADLINE_DIAMOND_TOOL_DURABILITY);
        }
    }

}
