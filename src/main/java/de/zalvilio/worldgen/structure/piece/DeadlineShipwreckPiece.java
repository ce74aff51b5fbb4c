package de.zalvilio.worldgen.structure.piece;

import de.zalvilio.util.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Places one shipwreck template. DeadlineShipwreckStructure only sets the height of wrecks too big
 * for one world-generation region; every other wreck is seated here, on the surface under its own
 * footprint, the first time a chunk of it is placed. The rotation, the beached flag and whether the
 * height was set are saved, so a reloaded piece places the same wreck in the same spot.
 */
public class DeadlineShipwreckPiece extends TemplateStructurePiece {
    /** A wreck wider than two chunks on either axis cannot be seated from one chunk's region. */
    private static final int MAX_REGION_SPAN = 32;

    private static final Identifier[] BEACHED_TEMPLATES = new Identifier[] {
            template("beached_1"),
            template("beached_2"),
            template("beached_3")
    };

    private static final Identifier[] OCEAN_TEMPLATES = new Identifier[] {
            template("ocean_1"),
            template("ocean_2"),
            template("ocean_3"),
            template("ocean_4")
    };

    private final boolean isBeached;
    private boolean heightSet;

    public DeadlineShipwreckPiece(
            StructureTemplateManager structureTemplateManager,
            Identifier template,
            BlockPos blockPos,
            Rotation rotation,
            boolean isBeached) {
        super(ModStructures.SHIPWRECK_PIECE, 0, structureTemplateManager, template, template.toString(),
                makeSettings(rotation), blockPos);
        this.isBeached = isBeached;
    }

    public DeadlineShipwreckPiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(ModStructures.SHIPWRECK_PIECE, tag, context.structureTemplateManager(),
                identifier -> makeSettings(tag.read("Rot", Rotation.LEGACY_CODEC).orElseThrow()));
        this.isBeached = tag.getBooleanOr("isBeached", false);
        this.heightSet = tag.getBooleanOr("height_set", false);
    }

    /**
     * Uniform pick from the beached or the ocean list.
     */
    public static Identifier randomTemplate(RandomSource random, boolean isBeached) {
        Identifier[] templates = isBeached ? BEACHED_TEMPLATES : OCEAN_TEMPLATES;
        return templates[random.nextInt(templates.length)];
    }

    public boolean isTooBigToFitInWorldGenRegion() {
        BoundingBox box = getBoundingBox();
        return box.getXSpan() > MAX_REGION_SPAN || box.getZSpan() > MAX_REGION_SPAN;
    }

    /**
     * A beached wreck sinks into the shore by half its height, less up to two blocks.
     */
    public int calculateBeachedPosition(int lowestY, RandomSource random) {
        return lowestY - getBoundingBox().getYSpan() / 2 - random.nextInt(3);
    }

    /**
     * A sunken wreck settles with its lower half below the mean floor height.
     */
    public int calculateOceanPosition(int meanY) {
        return meanY - getBoundingBox().getYSpan() / 2;
    }

    /**
     * Moves the piece, template and box, so its base sits at y.
     */
    public void adjustPositionHeight(int y) {
        move(0, y - templatePosition.getY(), 0);
        heightSet = true;
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        super.addAdditionalSaveData(context, tag);
        tag.store("Rot", Rotation.LEGACY_CODEC, placeSettings.getRotation());
        tag.putBoolean("isBeached", isBeached);
        tag.putBoolean("height_set", heightSet);
    }

    private static StructurePlaceSettings makeSettings(Rotation rotation) {
        return new StructurePlaceSettings()
                .setRotation(rotation)
                .setMirror(Mirror.NONE)
                .setRotationPivot(BlockPos.ZERO)
                .addProcessor(BlockIgnoreProcessor.STRUCTURE_AND_AIR);
    }

    @Override
    public void postProcess(
            WorldGenLevel world,
            StructureManager structureManager,
            ChunkGenerator chunkGenerator,
            RandomSource random,
            BoundingBox chunkBox,
            ChunkPos chunkPos,
            BlockPos pivot) {
        if (!heightSet) {
            seatOnSurface(world, random);
        }
        super.postProcess(world, structureManager, chunkGenerator, random, chunkBox, chunkPos, pivot);
    }

    /**
     * Reads the top block of every column under the footprint, as the structure does for big
     * wrecks: a beached wreck keys on the lowest column, a sunken one on the mean.
     */
    private void seatOnSurface(WorldGenLevel world, RandomSource random) {
        BoundingBox box = getBoundingBox();
        int lowest = Integer.MAX_VALUE;
        long total = 0;
        int count = 0;
        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int z = box.minZ(); z <= box.maxZ(); z++) {
                int y = world.getHeight(isBeached ? Heightmap.Types.WORLD_SURFACE_WG : Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1;
                lowest = Math.min(lowest, y);
                total += y;
                count++;
            }
        }
        int target = isBeached ? calculateBeachedPosition(lowest, random) : calculateOceanPosition((int) (total / count));
        adjustPositionHeight(target);
    }

    @Override
    protected void handleDataMarker(String metadata, BlockPos pos, ServerLevelAccessor world, RandomSource random, BoundingBox boundingBox) {
        // Data markers are ignored.
    }

    private static Identifier template(String path) {
        return Identifier.fromNamespaceAndPath("deadline", "shipwreck/" + path);
    }
}
