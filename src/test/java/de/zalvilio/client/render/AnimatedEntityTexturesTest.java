// Entity textures animated through their .mcmeta strips, read from the client resources.
package de.zalvilio.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test writes a texture into a temporary resource tree, installs a fresh client level, sets
 * its game time and checks which identifier AnimatedEntityTextures.resolve returns for it.
 */
class AnimatedEntityTexturesTest {

    @Test
    void aTextureWithAnimationMetadataShowsTheFrameOfTheGameTime(@TempDir Path resources) throws IOException {
        // A 4x12 strip of three 4x4 frames: frame 0 for 2 ticks, then frame 2 for 3 ticks.
        Path folder = Files.createDirectories(resources.resolve("assets/deadline/textures/entity/test_strip"));
        // The image is left blank because only its 4 by 12 size matters here, which holds three 4
        // by 4 cells stacked from top to bottom.
        ImageIO.write(new BufferedImage(4, 12, BufferedImage.TYPE_INT_ARGB), "png", folder.resolve("strip.png").toFile());
        // The bare entry 0 takes the default frametime of 2, while the object entry names cell 2
        // and overrides the time with 3. This gives a 5-tick cycle: ticks 0 and 1 show cell 0, and
        // ticks 2 to 4 show cell 2.
        Files.writeString(folder.resolve("strip.png.mcmeta"), "{\"animation\": {\"frametime\": 2, \"frames\": [0, {\"index\": 2, \"time\": 3}]}}");
        Identifier texture = Identifier.fromNamespaceAndPath("deadline", "textures/entity/test_strip/strip.png");
        // No file is written for plain.png, so it has neither an image nor a metadata file.
        Identifier plain = Identifier.fromNamespaceAndPath("deadline", "textures/entity/test_strip/plain.png");

        withClientResources(resources, level -> {
            // Tick 1 gives 1 mod 5 = 1, which is still inside the first entry's 2 ticks, so cell 0
            // is expected.
            level.setGameTime(1L);
            // The resolved id moves the path under dynamic/ and appends __frame_ with the strip
            // cell padded to two digits. That number is the cell index, not the entry's position
            // in the frames list, so the second entry shows up as 02 rather than 01.
            assertEquals(Identifier.fromNamespaceAndPath("deadline", "dynamic/textures/entity/test_strip/strip.png__frame_00"),
                    AnimatedEntityTextures.resolve(texture, 0.0F));
            // Tick 8 is 3 ticks into the 5-tick cycle: the second listed frame, strip cell 2.
            level.setGameTime(8L);
            assertEquals(Identifier.fromNamespaceAndPath("deadline", "dynamic/textures/entity/test_strip/strip.png__frame_02"),
                    AnimatedEntityTextures.resolve(texture, 0.0F));
            // Without metadata the texture is drawn as it is.
            assertSame(plain, AnimatedEntityTextures.resolve(plain, 0.0F));
        });
    }

    @Test
    void aTextureWhoseMetadataOrImageCannotBeReadIsDrawnAsItIs(@TempDir Path resources) throws IOException {
        Path folder = Files.createDirectories(resources.resolve("assets/deadline/textures/entity/test_broken"));
        ImageIO.write(new BufferedImage(4, 12, BufferedImage.TYPE_INT_ARGB), "png", folder.resolve("bad_meta.png").toFile());
        // The metadata ends partway through its JSON object, so it cannot be parsed.
        Files.writeString(folder.resolve("bad_meta.png.mcmeta"), "{\"animation\": {\"frametime\": ");
        // This file is plain text under a .png name, so its metadata parses but the image cannot
        // be decoded.
        Files.writeString(folder.resolve("bad_image.png"), "not a png");
        Files.writeString(folder.resolve("bad_image.png.mcmeta"), "{\"animation\": {\"frametime\": 2}}");
        Identifier badMeta = Identifier.fromNamespaceAndPath("deadline", "textures/entity/test_broken/bad_meta.png");
        Identifier badImage = Identifier.fromNamespaceAndPath("deadline", "textures/entity/test_broken/bad_image.png");

        withClientResources(resources, level -> {
            level.setGameTime(1L);
            // assertSame requires the very identifier that was passed in to come back, with no
            // dynamic frame id built for either broken texture.
            assertSame(badMeta, AnimatedEntityTextures.resolve(badMeta, 0.0F));
            assertSame(badImage, AnimatedEntityTextures.resolve(badImage, 0.0F));
        });
    }

    /** Runs the checks with the resources folder on the client's class path and a new client level. */
    private static void withClientResources(Path resources, Consumer<ClientLevel> checks) throws IOException {
        // The current context loader and client level are saved first so that the finally block
        // can put both back even when a check throws.
        Minecraft minecraft = Minecraft.getInstance();
        ClassLoader previousLoader = Thread.currentThread().getContextClassLoader();
        ClientLevel previousLevel = minecraft.level;
        // The new loader's parent is the previous loader, so the temporary folder adds resources
        // on top of the normal class path. Try-with-resources closes the loader after the checks.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {resources.toUri().toURL()}, previousLoader)) {
            // While the checks run, lookups made through this thread's context class loader also
            // see the files written into the temporary folder.
            Thread.currentThread().setContextClassLoader(loader);
            ClientLevel level = new ClientLevel();
            // The checks change the game time on this level, so it is installed as the client's
            // current level for as long as they run.
            minecraft.level = level;
            checks.accept(level);
        } finally {
            Thread.currentThread().setContextClassLoader(previousLoader);
            minecraft.level = previousLevel;
        }
    }
}
