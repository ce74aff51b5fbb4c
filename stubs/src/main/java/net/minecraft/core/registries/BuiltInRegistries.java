// Stand-in for Minecraft's BuiltInRegistries: the registries the mod names, kept in memory.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.item.alchemy.Potion;

/**
 * Every registry here is a plain MappedRegistry, whereas the game makes BLOCK, ITEM, ENTITY_TYPE
 * and FLUID defaulted registries that answer an unknown name with air, air, pig and empty
 * respectively.
 */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);
    public static final Registry<Potion> POTION = new MappedRegistry<>(Registries.POTION);
    public static final Registry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(Registries.SOUND_EVENT);
    public static final Registry<net.minecraft.world.effect.MobEffect> MOB_EFFECT = new MappedRegistry<>(Registries.MOB_EFFECT);
    public static final Registry<net.minecraft.world.inventory.MenuType<?>> MENU = new MappedRegistry<>(Registries.MENU);
    public static final Registry<net.minecraft.advancements.triggers.CriterionTrigger<?>> TRIGGER_TYPES = new MappedRegistry<>(Registries.TRIGGER_TYPE);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new MappedRegistry<>(Registries.PARTICLE_TYPE);
    public static final Registry<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPE = new MappedRegistry<>(Registries.ENTITY_TYPE);

    public static final Registry<net.minecraft.world.level.material.Fluid> FLUID = new MappedRegistry<>(Registries.FLUID);
    public static final Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPE = new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<net.minecraft.world.item.CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>(Registries.CREATIVE_MODE_TAB);

    public static final Registry<net.minecraft.world.level.levelgen.feature.Feature<?>> FEATURE = new MappedRegistry<>(Registries.FEATURE);
    public static final Registry<net.minecraft.world.level.levelgen.structure.StructureType<?>> STRUCTURE_TYPE = new MappedRegistry<>(Registries.STRUCTURE_TYPE);
    public static final Registry<net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType> STRUCTURE_PIECE = new MappedRegistry<>(Registries.STRUCTURE_PIECE);
    public static final Registry<net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType<?>> STRUCTURE_PROCESSOR = new MappedRegistry<>(Registries.STRUCTURE_PROCESSOR);

    private BuiltInRegistries() {}
}
