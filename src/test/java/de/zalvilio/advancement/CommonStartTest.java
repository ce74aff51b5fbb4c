// The mod's common start, run as Fabric Loader runs it: every registry it names holds the mod's entries.
package de.zalvilio.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvilio.net.VoidTotemEffectPacket;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

/**
 * Starts the loader here rather than in a BeforeAll, so the entrypoint's failures are read right
 * after this start.
 */
class CommonStartTest {

    /**
     * The mod registers some entries under the vanilla namespace, as the sound, effect, fluid,
     * block, item, potion and block entity checks below show.
     */
    private static Identifier mc(String path) {
        return Identifier.withDefaultNamespace(path);
    }

    private static Identifier deadline(String path) {
        return Identifier.fromNamespaceAndPath("deadline", path);
    }

    @Test
    void theMainEntrypointRunsToItsEndAndFillsEveryRegistryItNames() {
        Launcher.start(EnvType.SERVER);

        // Keeps only failures recorded for the main entrypoint class; an empty list means it ran
        // to its end without a recorded failure.
        assertEquals(List.of(), Launcher.failures().stream().filter(failure -> failure.entrypoint().equals("de.zalvilio.Deadline")).toList());
        assertHolds(BuiltInRegistries.SOUND_EVENT, mc("music.deadline.title"));
        assertHolds(BuiltInRegistries.MOB_EFFECT, mc("infection"));
        assertHolds(BuiltInRegistries.FLUID, mc("honey_fluid_still"));
        assertHolds(BuiltInRegistries.BLOCK, mc("honey_fluid_block"));
        assertHolds(BuiltInRegistries.ITEM, mc("totem_of_void_undying"));
        assertHolds(BuiltInRegistries.POTION, mc("withering"));
        assertHolds(BuiltInRegistries.BLOCK_ENTITY_TYPE, mc("flavolite_runed_eternal"));
        assertHolds(BuiltInRegistries.CREATIVE_MODE_TAB, deadline("items"));
        assertHolds(BuiltInRegistries.ENTITY_TYPE, deadline("eternal_warden"));
        assertHolds(BuiltInRegistries.PARTICLE_TYPE, deadline("void_totem"));
        assertHolds(BuiltInRegistries.STRUCTURE_TYPE, deadline("eternal_city"));
        assertHolds(BuiltInRegistries.FEATURE, deadline("dragon_tree"));
        assertHolds(BuiltInRegistries.TRIGGER_TYPES, deadline("monster_killed"));
        // The void totem packet's payload type must be registered for clientbound play.
        assertNotNull(PayloadTypeRegistry.clientboundPlay().codec(VoidTotemEffectPacket.TYPE.id()));
    }

    private static void assertHolds(Registry<?> registry, Identifier id) {
        // The message names the registry key and the missing id, so a failure shows which
        // registration is missing.
        assertTrue(registry.containsKey(id), registry.key().identifier() + " lacks " + id);
    }
}
