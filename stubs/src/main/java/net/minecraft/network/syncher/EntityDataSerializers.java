// Stand-in for Minecraft's EntityDataSerializers: only what the mod uses.
package net.minecraft.network.syncher;

import java.util.Optional;

import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Long> LONG = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<String> STRING = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {};
    /**
     * Its copy returns the same stack, unlike the game's serializer, which copies the stack.
     */
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Optional<EntityReference<LivingEntity>>> OPTIONAL_LIVING_ENTITY_REFERENCE = new EntityDataSerializer<>() {};

    private EntityDataSerializers() {}
}
