// Stand-in for Minecraft's Component: text that is either literal or a translation key.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    /** The plain text of this component and its siblings; a translation shows its key. */
    String getString();

    List<Component> getSiblings();

    /** A translation's key and arguments, or plain text's empty contents. */
    default ComponentContents getContents() {
        return this instanceof MutableComponent mutable && mutable.getKey() != null
                ? new net.minecraft.network.chat.contents.TranslatableContents(mutable.getKey(), mutable.getArgs())
                : ComponentContents.EMPTY;
    }

    default MutableComponent copy() {
        return Component.literal(getString());
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
