// The mod's entity types and their behaviour families, run with the mod started as Fabric Loader starts it,
// on a server whose ticks run the level.
package de.zalvilio.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvilio.Extras.AscusBombItem;
import de.zalvilio.advancement.DeadlineAdvancementTriggers;
import de.zalvilio.advancement.DeadlineEventTrigger;
import de.zalvilio.mixin.FoxAccessor;
import de.zalvilio.server.TestServer;
import de.zalvilio.util.ModEntities;
import de.zalvilio.util.ModItems;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts its own server on a new temporary world, lays a 49 by 49 stone floor and joins
 * a player. The server is stopped again after each test.
 */
class EntityJobsTest {

    /** The stone floor's top face; entities stand at this height. */
    private static final int GROUND = 61;

    /**
     * This is the server's overworld, where every spawned entity and the floor live.
     */
    private ServerLevel level;
    private ServerPlayer player;

    /**
     * JUnit supplies a new directory for each test, so every server starts from an empty world.
     */
    @TempDir
    Path world;

    private MinecraftServer server;

    @BeforeEach
    void setUp() {
        // The server is started before each test and stopped in stopServer.
        server = TestServer.start(world);
        level = server.overworld();
        // The bounds are inclusive, so x and z each run from -24 to 24, giving 49 by 49 blocks
        // just under GROUND.
        for (int x = -24; x <= 24; x++) {
            for (int z = -24; z <= 24; z++) {
                level.setBlock(new BlockPos(x, GROUND - 1, z), Blocks.STONE.defaultBlockState(), 16);
            }
        }
        // The player gets a random UUID on each run.
        player = TestServer.join(server, UUID.randomUUID(), "Tester");
        // The player stands at x = -2, about 2.5 blocks from entities spawned at x = 0.5.
        player.setPos(-2.0, GROUND, 0.5);
    }

    @AfterEach
    void stopServer() {
        server.stopServer();
    }

    /** Records the player each time the mod fires the advancement event for it. */
    private List<ServerPlayer> awards(String event) {
        // The listener adds the player to this list every time the trigger fires for a matching
        // instance, so the tests can compare it to the expected list.
        List<ServerPlayer> awarded = new ArrayList<>();
        // Only the event field of the trigger instance is set.
        DeadlineAdvancementTriggers.EVENT.addPlayerListener(player, new CriterionTrigger.Listener<>(
                new DeadlineEventTrigger.TriggerInstance(Optional.empty(), Optional.of(event), Optional.empty(), Optional.empty()), awarded::add));
        return awarded;
    }

    private <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        // The position is set before the entity is added, so it joins the level at that spot.
        T entity = type.create(level, EntitySpawnReason.TRIGGERED);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    @Test
    void everyEntityTypeIsRegisteredWithItsAttributesAndCreatesItsEntityOnALevel() {
        // Only the entity type ids under the mod's deadline namespace are kept.
        List<Identifier> ids = BuiltInRegistries.ENTITY_TYPE.keySet().stream()
                .filter(id -> id.getNamespace().equals("deadline"))
                .toList();
        // The mod registers exactly 55 entity types, so adding or removing a type means updating
        // this count.
        assertEquals(55, ids.size());
        for (Identifier id : ids) {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(id);
            Entity entity = type.create(level, EntitySpawnReason.TRIGGERED);
            assertNotNull(entity, id.toString());
            assertSame(type, entity.getType(), id.toString());
            // Every living type must have default attributes and must start at full health.
            if (entity instanceof LivingEntity living) {
                assertTrue(DefaultAttributes.hasSupplier(type), id + " has no attributes");
                assertEquals(living.getMaxHealth(), living.getHealth(), id.toString());
            }
        }
        // An enderman type's id is its variant's id, which the enderman reads back.
        for (OverhauledEndermanVariant variant : OverhauledEndermanVariant.values()) {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("deadline", variant.id()));
            OverhauledEndermanEntity enderman = assertInstanceOf(OverhauledEndermanEntity.class, type.create(level, EntitySpawnReason.TRIGGERED));
            assertEquals(variant, enderman.getVariant());
        }
        // CUBOZOA and CAVE_ENDERMAN are expected to have spawn placements, while MANTARAY is
        // expected to have none.
        assertTrue(SpawnPlacements.hasPlacement(ModEntities.CUBOZOA));
        assertTrue(SpawnPlacements.hasPlacement(ModEntities.CAVE_ENDERMAN));
        assertFalse(SpawnPlacements.hasPlacement(ModEntities.MANTARAY));
    }

    @Test
    void anUntamedGlowingEndermanHitByAPlayerTeleportsAwayAndDropsItsAnger() {
        GlowingEndermanEntity enderman = spawn(ModEntities.GLOWING_ENDERMAN, 0.5, GROUND, 0.5);
        double before = enderman.distanceTo(player);

        // hurtServer must return true, which means the hit was taken.
        assertTrue(enderman.hurtServer(level, player.damageSources().playerAttack(player), 1.0F));

        // With a starting distance of about 2.5, the enderman must end up more than 6.5 blocks
        // from the player.
        assertTrue(enderman.distanceTo(player) > before + 4.0, "distance " + enderman.distanceTo(player));
        // It must land at the same height as before, on the flat floor.
        assertEquals(GROUND, enderman.getY(), 1.0E-6);
        // A null target shows that it dropped its anger.
        assertNull(enderman.getTarget());
    }

    @Test
    void aTamedGlowingEndermanHitByItsOwnerDoesNotTurnOnItself() {
        GlowingEndermanEntity enderman = spawn(ModEntities.GLOWING_ENDERMAN, 0.5, GROUND, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CAVE_PUMPKIN_PIE, 64));
        // The loop stops as soon as taming succeeds and gives up after 64 interactions, one for
        // each pie in the stack.
        for (int tries = 0; tries < 64 && !enderman.isTamed(); tries++) {
            enderman.interact(player, InteractionHand.MAIN_HAND);
        }
        assertTrue(enderman.isTamed());
        TestServer.tick(server, 1);

        // A server tick has passed since taming before the owner attacks.
        player.attack(enderman);
        TestServer.tick(server, 1);

        // The enderman's target after the hit must not be the enderman itself.
        assertNotSame(enderman, enderman.getTarget());
    }

    @Test
    void theClientSeesTheOwnerOfATamedGlowingEndermanAndTakesTheOwnersClick() {
        GlowingEndermanEntity enderman = spawn(ModEntities.GLOWING_ENDERMAN, 0.5, GROUND, 0.5);
        // This client-side copy is never added to any level, and it learns the server entity's
        // state only through the synced data.
        GlowingEndermanEntity seen = ModEntities.GLOWING_ENDERMAN.create(new ClientLevel(), EntitySpawnReason.LOAD);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CAVE_PUMPKIN_PIE, 64));
        for (int tries = 0; tries < 64 && !enderman.isTamed(); tries++) {
            enderman.interact(player, InteractionHand.MAIN_HAND);
        }
        // What the game's entity tracker sends the client.
        seen.getEntityData().assignValues(enderman.getEntityData().packDirty());

        // The tamed flag reaches the client copy only through the values assigned above.
        assertTrue(seen.isTamed());
        // The client copy must accept the owner's click with SUCCESS.
        assertEquals(InteractionResult.SUCCESS, seen.interact(player, InteractionHand.MAIN_HAND));
    }

    @Test
    void aCoralEndermanHitByAProjectileWhileAngryTeleportsAway() {
        OverhauledEndermanEntity coral = spawn(ModEntities.CORAL_ENDERMAN, 0.5, GROUND, 0.5);
        // Setting a target makes the enderman angry before it is hit.
        coral.setTarget(player);
        // The bullet is never added to the level, because it only serves as the damage source's
        // direct entity.
        EnderBulletEntity bullet = ModEntities.ENDER_BULLET.create(level, EntitySpawnReason.TRIGGERED);

        coral.hurtServer(level, level.damageSources().mobProjectile(bullet, player), 1.0F);

        // A squared distance above 1.0 means the enderman is more than a block from where it
        // spawned.
        assertTrue(coral.distanceToSqr(0.5, GROUND, 0.5) > 1.0, "at " + coral.position());
    }

    @Test
    void aFireImmuneEndermanTakesNoFireDamageAndAnotherDoes() {
        OverhauledEndermanEntity soul = spawn(ModEntities.SOUL_ENDERMAN, 0.5, GROUND, 0.5);
        // The two endermen stand 5 blocks apart, so one cannot interfere with the other.
        OverhauledEndermanEntity cave = spawn(ModEntities.CAVE_ENDERMAN, 5.5, GROUND, 0.5);

        // The fire-immune enderman rejects the hit, so hurtServer returns false and its health
        // stays unchanged.
        assertFalse(soul.hurtServer(level, level.damageSources().onFire(), 4.0F));
        assertEquals(soul.getMaxHealth(), soul.getHealth());
        assertTrue(cave.hurtServer(level, level.damageSources().onFire(), 4.0F));
        // The other enderman takes the full 4 points.
        assertEquals(cave.getMaxHealth() - 4.0F, cave.getHealth());
    }

    @Test
    void theGlareFliesWithoutGravityAndLiquidSlowsItMoreThanAir() {
        GlareEntity glare = spawn(ModEntities.GLARE, 0.5, GROUND + 5, 0.5);
        glare.setDeltaMovement(0.0, 0.0, 0.5);

        // This is a single travel step with no input.
        glare.travel(Vec3.ZERO);

        // The unchanged height shows that gravity was not applied.
        assertEquals(GROUND + 5, glare.getY(), 1.0E-6);
        // The glare moves by its whole velocity first, from 0.5 to 1.0, and only then is its
        // velocity scaled.
        assertEquals(1.0, glare.getZ(), 1.0E-6);
        // In air the velocity is multiplied by 0.91, so 0.5 becomes 0.455.
        assertEquals(0.5 * 0.91F, glare.getDeltaMovement().z, 1.0E-6);

        // Water is placed at floor level so that the second glare starts inside it.
        level.setBlock(new BlockPos(10, GROUND, 0), Blocks.WATER.defaultBlockState(), 16);
        GlareEntity swimmer = spawn(ModEntities.GLARE, 10.5, GROUND, 0.5);
        swimmer.setDeltaMovement(0.0, 0.0, 0.5);
        swimmer.travel(Vec3.ZERO);
        // In liquid the factor is 0.8, so 0.5 becomes 0.4, which is lower than in air.
        assertEquals(0.5 * 0.8F, swimmer.getDeltaMovement().z, 1.0E-6);

        // A path may only end above solid ground, never above air.
        assertTrue(glare.getNavigation().isStableDestination(new BlockPos(0, GROUND, 0)));
        // This block is three blocks up, with air below it.
        assertFalse(glare.getNavigation().isStableDestination(new BlockPos(0, GROUND + 3, 0)));
    }

    @Test
    void anEnderBulletFlyingAtItsTargetHitsTheMobInBetween() {
        // The penguin stands on the line between the bullet at x = 6.5 and the player at x = -2.
        PenguinEntity penguin = spawn(ModEntities.PENGUIN, 2.5, GROUND, 0.5);
        EnderBulletEntity bullet = spawn(ModEntities.ENDER_BULLET, 6.5, GROUND + 0.5, 0.5);
        bullet.setTarget(player);

        // The loop allows up to 40 ticks and stops as soon as the bullet is removed.
        for (int tick = 0; tick < 40 && !bullet.isRemoved(); tick++) {
            TestServer.tick(server, 1);
        }

        assertTrue(bullet.isRemoved());
        // The penguin lost 4 health while the player lost none, so the bullet hit the penguin
        // instead of reaching its target.
        assertEquals(penguin.getMaxHealth() - 4.0F, penguin.getHealth());
        assertEquals(player.getMaxHealth(), player.getHealth());
    }

    @Test
    void aFoxTrustsThePlayerWhoGivesItItsTamingItemOnce() {
        BlossomingSpireFoxEntity fox = spawn(ModEntities.BLOSSOMING_SPIRE_FOX, 0.5, GROUND, 0.5);
        // The player holds two berries, so a second feeding would leave none.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BLOSSOM_BERRY, 2));

        assertTrue(fox.interact(player, InteractionHand.MAIN_HAND).consumesAction());

        // Trust is read through the mixin accessor, because the fox offers no public way to check
        // it.
        assertTrue(((FoxAccessor) fox).deadline$trusts(player));
        // The first feeding spends one berry.
        assertEquals(1, player.getMainHandItem().getCount());
        // A trusted player's berry is not spent again.
        fox.interact(player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void aFoxIgnoresAnotherFoxsTamingItemAndNeverMates() {
        ShadowForestFoxEntity fox = spawn(ModEntities.SHADOW_FOREST_FOX, 0.5, GROUND, 0.5);
        // A single berry is used here, which is the blossoming spire fox's taming item and not
        // this fox's.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BLOSSOM_BERRY));

        fox.interact(player, InteractionHand.MAIN_HAND);

        assertFalse(((FoxAccessor) fox).deadline$trusts(player));
        // The berry was not taken.
        assertEquals(1, player.getMainHandItem().getCount());
        // canMate is false even with another fox of the same type.
        assertFalse(fox.canMate(spawn(ModEntities.SHADOW_FOREST_FOX, 3.5, GROUND, 0.5)));
    }

    @Test
    void aSoldierBeeTargetsTheNearestPlayerAndStingsItForItsAttackDamage() {
        // The bee spawns 1.5 blocks from the player.
        SoldierBeeEntity bee = spawn(ModEntities.SOLDIER_BEE, -0.5, GROUND, 0.5);

        TestServer.tick(server, 1);

        assertSame(player, bee.getTarget());
        // A single tick is enough for the bee to pick its target and sting for 5 points.
        assertEquals(player.getMaxHealth() - 5.0F, player.getHealth());
    }

    @Test
    void aBeeMinionTurnsOnTheMobThatHurtIt() {
        // The bee floats 2 blocks above the floor, with the scarab 2 blocks away along x.
        BeeMinionEntity bee = spawn(ModEntities.BEE_MINION, 10.5, GROUND + 2, 10.5);
        ScarabEntity scarab = spawn(ModEntities.SCARAB, 12.5, GROUND, 10.5);

        // The damage source names the scarab as its attacker.
        assertTrue(bee.hurtServer(level, scarab.damageSources().mobAttack(scarab), 1.0F));

        assertSame(scarab, bee.getTarget());
        assertTrue(bee.isAggressive());
    }

    @Test
    void aGuardianHurtByAMobAlertsTheGuardianNearIt() {
        // A creative player is no target, so only the alert can set the second guardian's.
        player.setCreative(true);
        // The two guardians stand 6 blocks apart.
        EternalGuardianEntity hurt = spawn(ModEntities.ETERNAL_GUARDIAN, 0.5, GROUND, 0.5);
        EternalGuardianEntity other = spawn(ModEntities.ETERNAL_GUARDIAN, 6.5, GROUND, 0.5);
        // The scarab is about 6.7 blocks from each guardian, since the square root of 3² + 6² is
        // about 6.7.
        ScarabEntity scarab = spawn(ModEntities.SCARAB, 3.5, GROUND, 6.5);

        assertTrue(hurt.hurtServer(level, scarab.damageSources().mobAttack(scarab), 1.0F));
        // The alert reaches the second guardian within one server tick.
        TestServer.tick(server, 1);

        assertSame(scarab, hurt.getTarget());
        assertSame(scarab, other.getTarget());
    }

    @Test
    void aWaterBucketPicksUpACubozoaWithItsLook() {
        CubozoaEntity cubozoa = spawn(ModEntities.CUBOZOA, 0.5, GROUND, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WATER_BUCKET));

        // The bucket is used on the cubozoa directly, as a right click would.
        InteractionResult result = cubozoa.interact(player, InteractionHand.MAIN_HAND);

        assertTrue(result.consumesAction());
        // Picking up removes the cubozoa and swaps the held water bucket for the filled one.
        assertTrue(cubozoa.isRemoved());
        ItemStack bucket = player.getMainHandItem();
        assertTrue(bucket.is(ModItems.BUCKET_CUBOZOA));
        CompoundTag tag = bucket.get(DataComponents.BUCKET_ENTITY_DATA).copyTag();
        // The default of -1 makes the check fail if the Variant key is missing.
        assertEquals(cubozoa.getVariant(), tag.getIntOr("Variant", -1));

        // Poured from its bucket where the player looks, a fish comes out with the look the bucket kept.
        ItemStack fishBucket = new ItemStack(ModItems.BUCKET_END_FISH);
        // The fish's look is written into the bucket's entity data component before it is poured.
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, fishBucket, fishTag -> {
            fishTag.putInt("Variant", 6);
            fishTag.putInt("Scale", 8);
        });
        player.setItemInHand(InteractionHand.MAIN_HAND, fishBucket);
        // A pitch of 90 means the player looks straight down.
        player.setXRot(90.0F);
        assertTrue(fishBucket.getItem().use(level, player, InteractionHand.MAIN_HAND).consumesAction());
        // getFirst throws if no fish ended up within 3 blocks of the player.
        EndFishEntity fish = level.getEntitiesOfClass(EndFishEntity.class, player.getBoundingBox().inflate(3.0)).getFirst();
        assertEquals(6, fish.getVariant());
        // A Scale of 8 gives 8 / 32 + 0.75 = 1.0.
        assertEquals(8 / 32.0F + 0.75F, fish.getVisualScale());
        // Pouring leaves an empty bucket in the player's hand.
        assertTrue(player.getMainHandItem().is(Items.BUCKET));
    }

    @Test
    void aCubozoaStingsThePlayerWhoTouchesIt() {
        // The listener is registered before the cubozoa spawns, so the very first sting is
        // recorded.
        List<ServerPlayer> stung = awards("cubozoa_sting");
        // The cubozoa spawns at the player's position so that the two overlap.
        spawn(ModEntities.CUBOZOA, player.getX(), GROUND, player.getZ());

        TestServer.tick(server, 1);

        assertEquals(player.getMaxHealth() - 0.5F, player.getHealth());
        // The award is recorded exactly once, for this player.
        assertEquals(List.of(player), stung);
    }

    @Test
    void anEndWitchThrowsASplashPotionAtAPlayerInRange() {
        // The witch spawns 6.5 blocks from the player.
        EndWitchEntity witch = spawn(ModEntities.END_WITCH, 4.5, GROUND, 0.5);

        List<ThrownSplashPotion> thrown = List.of();
        // The loop allows up to 200 ticks and stops at the first splash potion found within 4
        // blocks of the witch.
        for (int tick = 0; tick < 200 && thrown.isEmpty(); tick++) {
            TestServer.tick(server, 1);
            thrown = level.getEntitiesOfClass(ThrownSplashPotion.class, witch.getBoundingBox().inflate(4.0));
        }

        assertEquals(1, thrown.size());
        // The potion's owner is the witch, so it was thrown by the witch and did not come from
        // elsewhere.
        assertSame(witch, thrown.getFirst().getOwner());
        assertTrue(thrown.getFirst().getItem().is(Items.SPLASH_POTION));
    }

    @Test
    void twoPenguinsFedTheirFishHaveAChick() {
        PenguinEntity mother = spawn(ModEntities.PENGUIN, 0.5, GROUND, 0.5);
        PenguinEntity father = spawn(ModEntities.PENGUIN, 2.5, GROUND, 0.5);
        // The player holds two fish, one for each penguin.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.END_FISH_RAW, 2));
        mother.interact(player, InteractionHand.MAIN_HAND);
        father.interact(player, InteractionHand.MAIN_HAND);

        TestServer.tick(server, 100);

        // Using isBaby as the filter means only chicks are counted, and exactly one must be found
        // within 8 blocks.
        assertEquals(1, level.getEntitiesOfClass(PenguinEntity.class, mother.getBoundingBox().inflate(8.0), PenguinEntity::isBaby).size());
        // Breeding ended the mother's love mode.
        assertFalse(mother.isInLove());
    }

    @Test
    void aShroomloinSwellsOnTheServerAndOnTheClientThatGetsItsSyncedData() {
        // The shroomloin spawns 1.5 blocks from the player.
        ShroomloinEntity shroomloin = spawn(ModEntities.CRIMSON_SHROOMLOIN, -0.5, GROUND, 0.5);
        ShroomloinEntity seen = ModEntities.CRIMSON_SHROOMLOIN.create(new ClientLevel(), EntitySpawnReason.LOAD);

        for (int tick = 0; tick < 20; tick++) {
            TestServer.tick(server, 1);
            // What the game's entity tracker sends the client each tick.
            List<SynchedEntityData.DataValue<?>> changed = shroomloin.getEntityData().packDirty();
            // packDirty is checked for null because it can return null when nothing changed, in
            // which case there is nothing to assign.
            if (changed != null) seen.getEntityData().assignValues(changed);
            // The client copy ticks on its own, using the synced values it was given.
            seen.tick();
        }

        assertSame(player, shroomloin.getTarget());
        // The expected value assumes the swell rose by one each tick over all 20 ticks, divided by
        // MAX_SWELL - 2.
        assertEquals(20.0F / (ShroomloinEntity.MAX_SWELL - 2), shroomloin.getShroomloinFlashIntensity(1.0F), 1.0E-6F);
        // The client copy only has to match the server's value to within 0.1.
        assertEquals(shroomloin.getShroomloinFlashIntensity(1.0F), seen.getShroomloinFlashIntensity(1.0F), 0.1F);
    }

    @Test
    void aFishClickedWithoutAWaterBucketStaysInTheWorld() {
        EndFishEntity fish = spawn(ModEntities.END_FISH, 0.5, GROUND, 0.5);
        // Glow berries are used because they are not the water bucket that picks up a fish.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GLOW_BERRIES));

        // The click must not consume an action.
        assertFalse(fish.interact(player, InteractionHand.MAIN_HAND).consumesAction());

        assertFalse(fish.isRemoved());
        assertTrue(player.getMainHandItem().is(Items.GLOW_BERRIES));
    }

    @Test
    void anAscusBombThrownDownExplodesOnTheGroundAndTheBlastIsTheThrowers() {
        // Thrown from above, so the thrower stands outside the blast.
        player.setPos(0.5, GROUND + 8, 0.5);
        // The player is 8 blocks above the floor, looking straight down.
        player.setXRot(90.0F);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ASCUS_BOMB));
        // The scarab stands one block to the side of where the bomb will land.
        ScarabEntity scarab = spawn(ModEntities.SCARAB, 1.5, GROUND, 0.5);

        ((AscusBombItem) ModItems.ASCUS_BOMB).use(level, player, InteractionHand.MAIN_HAND);
        // getFirst throws if no bomb entity was spawned near the player.
        AscusBombEntity bomb = level.getEntitiesOfClass(AscusBombEntity.class, player.getBoundingBox().inflate(4.0)).getFirst();
        // The loop allows up to 20 ticks for the fall and stops as soon as the bomb is removed.
        for (int tick = 0; tick < 20 && !bomb.isRemoved(); tick++) {
            TestServer.tick(server, 1);
        }

        assertTrue(bomb.isRemoved());
        // Exactly one explosion was recorded in the level's explosions list.
        assertEquals(1, level.explosions.size());
        assertEquals(Level.ExplosionInteraction.TNT, level.explosions.getFirst().interaction());
        // The single bomb in the player's hand was used up.
        assertTrue(player.getMainHandItem().isEmpty());
        assertTrue(scarab.isDeadOrDying());
        // The damage that killed the scarab names the bomb as its direct entity and the thrower as
        // its source entity.
        assertSame(bomb, scarab.getLastDamageSource().getDirectEntity());
        assertSame(player, scarab.getLastDamageSource().getEntity());
    }
}
