/*
 * Registers the mod's three advancement criteria and drives them from server events. initialize
 * hooks entity deaths, which feed the monster-kill criterion plus the bomb multi-kill and
 * "exorcist" events, and the end of each server tick, which tracks elytra gliding every tick and
 * runs the penguin and map-structure checks every 20 ticks per player. Progress for multi-step
 * events lives in three static maps keyed by UUID that persist across calls; an entry is removed
 * when its event fires, when it expires, or, for gliding, when the player stops gliding. Public
 * static helpers let other code fire the generic event criterion and map vault keys to vault ids.
 */
package de.zalvilio.advancement;

import de.zalvilio.entity.AscusBombEntity;
import de.zalvilio.entity.EndPhantomEntity;
import de.zalvilio.entity.PenguinEntity;
import de.zalvilio.entity.PhantomTamerEntity;
import de.zalvilio.util.ModItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class DeadlineAdvancementTriggers {
	/**
	 * These run during static initialization, so the criteria are in the trigger registry under
	 * the "deadline" namespace as soon as the class loads.
	 */
	public static final VaultOpenedTrigger VAULT_OPENED = register("vault_opened", new VaultOpenedTrigger());
	public static final DeadlineMonsterKilledTrigger MONSTER_KILLED = register("monster_killed", new DeadlineMonsterKilledTrigger());
	public static final DeadlineEventTrigger EVENT = register("event", new DeadlineEventTrigger());

	private static final int CONTROLLED_DEMOLITION_KILLS = 3;
	/**
	 * 80 ticks is 4 seconds at 20 ticks per second; the window restarts on each kill, so three
	 * kills that are each at most 80 ticks after the one before count.
	 */
	private static final long CONTROLLED_DEMOLITION_WINDOW_TICKS = 80L;
	/**
	 * Measured from the phantom tamer kill and not extended by later kills.
	 */
	private static final long EXORCIST_WINDOW_TICKS = 600L;
	/**
	 * Horizontal blocks summed over consecutive gliding ticks.
	 */
	private static final double WHO_NEEDS_ROCKETS_DISTANCE = 50.0;
	private static final double LINNY_SIGHT_RADIUS = 32.0;
	/**
	 * Each player is scanned once per 20 ticks, offset by entity id.
	 */
	private static final long AMBIENT_ADVANCEMENT_SCAN_INTERVAL = 20L;

	/**
	 * Normal and ominous keys share one vault id; the ominous distinction comes from
	 * OMINOUS_VAULT_KEYS instead.
	 */
	private static final Map<Item, String> VAULT_IDS = Map.ofEntries(
			Map.entry(ModItems.MONUMENT_KEY, "megalake_monument"),
			Map.entry(ModItems.MONUMENT_KEY_OMINOUS, "megalake_monument"),
			Map.entry(ModItems.END_CITY_KEY, "end_city"),
			Map.entry(ModItems.END_CITY_KEY_OMINOUS, "end_city"),
			Map.entry(ModItems.CATACOMB_KEY, "catacomb"),
			Map.entry(ModItems.CATACOMB_KEY_OMINOUS, "catacomb"),
			Map.entry(ModItems.MAZE_KEY, "cell_maze"),
			Map.entry(ModItems.MAZE_KEY_OMINOUS, "cell_maze"),
			Map.entry(ModItems.ELEMENTAL_KEY, "trial_chambers"),
			Map.entry(ModItems.ELEMENTAL_KEY_OMINOUS, "trial_chambers"),
			Map.entry(ModItems.ETERNAL_KEY, "eternal_city"),
			Map.entry(ModItems.ETERNAL_KEY_OMINOUS, "eternal_city"),
			Map.entry(ModItems.PYRAMID_KEY, "oasis_pyramid"),
			Map.entry(ModItems.PYRAMID_KEY_OMINOUS, "oasis_pyramid"),
			Map.entry(ModItems.REMNANT_KEY, "bastion_remnant"),
			Map.entry(ModItems.REMNANT_KEY_OMINOUS, "bastion_remnant")
	);

	private static final Set<Item> OMINOUS_VAULT_KEYS = Set.of(
			ModItems.MONUMENT_KEY_OMINOUS,
			ModItems.END_CITY_KEY_OMINOUS,
			ModItems.CATACOMB_KEY_OMINOUS,
			ModItems.MAZE_KEY_OMINOUS,
			ModItems.ELEMENTAL_KEY_OMINOUS,
			ModItems.ETERNAL_KEY_OMINOUS,
			ModItems.PYRAMID_KEY_OMINOUS,
			ModItems.REMNANT_KEY_OMINOUS
	);

	/**
	 * Compared with entity type registry keys as strings, so entries need the full
	 * "namespace:path" form. Kills of unlisted types skip MONSTER_KILLED but still reach the bomb
	 * and exorcist handlers.
	 */
	private static final Set<String> DEADLINE_MONSTER_IDS = Set.of(
			"deadline:shadow_walker",
			"deadline:eternal_warden",
			"deadline:eternal_guardian",
			"deadline:crimson_shroomloin",
			"deadline:umbrella_shroomloin",
			"deadline:phantom_tamer",
			"deadline:end_phantom",
			"deadline:seeker_phantom",
			"deadline:chorus_forest_silverfish",
			"deadline:umbrella_slime",
			"deadline:wind_slime",
			"deadline:lush_spider",
			"deadline:end_vex",
			"deadline:end_witch",
			"deadline:bee_minion",
			"deadline:soldier_bee",
			"deadline:cave_enderman",
			"deadline:coral_enderman",
			"deadline:crimson_enderman",
			"deadline:amethyst_enderman",
			"deadline:oasis_enderman",
			"deadline:shadow_enderman",
			"deadline:chorus_enderman",
			"deadline:glowing_enderman",
			"deadline:foggy_enderman",
			"deadline:shrubland_enderman",
			"deadline:soul_enderman",
			"deadline:umbrella_enderman",
			"deadline:warped_enderman",
			"deadline:crystal_enderman",
			"deadline:scarab",
			"deadline:spirit",
			"minecraft:blaze",
			"minecraft:breeze",
			"minecraft:creaking",
			"minecraft:drowned",
			"minecraft:endermite",
			"minecraft:enderman",
			"minecraft:evoker",
			"minecraft:ghast",
			"minecraft:guardian",
			"minecraft:hoglin",
			"minecraft:husk",
			"minecraft:illusioner",
			"minecraft:magma_cube",
			"minecraft:parched",
			"minecraft:piglin",
			"minecraft:piglin_brute",
			"minecraft:pillager",
			"minecraft:shulker",
			"minecraft:silverfish",
			"minecraft:slime",
			"minecraft:vex",
			"minecraft:vindicator",
			"minecraft:wither",
			"minecraft:wither_skeleton",
			"minecraft:witch",
			"minecraft:zoglin",
			"minecraft:zombified_piglin",
			"deadline:warped_shroomloin"
	);

	/**
	 * Each entry pairs the event variant, the translation key a carried filled map's name must
	 * have, and the structure the player must stand in. List order decides which variant fires
	 * when several could.
	 */
	private static final List<FollowTheSongTarget> FOLLOW_THE_SONG_TARGETS = List.of(
			new FollowTheSongTarget("deadline:bastion_remnant", "filled_map.bastion_remnant", Identifier.fromNamespaceAndPath("deadline", "bastion_remnant")),
			new FollowTheSongTarget("deadline:catacomb", "filled_map.catacomb", Identifier.fromNamespaceAndPath("deadline", "catacomb")),
			new FollowTheSongTarget("deadline:cell_maze", "filled_map.cell_maze", Identifier.fromNamespaceAndPath("deadline", "cell_maze")),
			new FollowTheSongTarget("deadline:eternal_city", "filled_map.eternal_city", Identifier.fromNamespaceAndPath("deadline", "eternal_city")),
			new FollowTheSongTarget("deadline:oasis_pyramid", "filled_map.oasis_pyramid", Identifier.fromNamespaceAndPath("deadline", "oasis_pyramid")),
			new FollowTheSongTarget("minecraft:trial_chambers", "filled_map.trial_chambers", BuiltinStructures.TRIAL_CHAMBERS.identifier()),
			new FollowTheSongTarget("deadline:megalake_monument", "filled_map.megalake_monument", Identifier.fromNamespaceAndPath("deadline", "megalake_monument"))
	);

	/**
	 * Keyed by bomb UUID, so each bomb keeps its own count.
	 */
	private static final Map<UUID, BombKillProgress> BOMB_KILL_PROGRESS = new HashMap<>();
	/**
	 * Keyed by player UUID; the value is the game time of that player's last phantom tamer kill.
	 */
	private static final Map<UUID, Long> RECENT_PHANTOM_TAMER_KILLS = new HashMap<>();
	/**
	 * Keyed by player UUID; exists only while that player keeps gliding.
	 */
	private static final Map<UUID, ElytraGlideProgress> ELYTRA_GLIDE_PROGRESS = new HashMap<>();

	/**
	 * Stops a second initialize call from registering the listeners twice.
	 */
	private static boolean initialized;

	private DeadlineAdvancementTriggers() {
	}

	// ── Public helpers callable from mixins ─────────────────────────────────────

	public static void triggerEvent(ServerPlayer player, String event) {
		// A null variant or flag never satisfies a criterion that filters on that field, because
		// the matcher requires a non-null value there.
		EVENT.trigger(player, event, null, null);
	}

	public static void triggerEvent(ServerPlayer player, String event, String variant) {
		EVENT.trigger(player, event, variant, null);
	}

	public static void triggerEvent(ServerPlayer player, String event, boolean flag) {
		EVENT.trigger(player, event, null, flag);
	}

	public static void triggerEvent(ServerPlayer player, String event, String variant, boolean flag) {
		EVENT.trigger(player, event, variant, flag);
	}

	public static Optional<String> resolveVaultId(ItemStack keyItem) {
		// Empty stacks and items missing from the key table both yield an empty Optional.
		if (keyItem.isEmpty()) {
			return Optional.empty();
		}
		return Optional.ofNullable(VAULT_IDS.get(keyItem.getItem()));
	}

	public static boolean isOminousVaultKey(ItemStack keyItem) {
		return !keyItem.isEmpty() && OMINOUS_VAULT_KEYS.contains(keyItem.getItem());
	}

	// ── Initialisation: death- and tick-driven advancement events ──────────────

	public static void initialize() {
		if (initialized) {
			return;
		}
		initialized = true;

		ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
			Identifier entityId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
			if (entityId == null) {
				return;
			}
			String monsterId = entityId.toString();

			// Resolved once and shared by all three handlers; each handler does nothing when it is
			// null.
			ServerPlayer player = getResponsiblePlayer(damageSource);
			if (player != null && DEADLINE_MONSTER_IDS.contains(monsterId)) {
				MONSTER_KILLED.trigger(player, monsterId);
			}

			deadline$handleControlledDemolition(entity, damageSource, player);
			deadline$handleExorcist(entity, monsterId, player);
		});

		ServerTickEvents.END_SERVER_TICK.register(server -> {
			for (ServerPlayer player : server.getPlayerList().getPlayers()) {
				deadline$trackElytraGlide(player);
				// Adding the entity id spreads players over different ticks; a player with id 7 is
				// scanned when game time mod 20 is 13.
				if ((player.level().getGameTime() + player.getId()) % AMBIENT_ADVANCEMENT_SCAN_INTERVAL == 0L) {
					deadline$checkLinnySighted(player);
					deadline$checkFollowTheSong(player);
				}
			}
		});
	}

	private static <T extends CriterionTrigger<?>> T register(String path, T trigger) {
		return Registry.register(BuiltInRegistries.TRIGGER_TYPES, Identifier.fromNamespaceAndPath("deadline", path), trigger);
	}

	// ── AFTER_DEATH helpers ─────────────────────────────────────────────────────

	@Nullable
	public static ServerPlayer getResponsiblePlayer(DamageSource damageSource) {
		// The attacker comes first, then the owner of a projectile or Ascus bomb that dealt the
		// hit; any other source, such as a fall, yields null.
		Entity entity = damageSource.getEntity();
		if (entity instanceof ServerPlayer player) {
			return player;
		}
		Entity directEntity = damageSource.getDirectEntity();
		if (directEntity instanceof Projectile projectile && projectile.getOwner() instanceof ServerPlayer player) {
			return player;
		}
		if (directEntity instanceof AscusBombEntity bomb && bomb.getOwner() instanceof ServerPlayer player) {
			return player;
		}
		return null;
	}

	private static void deadline$handleControlledDemolition(LivingEntity entity, DamageSource damageSource, @Nullable ServerPlayer player) {
		// Only deaths whose direct damage came from an AscusBombEntity count.
		if (player == null || !(damageSource.getDirectEntity() instanceof AscusBombEntity bomb)) {
			return;
		}

		long gameTime = entity.level().getGameTime();
		// Expired entries for every bomb are pruned before the lookup, so a stale count is never
		// continued.
		BOMB_KILL_PROGRESS.entrySet().removeIf(entry -> entry.getValue().expiresAt() < gameTime);

		BombKillProgress progress = BOMB_KILL_PROGRESS.get(bomb.getUUID());
		// The count starts over when the bomb's kill is credited to a different player than
		// before.
		if (progress == null || !progress.playerId().equals(player.getUUID())) {
			progress = new BombKillProgress(player.getUUID(), 0, gameTime + CONTROLLED_DEMOLITION_WINDOW_TICKS);
		}

		// Kills at ticks 100, 150 and 220 give count 1 expiring at 180, then 2 expiring at 230,
		// then 3, which fires bomb_multi_kill and drops the entry.
		BombKillProgress updated = new BombKillProgress(progress.playerId(), progress.kills() + 1, gameTime + CONTROLLED_DEMOLITION_WINDOW_TICKS);
		if (updated.kills() >= CONTROLLED_DEMOLITION_KILLS) {
			BOMB_KILL_PROGRESS.remove(bomb.getUUID());
			triggerEvent(player, "bomb_multi_kill");
		} else {
			BOMB_KILL_PROGRESS.put(bomb.getUUID(), updated);
		}
	}

	private static void deadline$handleExorcist(LivingEntity entity, String entityId, @Nullable ServerPlayer player) {
		if (player == null) {
			return;
		}

		long gameTime = entity.level().getGameTime();
		// Pruning removes stale tamer kills before either branch reads the map.
		RECENT_PHANTOM_TAMER_KILLS.entrySet().removeIf(entry -> gameTime - entry.getValue() > EXORCIST_WINDOW_TICKS);

		// A tamer kill only records the tick and never fires the event itself; a newer tamer kill
		// moves the start forward.
		if ("deadline:phantom_tamer".equals(entityId)) {
			RECENT_PHANTOM_TAMER_KILLS.put(player.getUUID(), gameTime);
			return;
		}

		// Any tamer kill by this player inside the window qualifies; the end phantom only has to
		// be owned by some PhantomTamerEntity.
		if ("deadline:end_phantom".equals(entityId)
				&& entity instanceof EndPhantomEntity endPhantom
				&& endPhantom.getPhantomOwner() instanceof PhantomTamerEntity) {
			Long tamerKillTick = RECENT_PHANTOM_TAMER_KILLS.get(player.getUUID());
			// With a tamer killed at tick 1000, a phantom kill at 1600 fires (600 ≤ 600), while
			// one at 1601 finds the entry already pruned.
			if (tamerKillTick != null && gameTime - tamerKillTick <= EXORCIST_WINDOW_TICKS) {
				RECENT_PHANTOM_TAMER_KILLS.remove(player.getUUID());
				triggerEvent(player, "exorcist");
			}
		}
	}

	// ── Tick-driven helpers ─────────────────────────────────────────────────────

	private static void deadline$trackElytraGlide(ServerPlayer player) {
		UUID playerId = player.getUUID();
		// Dying, switching to spectator or leaving flight resets the distance to zero.
		if (!player.isAlive() || player.isSpectator() || !player.isFallFlying()) {
			ELYTRA_GLIDE_PROGRESS.remove(playerId);
			return;
		}

		ElytraGlideProgress progress = ELYTRA_GLIDE_PROGRESS.get(playerId);
		if (progress == null) {
			// The first gliding tick only opens the record and adds no distance.
			ELYTRA_GLIDE_PROGRESS.put(playerId, new ElytraGlideProgress(player.getX(), player.getZ(), 0.0));
			return;
		}

		// The client-reported movement is used, so a teleport jump does not count as glide distance.
		Vec3 step = player.getKnownMovement();
		// Only horizontal motion counts; vertical speed is ignored.
		double dx = step.x;
		double dz = step.z;
		double travelled = progress.distance() + Math.sqrt(dx * dx + dz * dz);

		// At a steady 1 block per tick horizontally, the 51st gliding tick reaches 50 and fires.
		if (travelled >= WHO_NEEDS_ROCKETS_DISTANCE) {
			ELYTRA_GLIDE_PROGRESS.remove(playerId);
			triggerEvent(player, "elytra_glide");
		} else {
			ELYTRA_GLIDE_PROGRESS.put(playerId, new ElytraGlideProgress(player.getX(), player.getZ(), travelled));
		}
	}

	private static void deadline$checkLinnySighted(ServerPlayer player) {
		if (!player.isAlive() || player.isSpectator()) {
			return;
		}

		// inflate grows the box by 32 on every side, so the search area is an axis-aligned box
		// rather than a sphere.
		var lakeBoy = player.level().getEntitiesOfClass(
				PenguinEntity.class,
				player.getBoundingBox().inflate(LINNY_SIGHT_RADIUS),
				penguin -> penguin.isAlive() && penguin.getVariant() == 1
		);
		if (!lakeBoy.isEmpty()) {
			// Fires on each scan while such a penguin is in range.
			triggerEvent(player, "linny_sighted");
		}
	}

	private static void deadline$checkFollowTheSong(ServerPlayer player) {
		if (!player.isAlive() || player.isSpectator()) {
			return;
		}

		Set<String> carriedTargets = deadline$getFollowTheSongTargetsInInventory(player);
		// Skips the structure lookups when no matching map is carried.
		if (carriedTargets.isEmpty()) {
			return;
		}

		ServerLevel level = player.level();
		Registry<Structure> structureRegistry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
		for (FollowTheSongTarget target : FOLLOW_THE_SONG_TARGETS) {
			if (!carriedTargets.contains(target.variant())) {
				continue;
			}

			Structure structure = structureRegistry.getValue(target.structureId());
			// Structure ids missing from the registry are skipped.
			if (structure == null) {
				continue;
			}

			// The player must stand inside one of the structure's pieces, not merely inside its
			// overall bounds.
			StructureStart start = level.structureManager().getStructureWithPieceAt(player.blockPosition(), structure);
			if (start != StructureStart.INVALID_START) {
				triggerEvent(player, "follow_the_song", target.variant());
				// At most one variant fires per scan, the first in list order.
				return;
			}
		}
	}

	private static Set<String> deadline$getFollowTheSongTargetsInInventory(ServerPlayer player) {
		Set<String> targets = new HashSet<>();
		// Several copies of the same map collapse into one set entry.
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			String target = deadline$resolveFollowTheSongTarget(stack);
			if (target != null) {
				targets.add(target);
			}
		}
		return targets;
	}

	@Nullable
	private static String deadline$resolveFollowTheSongTarget(ItemStack stack) {
		if (!stack.is(Items.FILLED_MAP)) {
			return null;
		}

		// Only a map whose name is a translatable component with a matching key counts; a map with
		// any other kind of name is not matched.
		if (stack.getHoverName().getContents() instanceof TranslatableContents translatableContents) {
			String translationKey = translatableContents.getKey();
			for (FollowTheSongTarget target : FOLLOW_THE_SONG_TARGETS) {
				if (target.mapNameKey().equals(translationKey)) {
					return target.variant();
				}
			}
		}
		return null;
	}

	/**
	 * expiresAt is the game tick after which the entry is pruned.
	 */
	private record BombKillProgress(UUID playerId, int kills, long expiresAt) {
	}

	/**
	 * distance is the horizontal total so far.
	 */
	private record ElytraGlideProgress(double lastX, double lastZ, double distance) {
	}

	private record FollowTheSongTarget(String variant, String mapNameKey, Identifier structureId) {
	}
}
