// Tests that the stand-in loader's agent applied the mod's mixins to the stand-in game classes.
package de.zalvilio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import de.zalvilio.mixin.TrialSpawnerStateDataAccessor;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawnerStateData;

import org.junit.jupiter.api.Test;

class LoaderTest {

    @Test
    void tridentsGetDiamondToolDurabilityAndOtherItemsKeepTheirs() {
        assertEquals(1561, new ItemStack(Items.TRIDENT).getMaxDamage());
        assertEquals(250, new ItemStack(Items.IRON_SWORD).getMaxDamage());
    }

    @Test
    void accessorReadsAndWritesTrialSpawnerStateData() {
        TrialSpawnerStateData data = new TrialSpawnerStateData();
        TrialSpawnerStateDataAccessor accessor = (TrialSpawnerStateDataAccessor) (Object) data;

        accessor.deadline$setNextMobSpawnsAt(42L);
        assertEquals(42L, accessor.deadline$getNextMobSpawnsAt());

        UUID mob = UUID.randomUUID();
        accessor.deadline$getCurrentMobs().add(mob);
        assertTrue(accessor.deadline$getCurrentMobs().contains(mob));
    }
}
