// The mod's items, its Infection effect and its potion mix, used as the game uses them once the mod has started.
package de.zalvilio.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import de.zalvilio.entity.WheatBoatEntity;
import de.zalvilio.server.TestServer;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModEffects;
import de.zalvilio.util.ModEntities;
import de.zalvilio.util.ModItems;
import de.zalvilio.util.ModPotions;

import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemJobsTest {

    @BeforeAll
    static void start() {
        // Starts the loader in its server environment once, before any test, so the mod's items,
        // effects and potions are in place when a test uses them.
        Launcher.start(EnvType.SERVER);
    }

    /**
     * Builds a player with no server, standing at the centre of block (0, 64, 0) in the given
     * level, under a fresh random id.
     */
    private static ServerPlayer player(ServerLevel level) {
        ServerPlayer player = new ServerPlayer(null, level, new GameProfile(UUID.randomUUID(), "Eater"));
        player.setPos(0.5, 64.0, 0.5);
        return player;
    }

    @Test
    void glowingBulbMakesTheEaterGlowAndTheLastJuiceLeavesItsBottle() {
        ServerPlayer player = player(new ServerLevel());

        ItemStack bulbs = new ItemStack(ModItems.GLOWING_BULB, 2);
        // finishUsingItem is called straight on the item, as at the end of eating, and returns the
        // stack that stays in the hand: one of the two bulbs is eaten.
        ItemStack left = bulbs.getItem().finishUsingItem(bulbs, player.level(), player);
        assertEquals(1, left.getCount());
        assertEquals(200, player.getEffect(MobEffects.GLOWING).getDuration());

        // A single juice is the last one, so the returned stack is the empty glass bottle rather
        // than an emptied juice stack.
        ItemStack juice = new ItemStack(ModItems.UMBRELLA_CLUSTER_JUICE);
        assertTrue(juice.getItem().finishUsingItem(juice, player.level(), player).is(Items.GLASS_BOTTLE));
    }

    @Test
    void juiceLeftInTheHandPutsItsBottleInTheInventoryButNotForCreativePlayers() {
        ServerPlayer player = player(new ServerLevel());
        ItemStack juice = new ItemStack(ModItems.UMBRELLA_CLUSTER_JUICE, 2);
        // Of two juices one is drunk and one stays in the hand, so the bottle cannot take the
        // hand's place and must go to the inventory.
        juice.getItem().finishUsingItem(juice, player.level(), player);
        assertEquals(1, juice.getCount());
        assertTrue(player.getInventory().contains(new ItemStack(Items.GLASS_BOTTLE)));

        ServerPlayer creative = player(new ServerLevel());
        // In creative mode drinking uses up nothing, so the count stays at 2 and no glass bottle
        // is given.
        creative.setCreative(true);
        ItemStack kept = new ItemStack(ModItems.UMBRELLA_CLUSTER_JUICE, 2);
        kept.getItem().finishUsingItem(kept, creative.level(), creative);
        assertEquals(2, kept.getCount());
        assertFalse(creative.getInventory().contains(new ItemStack(Items.GLASS_BOTTLE)));
    }

    /** A dispenser at pos facing east fires the stack with the behaviour registered for its item. */
    private static ItemStack dispense(ServerLevel level, BlockPos pos, ItemStack stack) {
        DispenserBlock dispenser = new DispenserBlock(BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("dispenser"))));
        BlockState state = dispenser.defaultBlockState().setValue(DispenserBlock.FACING, Direction.EAST);
        // Flag 3 updates neighbours and sends the change to clients; the dispenser state is placed
        // before firing so the behaviour works on a level that holds a dispenser at pos.
        level.setBlock(pos, state, 3);
        // getDispenseMethod picks the behaviour registered for the stack's item, and dispense
        // returns what stays in the dispenser's slot, which the tests check.
        return dispenser.getDispenseMethod(level, stack).dispense(new BlockSource(level, pos, state), stack);
    }

    @Test
    void dispensedHoneyBucketPoursHoneyInFrontAndLeavesAnEmptyBucket() {
        ServerLevel level = new ServerLevel();
        BlockPos pos = new BlockPos(0, 64, 0);

        // Facing east, the dispenser pours into pos.east(), here (1, 64, 0).
        ItemStack left = dispense(level, pos, new ItemStack(ModItems.HONEY_BUCKET));

        assertTrue(left.is(Items.BUCKET));
        assertSame(ModBlocks.HONEY_FLUID_BLOCK, level.getBlockState(pos.east()).getBlock());
    }

    @Test
    void aWheatBoatGoesWhereThePlayerLooksAndADispenserPutsOneOnTheWaterInFront() {
        ServerLevel level = new ServerLevel();
        // A stone block at y 63, just under the player's feet, gives the look a block to hit.
        level.setBlock(new BlockPos(0, 63, 0), Blocks.STONE.defaultBlockState(), 3);
        ServerPlayer player = player(level);
        // A pitch of 90 degrees is looking straight down, so the boat goes onto the stone below
        // the player.
        player.setXRot(90.0F);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WHEAT_BOAT));

        assertTrue(ModItems.WHEAT_BOAT.use(level, player, InteractionHand.MAIN_HAND).consumesAction());
        assertTrue(player.getMainHandItem().isEmpty());
        // The box spans 16 blocks around the origin, wide enough to hold both the boat placed by
        // the player and the one dispensed at x 4.
        AABB around = new AABB(-8, 56, -8, 8, 72, 8);
        assertEquals(1, level.getEntitiesOfClass(WheatBoatEntity.class, around).size());

        BlockPos dispenser = new BlockPos(3, 64, 0);
        // Water at (4, 64, 0), in front of the east-facing dispenser at (3, 64, 0), is where the
        // dispensed boat lands.
        level.setBlock(dispenser.east(), Blocks.WATER.defaultBlockState(), 3);
        // The single boat is used up, so the slot is left empty and a second boat now lies in the
        // box.
        assertTrue(dispense(level, dispenser, new ItemStack(ModItems.WHEAT_BOAT)).isEmpty());
        assertEquals(2, level.getEntitiesOfClass(WheatBoatEntity.class, around).size());
    }

    @Test
    void infectionHurtsItsHolderAndSpreadsHalfItsTimeOnlyWithinThreeBlocks(@TempDir Path world) {
        // Effect ticks need a running server, so this test starts one in a temporary world instead
        // of using a bare level.
        MinecraftServer server = TestServer.start(world);
        ServerLevel level = server.overworld();
        // Beetles at x 0.5, 2.5 and 8.5: the neighbour is 2 blocks from the holder, inside three,
        // and the far one 8 blocks away.
        LivingEntity holder = mob(level, 0.5);
        LivingEntity neighbour = mob(level, 2.5);
        LivingEntity farAway = mob(level, 8.5);
        holder.addEffect(new MobEffectInstance(ModEffects.INFECTION, 200));
        float health = holder.getHealth();

        // One tick applies the effect once: the holder loses one health point and passes half of
        // its 200 ticks to mobs within reach.
        TestServer.tick(server, 1);
        // The server is stopped before the checks, so no further tick changes the values read
        // below.
        server.stopServer();

        assertEquals(health - 1.0F, holder.getHealth());
        // Half the holder's 200 ticks, less the neighbour's own tick after the holder's.
        assertEquals(100 - 1, neighbour.getEffect(ModEffects.INFECTION).getDuration());
        assertFalse(farAway.hasEffect(ModEffects.INFECTION));
    }

    @Test
    void infectionNeverTakesTheLastHealthPoint(@TempDir Path world) {
        MinecraftServer server = TestServer.start(world);
        LivingEntity holder = mob(server.overworld(), 0.5);
        // With one health point left, the effect's damage is skipped, so the holder keeps its 1.0.
        holder.setHealth(1.0F);
        holder.addEffect(new MobEffectInstance(ModEffects.INFECTION, 200));

        TestServer.tick(server, 1);
        server.stopServer();

        assertEquals(1.0F, holder.getHealth());
    }

    /**
     * Spawns a warped beetle at the given x, y 64 and z 0.5 and adds it to the level, so the
     * server ticks it with the others.
     */
    private static LivingEntity mob(ServerLevel level, double x) {
        LivingEntity mob = ModEntities.WARPED_BEETLE.create(level, EntitySpawnReason.TRIGGERED);
        mob.setPos(x, 64.0, 0.5);
        level.addFreshEntity(mob);
        return mob;
    }

    @Test
    void brewingAWitherRoseIntoAnAwkwardPotionMakesTheWitheringPotion() {
        // bootstrap builds a fresh set of brewing recipes, and the mod's wither rose recipe must
        // be among them.
        PotionBrewing brewing = PotionBrewing.bootstrap();

        // mix takes the ingredient first and the potion second, and returns the brewed potion
        // stack.
        ItemStack potion = brewing.mix(new ItemStack(Items.WITHER_ROSE), PotionContents.createItemStack(Items.POTION, Potions.AWKWARD));

        assertTrue(potion.get(DataComponents.POTION_CONTENTS).is(ModPotions.WITHERING));
        // hasPotionMix takes the potion first: a weakness potion with a wither rose has no recipe,
        // so the mix needs the awkward potion as its base.
        assertFalse(brewing.hasPotionMix(PotionContents.createItemStack(Items.POTION, Potions.WEAKNESS), new ItemStack(Items.WITHER_ROSE)));
    }
}
