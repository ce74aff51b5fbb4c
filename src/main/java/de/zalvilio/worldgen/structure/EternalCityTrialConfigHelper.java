/*
 * Applies the city's trial spawner and vault settings to generated blocks. A single
 * DungeonTrialConfig is handed to ScannedDungeonTrialConfigHelper for chunk-wide setup. Vaults
 * listed in VAULT_LOCAL_POSITIONS are then configured individually with their ominous flag. Each
 * listed position is template-local: it is rotated by the piece's rotation about the template
 * origin and then offset by the piece position. normalizeExistingVault repeats the same mapping
 * for an already placed vault by finding the city piece that contains it, and it falls back to
 * generic normalization when no listed position matches.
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

public final class EternalCityTrialConfigHelper {
    private static final String TEMPLATE_ROOT = "eternal_city/";

    /**
     * One shared config, so the chunk pass, explicit vault setup and later normalization all use
     * the same loot tables, keys and spawn list.
     */
    private static final ScannedDungeonTrialConfigHelper.DungeonTrialConfig CONFIG =
            new ScannedDungeonTrialConfigHelper.DungeonTrialConfig(
            Identifier.fromNamespaceAndPath("deadline", "eternal_city"),
            ScannedDungeonTrialConfigHelper.lootTable("deadline", "spawners/eternal_city/key"),
            ScannedDungeonTrialConfigHelper.lootTable("deadline", "spawners/eternal_city/ominous_key"),
            ScannedDungeonTrialConfigHelper.lootTable("deadline", "vaults/eternal_city/reward"),
            ScannedDungeonTrialConfigHelper.lootTable("deadline", "vaults/eternal_city/reward_ominous"),
            ModItems.ETERNAL_KEY,
            ModItems.ETERNAL_KEY_OMINOUS,
            List.of(
                    ScannedDungeonTrialConfigHelper.SpawnEntry.withEquipment(
                            "deadline:eternal_guardian",
                            1,
                            ScannedDungeonTrialConfigHelper.lootTable("deadline", "equipment/eternal_city/eternal_guardian")
                    )
            )
    );

    /**
     * Keys are template paths in the deadline namespace with the "eternal_city/" prefix removed,
     * as returned by extractTemplateName. Positions are in unrotated template coordinates, and the
     * boolean selects the ominous setup. Map.ofEntries rejects duplicate keys when the class
     * initializes.
     */
    private static final Map<String, List<VaultPlacement>> VAULT_LOCAL_POSITIONS = Map.ofEntries(
            Map.entry("city/entrance/entrance_connector", List.of(
                    new VaultPlacement(new BlockPos(12, 2, 16), false),
                    new VaultPlacement(new BlockPos(12, 2, 22), true)
            )),
            Map.entry("city/entrance/entrance_path_2", List.of(
                    new VaultPlacement(new BlockPos(12, 2, 16), false),
                    new VaultPlacement(new BlockPos(12, 2, 22), false),
                    new VaultPlacement(new BlockPos(27, 2, 16), true),
                    new VaultPlacement(new BlockPos(27, 2, 22), true)
            )),
            Map.entry("city/entrance/entrance_path_4", List.of(
                    new VaultPlacement(new BlockPos(12, 2, 16), false),
                    new VaultPlacement(new BlockPos(12, 2, 22), true)
            )),
            Map.entry("city/entrance/entrance_path_5", List.of(
                    new VaultPlacement(new BlockPos(17, 2, 16), false),
                    new VaultPlacement(new BlockPos(17, 2, 22), false),
                    new VaultPlacement(new BlockPos(22, 2, 16), true),
                    new VaultPlacement(new BlockPos(22, 2, 22), true)
            )),
            Map.entry("city_center/city_center_1", List.of(
                    new VaultPlacement(new BlockPos(16, 3, 20), false)
            )),
            Map.entry("city_center/city_center_2", List.of(
                    new VaultPlacement(new BlockPos(9, 8, 20), true)
            )),
            Map.entry("city_center/city_center_3", List.of(
                    new VaultPlacement(new BlockPos(7, 10, 20), true)
            )),
            Map.entry("city_center/walls/bottom_1", List.of(
                    new VaultPlacement(new BlockPos(11, 2, 6), false),
                    new VaultPlacement(new BlockPos(11, 2, 34), true)
            )),
            Map.entry("city_center/walls/bottom_2", List.of(
                    new VaultPlacement(new BlockPos(11, 2, 6), false)
            )),
            Map.entry("city_center/walls/top", List.of(
                    new VaultPlacement(new BlockPos(2, 2, 6), false),
                    new VaultPlacement(new BlockPos(2, 2, 11), false),
                    new VaultPlacement(new BlockPos(2, 2, 31), true),
                    new VaultPlacement(new BlockPos(2, 2, 36), true)
            )),
            Map.entry("structures/barracks", List.of(
                    new VaultPlacement(new BlockPos(8, 6, 15), false),
                    new VaultPlacement(new BlockPos(19, 7, 8), true)
            )),
            Map.entry("structures/chamber_1", List.of(
                    new VaultPlacement(new BlockPos(14, 3, 11), false)
            )),
            Map.entry("structures/chamber_3", List.of(
                    new VaultPlacement(new BlockPos(8, 1, 5), false)
            )),
            Map.entry("structures/sauna_1", List.of(
                    new VaultPlacement(new BlockPos(21, 1, 18), true)
            )),
            Map.entry("structures/tall_ruin_2", List.of(
                    new VaultPlacement(new BlockPos(13, 7, 9), true)
            ))
    );

    private EternalCityTrialConfigHelper() {
    }

    public static void configurePlacedPieces(
            WorldGenLevel world,
            BoundingBox chunkBox,
            PiecesContainer piecesContainer
    ) {
        // The generic chunk-wide pass runs first; explicit placements below then configure their
        // listed vaults.
        ScannedDungeonTrialConfigHelper.configureChunk(world, chunkBox, CONFIG);
        for (StructurePiece piece : piecesContainer.pieces()) {
            // Only jigsaw pool pieces carry a template name that can be matched against the table.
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
     * Returns the state produced by the shared helper. A vault at a listed position keeps that
     * position's ominous flag; any other vault goes through the generic path.
     */
    public static BlockState normalizeExistingVault(
            ServerLevel level,
            BlockPos pos,
            BlockState state,
            VaultBlockEntity blockEntity
    ) {
        VaultPlacement placement = findVaultPlacement(level, pos);
        if (placement != null) {
            return ScannedDungeonTrialConfigHelper.normalizeExplicitVault(level, pos, state, blockEntity, CONFIG, placement.ominous());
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
        // Templates absent from the table have no explicit vaults and are left to the chunk-wide
        // pass.
        List<VaultPlacement> placements = VAULT_LOCAL_POSITIONS.get(templateName);
        if (placements == null || placements.isEmpty()) {
            return;
        }

        for (VaultPlacement placement : placements) {
            BlockPos worldPos = toWorldPos(placement.localPos(), rotation, templatePosition);
            // afterPlace runs once per chunk, so positions outside this chunk's box are skipped
            // and handled when their own chunk is placed.
            if (!chunkBox.isInside(worldPos)) {
                continue;
            }

            // Skips the position when no vault block entity stands there.
            if (!(world.getBlockEntity(worldPos) instanceof VaultBlockEntity blockEntity)) {
                continue;
            }

            ScannedDungeonTrialConfigHelper.configureVault(world, worldPos, blockEntity, CONFIG, placement.ominous());
        }
    }

    /**
     * Finds which listed placement, if any, maps exactly onto pos. It returns null when the
     * structure is not registered, when no city piece covers pos, or when no position matches.
     */
    private static VaultPlacement findVaultPlacement(ServerLevel level, BlockPos pos) {
        Registry<Structure> structureRegistry =
                level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        Structure eternalCity = structureRegistry.getValue(
                Identifier.fromNamespaceAndPath("deadline", "eternal_city")
        );
        if (eternalCity == null) {
            return null;
        }

        StructureStart start = level.structureManager().getStructureWithPieceAt(pos, eternalCity);
        // getStructureWithPieceAt signals "no structure here" with the INVALID_START sentinel
        // rather than null, so an identity comparison is used.
        if (start == StructureStart.INVALID_START) {
            return null;
        }

        for (StructurePiece piece : start.getPieces()) {
            // The bounding-box test narrows the search to pieces that can contain pos before any
            // transform is computed.
            if (!(piece instanceof PoolElementStructurePiece poolPiece) || !piece.getBoundingBox().isInside(pos)) {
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

            // Returns the first match in piece order.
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
     * Returns null for non-single elements, for other namespaces and for paths outside
     * TEMPLATE_ROOT. Example: deadline:eternal_city/structures/barracks yields
     * "structures/barracks".
     */
    private static String extractTemplateName(PoolElementStructurePiece piece) {
        if (!(piece.getElement() instanceof SinglePoolElement singlePoolElement)) {
            return null;
        }

        Identifier templateLocation = singlePoolElement.getTemplateLocation();
        if (!"deadline".equals(templateLocation.getNamespace())) {
            return null;
        }

        String path = templateLocation.getPath();
        if (!path.startsWith(TEMPLATE_ROOT)) {
            return null;
        }

        return path.substring(TEMPLATE_ROOT.length());
    }

    private static BlockPos toWorldPos(
            BlockPos localPos,
            Rotation rotation,
            BlockPos templatePosition
    ) {
        // Rotation is about the template origin with no mirroring, which matches the frame of the
        // local positions in the table.
        StructurePlaceSettings placeSettings = new StructurePlaceSettings()
                .setRotation(rotation)
                .setMirror(Mirror.NONE)
                .setRotationPivot(BlockPos.ZERO);

        // With the pivot at zero, CLOCKWISE_90 maps (x, y, z) to (-z, y, x); for example (12, 2,
        // 16) becomes (-16, 2, 12) before the piece offset is added.
        BlockPos transformedPos = StructureTemplate.calculateRelativePosition(placeSettings, localPos);
        return transformedPos.offset(templatePosition.getX(), templatePosition.getY(), templatePosition.getZ());
    }

    private record VaultPlacement(BlockPos localPos, boolean ominous) {
    }
}
