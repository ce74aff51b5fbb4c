// Stand-in for Minecraft's FormattedCharSequence: a line of text ready to draw.
package net.minecraft.util;

public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    /** The characters of this sequence. */
    String text();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
