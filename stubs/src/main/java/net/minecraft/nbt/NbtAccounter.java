// Stand-in for Minecraft's NbtAccounter: the size limit of an NBT read; only what the mod uses (no limit).
package net.minecraft.nbt;

public final class NbtAccounter {
    private NbtAccounter() {}

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
