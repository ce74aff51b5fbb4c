/*
 * Wires trial-chamber structures into the shared scanned-dungeon trial logic, using one fixed
 * config for key and reward loot tables, key items and spawn weights. During generation,
 * configurePlacedPieces first applies the generic per-chunk setup, then finds vaults at known
 * template-local offsets and marks each as normal or ominous. Later, normalizeExistingVault
 * re-derives the same flag for an existing vault by walking the trial-chamber structure start that
 * covers its position. Both paths resolve positions the same way: extractTemplateName, then
 * VAULT_LOCAL_POSITIONS, then toWorldPos. That shared path keeps the generation-time and runtime
 * answers in agreement.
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

/**
 * Deadline's trial-chamber-specific hook configuration.
 *
 * <p>The generic scanned-dungeon support lives in {@link ScannedDungeonTrialConfigHelper}. The
 * trial-chamber vault positions are kept here, keyed by template name relative to the trial-chamber
 * template root.
 */
public final class TrialChambersTrialConfigHelper {
    /**
     * Prefix stripped from template paths, so map keys such as "reward/vault" stand for
     * "minecraft:trial_chambers/reward/vault".
     */
    private static final String TEMPLATE_ROOT = "trial_chambers/";

    /**
     * Single config shared by chunk setup and both vault paths, so generated and normalized vaults
     * use the same loot tables, keys and spawn weights.
     */
    private static final ScannedDungeonTrialConfigHelper.DungeonTrialConfig CONFIG =
        new ScannedDungeonTrialConfigHelper.DungeonTrialConfig(
            Identifier.withDefaultNamespace("trial_chambers"),
            ScannedDungeonTrialConfigHelper.lootTable("deadline", "spawners/trial_chambers/key"),
            ScannedDungeonTrialConfigHelper.lootTable("deadline", "spawners/trial_chambers/ominous_key"),
            ScannedDungeonTrialConfigHelper.lootTable("deadline", "vaults/trial_chambers/reward"),
            ScannedDungeonTrialConfigHelper.lootTable("deadline", "vaults/trial_chambers/reward_ominous"),
            ModItems.ELEMENTAL_KEY,
            ModItems.ELEMENTAL_KEY_OMINOUS,
            List.of(
                ScannedDungeonTrialConfigHelper.SpawnEntry.of("minecraft:blaze", 4),
                ScannedDungeonTrialConfigHelper.SpawnEntry.of("minecraft:breeze", 4),
                ScannedDungeonTrialConfigHelper.SpawnEntry.of("deadline:wind_slime", 1),
                ScannedDungeonTrialConfigHelper.SpawnEntry.of("minecraft:magma_cube", 1)
            )
        );

    /**
     * Template-local offsets of vault blocks, before rotation and translation; the boolean selects
     * the ominous variant, so "reward/ominous_vault" yields true and "reward/vault" false.
     */
    private static final Map<String, List<VaultPlacement>> VAULT_LOCAL_POSITIONS = Map.of(
        "reward/ominous_vault", List.of(new VaultPlacement(new BlockPos(1, 1, 1), true)),
        "reward/vault", List.of(new VaultPlacement(new BlockPos(1, 2, 1), false))
    );

    private TrialChambersTrialConfigHelper() {
    }

    /**
     * Must run once per generated chunk; only blocks inside chunkBox are touched, so a vault in a
     * neighbouring chunk is handled when that chunk is generated.
     */
    public static void configurePlacedPieces(
        WorldGenLevel world,
        BoundingBox chunkBox,
        PiecesContainer piecesContainer
    ) {
        // Generic setup runs before the explicit loop, so for mapped vault positions the
        // per-template ominous flag is applied last.
        ScannedDungeonTrialConfigHelper.configureChunk(world, chunkBox, CONFIG);

        for (StructurePiece piece : piecesContainer.pieces()) {
            // Pieces that are not jigsaw pool pieces carry no template identity and are skipped.
            if (!(piece instanceof PoolElementStructurePiece poolPiece)) {
                continue;
            }
            String templateName = extractTemplateName(poolPiece);
            if (templateName == null) {
                continue;
            }
            configureVaults(templateName, poolPiece.getPosition(), poolPiece.getRotation(), world, chunkBox);
        }
    }

    /**
     * Returns the possibly updated state: a vault at a mapped template offset gets its ominous
     * flag from the map, and any other vault falls back to the generic scan-based normalization.
     */
    public static BlockState normalizeExistingVault(
        ServerLevel level,
        BlockPos pos,
        BlockState state,
        VaultBlockEntity blockEntity
    ) {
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
        return ScannedDungeonTrialConfigHelper.normalizeExistingVault(level, pos, state, blockEntity, CONFIG);
    }

    private static void configureVaults(
        String templateName,
        BlockPos templatePosition,
        Rotation rotation,
        WorldGenLevel world,
        BoundingBox chunkBox
    ) {
        // Templates with no listed vaults fall through with no work.
        List<VaultPlacement> placements = VAULT_LOCAL_POSITIONS.get(templateName);
        if (placements == null || placements.isEmpty()) {
            return;
        }

        for (VaultPlacement placement : placements) {
            BlockPos worldPos = toWorldPos(placement.localPos(), rotation, templatePosition);
            // Skips offsets outside the current chunk, to avoid writing beyond it, and positions
            // whose block entity is not a vault, such as a template changed by a data pack.
            if (!chunkBox.isInside(worldPos) || !(world.getBlockEntity(worldPos) instanceof VaultBlockEntity blockEntity)) {
                continue;
            }
            ScannedDungeonTrialConfigHelper.configureVault(world, worldPos, blockEntity, CONFIG, placement.ominous());
        }
    }

    /**
     * Returns the map entry whose transformed position equals pos exactly, or null when the
     * structure is not registered, pos lies in no trial-chamber piece, or no mapped offset lands
     * on pos.
     */
    private static VaultPlacement findVaultPlacement(ServerLevel level, BlockPos pos) {
        Registry<Structure> structureRegistry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        Structure trialChambers = structureRegistry.getValue(Identifier.withDefaultNamespace("trial_chambers"));
        if (trialChambers == null) {
            return null;
        }

        StructureStart start = level.structureManager().getStructureWithPieceAt(pos, trialChambers);
        // getStructureWithPieceAt signals "no match" with this sentinel, not null.
        if (start == StructureStart.INVALID_START) {
            return null;
        }

        for (StructurePiece piece : start.getPieces()) {
            if (!(piece instanceof PoolElementStructurePiece poolPiece)) {
                continue;
            }
            // Only pieces whose bounding box holds pos can have produced it, which avoids
            // transforming offsets for every piece in the structure.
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
                BlockPos worldPos = toWorldPos(placement.localPos(), poolPiece.getRotation(), poolPiece.getPosition());
                if (worldPos.equals(pos)) {
                    return placement;
                }
            }
        }

        return null;
    }

    /**
     * Accepts only single-template elements in the minecraft namespace under TEMPLATE_ROOT; for
     * example "minecraft:trial_chambers/reward/vault" becomes "reward/vault", and anything else
     * gives null.
     */
    private static String extractTemplateName(PoolElementStructurePiece piece) {
        if (!(piece.getElement() instanceof SinglePoolElement singlePoolElement)) {
            return null;
        }
        Identifier templateLocation = singlePoolElement.getTemplateLocation();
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
     * Rotates about the template origin (pivot ZERO, no mirror), then translates by the piece
     * position; with rotation NONE, local (1,2,1) at piece position (100,-20,200) gives
     * (101,-18,201).
     */
    private static BlockPos toWorldPos(BlockPos localPos, Rotation rotation, BlockPos templatePosition) {
        StructurePlaceSettings placeSettings = new StructurePlaceSettings()
            .setRotation(rotation)
            .setMirror(Mirror.NONE)
            .setRotationPivot(BlockPos.ZERO);
        BlockPos transformedPos = StructureTemplate.calculateRelativePosition(placeSettings, localPos);
        return transformedPos.offset(templatePosition.getX(), templatePosition.getY(), templatePosition.getZ());
    }

    /**
     * Pairs a template-local offset with whether that vault should be ominous.
     */
    private record VaultPlacement(BlockPos localPos, boolean ominous) {
    }
}
