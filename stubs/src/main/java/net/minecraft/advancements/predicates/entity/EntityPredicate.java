// Stand-in for Minecraft's EntityPredicate: only what the mod uses.
package net.minecraft.advancements.predicates.entity;

import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.advancements.predicates.ContextAwarePredicate;

public final class EntityPredicate {
    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC =
            Codec.of(predicate -> Map.of(), data -> new ContextAwarePredicate());

    private EntityPredicate() {}
}
