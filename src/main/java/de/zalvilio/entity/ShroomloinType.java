/*
 * Describes one Shroomloin variant as an id, an optional conversion item id and two texture
 * locations, and keeps a static registry of all variants keyed by id. Variants are added through
 * register, which rejects a repeated id. They are read back by string id, parsed id or item. The
 * static helpers build the texture paths that the constructor expects.
 */
package de.zalvilio.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

public final class ShroomloinType {

    /**
     * Insertion order is kept, so values() and getByItem both walk types in the order they were
     * registered; the map has no synchronization.
     */
    private static final Map<Identifier, ShroomloinType> REGISTRY = new LinkedHashMap<>();

    private final Identifier id;
    @Nullable private final Identifier conversionItemId;
    private final Identifier textureLocation;
    private final Identifier glowTextureLocation;

    public ShroomloinType(
            Identifier id,
            @Nullable Identifier conversionItemId,
            Identifier textureLocation,
            Identifier glowTextureLocation) {
        this.id = id;
        this.conversionItemId = conversionItemId;
        this.textureLocation = textureLocation;
        this.glowTextureLocation = glowTextureLocation;
    }

    public Identifier id() {
        return id;
    }

    @Nullable
    public Identifier conversionItemId() {
        return conversionItemId;
    }

    @Nullable
    public Item getConversionItem() {
        if (conversionItemId == null) {
            return null;
        }
        // An id that names no registered item yields null, the same as having no conversion item.
        return BuiltInRegistries.ITEM.getOptional(conversionItemId).orElse(null);
    }

    public Identifier textureLocation() {
        return textureLocation;
    }

    public Identifier glowTextureLocation() {
        return glowTextureLocation;
    }

    public static ShroomloinType register(ShroomloinType type) {
        // putIfAbsent keeps the first type under that id, so a duplicate throws without replacing
        // anything.
        ShroomloinType existing = REGISTRY.putIfAbsent(type.id(), type);
        if (existing != null) {
            throw new IllegalStateException("Duplicate Shroomloin type: " + type.id());
        }
        return type;
    }

    @Nullable
    public static ShroomloinType getById(@Nullable String id) {
        if (id == null || id.isBlank()) {
            return null;
        }
        // tryParse gives null for a malformed string, and the Identifier overload then returns
        // null instead of throwing.
        return getById(Identifier.tryParse(id));
    }

    @Nullable
    public static ShroomloinType getById(@Nullable Identifier id) {
        return id == null ? null : REGISTRY.get(id);
    }

    @Nullable
    public static ShroomloinType getByItem(@Nullable Item item) {
        if (item == null) {
            return null;
        }

        Identifier itemId = BuiltInRegistries.ITEM.getKey(item);
        // A linear scan; if two types share a conversion item, the earlier registered one wins.
        for (ShroomloinType type : REGISTRY.values()) {
            if (type.conversionItemId != null && type.conversionItemId.equals(itemId)) {
                return type;
            }
        }

        return null;
    }

    public static Collection<ShroomloinType> values() {
        // This is a view of the map, so types registered later also show up in it.
        return REGISTRY.values();
    }

    public static Identifier texture(String name) {
        // For example, name "crimson" yields deadline:textures/entity/shroomloin/crimson.png, and
        // glowTexture yields crimson_glow.png.
        return Identifier.fromNamespaceAndPath("deadline", "textures/entity/shroomloin/" + name + ".png");
    }

    public static Identifier glowTexture(String name) {
        return Identifier.fromNamespaceAndPath("deadline", "textures/entity/shroomloin/" + name + "_glow.png");
    }
}
