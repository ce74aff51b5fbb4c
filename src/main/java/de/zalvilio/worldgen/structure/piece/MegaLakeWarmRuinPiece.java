/*
 * Holds one warm ruin template, picked at random from a big or a small list, as a structure piece.
 * A caller can shift it sideways to centre it on a point and up or down to a base height before it
 * is placed. Rotation is its only extra state. It is written under "Rot" when saved and read back
 * when the piece is reloaded, so the rebuilt placement settings match. Every template uses the
 * same settings: they rotate about the template origin, leave mirroring off, and skip structure
 * blocks and air, so only the ruin's solid blocks overwrite the world.
 */
package de.zalvilio.worldgen.structure.piece;

import de.zalvilio.util.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class MegaLakeWarmRuinPiece extends TemplateStructurePiece {
    /**
     * Four big variants; randomBigTemplate picks one uniformly.
     */
    private static final Identifier[] BIG_TEMPLATES = new Identifier[] {
            template("big_warm_4"),
            template("big_warm_5"),
            template("big_warm_6"),
            template("big_warm_7")
    };

    /**
     * Eight small variants, chosen uniformly by randomSmallTemplate.
     */
    private static final Identifier[] SMALL_TEMPLATES = new Identifier[] {
            template("warm_1"),
            template("warm_2"),
            template("warm_3"),
            template("warm_4"),
            template("warm_5"),
            template("warm_6"),
            template("warm_7"),
            template("warm_8")
    };

    public MegaLakeWarmRuinPiece(
            StructureTemplateManager structureTemplateManager,
            Identifier template,
            BlockPos blockPos,
            Rotation rotation) {
        // Gen depth is 0, and the template id's string form is also passed as the template name.
        super(ModStructures.MEGALAKE_RUIN_PIECE, 0, structureTemplateManager, template, template.toString(),
                makeSettings(rotation), blockPos);
    }

    public MegaLakeWarmRuinPiece(StructurePieceSerializationContext context, CompoundTag tag) {
        this(context.structureTemplateManager(), tag);
    }

    private MegaLakeWarmRuinPiece(StructureTemplateManager structureTemplateManager, CompoundTag tag) {
        // The settings factory reads "Rot" from the tag, and orElseThrow fails the load if it is
        // absent; addAdditionalSaveData writes it on every save.
        super(ModStructures.MEGALAKE_RUIN_PIECE, tag, structureTemplateManager,
                identifier -> makeSettings(tag.read("Rot", Rotation.LEGACY_CODEC).orElseThrow()));
    }

    public static Identifier randomBigTemplate(RandomSource random) {
        return BIG_TEMPLATES[random.nextInt(BIG_TEMPLATES.length)];
    }

    public static Identifier randomSmallTemplate(RandomSource random) {
        return SMALL_TEMPLATES[random.nextInt(SMALL_TEMPLATES.length)];
    }

    public void centerOn(BlockPos center) {
        BoundingBox box = getBoundingBox();
        // The arithmetic shift rounds the midpoint toward negative infinity: minX -3 and maxX 4
        // give 0, while minX -5 and maxX -2 give -4.
        int centerX = (box.minX() + box.maxX()) >> 1;
        int centerZ = (box.minZ() + box.maxZ()) >> 1;
        // Only X and Z move, so this can be called before or after alignBaseY; for example, a box
        // spanning X 10..20 has centre 15, and a target X of 100 shifts it by 85.
        move(center.getX() - centerX, 0, center.getZ() - centerZ);
    }

    public void alignBaseY(int targetBaseY) {
        // Moves the box so its lowest layer sits at targetBaseY; minY 58 with a target of 62 lifts
        // the piece by 4.
        move(0, targetBaseY - getBoundingBox().minY(), 0);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        super.addAdditionalSaveData(context, tag);
        // Stored alongside the superclass data so the loading constructor can rebuild the same
        // rotation.
        tag.store("Rot", Rotation.LEGACY_CODEC, placeSettings.getRotation());
    }

    private static StructurePlaceSettings makeSettings(Rotation rotation) {
        // With the pivot at the origin, a rotation swings the box around its corner, so its
        // position depends on rotation; centerOn works from the rotated box.
        return new StructurePlaceSettings()
                .setRotation(rotation)
                .setMirror(Mirror.NONE)
                .setRotationPivot(BlockPos.ZERO)
                .addProcessor(BlockIgnoreProcessor.STRUCTURE_AND_AIR);
    }

    @Override
    protected void handleDataMarker(String metadata, BlockPos pos, ServerLevelAccessor world, RandomSource random, BoundingBox boundingBox) {
        // Data markers are ignored.
    }

    private static Identifier template(String path) {
        // Every id lives in the "deadline" namespace under the megalake_ruin/ folder.
        return Identifier.fromNamespaceAndPath("deadline", "megalake_ruin/" + path);
    }
}
