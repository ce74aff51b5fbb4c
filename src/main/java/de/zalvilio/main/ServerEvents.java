/*
 * Registers every server-side listener once, at start-up. Lifecycle events drive ServerManager: it
 * is created when the server starts, saved after each world save and dropped once the server
 * stops. The pregen command and its per-tick work go to ChunkPregenerator. Joining clients are
 * asked for their mod list, and the answer is checked against the config. Player damage feeds
 * CombatTagManager, which each player death then reads, so that a kill can be credited and stored
 * through DataManager.
 */
package de.zalvilio.main;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import de.zalvilio.net.ClientPacketModList;
import de.zalvilio.net.ServerPacketModList;
import de.zalvilio.util.ChunkPregenerator;
import de.zalvilio.util.CombatTagManager;
import de.zalvilio.util.ConfigManager;
import de.zalvilio.util.DataManager;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

/**
 * Joins the server-side parts to the host's events: ServerManager's start, save and stop, the pregen
 * command and its tick, the mod-list check and the kill feed.
 */
public final class ServerEvents {
    /**
     * Guards initialize so the listeners are registered only once; fabric events keep every
     * registration, so a second call would fire each handler twice.
     */
    private static boolean initialized;

    private ServerEvents() {}

    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;

        ServerLifecycleEvents.SERVER_STARTING.register(ServerManager::start);
        // The flush and force flags are ignored: every save, whatever its kind, writes the
        // Deadline state too.
        ServerLifecycleEvents.AFTER_SAVE.register((server, flush, force) -> ServerManager.save(server));
        ServerLifecycleEvents.SERVER_STOPPED.register(ServerManager::stop);

        // /deadline pregen start <radius> [chunksPerTick] | stop | status
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("deadline").then(Commands.literal("pregen")
                        .then(Commands.literal("start").then(Commands.argument("radius", IntegerArgumentType.integer(ChunkPregenerator.MIN_RADIUS_BLOCKS, ChunkPregenerator.MAX_RADIUS_BLOCKS))
                                .executes(ctx -> ChunkPregenerator.start(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "radius"), ChunkPregenerator.DEFAULT_CHUNKS_PER_TICK))
                                .then(Commands.argument("chunksPerTick", IntegerArgumentType.integer(ChunkPregenerator.MIN_CHUNKS_PER_TICK, ChunkPregenerator.MAX_CHUNKS_PER_TICK))
                                        .executes(ctx -> ChunkPregenerator.start(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "radius"), IntegerArgumentType.getInteger(ctx, "chunksPerTick"))))))
                        .then(Commands.literal("stop").executes(ctx -> ChunkPregenerator.stop(ctx.getSource())))
                        .then(Commands.literal("status").executes(ctx -> ChunkPregenerator.status(ctx.getSource()))))));
        // Runs after every server tick; pregeneration work is spread over ticks rather than done
        // inside the command.
        ServerTickEvents.END_SERVER_TICK.register(ChunkPregenerator::tick);

        // Ask each joining client for its mods; with the strict whitelist on, a client with a mod
        // outside it ("id@version", allowed by that entry or by its id alone) is disconnected.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sender.sendPacket(new ServerPacketModList()));
        ServerPlayNetworking.registerGlobalReceiver(ClientPacketModList.TYPE, (payload, context) -> {
            // Throws IllegalStateException if this server is not the one ServerManager was started
            // for.
            ConfigManager config = ServerManager.get(context.server()).Config();
            if (!config.strictModWhitelist) {
                return;
            }
            List<String> refused = payload.mods().stream()
                    .filter(mod -> !config.allowedClientMods.contains(mod) && !config.allowedClientMods.contains(mod.split("@", 2)[0]))
                    .toList();
            if (!refused.isEmpty()) {
                // One disconnect names every refused mod, not just the first.
                context.player().connection.disconnect(Component.literal("Nicht erlaubte Mods: " + String.join(", ", refused)));
            }
        });

        // Kill feed: a player hit by another is tagged; a player's death is credited to the direct
        // killer, else to the tagged attacker while the escape window lasts.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamageTaken, damageTaken, blocked) -> {
            // Only player-on-player damage tags. getEntity is the causing entity, so the owner of
            // a projectile counts too.
            if (entity instanceof ServerPlayer victim && source.getEntity() instanceof ServerPlayer attacker) {
                CombatTagManager.tag(victim, attacker, victim.level().getGameTime());
            }
        });
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof ServerPlayer victim) {
                recordKill(victim, source);
            }
        });
    }

    private static void recordKill(ServerPlayer victim, DamageSource source) {
        MinecraftServer server = victim.getServer();
        ServerManager manager = ServerManager.get(server);
        // The tag is read before it is cleared; in the other order an indirect kill could never be
        // credited. Clearing lets the next life start untagged.
        UUID tagged = CombatTagManager.getResponsibleAttacker(victim, victim.level().getGameTime());
        CombatTagManager.clear(victim);
        // A player who killed themselves is not counted as the direct killer, so a tagged attacker
        // can still get the credit.
        ServerPlayer directKiller = source.getEntity() instanceof ServerPlayer killer && killer != victim ? killer : null;
        // The direct killer beats the tag; when neither exists, killerId is null and the killer
        // fields below stay unset.
        UUID killerId = directKiller != null ? directKiller.getUUID() : tagged;

        DataManager.KillEvent event = new DataManager.KillEvent();
        event.id = UUID.randomUUID().toString();
        event.timestampEpochMillis = System.currentTimeMillis();
        event.victimUuid = victim.getUUID().toString();
        event.victimName = victim.getScoreboardName();
        event.victimTeam = ServerManager.resolveParticipantTeam(server, victim.getUUID());
        event.timedPvpActive = manager.Config().timedPvpActive;
        event.deathDetail = source.getMsgId();
        if (killerId != null) {
            ServerPlayer killer = server.getPlayerList().getPlayer(killerId);
            DataManager.PlayerData killerData = manager.Data().all().get(killerId);
            event.killerUuid = killerId.toString();
            // The killer may be offline: the name falls back to the stored player data, then to an
            // empty string.
            event.killerName = killer != null ? killer.getScoreboardName() : killerData != null ? killerData.playerName : "";
            event.killerTeam = ServerManager.resolveParticipantTeam(server, killerId);
            // True only when the credit came from the combat tag.
            event.indirect = directKiller == null;
        }
        manager.Data().addKillEvent(event);
    }
}
