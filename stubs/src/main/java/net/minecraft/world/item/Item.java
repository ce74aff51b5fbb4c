// Stand-in for Minecraft's Item: only what the mod uses.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final Map<DataComponentType<?>, Object> components;
    private final Item craftingRemainder;

    public Item(Properties properties) {
        // The game's constructor fails when no id is set; this stub never checks or uses it.
        this.components = Map.copyOf(properties.components);
        this.craftingRemainder = properties.craftingRemainder;
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** The components every stack of this item starts with. */
    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    /** item.<namespace>.<path> of the registered id. */
    public String getDescriptionId() {
        net.minecraft.resources.Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath();
    }

    /** Right-click with the item: nothing by default. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** The block the player looks at, within the default block interaction range of 4.5 blocks. */
    protected static net.minecraft.world.phys.BlockHitResult getPlayerPOVHitResult(Level level, Player player, net.minecraft.world.level.ClipContext.Fluid fluidMode) {
        net.minecraft.world.phys.Vec3 eye = player.getEyePosition();
        // The game uses the player's current interaction range attribute; a changed reach has no
        // effect here.
        return level.clip(new net.minecraft.world.level.ClipContext(eye, eye.add(player.getViewVector(1.0F).scale(4.5)),
                net.minecraft.world.level.ClipContext.Block.OUTLINE, fluidMode, player));
    }

    /**
     * The end of eating or drinking: a food item is eaten: one is taken from the stack (unless the
     * user is a player with infinite materials) and the rest is returned.
     */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) {
            if (!(user instanceof Player player && player.hasInfiniteMaterials())) stack.shrink(1);
        }
        return stack;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();
        private Item craftingRemainder;
        private ResourceKey<Item> id;

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int size) {
            return component(DataComponents.MAX_STACK_SIZE, size);
        }

        public Properties durability(int maxDamage) {
            component(DataComponents.MAX_DAMAGE, maxDamage);
            component(DataComponents.DAMAGE, 0);
            return stacksTo(1);
        }

        public Properties food(FoodProperties food) {
            return component(DataComponents.FOOD, food);
        }

        public Properties craftRemainder(Item remainder) {
            this.craftingRemainder = remainder;
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public ResourceKey<Item> id() {
            return id;
        }

        public Properties useItemDescriptionPrefix() {
            return this;
        }

        public Properties rarity(Rarity rarity) {
            // This and the next two setters drop their argument; the game stores rarity, fire
            // resistance and the jukebox song as item components.
            return this;
        }

        public Properties fireResistant() {
            return this;
        }

        public Properties jukeboxPlayable(ResourceKey<JukeboxSong> song) {
            return this;
        }

        public Properties spawnEgg(EntityType<?> type) {
            return this;
        }

        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            // Only durability is kept; the game also adds armor attributes, an equippable slot,
            // enchantability and repair items.
            return durability(type.getDurability(material.durability()));
        }

        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            // This and the other tool setters set only durability; the game also adds tool,
            // attack, enchanting and repair components.
            return durability(material.durability());
        }

        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return durability(material.durability());
        }

        public Properties axe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return durability(material.durability());
        }

        public Properties shovel(ToolMaterial material, float attackDamage, float attackSpeed) {
            return durability(material.durability());
        }

        public Properties hoe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return durability(material.durability());
        }

        /** The spear's numbers only shape its charge and swing in the game; the stand-in keeps its durability. */
        public Properties spear(ToolMaterial material, float swingSeconds, float damageMultiplier, float delay,
                float dismountSeconds, float dismountSpeed, float knockbackSeconds, float knockbackSpeed,
                float damageSeconds, float damageSpeed) {
            return durability(material.durability());
        }
    }
}
