/*
 * Builds structure-template data in memory through chained calls and then hands it to a
 * StructureTemplateManager in the tag layout the game loads: a size, a palette of block-state tags
 * and a list of placed blocks. Every block and jigsaw goes through add, which keeps one palette
 * entry per distinct state tag and records the block's position, palette index and optional
 * block-entity tag. Nothing reaches the manager until register runs, so all blocks must be added
 * before it is called. pool separately wraps template ids as rigid single-template elements for a
 * template pool.
 */
package de.zalvilio.worldgen.structure;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.FrontAndTop;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Builds small structure templates the way the game reads them from data (size, palette, blocks),
 * and template pools of them, as input for the structure tests.
 */
final class TestTemplates {
    /**
     * Distinct block-state tags in order of first use; each block's "state" value is an index into
     * this list.
     */
    private final List<CompoundTag> palette = new ArrayList<>();
    /**
     * One tag per added block, in call order, with "pos", "state" and, for jigsaws, "nbt".
     */
    private final ListTag blocks = new ListTag();
    private final int sizeX;
    private final int sizeY;
    private final int sizeZ;

    private TestTemplates(int sizeX, int sizeY, int sizeZ) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
    }

    /**
     * Sizes are not checked; they bound floor's loops and become the template's "size" in
     * register.
     */
    static TestTemplates box(int sizeX, int sizeY, int sizeZ) {
        return new TestTemplates(sizeX, sizeY, sizeZ);
    }

    /** Fills the template's bottom layer with the block. */
    TestTemplates floor(Block block) {
        // For box(5, 5, 5) this adds 25 blocks at y 0, all sharing one palette entry.
        for (int x = 0; x < sizeX; x++) {
            for (int z = 0; z < sizeZ; z++) {
                block(x, 0, z, block);
            }
        }
        return this;
    }

    TestTemplates block(int x, int y, int z, Block block) {
        // A null orientation gives a state tag with only "Name", and a null nbt leaves out the
        // "nbt" key.
        add(x, y, z, state(block, null), null);
        return this;
    }

    /** A jigsaw facing out of the template, joining pieces named name to the pool. */
    TestTemplates jigsaw(int x, int y, int z, Direction front, String name, String pool) {
        CompoundTag nbt = new CompoundTag();
        nbt.putString("name", name);
        // Name and target are the same string, so a jigsaw of this name connects to any other
        // jigsaw made with the same name.
        nbt.putString("target", name);
        nbt.putString("pool", pool);
        add(x, y, z, state(Blocks.JIGSAW, FrontAndTop.fromFrontAndTop(front, Direction.UP)), nbt);
        return this;
    }

    /** A pool of rigid template elements, each of weight 1. */
    static StructureTemplatePool pool(Holder<StructureTemplatePool> fallback, String... templates) {
        // An empty list of ids gives a pool with no elements; each element is paired with weight 1
        // and uses the rigid projection.
        return new StructureTemplatePool(fallback, Arrays.stream(templates)
                .map(id -> Pair.of((StructurePoolElement) StructurePoolElement.single(id).apply(StructureTemplatePool.Projection.RIGID), 1))
                .toList());
    }

    void register(StructureTemplateManager manager, String id) {
        CompoundTag tag = new CompoundTag();
        tag.put("size", ints(sizeX, sizeY, sizeZ));
        ListTag paletteList = new ListTag();
        // The palette is added into a new list tag here, while the block list is put in as the
        // field itself.
        paletteList.addAll(palette);
        tag.put("palette", paletteList);
        tag.put("blocks", blocks);
        // The id goes through Identifier.parse, so it is given in namespace:path form such as
        // "minecraft:trial_chambers/corridor".
        manager.getOrCreate(Identifier.parse(id)).load(tag);
    }

    private void add(int x, int y, int z, CompoundTag state, CompoundTag nbt) {
        // Lookup relies on CompoundTag equality: a floor of stone then a vault gives stone index 0
        // and vault 1, while jigsaws facing west and east differ in orientation and get two
        // entries.
        int index = palette.indexOf(state);
        if (index < 0) {
            index = palette.size();
            palette.add(state);
        }
        CompoundTag blockTag = new CompoundTag();
        blockTag.put("pos", ints(x, y, z));
        blockTag.putInt("state", index);
        if (nbt != null) {
            blockTag.put("nbt", nbt);
        }
        blocks.add(blockTag);
    }

    private static CompoundTag state(Block block, FrontAndTop orientation) {
        CompoundTag tag = new CompoundTag();
        // The block's registry key as text, for example "minecraft:stone".
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(block).toString());
        if (orientation != null) {
            CompoundTag properties = new CompoundTag();
            // The jigsaw's orientation property, keyed by JigsawBlock.ORIENTATION's name and
            // holding the serialized front-and-top value, for example west_up.
            properties.putString(JigsawBlock.ORIENTATION.getName(), orientation.getSerializedName());
            tag.put("Properties", properties);
        }
        return tag;
    }

    private static ListTag ints(int... values) {
        ListTag list = new ListTag();
        for (int value : values) {
            list.add(new NumericTag(value));
        }
        return list;
    }
}
