/*
 * Runs once at mod load as the Fabric common entry point and registers everything the mod adds
 * before any world or connection exists. Challenge networking and events come first. Next, each
 * play payload type is registered with its codec, seven sent to clients and one sent back from
 * them. After that come the content registries (sounds, effects, fluids, blocks, items, potions,
 * block entities, tabs, entities, particles and worldgen). Last, brewing recipes, a per-tick
 * server handler and the server events are hooked in. The class holds no state beyond the shared
 * constants.
 */
package de.zalvilio;

import de.zalvilio.advancement.DeadlineAdvancementTriggers;
import de.zalvilio.challenges.ChallengeServerEvents;
import de.zalvilio.challenges.network.ChallengePayloads;
import de.zalvilio.main.ServerEvents;
import de.zalvilio.net.ClientPacketModList;
import de.zalvilio.net.ServerPacketCuring;
import de.zalvilio.net.ServerPacketEvent;
import de.zalvilio.net.ServerPacketFullSync;
import de.zalvilio.net.ServerPacketModList;
import de.zalvilio.net.ServerPacketTeamSync;
import de.zalvilio.net.ServerPacketTimerSync;
import de.zalvilio.net.VoidTotemEffectPacket;
import de.zalvilio.spectator.main.SyncPackets;
import de.zalvilio.util.EternalCityResonanceManager;
import de.zalvilio.util.ModBlockEntities;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModCreativeTabs;
import de.zalvilio.util.ModDensityFunctions;
import de.zalvilio.util.ModEffects;
import de.zalvilio.util.ModEntities;
import de.zalvilio.util.ModFluids;
import de.zalvilio.util.ModItems;
import de.zalvilio.util.ModParticles;
import de.zalvilio.util.ModPotions;
import de.zalvilio.util.ModSounds;
import de.zalvilio.util.ModStructureProcessors;
import de.zalvilio.util.ModStructures;
import de.zalvilio.util.ModWorldgen;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.registry.FabricBrewingRecipeRegistryBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Deadline implements ModInitializer
{
    /**
     * Also names the logger, so every line written through LOGGER is tagged with the mod id.
     */
    public static final String MOD_ID = "deadline";
    public static final Logger  LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * withDefaultNamespace puts this tag in the vanilla namespace rather than under MOD_ID, so it
     * is looked up as a minecraft structure tag.
     */
    public static final TagKey<Structure> TAG_ANCIENT_CITY =
            TagKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace("on_wanderer_ancient_city"));

    @Override
    public void onInitialize()
    {
        ChallengePayloads.init();
        ChallengeServerEvents.init();
        SyncPackets.registerAll();
        // Fabric only sends or decodes a custom payload whose type has been registered for that
        // direction with a codec. These calls run during init so the types are known before any
        // play connection opens.
        PayloadTypeRegistry.clientboundPlay().register(ServerPacketFullSync.TYPE,    ServerPacketFullSync.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ServerPacketTimerSync.TYPE,   ServerPacketTimerSync.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ServerPacketTeamSync.TYPE,    ServerPacketTeamSync.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ServerPacketEvent.TYPE,       ServerPacketEvent.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ServerPacketCuring.TYPE,      ServerPacketCuring.CURING_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ServerPacketModList.TYPE,     ServerPacketModList.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(VoidTotemEffectPacket.TYPE,   VoidTotemEffectPacket.CODEC);
        // The only serverbound type is the client's reply to ServerPacketModList. DeadlineClient
        // builds that reply from the loaded mod list.
        PayloadTypeRegistry.serverboundPlay().register(ClientPacketModList.TYPE,     ClientPacketModList.CODEC);
        ModSounds.initialize();
        ModEffects.initialize();
        ModFluids.initialize();
        ModBlocks.initialize();
        ModItems.initialize();
        ModPotions.initialize();
        ModBlockEntities.initialize();
        ModCreativeTabs.initialize();
        ModEntities.initialize();
        ModParticles.initialize();
        ModStructureProcessors.initialize();
        ModStructures.init();
        ModDensityFunctions.initialize();
        ModWorldgen.init();
        // The trigger types register as the class loads, so they must load here, while the
        // registries are open; initialize() adds the death and tick handlers.
        DeadlineAdvancementTriggers.initialize();
        // The builder callback does not run here; Fabric calls registerBrewingRecipes when the
        // brewing registry is built, after the potions from ModPotions.initialize above already
        // exist.
        FabricBrewingRecipeRegistryBuilder.BUILD.register(ModPotions::registerBrewingRecipes);
        // Runs the resonance manager once at the end of every server tick, for each running
        // server.
        ServerTickEvents.END_SERVER_TICK.register(EternalCityResonanceManager::tick);
        ServerEvents.initialize();
    }
}
