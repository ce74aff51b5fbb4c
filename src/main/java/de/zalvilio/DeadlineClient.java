/*
 * Client entry point that wires the mod into the game client. It registers per-tick handlers,
 * clears per-server client caches on disconnect, and swaps in the mod's own title screen. It
 * answers the server's mod list request with the mods that are loaded. It also sets up honey fluid
 * rendering and block tint sources: grass and foliage tints, a position-based aurora colour, and a
 * hashed palette colour for tenanea flowers computed by tenaneaFlowerColor. Last, a tick handler
 * turns challenge key presses into opening the challenge screen or toggling the HUD.
 */
package de.zalvilio;

import de.zalvilio.challenge.ChallengeClientNetwork;
import de.zalvilio.challenge.ClientChallengeState;
import de.zalvilio.challenge.gui.ChallengeHud;
import de.zalvilio.challenge.gui.ChallengeScreen;
import de.zalvilio.challenge.util.ChallengeKeys;
import de.zalvilio.client.discord.DeadlineDiscordPresence;
import de.zalvilio.client.environment.BiomeVisuals;
import de.zalvilio.client.render.AnimatedEntityTextures;
import de.zalvilio.client.render.AuroraColorUtil;
import de.zalvilio.extras.CuringManager;
import de.zalvilio.gui.CoordinateHud;
import de.zalvilio.gui.DeadlineMenuFlow;
import de.zalvilio.gui.DeadlineTitleScreen;
import de.zalvilio.main.ClientManager;
import de.zalvilio.net.ClientNetwork;
import de.zalvilio.net.ClientPacketModList;
import de.zalvilio.net.ServerPacketModList;
import de.zalvilio.particle.ModParticlesClient;
import de.zalvilio.spectator.main.ClientTargetController;
import de.zalvilio.spectator.main.SpectatorKeybinds;
import de.zalvilio.spectator.sync.ClientSyncController;
import de.zalvilio.util.ClientPlayerSkins;
import de.zalvilio.util.DeadlineWindowIcon;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModEntitiesClient;
import de.zalvilio.util.ModFluids;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class DeadlineClient implements ClientModInitializer
{
    /**
     * Colours are RGB, with x as red, y as green and z as blue. The "& 3" masks in
     * tenaneaFlowerColor assume exactly four entries.
     */
    private static final Vec3i[] TENANEA_FLOWER_COLORS =
            {
                    new Vec3i(250, 111, 222),
                    new Vec3i(167, 89, 255),
                    new Vec3i(120, 207, 239),
                    new Vec3i(255, 87, 182)
            };
    @Override
    public void onInitializeClient()
    {
        DeadlineDiscordPresence.init();
        BiomeVisuals.init();
        AnimatedEntityTextures.init();
        ClientNetwork.register();
        ClientTickEvents.END_CLIENT_TICK.register(ClientManager::tick);
        ClientTickEvents.END_CLIENT_TICK.register(DeadlineDiscordPresence::tick);
        ClientTickEvents.END_CLIENT_TICK.register(DeadlineWindowIcon::applyIfNeeded);
        // Per-server client state is dropped on every disconnect, so nothing from one server
        // carries over to the next connection.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
        {
            ClientManager.flush();
            ClientPlayerSkins.clear();
            CuringManager.flush();
            // Leaving the Deadline server returns to the Deadline title, not the server list.
            if (DeadlineMenuFlow.shouldRouteDisconnectToTitle(handler.getServerData())) DeadlineMenuFlow.armDisconnectReturnToTitle();
        });
        // The Deadline title screen takes the place of the vanilla title whenever the game shows it.
        ScreenEvents.BEFORE_INIT.register((client, screen, width, height) ->
        {
            // Runs before any screen initializes. Only title screens are replaced; every other
            // screen opens unchanged.
            if (screen instanceof TitleScreen) client.setScreenAndShow(new DeadlineTitleScreen());
        });
        ClientSyncController.init();
        ClientTargetController.init();
        SpectatorKeybinds.init();
        // Answer the server's mod list request with every loaded mod as "id@version"
        ClientPlayNetworking.registerGlobalReceiver(ServerPacketModList.TYPE, (payload, context) ->
        {
            List<String> mods = new ArrayList<>();
            // getAllMods lists every mod the loader knows about, built-in ones included, so the
            // server receives the full set and not just content mods.
            FabricLoader.getInstance().getAllMods().forEach(mod ->
            {
                String id = mod.getMetadata().getId();
                String ver = mod.getMetadata().getVersion().getFriendlyString();
                mods.add(id + "@" + ver);
            });
            // Sent back over the play connection as the serverbound type registered in Deadline.
            ClientPlayNetworking.send(new ClientPacketModList(mods));
        });
        ModParticlesClient.initialize();
        ModEntitiesClient.initialize();
        // Still, flowing and underwater textures come from the vanilla namespace. A constant tint
        // of -1 has every bit set, which is opaque white, so the honey textures are drawn
        // untinted.
        FluidRenderingRegistry.register( ModFluids.HONEY_FLUID_STILL, ModFluids.HONEY_FLUID_FLOWING,
                new FluidModel.Unbaked(new Material(Identifier.withDefaultNamespace("block/honey_fluid/still"), true),
                        new Material(Identifier.withDefaultNamespace("block/honey_fluid/flow"), true), new Material(
                                Identifier.withDefaultNamespace("block/honey_fluid/underwater"), true),
                        BlockTintSources.constant(-1)));
        FluidRenderingRegistry.setBlockTransparency(ModBlocks.HONEY_FLUID_BLOCK, true);
        // These blocks share the vanilla grass block tint source, so they take the biome grass
        // colour the same way grass blocks do.
        BlockColorRegistry.register(List.of(BlockTintSources.grassBlock()),
                new Block[]{
                ModBlocks.END_MOSS,
                ModBlocks.JUNGLE_MOSS,
                ModBlocks.SHADOW_GRASS,
                ModBlocks.RUTISCUS,
                ModBlocks.PINK_MOSS,
                ModBlocks.BUSHY_GRASS,
                ModBlocks.CHORUS_NYLIUM,
                ModBlocks.CHORUS_GRASS,
                ModBlocks.CRYSTAL_MOSS,
                ModBlocks.CRYSTAL_GRASS,
                ModBlocks.CRYSTAL_MOSS_COVER});
        // Same idea with the foliage tint, which also covers vanilla birch leaves.
        BlockColorRegistry.register(List.of(BlockTintSources.foliage()),
                new Block[]{
                ModBlocks.LUCERNIA_LEAVES,
                ModBlocks.TENANEA_LEAVES,
                ModBlocks.LACUGROVE_LEAVES,
                ModBlocks.DRAGON_TREE_LEAVES,
                ModBlocks.PYTHADENDRON_LEAVES,
                Blocks.BIRCH_LEAVES});
        // Twisting vines, both the tip block and the plant body, get the foliage tint through a
        // separate registration.
        BlockColorRegistry.register(  List.of(BlockTintSources.foliage()),
                        new Block[]{
                        Blocks.TWISTING_VINES,
                        Blocks.TWISTING_VINES_PLANT}
                );
        // color has no position, so it is used where no world position exists; colorInWorld varies
        // the aurora crystal by its block position.
        BlockColorRegistry.register(List.of(new BlockTintSource()
                {
                    @Override
                    public int color(final BlockState state)
                    {
                        return AuroraColorUtil.itemColor();
                    }

                    @Override
                    public int colorInWorld(final BlockState state, final BlockAndTintGetter level, final BlockPos pos)
                    {
                        return AuroraColorUtil.blockColor(pos);
                    }
                }),
                new Block[]{ModBlocks.AURORA_CRYSTAL});
        BlockColorRegistry.register(List.of(new BlockTintSource()
        {
            @Override
            public int color(final BlockState state)
            {
                // Without a position the origin is used. At BlockPos.ZERO the seed and delta are
                // both 0, so the result is exactly the first palette entry, (250, 111, 222).
                return DeadlineClient.tenaneaFlowerColor(BlockPos.ZERO);
            }

            @Override
            public int colorInWorld(final BlockState state, final BlockAndTintGetter level, final BlockPos pos)
            {
                return DeadlineClient.tenaneaFlowerColor(pos);
            }
        }), new Block[]{ModBlocks.TENANEA_FLOWERS});
        ChallengeClientNetwork.init();
        ChallengeKeys.init();
        ChallengeHud.init();
        CoordinateHud.init();
        ClientTickEvents.END_CLIENT_TICK.register(client ->
        {
            // The while loops drain every press queued since the last tick, so none carry over.
            // Presses made while there is no player are consumed and dropped.
            while (ChallengeKeys.OPEN_MAIN.consumeClick())
            {
                if (client.player != null) client.setScreenAndShow(new ChallengeScreen());
            }
            while (ChallengeKeys.TOGGLE_HUD.consumeClick())
            {
                if (client.player != null) ClientChallengeState.toggleAllItemsHudHidden();
            }
        });
    }

    // Blends between two neighbouring palette colors, chosen and weighted by a hash of the position
    private static int tenaneaFlowerColor(final BlockPos pos)
    {
        // Multiplication binds before the XOR. For (1, 64, 0) the seed is 3129871 ^ 0 = 3129871.
        long seed = (long) pos.getX() * 3129871L ^ (long) pos.getZ() * 116129781L;
        // seed & 63 is always 0 to 63, even for a negative seed, and y shifts it. For the example,
        // 3129871 & 63 = 15, and (15 + 64) * 0.1 = 7.9.
        double delta = (((seed & 63L) + pos.getY()) * 0.1D);
        // The integer part picks the first colour and the fraction becomes the blend weight. Floor
        // keeps this right for negative delta: delta -0.5 gives index -1 and a weight of 0.5.
        int index = Mth.floor((float) delta);
        // Parsed as (index + 1) & 3, so the neighbour wraps from the last colour back to the
        // first. In the example, (7 + 1) & 3 = 0.
        int nextIndex = index + 1 & 3;
        delta -= index;
        // The mask is applied after the fraction is taken, so it maps any index, negative ones
        // included, into 0 to 3. In the example, 7 & 3 = 3 and the weight is 0.9.
        index &= 3;
        Vec3i color1 = DeadlineClient.TENANEA_FLOWER_COLORS[index];
        Vec3i color2 = DeadlineClient.TENANEA_FLOWER_COLORS[nextIndex];
        // In the example, blending (255, 87, 182) toward (250, 111, 222) by 0.9 gives r 250, g 108
        // and b 218 after flooring.
        int r = Mth.floor((float) Mth.lerp(delta, color1.getX(), color2.getX()));
        int g = Mth.floor((float) Mth.lerp(delta, color1.getY(), color2.getY()));
        int b = Mth.floor((float) Mth.lerp(delta, color1.getZ(), color2.getZ()));
        // -16777216 is 0xFF000000, which gives full alpha; the shifts bind before the ORs and pack
        // the channels as ARGB.
        return -16777216 | r << 16 | g << 8 | b;
    }
}
