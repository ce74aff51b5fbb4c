package de.zalvilio.spectator.gui.screens;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2371;

import org.jetbrains.annotations.NotNull;

/**
 * A simple container implementation used for synchronized inventory display.
 * This container stores items in memory and doesn't persist them to actual player inventory.
 */
@Environment(EnvType.CLIENT)
public class DummyContainer implements class_1263 {
    private final class_2371<class_1799> items;
    
    /**
     * Creates a new DummyContainer with the specified size.
     * 
     * @param size The number of slots in the container
     */
    public DummyContainer(int size) {
        // Every slot starts as class_1799.field_8037, the same value returned for out-of-range
        // reads and for removals.
        this.items = class_2371.method_10213(size, class_1799.field_8037);
    }
    
    @Override
    public int method_5439() {
        return items.size();
    }
    
    /**
     * An empty container of size 0 also counts as empty.
     */
    public boolean method_5442() {
        for (class_1799 stack : items) {
            if (!stack.method_7960()) return false;
        }
        return true;
    }
    
    public @NotNull class_1799 method_5438(int slot) {
        // Out-of-range indices, including negative ones, yield field_8037 instead of throwing.
        if (slot >= 0 && slot < items.size()) {
            return items.get(slot);
        }
        return class_1799.field_8037;
    }
    
    public @NotNull class_1799 method_5434(int slot, int count) {
        // Items can't be removed from this container
        return class_1799.field_8037;
    }
    
    /**
     * Like method_5434, this leaves the slot unchanged.
     */
    public @NotNull class_1799 method_5441(int slot) {
        return class_1799.field_8037;
    }
    
    @Override
    public void method_5447(int slot, class_1799 stack) {
        // Writes outside 0..size-1 are silently ignored.
        if (slot >= 0 && slot < items.size()) {
            items.set(slot, stack);
        }
    }
    
    public void method_5431() {
        // No-op for dummy container
    }
    
    /**
     * Every player passes this check.
     */
    public boolean method_5443(class_1657 player) {
        return true;
    }
    
    public void method_5448() {
        items.clear();
    }
}
