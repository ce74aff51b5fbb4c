/*
 * Registers the mod's structure piece types and structure types in the game's built-in registries,
 * all under the "deadline" namespace. Every public constant is filled by a static initializer that
 * calls one of the two private helpers, so the registrations happen as soon as the class is
 * initialized. They run in declaration order, piece types first and structure types after. Calling
 * init() from mod setup is the way to force that initialization before the registries are used.
 * The returned registry entries stay in the constants, so the rest of the mod can refer to them
 * directly.
 */
package de.zalvilio.util;

import com.mojang.serialization.MapCodec;

import de.zalvilio.worldgen.structure.BastionRemnantStructure;
import de.zalvilio.worldgen.structure.CatacombStructure;
import de.zalvilio.worldgen.structure.CellMazeStructure;
import de.zalvilio.worldgen.structure.DeadlineAncientCityStructure;
import de.zalvilio.worldgen.structure.DeadlineShipwreckStructure;
import de.zalvilio.worldgen.structure.EternalCityStructure;
import de.zalvilio.worldgen.structure.MegaLakeGroveStructure;
import de.zalvilio.worldgen.structure.MegaLakeMonumentStructure;
import de.zalvilio.worldgen.structure.MegaLakeStructure;
import de.zalvilio.worldgen.structure.MegaLakeWarmRuinStructure;
import de.zalvilio.worldgen.structure.MountainFamilyStructure;
import de.zalvilio.worldgen.structure.OasisPyramidStructure;
import de.zalvilio.worldgen.structure.TrialChambersStructure;
import de.zalvilio.worldgen.structure.piece.CrystalMountainPiece;
import de.zalvilio.worldgen.structure.piece.DeadlineShipwreckPiece;
import de.zalvilio.worldgen.structure.piece.LakePiece;
import de.zalvilio.worldgen.structure.piece.MegaLakeMonumentPiece;
import de.zalvilio.worldgen.structure.piece.MegaLakeWarmRuinPiece;
import de.zalvilio.worldgen.structure.piece.MonumentLakePiece;
import de.zalvilio.worldgen.structure.piece.OasisPyramidPiece;
import de.zalvilio.worldgen.structure.piece.PaintedMountainPiece;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * Holds only static registry entries and is never instantiated.
 */
public final class ModStructures {

    /**
     * Private so that no instance can be made; all state lives in the static fields.
     */
    private ModStructures() {
    }

    // ==================== Structure Pieces ====================
    public static final StructurePieceType LAKE_PIECE =
            registerPiece("lake_piece", LakePiece::new);

    public static final StructurePieceType MONUMENT_LAKE_PIECE =
            registerPiece("monument_lake_piece", MonumentLakePiece::new);

    /**
     * The registry id and the class name differ here ("mountain_piece" for CrystalMountainPiece).
     * Saved pieces are looked up by this id when they are read back, so renaming the string would
     * leave pieces saved under the old id unresolvable.
     */
    public static final StructurePieceType MOUNTAIN_PIECE =
            registerPiece("mountain_piece", CrystalMountainPiece::new);

    public static final StructurePieceType PAINTED_MOUNTAIN_PIECE =
            registerPiece("painted_mountain_piece", PaintedMountainPiece::new);

    public static final StructurePieceType SHIPWRECK_PIECE =
            registerPiece("shipwreck_piece", DeadlineShipwreckPiece::new);

    public static final StructurePieceType MEGALAKE_MONUMENT_PIECE =
            registerPiece("megalake_monument_piece", MegaLakeMonumentPiece::new);

    public static final StructurePieceType MEGALAKE_RUIN_PIECE =
            registerPiece("megalake_ruin_piece", MegaLakeWarmRuinPiece::new);

    public static final StructurePieceType OASIS_PYRAMID_PIECE =
            registerPiece("oasis_pyramid_piece", OasisPyramidPiece::new);

    // ==================== Structure Types ====================
    public static final StructureType<DeadlineShipwreckStructure> SHIPWRECK =
            registerStructure("shipwreck", DeadlineShipwreckStructure.CODEC);

    /**
     * Structure definitions in data select their type by id, such as "deadline:ancient_city", so
     * that string must match the path given here.
     */
    public static final StructureType<DeadlineAncientCityStructure> ANCIENT_CITY =
            registerStructure("ancient_city", DeadlineAncientCityStructure.CODEC);

    public static final StructureType<EternalCityStructure> ETERNAL_CITY =
            registerStructure("eternal_city", EternalCityStructure.CODEC);

    /**
     * Because the namespace is "deadline", this id is "deadline:bastion_remnant" and does not
     * collide with the vanilla "minecraft:bastion_remnant".
     */
    public static final StructureType<BastionRemnantStructure> BASTION_REMNANT =
            registerStructure("bastion_remnant", BastionRemnantStructure.CODEC);

    public static final StructureType<MegaLakeStructure> MEGALAKE =
            registerStructure("megalake", MegaLakeStructure.CODEC);

    public static final StructureType<MegaLakeWarmRuinStructure> MEGALAKE_RUIN =
            registerStructure("megalake_ruin", MegaLakeWarmRuinStructure.CODEC);

    public static final StructureType<MegaLakeMonumentStructure> MEGALAKE_MONUMENT =
            registerStructure("megalake_monument", MegaLakeMonumentStructure.CODEC);

    public static final StructureType<MegaLakeGroveStructure> MEGALAKE_GROVE =
            registerStructure("megalake_grove", MegaLakeGroveStructure.CODEC);

    public static final StructureType<MountainFamilyStructure> MOUNTAIN_FAMILY =
            registerStructure("mountain_family", MountainFamilyStructure.CODEC);

    public static final StructureType<CellMazeStructure> CELL_MAZE =
            registerStructure("cell_maze", CellMazeStructure.CODEC);

    public static final StructureType<CatacombStructure> CATACOMB =
            registerStructure("catacomb", CatacombStructure.CODEC);

    public static final StructureType<TrialChambersStructure> TRIAL_CHAMBERS =
            registerStructure("trial_chambers", TrialChambersStructure.CODEC);

    public static final StructureType<OasisPyramidStructure> OASIS_PYRAMID =
            registerStructure("oasis_pyramid", OasisPyramidStructure.CODEC);

    // ==================== Registration Helpers ====================
    private static <S extends Structure> StructureType<S> registerStructure(String path, MapCodec<S> codec) {
        // StructureType has a single method that returns the codec, so a lambda capturing the
        // codec is enough. That codec then reads and writes every structure definition of this
        // type. Registry.register returns the same instance, which lets the caller store it in its
        // constant.
        return Registry.register(
                BuiltInRegistries.STRUCTURE_TYPE,
                Identifier.fromNamespaceAndPath("deadline", path),
                () -> codec
        );
    }

    /**
     * The constructor references passed in are adapted to StructurePieceType's loading method, so
     * each piece class needs a constructor with that loading signature. That constructor is how
     * saved pieces are rebuilt.
     */
    private static StructurePieceType registerPiece(String path, StructurePieceType type) {
        return Registry.register(BuiltInRegistries.STRUCTURE_PIECE,
                Identifier.fromNamespaceAndPath("deadline", path), type);
    }

    /**
     * The body is empty on purpose. Calling any static method makes the JVM initialize the class,
     * which runs every field initializer above and so every registration. Static initialization
     * runs only once, so later calls do nothing.
     */
    public static void init() {
        // Lazy-init trigger
    }
}
