// Stand-in for Minecraft's PotionBrewing: the potion mixes, built once through a Builder.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.registry.FabricBrewingRecipeRegistryBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PotionBrewing {
    private final List<Mix> potionMixes;

    PotionBrewing(List<Mix> potionMixes) {
        this.potionMixes = List.copyOf(potionMixes);
    }

    /**
     * Builds the mixes as the game does when a server starts; mods add theirs through Fabric's
     * brewing-recipe event.
     */
    public static PotionBrewing bootstrap() {
        Builder builder = new Builder();
        FabricBrewingRecipeRegistryBuilder.BUILD.invoker().build(builder);
        return builder.build();
    }

    public boolean hasPotionMix(ItemStack potion, ItemStack ingredient) {
        return findMix(potion, ingredient) != null;
    }

    /** The potion the ingredient brews the given potion into; the potion unchanged without a mix. */
    public ItemStack mix(ItemStack ingredient, ItemStack potion) {
        Mix mix = findMix(potion, ingredient);
        if (mix == null) return potion;
        ItemStack result = potion.copy();
        result.set(DataComponents.POTION_CONTENTS, new PotionContents(mix.to()));
        return result;
    }

    private Mix findMix(ItemStack potion, ItemStack ingredient) {
        PotionContents contents = potion.get(DataComponents.POTION_CONTENTS);
        if (contents == null) return null;
        for (Mix mix : potionMixes) {
            if (contents.is(mix.from()) && ingredient.is(mix.ingredient())) return mix;
        }
        return null;
    }

    record Mix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {}

    public static class Builder {
        private final List<Mix> potionMixes = new ArrayList<>();

        public void addMix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
            potionMixes.add(new Mix(from, ingredient, to));
        }

        public PotionBrewing build() {
            return new PotionBrewing(potionMixes);
        }
    }
}
