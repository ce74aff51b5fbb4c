// Stand-in for Minecraft's ClientLevel: the entities the client knows, the sounds it played, the
// biome at each position (one biome everywhere unless set per column) and its environment attributes.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;

public class ClientLevel extends net.minecraft.world.level.Level {
    private final Map<Integer, Entity> entities = new ConcurrentHashMap<>();
    private final Map<Long, Holder<Biome>> biomes = new ConcurrentHashMap<>();
    private Holder<Biome> defaultBiome = Holder.direct(new Biome());
    /** Each sound played at a position, in order. */
    public final List<SoundEvent> playedSounds = new ArrayList<>();

    private final net.minecraft.world.TickRateManager tickRateManager = new net.minecraft.world.TickRateManager();

    public net.minecraft.world.TickRateManager tickRateManager() {
        return tickRateManager;
    }

    private final net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.getInstance();

    /** The block whose marker particles show: the one held in creative mode, or none. */
    private net.minecraft.world.level.block.Block getMarkerParticleTarget() {
        if (this.minecraft.gameMode.getPlayerMode() == net.minecraft.world.level.GameType.CREATIVE) {
            net.minecraft.world.item.ItemStack stack = this.minecraft.player.getMainHandItem();
            if (stack.getItem() instanceof net.minecraft.world.item.BlockItem blockItem) return blockItem.getBlock();
        }
        return null;
    }

    private long gameTime;

    public long getGameTime() {
        return gameTime;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    private net.minecraft.world.level.dimension.DimensionType dimensionType =
            new net.minecraft.world.level.dimension.DimensionType(false, net.minecraft.world.level.dimension.DimensionType.Skybox.OVERWORLD);
    /** The level's environment attributes, built with the level. */
    private final net.minecraft.world.attribute.EnvironmentAttributeSystem environmentAttributes =
            this.addEnvironmentAttributeLayers(net.minecraft.world.attribute.EnvironmentAttributeSystem.builder()).build();

    public ClientLevel() {
    }

    /** A level of the given dimension type. */
    public ClientLevel(net.minecraft.world.level.dimension.DimensionType dimensionType) {
        this.dimensionType = dimensionType;
    }

    /** The level's own layers over the game's defaults; the stand-in has none of the game's. */
    private net.minecraft.world.attribute.EnvironmentAttributeSystem.Builder addEnvironmentAttributeLayers(
            net.minecraft.world.attribute.EnvironmentAttributeSystem.Builder builder) {
        return builder;
    }

    public net.minecraft.world.attribute.EnvironmentAttributeSystem environmentAttributes() {
        return environmentAttributes;
    }
    /** The End's flash; null in dimensions whose sky has none. */
    private final net.minecraft.client.renderer.EndFlashState endFlashState = null;
    private final net.minecraft.world.scores.Scoreboard scoreboard = new net.minecraft.world.scores.Scoreboard();
    private float rainLevel;
    /** The reason of the last disconnect asked for, or null. */
    public net.minecraft.network.chat.Component disconnectReason;

    public net.minecraft.world.level.dimension.DimensionType dimensionType() {
        return dimensionType;
    }

    public net.minecraft.client.renderer.EndFlashState endFlashState() {
        return endFlashState;
    }

    /** One client tick: the game time advances. */
    public void tick(java.util.function.BooleanSupplier haveTime) {
        gameTime++;
    }

    public float getRainLevel(float partialTick) {
        return rainLevel;
    }

    public net.minecraft.world.scores.Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void disconnect(net.minecraft.network.chat.Component reason) {
        this.disconnectReason = reason;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    protected net.minecraft.world.level.entity.LevelEntityGetter<Entity> getEntities() {
        return entities::values;
    }

    public Iterable<Entity> entitiesForRendering() {
        return java.util.List.copyOf(entities.values());
    }

    public Player getPlayerByUUID(UUID id) {
        for (Entity entity : entities.values()) {
            if (entity instanceof Player player && player.getUUID().equals(id)) return player;
        }
        return null;
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playedSounds.add(sound);
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return biomes.getOrDefault(columnKey(pos.getX(), pos.getZ()), defaultBiome);
    }

    /** Sets the biome of every position. */
    public void setBiome(Holder<Biome> biome) {
        biomes.clear();
        defaultBiome = biome;
    }

    /** Sets the biome of one column (x, z). */
    public void setBiome(int x, int z, Holder<Biome> biome) {
        biomes.put(columnKey(x, z), biome);
    }

    private static long columnKey(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }
}
