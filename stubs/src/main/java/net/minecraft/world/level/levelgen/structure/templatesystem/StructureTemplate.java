// Stand-in for Minecraft's StructureTemplate: a block list with its size, placed rotated/mirrored through processors,
// saved and loaded as the "size"/"palette"/"blocks" NBT layout; jigsaw blocks are read from their NBT.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.FrontAndTop;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.JigsawBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

    public Vec3i getSize() {
        return size;
    }

    public Vec3i getSize(Rotation rotation) {
        return rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90
                ? new Vec3i(size.getZ(), size.getY(), size.getX()) : size;
    }

    // ---- geometry ----

    public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
        return transform(pos, settings.getMirror(), settings.getRotation(), settings.getRotationPivot());
    }

    public static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        int x = pos.getX();
        int y = pos.getY();
        int z = pos.getZ();
        boolean mirrored = true;
        switch (mirror) {
            case LEFT_RIGHT -> z = -z;
            case FRONT_BACK -> x = -x;
            default -> mirrored = false;
        }
        int px = pivot.getX();
        int pz = pivot.getZ();
        return switch (rotation) {
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(px + px - x, y, pz + pz - z);
            default -> mirrored ? new BlockPos(x, y, z) : pos;
        };
    }

    public BlockPos calculateConnectedPosition(StructurePlaceSettings settings1, BlockPos pos1, StructurePlaceSettings settings2, BlockPos pos2) {
        BlockPos a = calculateRelativePosition(settings1, pos1);
        BlockPos b = calculateRelativePosition(settings2, pos2);
        return a.subtract(b);
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos startPos) {
        return getBoundingBox(startPos, settings.getRotation(), settings.getRotationPivot(), settings.getMirror());
    }

    public BoundingBox getBoundingBox(BlockPos startPos, Rotation rotation, BlockPos pivot, Mirror mirror) {
        BlockPos a = transform(BlockPos.ZERO, mirror, rotation, pivot);
        // Each extent is clamped at zero here, so an empty template gives a one-block box at
        // startPos, where the game subtracts one from the size without a clamp.
        BlockPos b = transform(new BlockPos(Math.max(0, size.getX() - 1), Math.max(0, size.getY() - 1), Math.max(0, size.getZ() - 1)),
                mirror, rotation, pivot);
        return BoundingBox.fromCorners(a, b).move(startPos);
    }

    // ---- contents ----

    public List<StructureBlockInfo> filterBlocks(BlockPos offset, StructurePlaceSettings settings, Block block) {
        return filterBlocks(offset, settings, block, true);
    }

    /**
     * Unlike the game's version, this neither rotates the block states nor drops positions outside
     * the settings' box; getJigsaws rotates jigsaw states itself.
     */
    public List<StructureBlockInfo> filterBlocks(BlockPos offset, StructurePlaceSettings settings, Block block, boolean relativePosition) {
        List<StructureBlockInfo> result = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            if (!info.state().is(block)) continue;
            BlockPos pos = relativePosition ? calculateRelativePosition(settings, info.pos()).offset(offset) : info.pos();
            result.add(new StructureBlockInfo(pos, info.state(), info.nbt()));
        }
        return result;
    }

    /** The jigsaw blocks, placed at {@code offset} with {@code rotation} about the origin. */
    public List<JigsawBlockInfo> getJigsaws(BlockPos offset, Rotation rotation) {
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rotation);
        List<JigsawBlockInfo> result = new ArrayList<>();
        for (StructureBlockInfo info : filterBlocks(offset, settings, net.minecraft.world.level.block.Blocks.JIGSAW)) {
            result.add(JigsawBlockInfo.of(new StructureBlockInfo(info.pos(), rotateState(info.state(), rotation), info.nbt())));
        }
        return result;
    }

    /**
     * Only a jigsaw's orientation turns here, where the game rotates every state, so stairs and
     * other facing blocks keep their template direction when placed rotated.
     */
    private static BlockState rotateState(BlockState state, Rotation rotation) {
        if (state.hasProperty(JigsawBlock.ORIENTATION)) {
            FrontAndTop o = state.getValue(JigsawBlock.ORIENTATION);
            return state.setValue(JigsawBlock.ORIENTATION, FrontAndTop.fromFrontAndTop(rotation.rotate(o.front()), rotation.rotate(o.top())));
        }
        return state;
    }

    /** Places the blocks inside the settings' box (if any) through its processors. */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings,
                                RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        BoundingBox box = settings.getBoundingBox();
        for (StructureBlockInfo original : blocks) {
            BlockPos pos = calculateRelativePosition(settings, original.pos()).offset(offset);
            StructureBlockInfo current = new StructureBlockInfo(pos, rotateState(original.state(), settings.getRotation()), original.nbt());
            for (StructureProcessor processor : settings.getProcessors()) {
                if (current == null) break;
                current = processor.processBlock(level, offset, pivot, original, current, settings);
            }
            if (current == null || (box != null && !box.isInside(current.pos()))) continue;
            // Only the block state is set: the stored NBT is not loaded into a block entity, and
            // the game's entity placement, waterlogging and shape updates are not done.
            level.setBlock(current.pos(), current.state(), flags);
        }
        return true;
    }

    // ---- NBT ----

    public CompoundTag save(CompoundTag tag) {
        List<BlockState> palette = new ArrayList<>();
        ListTag blockList = new ListTag();
        for (StructureBlockInfo info : blocks) {
            int index = palette.indexOf(info.state());
            if (index < 0) {
                index = palette.size();
                palette.add(info.state());
            }
            CompoundTag blockTag = new CompoundTag();
            blockTag.put("pos", intList(info.pos().getX(), info.pos().getY(), info.pos().getZ()));
            blockTag.putInt("state", index);
            if (info.nbt() != null) blockTag.put("nbt", info.nbt().copy());
            blockList.add(blockTag);
        }
        ListTag paletteList = new ListTag();
        for (BlockState state : palette) paletteList.add(writeState(state));
        // Unlike the game's layout, no entities list or data version is written, and a template
        // has one palette rather than possibly several.
        tag.put("size", intList(size.getX(), size.getY(), size.getZ()));
        tag.put("palette", paletteList);
        tag.put("blocks", blockList);
        return tag;
    }

    /**
     * Only the single palette list is read, not the game's alternative list of palettes, and no
     * entities are read.
     */
    public void load(CompoundTag tag) {
        blocks.clear();
        ListTag sizeTag = tag.getListOrEmpty("size");
        size = new Vec3i(sizeTag.getInt(0).orElse(0), sizeTag.getInt(1).orElse(0), sizeTag.getInt(2).orElse(0));
        ListTag paletteList = tag.getListOrEmpty("palette");
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteList.size(); i++) palette.add(readState(paletteList.getCompoundOrEmpty(i)));
        ListTag blockList = tag.getListOrEmpty("blocks");
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag blockTag = blockList.getCompoundOrEmpty(i);
            ListTag pos = blockTag.getListOrEmpty("pos");
            BlockState state = palette.get(blockTag.getIntOr("state", 0));
            blocks.add(new StructureBlockInfo(new BlockPos(pos.getInt(0).orElse(0), pos.getInt(1).orElse(0), pos.getInt(2).orElse(0)),
                    state, blockTag.getCompound("nbt").orElse(null)));
        }
    }

    private static ListTag intList(int... values) {
        ListTag list = new ListTag();
        for (int v : values) list.add(new NumericTag(v));
        return list;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static CompoundTag writeState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        if (!state.getValues().isEmpty()) {
            CompoundTag props = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> e : new LinkedHashMap<>(state.getValues()).entrySet()) {
                Property p = e.getKey();
                props.putString(p.getName(), p.getName((Comparable) e.getValue()));
            }
            tag.put("Properties", props);
        }
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState readState(CompoundTag tag) {
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(tag.getStringOr("Name", "minecraft:air")));
        BlockState state = block.defaultBlockState();
        CompoundTag props = tag.getCompoundOrEmpty("Properties");
        for (Property<?> property : state.getProperties()) {
            String value = props.getStringOr(property.getName(), null);
            if (value == null) continue;
            java.util.Optional<? extends Comparable> parsed = property.getValue(value);
            if (parsed.isPresent()) state = state.setValue((Property) property, (Comparable) parsed.get());
        }
        return state;
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
    }

    /** A jigsaw block and the connection data kept in its NBT ("name", "target", "pool", "joint"). */
    public record JigsawBlockInfo(StructureBlockInfo info, JigsawBlockEntity.JointType jointType, Identifier name,
                                  ResourceKey<StructureTemplatePool> pool, Identifier target) {
        /**
         * The game's record also carries placement and selection priorities read from the NBT;
         * this stub has neither.
         */
        public static JigsawBlockInfo of(StructureBlockInfo info) {
            CompoundTag nbt = info.nbt() == null ? new CompoundTag() : info.nbt();
            Direction front = JigsawBlock.getFrontFacing(info.state());
            String joint = nbt.getStringOr("joint", front.getAxis() == Direction.Axis.Y ? "rollable" : "aligned");
            return new JigsawBlockInfo(info,
                    "aligned".equals(joint) ? JigsawBlockEntity.JointType.ALIGNED : JigsawBlockEntity.JointType.ROLLABLE,
                    Identifier.parse(nbt.getStringOr("name", "minecraft:empty")),
                    ResourceKey.create(Registries.TEMPLATE_POOL, Identifier.parse(nbt.getStringOr("pool", "minecraft:empty"))),
                    Identifier.parse(nbt.getStringOr("target", "minecraft:empty")));
        }
    }
}
