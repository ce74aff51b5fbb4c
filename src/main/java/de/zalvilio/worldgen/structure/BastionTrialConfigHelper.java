/*
 * Turns the vault blocks in placed bastion pieces into trial vaults, all driven by one shared
 * DungeonTrialConfig. This happens both during world generation and later, when an existing vault
 * is normalized. A table keyed by template path lists vault positions in each template's own
 * coordinates, each with an ominous flag. toWorldPos rotates these by the piece's rotation and
 * adds the piece's position. Both the per-chunk generation path (configurePlacedPieces) and the
 * lookup path (findVaultPlacement) use that one transform, so they agree on which block each entry
 * names. A vault that matches no entry falls back to generic normalization.
 */
package de.zalvilio.worldgen.structure;

import de.zalvilio.util.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class BastionTrialConfigHelper {
    /**
     * Template paths must start with this prefix. It is stripped off to form the keys of
     * VAULT_LOCAL_POSITIONS.
     */
    private static final String TEMPLATE_ROOT = "bastion/";

    /**
     * Bundles the structure id, the loot tables for keys, rewards and mob equipment, the two key
     * items and the spawn entries. This one instance is passed to every chunk, vault and
     * normalization call in this class.
     */
    private static final ScannedDungeonTrialConfigHelper.DungeonTrialConfig CONFIG =
            new ScannedDungeonTrialConfigHelper.DungeonTrialConfig(
                    Identifier.fromNamespaceAndPath("deadline", "bastion_remnant"),
                    ScannedDungeonTrialConfigHelper.lootTable("deadline", "spawners/bastion/key"),
                    ScannedDungeonTrialConfigHelper.lootTable("deadline", "spawners/bastion/ominous_key"),
                    ScannedDungeonTrialConfigHelper.lootTable("deadline", "vaults/bastion/reward"),
                    ScannedDungeonTrialConfigHelper.lootTable("deadline", "vaults/bastion/reward_ominous"),
                    ModItems.REMNANT_KEY,
                    ModItems.REMNANT_KEY_OMINOUS,
                    List.of(
                            ScannedDungeonTrialConfigHelper.SpawnEntry.withEquipment(
                                    "minecraft:piglin",
                                    4,
                                    ScannedDungeonTrialConfigHelper.lootTable(
                                            "deadline",
                                            "equipment/bastion/piglin_sword"
                                    )
                            ),
                            ScannedDungeonTrialConfigHelper.SpawnEntry.withEquipment(
                                    "minecraft:piglin_brute",
                                    6,
                                    ScannedDungeonTrialConfigHelper.lootTable(
                                            "deadline",
                                            "equipment/bastion/piglin_brute"
                                    )
                            )
                    )
            );

    /**
     * Keys are template paths without the "bastion/" prefix. Positions are in template-local
     * coordinates before rotation. Map.ofEntries throws at class load if a key appears twice, so
     * each template may appear only once. A template whose vaults need different flags lists them
     * all in one list.
     */
    private static final Map<String, List<VaultPlacement>> VAULT_LOCAL_POSITIONS = Map.ofEntries(
            Map.entry("bridge/ramparts/rampart_0", List.of(new VaultPlacement(new BlockPos(2, 14, 7), false))),
            Map.entry("bridge/starting_pieces/entrance", List.of(
                    new VaultPlacement(new BlockPos(6, 10, 2), false),
                    new VaultPlacement(new BlockPos(8, 10, 29), false),
                    new VaultPlacement(new BlockPos(9, 16, 4), true),
                    new VaultPlacement(new BlockPos(4, 23, 20), true),
                    new VaultPlacement(new BlockPos(11, 23, 30), true)
            )),
            Map.entry("bridge/starting_pieces/entrance_face", List.of(new VaultPlacement(new BlockPos(3, 5, 21), false))),
            Map.entry("hoglin_stable/large_stables/inner_0", List.of(new VaultPlacement(new BlockPos(1, 2, 4), false))),
            Map.entry("hoglin_stable/ramparts/ramparts_1", List.of(new VaultPlacement(new BlockPos(4, 11, 12), false))),
            Map.entry("hoglin_stable/ramparts/ramparts_2", List.of(
                    new VaultPlacement(new BlockPos(12, 3, 13), false),
                    new VaultPlacement(new BlockPos(2, 14, 7), true)
            )),
            Map.entry("hoglin_stable/walls/side_wall_0", List.of(new VaultPlacement(new BlockPos(10, 8, 9), false))),
            Map.entry("hoglin_stable/walls/side_wall_1", List.of(new VaultPlacement(new BlockPos(9, 7, 13), false))),
            Map.entry("hoglin_stable/walls/wall_base", List.of(new VaultPlacement(new BlockPos(12, 4, 13), false))),
            Map.entry("treasure/bases/centers/center_0", List.of(new VaultPlacement(new BlockPos(4, 3, 6), false))),
            Map.entry("treasure/bases/centers/center_1", List.of(
                    new VaultPlacement(new BlockPos(2, 3, 6), false),
                    new VaultPlacement(new BlockPos(4, 3, 6), true)
            )),
            Map.entry("treasure/bases/centers/center_2", List.of(new VaultPlacement(new BlockPos(1, 2, 4), false))),
            Map.entry("treasure/bases/centers/center_3", List.of(new VaultPlacement(new BlockPos(3, 3, 5), true))),
            Map.entry("treasure/ramparts/mid_wall_main", List.of(
                    new VaultPlacement(new BlockPos(15, 2, 7), false),
                    new VaultPlacement(new BlockPos(13, 29, 3), true),
                    new VaultPlacement(new BlockPos(13, 29, 10), true)
            )),
            Map.entry("treasure/ramparts/mid_wall_side", List.of(
                    new VaultPlacement(new BlockPos(15, 2, 6), false),
                    new VaultPlacement(new BlockPos(13, 29, 3), true),
                    new VaultPlacement(new BlockPos(13, 29, 10), true)
            )),
            Map.entry("treasure/walls/bottom/wall_0", List.of(new VaultPlacement(new BlockPos(3, 6, 2), false))),
            Map.entry("treasure/walls/mid/wall_0", List.of(new VaultPlacement(new BlockPos(3, 11, 22), true))),
            Map.entry("units/center_pieces/center_1", List.of(new VaultPlacement(new BlockPos(6, 1, 9), false))),
            Map.entry("units/center_pieces/center_2", List.of(new VaultPlacement(new BlockPos(1, 1, 7), false))),
            Map.entry("units/ramparts/ramparts_1", List.of(new VaultPlacement(new BlockPos(2, 14, 7), true))),
            Map.entry("units/stages/stage_0_2", List.of(new VaultPlacement(new BlockPos(1, 4, 6), false))),
            Map.entry("units/stages/stage_1_2", List.of(new VaultPlacement(new BlockPos(7, 1, 6), true))),
            Map.entry("units/wall_units/edge_0_large", List.of(new VaultPlacement(new BlockPos(7, 1, 5), false))),
            Map.entry("units/walls/wall_base", List.of(
                    new VaultPlacement(new BlockPos(3, 4, 5), false),
                    new VaultPlacement(new BlockPos(9, 20, 13), true)
            ))
    );

    /**
     * Only static members are used, so no instances are ever created.
     */
    private BastionTrialConfigHelper() {
    }

    public static void configurePlacedPieces(
            WorldGenLevel world,
            BoundingBox chunkBox,
            PiecesContainer piecesContainer
    ) {
        // The chunk-wide pass runs before the vault-by-vault loop, and both use the same CONFIG.
        ScannedDungeonTrialConfigHelper.configureChunk(world, chunkBox, CONFIG);

        for (StructurePiece piece : piecesContainer.pieces()) {
            // Only jigsaw pool pieces carry a template element, so any other piece type is
            // skipped.
            if (!(piece instanceof PoolElementStructurePiece poolPiece)) {
                continue;
            }

            // A null result means the piece is not a vanilla bastion template, so there is no
            // table entry to look up.
            String templateName = extractTemplateName(poolPiece);
            if (templateName == null) {
                continue;
            }

            // Each placement uses the piece's own origin and rotation, so the same template placed
            // twice with different rotations resolves to different world blocks.
            configureVaults(templateName, poolPiece.getPosition(), poolPiece.getRotation(), world, chunkBox);
        }
    }

    /**
     * Used for a vault that already exists in a server level. If its position matches a table
     * entry in a placed bastion piece, it is normalized with that entry's ominous flag. Otherwise
     * the generic path decides.
     */
    public static BlockState normalizeExistingVault(
            ServerLevel level,
            BlockPos pos,
            BlockState state,
            VaultBlockEntity blockEntity
    ) {
        // A null result covers four cases: the structure is not registered, no bastion covers the
        // position, the template is unknown, or no entry maps exactly onto this block.
        VaultPlacement placement = findVaultPlacement(level, pos);
        if (placement != null) {
            return ScannedDungeonTrialConfigHelper.normalizeExplicitVault(
                    level,
                    pos,
                    state,
                    blockEntity,
                    CONFIG,
                    placement.ominous()
            );
        }

        // The fallback passes no ominous flag, so that choice is left to the shared helper.
        return ScannedDungeonTrialConfigHelper.normalizeExistingVault(level, pos, state, blockEntity, CONFIG);
    }

    private static void configureVaults(
            String templateName,
            BlockPos templatePosition,
            Rotation rotation,
            WorldGenLevel world,
            BoundingBox chunkBox
    ) {
        // Most templates have no entry, so this lookup returns null and nothing is done.
        List<VaultPlacement> placements = VAULT_LOCAL_POSITIONS.get(templateName);
        if (placements == null || placements.isEmpty()) {
            return;
        }

        for (VaultPlacement placement : placements) {
            // Example: local (2, 14, 7) under CLOCKWISE_90 becomes (-7, 14, 2). With the piece at
            // (100, 64, 200), that gives (93, 78, 202).
            BlockPos worldPos = toWorldPos(placement.localPos(), rotation, templatePosition);
            // A vault outside this chunk is skipped here. It gets configured when afterPlace runs
            // for the chunk that contains it.
            if (!chunkBox.isInside(worldPos)) {
                continue;
            }

            // The pattern match fails both for a null block entity and for a non-vault one. A
            // table entry whose block did not end up as a vault is therefore ignored.
            if (!(world.getBlockEntity(worldPos) instanceof VaultBlockEntity blockEntity)) {
                continue;
            }

            // The ominous flag comes from the matched table entry. Every other setting comes from
            // CONFIG.
            ScannedDungeonTrialConfigHelper.configureVault(world, worldPos, blockEntity, CONFIG, placement.ominous());
        }
    }

    private static VaultPlacement findVaultPlacement(ServerLevel level, BlockPos pos) {
        Registry<Structure> structureRegistry =
                level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        // The structure is looked up by the same id used in CONFIG. If it is missing from the
        // registry, no placement can match.
        Structure bastion =
                structureRegistry.getValue(Identifier.fromNamespaceAndPath("deadline", "bastion_remnant"));
        if (bastion == null) {
            return null;
        }

        // INVALID_START is the sentinel returned when no bastion piece covers the position. It is
        // compared by identity, not by null.
        StructureStart start = level.structureManager().getStructureWithPieceAt(pos, bastion);
        if (start == StructureStart.INVALID_START) {
            return null;
        }

        for (StructurePiece piece : start.getPieces()) {
            if (!(piece instanceof PoolElementStructurePiece poolPiece)) {
                continue;
            }
            // The bounding box test is a cheap filter. Pieces that cannot contain the block are
            // never sent through the coordinate transform.
            if (!piece.getBoundingBox().isInside(pos)) {
                continue;
            }

            String templateName = extractTemplateName(poolPiece);
            if (templateName == null) {
                continue;
            }

            List<VaultPlacement> placements = VAULT_LOCAL_POSITIONS.get(templateName);
            if (placements == null || placements.isEmpty()) {
                continue;
            }

            for (VaultPlacement placement : placements) {
                // Uses the same transform as configureVaults, so a block configured during
                // generation maps back to the same entry here.
                BlockPos worldPos = toWorldPos(placement.localPos(), poolPiece.getRotation(), poolPiece.getPosition());
                // An exact match is required, and the first matching piece and entry win.
                if (worldPos.equals(pos)) {
                    return placement;
                }
            }
        }

        return null;
    }

    /**
     * Returns the template path relative to "bastion/", or null for pieces that should not be
     * matched. Example: "minecraft:bastion/units/walls/wall_base" yields "units/walls/wall_base".
     */
    private static String extractTemplateName(PoolElementStructurePiece piece) {
        // instanceof also accepts subclasses of SinglePoolElement. List, feature and empty
        // elements fall through to null.
        if (!(piece.getElement() instanceof SinglePoolElement singlePoolElement)) {
            return null;
        }

        Identifier templateLocation = singlePoolElement.getTemplateLocation();
        // Only templates in the minecraft namespace are matched. The table is keyed by those
        // template paths even though the pools live in the "deadline" namespace.
        if (!"minecraft".equals(templateLocation.getNamespace())) {
            return null;
        }

        String path = templateLocation.getPath();
        if (!path.startsWith(TEMPLATE_ROOT)) {
            return null;
        }

        return path.substring(TEMPLATE_ROOT.length());
    }

    /**
     * Rotates around the origin (0, 0, 0) with no mirroring, then adds the piece position. NONE
     * leaves the offsets unchanged, and CLOCKWISE_180 maps (x, y, z) to (-x, y, -z).
     */
    private static BlockPos toWorldPos(BlockPos localPos, Rotation rotation, BlockPos templatePosition) {
        StructurePlaceSettings placeSettings = new StructurePlaceSettings()
                .setRotation(rotation)
                .setMirror(Mirror.NONE)
                .setRotationPivot(BlockPos.ZERO);
        BlockPos transformedPos = StructureTemplate.calculateRelativePosition(placeSettings, localPos);
        return transformedPos.offset(
                templatePosition.getX(),
                templatePosition.getY(),
                templatePosition.getZ()
        );
    }

    /**
     * localPos is relative to the template's own corner, before any rotation. The ominous flag is
     * passed on unchanged to configureVault or normalizeExplicitVault.
     */
    private record VaultPlacement(BlockPos localPos, boolean ominous) {
    }
}
