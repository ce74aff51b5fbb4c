/*
 * Places one shipwreck template piece per chunk. A chunk is rejected if its centre column has no
 * ground above the void margin. Otherwise a random rotation and a beached or ocean template are
 * chosen, and the piece starts at the chunk's minimum corner at Y 90. If
 * isTooBigToFitInWorldGenRegion reports true, the piece is moved to a height taken from the
 * terrain under its footprint. The final box must then pass a 3×3 support check before the stub is
 * returned.
 */
package de.zalvilio.worldgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.zalvilio.util.ModStructures;
import de.zalvilio.worldgen.structure.piece.DeadlineShipwreckPiece;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class DeadlineShipwreckStructure extends Structure {

	/**
	 * The piece keeps this Y unless the height adjustment branch runs.
	 */
	private static final int START_Y = 90;
	private static final int VOID_HEIGHT_MARGIN = 4;
	/**
	 * 8 out of 9 grid points, so at most one non-centre point may lack ground.
	 */
	private static final int MIN_SUPPORTED_SURFACE_SAMPLES = 8;

	/**
	 * is_beached is decoded together with the settings and picks the template set and the height
	 * rule.
	 */
	public static final MapCodec<DeadlineShipwreckStructure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
			.group(
					settingsCodec(instance),
					Codec.BOOL.fieldOf("is_beached").forGetter(structure -> structure.isBeached)
			)
			.apply(instance, DeadlineShipwreckStructure::new));
	private final boolean isBeached;

	public DeadlineShipwreckStructure(StructureSettings structureSettings, boolean isBeached) {
		super(structureSettings);
		this.isBeached = isBeached;
	}

	@Override
	protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
		// Determine starting point of the structure
		int centerX = context.chunkPos().getMiddleBlockX();
		int centerZ = context.chunkPos().getMiddleBlockZ();
		int minValidY = context.heightAccessor().getMinY() + VOID_HEIGHT_MARGIN;

		// Surface height at the chunk center; columns that only reach into the void are rejected
		int centerHeight = context.chunkGenerator().getFirstOccupiedHeight(centerX, centerZ,
				Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState());
		if (centerHeight <= minValidY) {
			return Optional.empty();
		}

		// The rotation is drawn from context.random() before the template, so changing this order
		// changes what a given seed produces.
		Rotation rotation = Rotation.getRandom(context.random());
		Identifier template = DeadlineShipwreckPiece.randomTemplate(context.random(), isBeached);
		DeadlineShipwreckPiece piece = new DeadlineShipwreckPiece(context.structureTemplateManager(),
				template, new BlockPos(context.chunkPos().getMinBlockX(), START_Y, context.chunkPos().getMinBlockZ()),
				rotation, isBeached);

		if (piece.isTooBigToFitInWorldGenRegion()) {
			BoundingBox boundingBox = piece.getBoundingBox();
			int targetHeight;
			if (isBeached) {
				// Beached: anchor to the lowest height of the footprint
				int lowestY = Structure.getLowestY(context, boundingBox.minX(), boundingBox.getXSpan(), boundingBox.minZ(), boundingBox.getZSpan());
				targetHeight = piece.calculateBeachedPosition(lowestY, context.random());
			} else {
				// Ocean: anchor to the mean surface height of the footprint
				int meanY = Structure.getMeanFirstOccupiedHeight(context, boundingBox.minX(), boundingBox.getXSpan(), boundingBox.minZ(), boundingBox.getZSpan());
				targetHeight = piece.calculateOceanPosition(meanY);
			}
			piece.adjustPositionHeight(targetHeight);
		}

		// Checked against the box after any height change, so the adjusted footprint is the one
		// being tested.
		if (!hasValidTerrainSupport(context, piece.getBoundingBox(), isBeached)) {
			return Optional.empty();
		}

		// The stub position uses the chunk-centre surface height, not the piece's own Y.
		return Optional.of(new GenerationStub(new BlockPos(centerX, centerHeight, centerZ), (builder -> {
			builder.addPiece(piece);
		})));
	}

	/**
	 * Samples a 3×3 grid over the box footprint. Index (1, 1) is the middle point, and it must
	 * have ground in addition to the overall count reaching MIN_SUPPORTED_SURFACE_SAMPLES.
	 */
	private static boolean hasValidTerrainSupport(GenerationContext context, BoundingBox boundingBox, boolean isBeached) {
		int minValidY = context.heightAccessor().getMinY() + VOID_HEIGHT_MARGIN;
		int[] sampleXs = sampleAxis(boundingBox.minX(), boundingBox.maxX());
		int[] sampleZs = sampleAxis(boundingBox.minZ(), boundingBox.maxZ());
		int supportedSamples = 0;
		boolean centerSupported = false;

		for (int xIndex = 0; xIndex < sampleXs.length; xIndex++) {
			int sampleX = sampleXs[xIndex];
			for (int zIndex = 0; zIndex < sampleZs.length; zIndex++) {
				int sampleZ = sampleZs[zIndex];
				int terrainY = context.chunkGenerator().getFirstOccupiedHeight(sampleX, sampleZ,
						Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState());

				boolean supported = terrainY > minValidY;
				if (supported) {
					supportedSamples++;
				}

				if (xIndex == 1 && zIndex == 1) {
					centerSupported = supported;
				}
			}
		}

		// The center-most sample is a cheap anchor check so we reject structures that
		// would visually float over open voids when the outer footprint clips terrain.
		if (!centerSupported) {
			return false;
		}
		return supportedSamples >= MIN_SUPPORTED_SURFACE_SAMPLES;
	}

	/**
	 * min + (max - min) / 2 avoids adding two large coordinates. Repeats are not removed, so the
	 * grid always has 9 points, for example 0 to 15 gives 0, 7, 15.
	 */
	private static int[] sampleAxis(int min, int max) {
		int middle = min + (max - min) / 2;
		return new int[] { min, middle, max };
	}

	@Override
	public StructureType<?> type() {
		return ModStructures.SHIPWRECK;
	}
}
