// Tests that the stand-in loader's agent applied the mod's mixins to the stand-in game classes.
package de.zalvilio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class LoaderTest {

    @Test
    void tridentsGetDiamondToolDurabilityAndOtherItemsKeepTheirs() {
        assertEquals(1561, new ItemStack(Items.TRIDENT).getMaxDamage());
        assertEquals(250, new ItemStack(Items.IRON_SWORD).getMaxDamage());
    }
}
