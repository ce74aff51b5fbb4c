/*
 * Client-only HUD element, added last under deadline:coordinate_hud. Each frame it draws two
 * stacked lines near the left edge: the player's facing as one of eight compass directions, and
 * the name of the biome at the player's block. deadline$drawLine draws each line over a filled box
 * and returns the y for the next one. Nothing is drawn until both player and level exist.
 */
package de.zalvilio.gui;

import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Holder;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;

@Environment(EnvType.CLIENT)
public final class CoordinateHud {
    private static final int PADDING = 2;
    private static final int OFFSET_X = 5;
    private static final int LINE_GAP = 2;

    private CoordinateHud() {}

    public static void init() {
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("deadline", "coordinate_hud"),
                (gfx, tickCounter) -> render(gfx)
        );
    }

    private static void render(GuiGraphicsExtractor gfx) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        Font font = mc.font;
        int x = OFFSET_X;
        // The first line starts a tenth of the way down: a scaled height of 240 puts it at y 24.
        int y = mc.getWindow().getGuiScaledHeight() / 10;
        Component direction = Component.translatable(
                "deadline.hud.nav.direction",
                deadline$directionComponent(mc.player.getYRot())
        );
        y = deadline$drawLine(gfx, font, direction, x, y);
        Component biome = Component.translatable(
                "deadline.hud.nav.biome",
                deadline$biomeComponent(mc.level.getBiome(mc.player.blockPosition()))
        );
        deadline$drawLine(gfx, font, biome, x, y);
    }

    private static int deadline$drawLine(GuiGraphicsExtractor gfx, Font font, Component text, int x, int y) {
        int width = font.width(text);
        int height = font.lineHeight;
        // The box reaches PADDING above and below the text and is 4 pixels wider than it, 2 on
        // each side, since the text starts at x + PADDING.
        gfx.fill(x, y - PADDING, x + width + 4, y + height + PADDING, 0x90000000);
        gfx.text(font, text, x + PADDING, y, 0xFFFFFFFF, true);
        // With a line height of 9, y 24 returns 39; that box's top at 37 then sits LINE_GAP pixels
        // below this box's bottom at 35.
        return y + height + PADDING * 2 + LINE_GAP;
    }

    private static Component deadline$directionComponent(float yawDegrees) {
        // Wrapped yaw in [-180, 180) is split into 45-degree sectors, +0.5 rounds to the nearest,
        // and & 7 folds negatives into 0..7: yaw 100 gives 2.72, then 2, west; yaw -90 gives -1.5,
        // then -2, & 7 = 6, east.
        int index = Mth.floor(Mth.wrapDegrees(yawDegrees) * 8.0F / 360.0F + 0.5) & 7;
        String key = switch (index) {
            case 0 -> "deadline.hud.nav.south";
            case 1 -> "deadline.hud.nav.southwest";
            case 2 -> "deadline.hud.nav.west";
            case 3 -> "deadline.hud.nav.northwest";
            case 4 -> "deadline.hud.nav.north";
            case 5 -> "deadline.hud.nav.northeast";
            case 6 -> "deadline.hud.nav.east";
            default -> "deadline.hud.nav.southeast";
        };
        return Component.translatable(key);
    }

    private static Component deadline$biomeComponent(Holder<Biome> biomeHolder) {
        Optional<ResourceKey<Biome>> optKey = biomeHolder.unwrapKey();
        if (optKey.isEmpty()) return Component.literal("Unknown");
        ResourceKey<Biome> biomeKey = optKey.get();

        // For example, minecraft:dark_forest becomes biome.minecraft.dark_forest; it is used only
        // if the current language defines it.
        String translationKey = "biome."
                + biomeKey.identifier().getNamespace()
                + "."
                + biomeKey.identifier().getPath();
        if (Language.getInstance().has(translationKey)) {
            return Component.translatable(translationKey);
        }

        // Untranslated biomes show their path with the namespace dropped, underscores as spaces
        // and words capitalised: dark_forest shows as Dark Forest.
        return Component.literal(deadline$titleCase(biomeKey.identifier().getPath().replace('_', ' ')));
    }

    private static String deadline$titleCase(String text) {
        // Empty parts, such as the one a leading space yields, are skipped; only each part's first
        // letter changes.
        String[] parts = text.split("\\s+");
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (part.isEmpty()) continue;
            out.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) out.append(part.substring(1));
            if (i + 1 < parts.length) out.append(' ');
        }
        return out.toString();
    }

}
