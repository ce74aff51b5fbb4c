/*
 * Serves the title screen's schedule from an HttpServer on the loopback interface and puts its
 * port into the deadline.menuScheduleUrl property before the client starts. Tests set the response
 * status and JSON body, through serve or directly. titleTextsOnceThey then opens the title screen
 * and re-renders it, asking for a refresh between tries, until the drawn texts match.
 */
package de.zalvilio.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import de.zalvilio.gui.DeadlineMenuScheduleService;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The title screen's countdown, fed by a schedule server on this machine. */
class TitleScreenScheduleTest {
    private static HttpServer server;
    /**
     * volatile because the server's handler threads read status and body while the test thread
     * changes them.
     */
    private static volatile int status;
    private static volatile String body;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/schedule", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // setProperty, unlike putIfAbsent elsewhere, replaces any earlier value, and it runs
        // before the client is started.
        System.setProperty("deadline.menuScheduleUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/schedule");
        ClientStart.ensureStarted();
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    /**
     * Builds a schedule with a single timeline item, a finale at startsAt in UTC; Instant's
     * toString gives the ISO-8601 form.
     */
    private static void serve(String season, Instant startsAt) {
        status = 200;
        body = "{\"season\":\"" + season + "\",\"timezone\":\"UTC\",\"timeline\":[{\"id\":\"finale\",\"name\":\"Finale\","
                + "\"startsAt\":\"" + startsAt + "\",\"upcomingLabel\":\"Finale am\"}]}";
    }

    /** Shows the game's title screen and reads the texts it draws until they match, for up to ten seconds. */
    private static List<String> titleTextsOnceThey(Predicate<List<String>> shown) throws InterruptedException {
        Minecraft.getInstance().setScreenAndShow(new TitleScreen());
        List<String> texts = List.of();
        // 100 tries 100 ms apart give the ten-second limit; the last texts are returned even when
        // unmatched, so the assertions print them.
        for (int i = 0; i < 100; i++) {
            GuiGraphicsExtractor gfx = new GuiGraphicsExtractor();
            Minecraft.getInstance().gui.screen().extractRenderState(gfx, 0, 0, 0.0F);
            texts = gfx.texts();
            if (shown.test(texts)) return texts;
            // Asks the service to fetch again, since what is drawn may not yet reflect the latest
            // status and body.
            DeadlineMenuScheduleService.requestRefresh();
            Thread.sleep(100);
        }
        return texts;
    }

    @Test
    void theCountdownShowsTheServedSchedule() throws Exception {
        // A start 1 day, 2 hours, 3 minutes and 40 seconds ahead shows as 01, 02 and 03; the extra
        // 40 seconds keep the minutes at 03 while the test polls for up to ten seconds.
        serve("Test Season", Instant.now().plus(Duration.ofDays(1).plusHours(2).plusMinutes(3).plusSeconds(40)));

        List<String> texts = titleTextsOnceThey(t -> t.contains("Test Season"));

        assertTrue(texts.contains("Test Season"), texts.toString());
        assertTrue(texts.containsAll(List.of("01", "02", "03")), texts.toString());
        assertTrue(texts.stream().anyMatch(text -> text.startsWith("Finale am ")), texts.toString());
    }

    @Test
    void anErrorFromTheServerFallsBackToTheBuiltInSchedule() throws Exception {
        serve("Test Season", Instant.now().plus(Duration.ofDays(3)));
        // Waits for the served season first, so the fallback below is a change away from a
        // schedule that was fetched successfully.
        titleTextsOnceThey(t -> t.contains("Test Season"));
        // A 503 status with an error body must make the screen give up the served schedule.
        status = 503;
        body = "{\"error\":\"unavailable\"}";

        // Season 2 is the built-in schedule's season, and it shows no Finale label.
        List<String> texts = titleTextsOnceThey(t -> t.contains("Season 2"));

        assertTrue(texts.contains("Season 2"), texts.toString());
        assertTrue(texts.stream().noneMatch(text -> text.startsWith("Finale am")), texts.toString());
    }
}
