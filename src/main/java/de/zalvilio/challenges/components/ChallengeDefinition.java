/*
 * Holds one challenge's fixed data: its id, category, required items, title, description and icon
 * texture. Every field is set once in the constructor and is then only read through accessors. The
 * constructor rejects nulls, so readers never need null checks.
 */
package de.zalvilio.challenges.components;

import java.util.List;
import java.util.Objects;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

public final class ChallengeDefinition {

    private final Identifier id;
    private final Challenges.ChallengeCategory category;
    private final List<ChallengeItem> items;


    private final MutableComponent title;
    private final MutableComponent description;

    private final Identifier iconTex;

    public ChallengeDefinition(
            Identifier id,
            Challenges.ChallengeCategory category,
            List<ChallengeItem> items,
            MutableComponent title,
            MutableComponent description,
            Identifier iconTex
    ) {
        this.id = Objects.requireNonNull(id);
        this.category = Objects.requireNonNull(category);
        // List.copyOf keeps an unmodifiable snapshot, so later changes to the caller's list do not
        // reach this definition. It also throws on a null list or a null element.
        this.items = List.copyOf(items);
        this.title = Objects.requireNonNull(title);
        this.description = Objects.requireNonNull(description);
        this.iconTex = Objects.requireNonNull(iconTex);
    }

    public Identifier id() {
        return id;
    }

    public Challenges.ChallengeCategory category() {
        return category;
    }

    public List<ChallengeItem> items() {
        return items;
    }

    public MutableComponent title() {
        return title;
    }

    public MutableComponent description() {
        return description;
    }

    public Identifier iconTex() {
        return iconTex;
    }
}
