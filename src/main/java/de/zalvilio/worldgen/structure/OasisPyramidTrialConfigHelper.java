/*
 * Configures the trial vaults and spawners of placed oasis pyramids. During placement,
 * configurePlacedPieces applies the shared CONFIG to the chunk area through
 * ScannedDungeonTrialConfigHelper. Then, for each piece built from the oasis_pyramid template, it
 * maps the listed local vault positions into the world and configures each vault with its ominous
 * flag. normalizeExistingVault handles vaults found later in a ServerLevel: it checks whether the
 * vault sits at one of the listed positions and picks explicit or generic normalization
 * accordingly. Both paths map positions through toWorldPos, so they agree on where each vault is.
 */
package de.zalvilio.worldgen.structure;

import de.zalvilio.mixin.TemplateStructurePieceAccessor;
import de.zalvilio.util.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class OasisPyramidTrialConfigHelper {

    private static final String TEMPLATE_NAME = "oasis_pyramid";
    /**
     * The one trial setup both paths share: the structure id, spawner loot for the key and the
     * ominous key, normal and ominous vault rewards, the two key items, and husk and parched spawn
     * entries using the iron_sword equipment table.
     */
    private static final ScannedDungeonTrialConfigHelper.DungeonTrialConfig CONFIG =
            new ScannedDungeonTrialConfigHelper.DungeonTrialConfig(
                    Identifier.fromNamespaceAndPath("deadline", "oasis_pyramid"),
                    ScannedDungeonTrialConfigHelper.lootTable("deadline", "spawners/oasis_pyramid/key"),
                    ScannedDungeonTrialConfigHelper.lootTable("deadline", "spawners/oasis_pyramid/ominous_key"),
                    ScannedDungeonTrialConfigHelper.lootTable("deadline", "vaults/oasis_pyramid/reward"),
                    ScannedDungeonTrialConfigHelper.lootTable("deadline", "vaults/oasis_pyramid/reward_ominous"),
                    ModItems.PYRAMID_KEY,
                    ModItems.PYRAMID_KEY_OMINOUS,
                    List.of(
                            ScannedDungeonTrialConfigHelper.SpawnEntry.withEquipment(
                                    "minecraft:husk",
                                    5,
                                    ScannedDungeonTrialConfigHelper.lootTable("deadline", "equipment/oasis_pyramid/iron_sword")
                            ),
                            ScannedDungeonTrialConfigHelper.SpawnEntry.withEquipment(
                                    "minecraft:parched",
                                    5,
                                    ScannedDungeonTrialConfigHelper.lootTable("deadline", "equipment/oasis_pyramid/iron_sword")
                            )
                    )
            );
    /**
     * Vault positions in template coordinates, before rotation and offset, each marked with
     * whether it is the ominous variant.
     */
    private static final List<VaultPlacement> VAULT_LOCAL_POSITIONS = List.of(
            new VaultPlacement(new BlockPos(13, 0, 11), true),
            new VaultPlacement(new BlockPos(15, 3, 11), false),
            new VaultPlacement(new BlockPos(6, 12, 11), true),
            new VaultPlacement(new BlockPos(17, 12, 4), false),
            new VaultPlacement(new BlockPos(17, 12, 18), false)
    );

    private OasisPyramidTrialConfigHelper() {
    }

    public static void configurePlacedPieces(WorldGenLevel world, BoundingBox chunkBox, PiecesContainer piecesContainer) {
        // The chunk-wide setup runs before the per-vault pass, so the explicit vault settings are
        // applied last.
        ScannedDungeonTrialConfigHelper.configureChunk(world, chunkBox, CONFIG);

        for (StructurePiece piece : piecesContainer.pieces()) {
            if (!(piece instanceof TemplateStructurePiece templatePiece)) {
                continue;
            }

            // Template names are compared without their namespace, so any namespace with the path
            // oasis_pyramid matches.
            if (!TEMPLATE_NAME.equals(normalizeTemplateName(((TemplateStructurePieceAccessor) templatePiece).deadline$getTemplateName()))) {
                continue;
            }

            configureVaults(templatePiece.templatePosition(), templatePiece.placeSettings(), world, chunkBox);
        }
    }

    /**
     * A vault at a listed position gets its fixed ominous flag; any other vault, including one
     * that no pyramid piece covers, falls back to generic normalization.
     */
    public static BlockState normalizeExistingVault(ServerLevel level, BlockPos pos, BlockState state, VaultBlockEntity blockEntity) {
        VaultPlacement placement = findVaultPlacement(level, pos);
        if (placement != null) {
            return ScannedDungeonTrialConfigHelper.normalizeExplicitVault(level, pos, state, blockEntity, CONFIG, placement.ominous());
        }

        return ScannedDungeonTrialConfigHelper.normalizeExistingVault(level, pos, state, blockEntity, CONFIG);
    }

    private static void configureVaults(
            BlockPos templatePosition,
            StructurePlaceSettings placeSettings,
            WorldGenLevel world,
            BoundingBox chunkBox
    ) {
        for (VaultPlacement placement : VAULT_LOCAL_POSITIONS) {
            BlockPos worldPos = toWorldPos(placement.localPos(), placeSettings, templatePosition);
            // A position outside the box being placed, or one whose block entity is not a vault,
            // is skipped, so writes stay inside chunkBox.
            if (!chunkBox.isInside(worldPos) || !(world.getBlockEntity(worldPos) instanceof VaultBlockEntity blockEntity)) {
                continue;
            }

            ScannedDungeonTrialConfigHelper.configureVault(world, worldPos, blockEntity, CONFIG, placement.ominous());
        }
    }

    private static VaultPlacement findVaultPlacement(ServerLevel level, BlockPos pos) {
        Registry<Structure> structureRegistry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        Structure oasisPyramid = structureRegistry.getValue(Identifier.fromNamespaceAndPath("deadline", "oasis_pyramid"));
        // Returns null if the structure id is not registered, which sends the caller to generic
        // normalization.
        if (oasisPyramid == null) {
            return null;
        }

        var start = level.structureManager().getStructureWithPieceAt(pos, oasisPyramid);
        // INVALID_START marks that no pyramid covers pos.
        if (start == StructureStart.INVALID_START) {
            return null;
        }

        for (StructurePiece piece : start.getPieces()) {
            if (!(piece instanceof TemplateStructurePiece templatePiece)) {
                continue;
            }

            // Only a piece whose box contains pos can hold the vault there.
            if (!piece.getBoundingBox().isInside(pos)) {
                continue;
            }

            if (!TEMPLATE_NAME.equals(normalizeTemplateName(((TemplateStructurePieceAccessor) templatePiece).deadline$getTemplateName()))) {
                continue;
            }

            // A match needs the exact transformed position, and the first match wins.
            for (VaultPlacement placement : VAULT_LOCAL_POSITIONS) {
                BlockPos worldPos = toWorldPos(placement.localPos(), templatePiece.placeSettings(), templatePiece.templatePosition());
                if (worldPos.equals(pos)) {
                    return placement;
                }
            }
        }

        return null;
    }

    private static BlockPos toWorldPos(BlockPos localPos, StructurePlaceSettings placeSettings, BlockPos templatePosition) {
        // calculateRelativePosition applies the piece's mirror and rotation around its pivot to
        // the local position; adding the template corner then gives world coordinates.
        BlockPos transformedPos = StructureTemplate.calculateRelativePosition(placeSettings, localPos);
        return transformedPos.offset(templatePosition.getX(), templatePosition.getY(), templatePosition.getZ());
    }

    // Strips the namespace from a "namespace:path" template name
    private static String normalizeTemplateName(String templateName) {
        // For example, deadline:oasis_pyramid becomes oasis_pyramid, and a name without a colon is
        // returned unchanged.
        int separator = templateName.indexOf(':');
        return separator >= 0 ? templateName.substring(separator + 1) : templateName;
    }

    private record VaultPlacement(BlockPos localPos, boolean ominous) {
    }
}
