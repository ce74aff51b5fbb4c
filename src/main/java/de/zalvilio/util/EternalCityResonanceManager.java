/*
 * Tracks players activating resonance nodes inside the eternal city structure, raises a per-player
 * warning level, and at the top level summons a warden or redirects the one already tracking that
 * player. tryActivateNode is the entry point: it checks that the position lies in a city piece,
 * updates the warning state kept in per-level saved data, marks the node active in a per-dimension
 * in-memory map with an expiry tick, and points the player's tracked warden at the node. tick must
 * run regularly so that expired nodes and dead warden links are pruned, and the query methods also
 * prune nodes before reading. The node and warden maps are static HashMaps held only in memory,
 * while warning levels are saved with the level.
 */
package de.zalvilio.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.zalvilio.entity.EternalWardenEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public final class EternalCityResonanceManager {
  private static final Identifier ETERNAL_CITY_ID =
      Identifier.fromNamespaceAndPath("deadline", "eternal_city");
  /**
   * A node stays active for 120 ticks after its latest activation; activating it again replaces
   * the expiry instead of extending it.
   */
  private static final int NODE_ACTIVE_TICKS = 120;
  /**
   * The warning level can rise at most once per 80 ticks for each player; activations inside that
   * window are recorded but leave the level unchanged.
   */
  private static final int WARNING_COOLDOWN_TICKS = 80;
  /**
   * A gap of more than 600 ticks since the player's last activation resets the warning level to 0
   * before it is raised again.
   */
  private static final int WARNING_RESET_TICKS = 600;
  /**
   * After a successful summon the player's warning cooldown lasts 400 ticks instead of the usual
   * 80.
   */
  private static final int SUMMON_COOLDOWN_TICKS = 400;
  /**
   * Matches the cap of 4 applied in recordActivation, so a summon is attempted each time the level
   * is raised at the cap.
   */
  private static final int SUMMON_WARNING_THRESHOLD = 4;
  private static final int WARDEN_TRACK_RADIUS = 96;
  private static final int WARDEN_PLAYER_RADIUS = 20;
  /**
   * Number of random candidate columns generated around the node before a new warden spawn is
   * given up.
   */
  private static final int WARDEN_SPAWN_ATTEMPTS = 24;
  /**
   * Half-size of the box around the node that is scanned for a live warden already tied to the
   * player when the cached link is missing.
   */
  private static final int EXISTING_WARDEN_SEARCH_RADIUS = 192;

  /**
   * Dimension to node position to expiry tick and activating player; cleanupExpiredNodes removes
   * expired entries and drops a dimension's map once it becomes empty.
   */
  private static final Map<ResourceKey<Level>, Map<BlockPos, ActiveNode>> ACTIVE_NODES =
      new HashMap<>();
  /**
   * Dimension to player UUID to warden UUID; a cache checked before the slower entity scan in
   * resolveTrackedWarden.
   */
  private static final Map<ResourceKey<Level>, Map<UUID, UUID>> PLAYER_WARDENS = new HashMap<>();

  private EternalCityResonanceManager() {}

  /**
   * Prunes every loaded level on each call; it leaves the saved warning data alone, so warning
   * levels decay only through the reset rule in recordActivation.
   */
  public static void tick(MinecraftServer server) {
    for (ServerLevel level : server.getAllLevels()) {
      cleanupExpiredNodes(level, level.getGameTime());
      cleanupTrackedWardens(level);
    }
  }

  /**
   * Returns the ignored result for dead or spectating players and for positions outside the city.
   * The warning is recorded first, then the node is marked and any tracked warden is redirected,
   * even below the threshold. Example with activations at ticks 0, 80, 160 and 240: the levels
   * become 1, 2, 3 and 4, and the activation at 240 attempts a summon. If that summon fails, the
   * level stays at 4 and the next raise after the cooldown, at tick 320, tries again.
   */
  public static ActivationResult tryActivateNode(ServerLevel level, BlockPos pos, ServerPlayer player) {
    if (!player.isAlive() || player.isSpectator() || !isInEternalCity(level, pos)) {
      return ActivationResult.ignored();
    }

    long gameTime = level.getGameTime();
    EternalCityResonanceSavedData savedData = level.getDataStorage()
        .computeIfAbsent(EternalCityResonanceSavedData.TYPE);
    WarningResult warning = savedData.recordActivation(player.getUUID(), gameTime);

    markNodeActive(level, pos, player.getUUID(), gameTime);
    retargetTrackedWarden(level, pos, player.getUUID());

    boolean spawnedWarden = false;
    // Requiring increased means that repeated activations during the 80-tick cooldown cannot
    // trigger another summon.
    if (warning.warningLevel() >= SUMMON_WARNING_THRESHOLD && warning.increased()) {
      spawnedWarden = spawnOrRetargetWarden(level, pos, player);
      if (spawnedWarden) {
        // Redirecting an existing warden also counts as a summon here, so it too drops the warning
        // level to 2 and applies the long cooldown.
        savedData.onWardenSummoned(player.getUUID(), gameTime);
      }
    }

    return new ActivationResult(true, warning.warningLevel(), warning.increased(), spawnedWarden);
  }

  /**
   * Compares squared distances, so the limit is squared once. With maxDistance 10 the limit is
   * 100, and a node at a squared distance of exactly 100 is still accepted. On equal distances the
   * node met first in HashMap order wins. Returns empty when no node is in range.
   */
  public static Optional<BlockPos> getNearestActiveNode(ServerLevel level, BlockPos origin, int maxDistance) {
    long gameTime = level.getGameTime();
    cleanupExpiredNodes(level, gameTime);

    Map<BlockPos, ActiveNode> nodes = ACTIVE_NODES.get(level.dimension());
    if (nodes == null || nodes.isEmpty()) {
      return Optional.empty();
    }

    BlockPos best = null;
    double bestDistance = Double.MAX_VALUE;
    double maxDistanceSqr = (double) maxDistance * (double) maxDistance;
    for (Map.Entry<BlockPos, ActiveNode> entry : nodes.entrySet()) {
      BlockPos pos = entry.getKey();
      double distance = pos.distSqr(origin);
      if (distance > maxDistanceSqr || distance >= bestDistance) {
        continue;
      }
      bestDistance = distance;
      best = pos;
    }
    return Optional.ofNullable(best);
  }

  /**
   * Matches by exact coordinates, because BlockPos equality compares x, y and z. Expired nodes are
   * removed first, so a node reports inactive from its expiry tick onward.
   */
  public static boolean isNodeActive(ServerLevel level, BlockPos pos) {
    cleanupExpiredNodes(level, level.getGameTime());
    Map<BlockPos, ActiveNode> nodes = ACTIVE_NODES.get(level.dimension());
    return nodes != null && nodes.containsKey(pos);
  }

  /**
   * Returns false when the structure id is missing from the level's registry. Otherwise the
   * position must lie inside one of the pieces of a city start.
   */
  public static boolean isInEternalCity(ServerLevel level, BlockPos pos) {
    StructureManager structureManager = level.structureManager();
    Registry<Structure> structureRegistry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
    Structure eternalCity = structureRegistry.getValue(ETERNAL_CITY_ID);
    if (eternalCity == null) {
      return false;
    }

    StructureStart start = structureManager.getStructureWithPieceAt(pos, eternalCity);
    // The structure manager signals no match with this shared sentinel instance, so an identity
    // comparison is enough.
    return start != StructureStart.INVALID_START;
  }

  private static void markNodeActive(ServerLevel level, BlockPos pos, UUID sourcePlayer, long gameTime) {
    Map<BlockPos, ActiveNode> nodes = ACTIVE_NODES.computeIfAbsent(level.dimension(), key -> new HashMap<>());
    // Stores an immutable copy so that a mutable position passed by the caller cannot change the
    // map key later. Putting the same position again overwrites both the expiry and the source
    // player.
    nodes.put(pos.immutable(), new ActiveNode(gameTime + NODE_ACTIVE_TICKS, sourcePlayer));
  }

  private static void cleanupExpiredNodes(ServerLevel level, long gameTime) {
    Map<BlockPos, ActiveNode> nodes = ACTIVE_NODES.get(level.dimension());
    if (nodes == null || nodes.isEmpty()) {
      return;
    }
    // Uses <=, so a node activated at tick 100 expires at 220 and is removed at tick 220.
    nodes.entrySet().removeIf(entry -> entry.getValue().expiresAt() <= gameTime);
    if (nodes.isEmpty()) {
      ACTIVE_NODES.remove(level.dimension());
    }
  }

  private static void retargetTrackedWarden(ServerLevel level, BlockPos pos, UUID playerId) {
    EternalWardenEntity warden = resolveTrackedWarden(level, pos, playerId);
    if (warden != null) {
      warden.setResonanceTarget(pos, playerId);
    }
  }

  /**
   * Returns true when an existing warden is redirected or a new one is added. The candidate
   * offsets come from nextInt(33) - 16 on x and z and nextInt(11) - 5 on y, which gives -16..16
   * and -5..5 around the node. Each candidate is snapped vertically by findValidSpawnPos and then
   * rejected if it lies outside the city or within 10 blocks of the player.
   */
  private static boolean spawnOrRetargetWarden(ServerLevel level, BlockPos pos, ServerPlayer player) {
    EternalWardenEntity existingWarden = resolveTrackedWarden(level, pos, player.getUUID());
    if (existingWarden != null) {
      existingWarden.setResonanceTarget(pos, player.getUUID());
      return true;
    }

    RandomSource random = level.getRandom();
    List<BlockPos> attempts = new ArrayList<>(WARDEN_SPAWN_ATTEMPTS);
    for (int i = 0; i < WARDEN_SPAWN_ATTEMPTS; i++) {
      int x = pos.getX() + random.nextInt(33) - 16;
      int y = pos.getY() + random.nextInt(11) - 5;
      int z = pos.getZ() + random.nextInt(33) - 16;
      attempts.add(new BlockPos(x, y, z));
    }

    for (BlockPos attempt : attempts) {
      BlockPos spawnPos = findValidSpawnPos(level, attempt);
      if (spawnPos == null) {
        continue;
      }
      if (!isInEternalCity(level, spawnPos)) {
        continue;
      }
      if (spawnPos.closerThan(player.blockPosition(), 10.0D)) {
        continue;
      }

      // A null result from create ends the whole attempt rather than moving on to the next
      // candidate.
      EternalWardenEntity warden = ModEntities.ETERNAL_WARDEN.create(level, EntitySpawnReason.TRIGGERED);
      if (warden == null) {
        return false;
      }

      // Places the warden at the centre of the block with a random yaw.
      warden.snapTo(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D,
          random.nextFloat() * 360.0F, 0.0F);
      DifficultyInstance difficulty = level.getCurrentDifficultyAt(spawnPos);
      warden.finalizeSpawn(level, difficulty, EntitySpawnReason.TRIGGERED, null);
      warden.setResonanceTarget(pos, player.getUUID());
      // Persistence keeps the summoned warden from despawning by the usual distance rules.
      warden.setPersistenceRequired();

      // The warden is linked to the player only after it has actually been added. If adding fails,
      // the instance is discarded and the next candidate is tried.
      if (level.addFreshEntity(warden)) {
        registerTrackedWarden(level, player.getUUID(), warden.getUUID());
        return true;
      }

      warden.discard();
    }

    return false;
  }

  /**
   * Checks the cached link first. Otherwise it scans the box around the node for a live warden
   * whose getTrackedPlayerId equals the player, and caches the first match so later lookups skip
   * the scan. Returns null when neither finds a warden.
   */
  @Nullable
  private static EternalWardenEntity resolveTrackedWarden(ServerLevel level, BlockPos pos, UUID playerId) {
    EternalWardenEntity registered = findRegisteredWarden(level, playerId);
    if (registered != null) {
      return registered;
    }

    AABB searchBox = new AABB(pos).inflate(EXISTING_WARDEN_SEARCH_RADIUS);
    List<EternalWardenEntity> nearbyWardens = level.getEntities(
        ModEntities.ETERNAL_WARDEN,
        searchBox,
        entity -> entity.isAlive() && playerId.equals(entity.getTrackedPlayerId()));
    if (nearbyWardens.isEmpty()) {
      return null;
    }

    EternalWardenEntity warden = nearbyWardens.getFirst();
    registerTrackedWarden(level, playerId, warden.getUUID());
    return warden;
  }

  /**
   * level.getEntity only finds entities currently loaded in this level, so a stale or unloaded id
   * is dropped from the cache, together with the dimension's map if that empties it.
   */
  @Nullable
  private static EternalWardenEntity findRegisteredWarden(ServerLevel level, UUID playerId) {
    Map<UUID, UUID> wardens = PLAYER_WARDENS.get(level.dimension());
    if (wardens == null) {
      return null;
    }

    UUID wardenId = wardens.get(playerId);
    if (wardenId == null) {
      return null;
    }

    Entity entity = level.getEntity(wardenId);
    if (entity instanceof EternalWardenEntity eternalWarden && eternalWarden.isAlive()) {
      return eternalWarden;
    }

    wardens.remove(playerId);
    if (wardens.isEmpty()) {
      PLAYER_WARDENS.remove(level.dimension());
    }
    return null;
  }

  private static void registerTrackedWarden(ServerLevel level, UUID playerId, UUID wardenId) {
    PLAYER_WARDENS.computeIfAbsent(level.dimension(), key -> new HashMap<>()).put(playerId, wardenId);
  }

  /**
   * Applies the same liveness rule as findRegisteredWarden to every cached link in the dimension
   * at once.
   */
  private static void cleanupTrackedWardens(ServerLevel level) {
    Map<UUID, UUID> wardens = PLAYER_WARDENS.get(level.dimension());
    if (wardens == null || wardens.isEmpty()) {
      return;
    }

    wardens.entrySet().removeIf(entry -> {
      Entity entity = level.getEntity(entry.getValue());
      return !(entity instanceof EternalWardenEntity eternalWarden) || !eternalWarden.isAlive();
    });
    if (wardens.isEmpty()) {
      PLAYER_WARDENS.remove(level.dimension());
    }
  }

  /**
   * Scans one column from 6 above to 6 below the origin, which is 13 heights (an origin at y 64
   * checks 70 down to 58). It returns the highest position whose block below renders solid and
   * whose block and the block above are both empty and free of fluid, or null if none qualifies.
   */
  @Nullable
  private static BlockPos findValidSpawnPos(ServerLevel level, BlockPos origin) {
    for (int y = origin.getY() + 6; y >= origin.getY() - 6; y--) {
      BlockPos pos = new BlockPos(origin.getX(), y, origin.getZ());
      BlockState below = level.getBlockState(pos.below());
      if (!below.isSolidRender()) {
        continue;
      }
      if (!level.isEmptyBlock(pos) || !level.isEmptyBlock(pos.above())) {
        continue;
      }
      if (!level.getFluidState(pos).isEmpty() || !level.getFluidState(pos.above()).isEmpty()) {
        continue;
      }
      return pos;
    }
    return null;
  }

  private record WarningResult(int warningLevel, boolean increased) {}

  /**
   * An ignored activation reports triggered false with a level of 0 and both flags false.
   */
  public record ActivationResult(boolean triggered, int warningLevel, boolean warningIncreased, boolean spawnedWarden) {
    private static ActivationResult ignored() {
      return new ActivationResult(false, 0, false, false);
    }
  }

  public record ActiveNode(long expiresAt, UUID sourcePlayer) {}

  /**
   * The persisted warning state for one player; the codec field names define the saved format.
   */
  private record PlayerResonance(int warningLevel, long lastTriggerTick, long cooldownUntilTick) {
    private static final Codec<PlayerResonance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.INT.fieldOf("warning_level").forGetter(PlayerResonance::warningLevel),
        Codec.LONG.fieldOf("last_trigger_tick").forGetter(PlayerResonance::lastTriggerTick),
        Codec.LONG.fieldOf("cooldown_until_tick").forGetter(PlayerResonance::cooldownUntilTick)
    ).apply(instance, PlayerResonance::new));
  }

  /**
   * Per-level saved data mapping player UUID strings to their warning state. The codec encodes the
   * map itself, and computeIfAbsent on TYPE creates an empty instance the first time it is used.
   */
  private static final class EternalCityResonanceSavedData extends SavedData {
    private static final Codec<EternalCityResonanceSavedData> CODEC =
        Codec.unboundedMap(Codec.STRING, PlayerResonance.CODEC)
            .xmap(EternalCityResonanceSavedData::new, data -> data.players);

    private static final SavedDataType<EternalCityResonanceSavedData> TYPE = new SavedDataType<>(
        Identifier.fromNamespaceAndPath("deadline", "eternal_city_resonance"),
        EternalCityResonanceSavedData::new,
        CODEC,
        DataFixTypes.LEVEL);

    private final Map<String, PlayerResonance> players;

    private EternalCityResonanceSavedData() {
      this(new HashMap<>());
    }

    private EternalCityResonanceSavedData(Map<String, PlayerResonance> players) {
      // Copies into a HashMap so the state stays mutable even when it is built from a decoded map.
      this.players = new HashMap<>(players);
    }

    /**
     * lastTriggerTick is updated on every call, even during the cooldown, so frequent activations
     * keep the level from resetting. Example: last activation at 0 and cooldown until 80; a call
     * at 50 keeps the level and returns increased false; a call at 700 is more than 600 after 50,
     * so the level resets to 0 and becomes 1.
     */
    private WarningResult recordActivation(UUID playerId, long gameTime) {
      String key = playerId.toString();
      PlayerResonance current = players.getOrDefault(key, new PlayerResonance(0, 0L, 0L));

      int warningLevel = current.warningLevel();
      if (gameTime - current.lastTriggerTick() > WARNING_RESET_TICKS) {
        warningLevel = 0;
      }

      boolean increased = false;
      long cooldownUntil = current.cooldownUntilTick();
      if (gameTime >= cooldownUntil) {
        warningLevel = Math.min(4, warningLevel + 1);
        cooldownUntil = gameTime + WARNING_COOLDOWN_TICKS;
        increased = true;
      }

      players.put(key, new PlayerResonance(warningLevel, gameTime, cooldownUntil));
      // Marks the data dirty so the changed state is written when the level saves.
      setDirty();
      return new WarningResult(warningLevel, increased);
    }

    /**
     * Setting the level to 2 means that two more raises are needed before the next summon.
     * Example: after a summon at 240, raises are possible at 640 and 720, so the next summon can
     * come at 720, unless a gap of more than 600 ticks resets the level first.
     */
    private void onWardenSummoned(UUID playerId, long gameTime) {
      String key = playerId.toString();
      players.put(key, new PlayerResonance(2, gameTime, gameTime + SUMMON_COOLDOWN_TICKS));
      setDirty();
    }
  }
}
