/*
 * Chooses one of three timer bar textures in the deadline namespace by heart count: 2 or fewer,
 * including zero and negatives, gives the first, exactly 3 the second, and 4 or more the third.
 */
package de.zalvilio.gui;

import net.minecraft.resources.Identifier;

public final class DeadlineHudTextures {
    private static final Identifier TIMER_BAR_FILLED_0 = Identifier.fromNamespaceAndPath("deadline", "textures/timer_bar_filled_0.png");
    private static final Identifier TIMER_BAR_FILLED_1 = Identifier.fromNamespaceAndPath("deadline", "textures/timer_bar_filled_1.png");
    private static final Identifier TIMER_BAR_FILLED_2 = Identifier.fromNamespaceAndPath("deadline", "textures/timer_bar_filled_2.png");

    private DeadlineHudTextures() {}

    public static Identifier timerBarFilled(int hearts) {
        if (hearts <= 2) return TIMER_BAR_FILLED_0;
        if (hearts == 3) return TIMER_BAR_FILLED_1;
        return TIMER_BAR_FILLED_2;
    }
}
