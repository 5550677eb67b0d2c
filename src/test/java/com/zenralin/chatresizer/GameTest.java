/*
 * Runs the game with the mod in a separate JVM through KnotClient, feeds it text commands on
 * standard input, and checks the printed draw calls and the saved settings file. Each test gets
 * its own game folder, so several play calls in one test share one settings file.
 */
package com.zenralin.chatresizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in game with the mod through the launcher, as the README's start command does. */
class GameTest {

    private static final String FIVE_LINES = "chat one\nchat two\nchat three\nchat four\nchat five\n";

    @TempDir
    Path gameDir;

    private Path settings() {
        return gameDir.resolve("config/chatresizer.json");
    }

    private String play(String settingsJson, String commands) throws Exception {
        // A null settingsJson leaves whatever file is already in the game folder, or none.
        if (settingsJson != null) {
            Files.createDirectories(settings().getParent());
            Files.writeString(settings(), settingsJson);
        }
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.launch.knot.KnotClient",
                "--gameDir", gameDir.toString()).redirectErrorStream(true).start();
        // Closing standard input after the commands ends the game's input. All output is read
        // before waitFor so a full pipe cannot stall the child, and a non-zero exit fails the test
        // with that output.
        try (OutputStream in = game.getOutputStream()) {
            in.write(commands.getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, game.waitFor(), out);
        return out;
    }

    /**
     * Keys are in the same order as ChatResizerConfigTest.DEFAULTS, so a saved file can be
     * compared as a string.
     */
    private static String json(boolean enabled, boolean background) {
        return "{\"enabled\":" + enabled + ",\"scalePercent\":50,\"xScalePercent\":200,\"yScalePercent\":100,"
                + "\"chatHeightLines\":3,\"xOffset\":10,\"yOffset\":-20,\"backgroundOpacity\":60,"
                + "\"showBackground\":" + background + "}";
    }

    @Test
    void startWritesTheDefaultSettings() throws Exception {
        play(null, "");
        assertEquals(ChatResizerConfigTest.DEFAULTS, Files.readString(settings()).replaceAll("\\s", ""));
    }

    @Test
    void hudDrawsTheChatMovedScaledAndCut() throws Exception {
        // With yOffset -20 and a vertical scale of 0.5, the bottom line's y of 221 to 230 maps to
        // -20 + 0.5 * 221 = 90.5 through 95.0. The horizontal scale is 50% * 200% = 1.0, and
        // render's own shift of 4 after the offset of 10 puts text at x 14. Only three lines are
        // drawn.
        assertEquals("""
                fill 10.0,90.5 to 342.0,95.0 scale 1.00x0.50 #4C000000
                text 14.0,91.0 scale 1.00x0.50 #FFFFFFFF "five"
                fill 10.0,86.0 to 342.0,90.5 scale 1.00x0.50 #4C000000
                text 14.0,86.5 scale 1.00x0.50 #FFFFFFFF "four"
                fill 10.0,81.5 to 342.0,86.0 scale 1.00x0.50 #4C000000
                text 14.0,82.0 scale 1.00x0.50 #FFFFFFFF "three"
                """, play(json(true, true), FIVE_LINES + "hud\n"));
        assertFalse(play(json(true, false), FIVE_LINES + "hud\n").contains("fill"));
        // With the mod disabled, the chat keeps its ten lines at full size, so the fifth message,
        // "one", is still drawn.
        String vanilla = play(json(false, true), FIVE_LINES + "hud\n");
        assertTrue(vanilla.startsWith("fill 0.0,221.0 to 332.0,230.0 #7F000000\ntext 4.0,222.0 #FFFFFFFF \"five\"\n"));
        assertTrue(vanilla.contains("text 4.0,186.0 #FFFFFFFF \"one\""), vanilla);
    }

    @Test
    void screenChangesPreviewsAndDoneSavesThem() throws Exception {
        String out = play(json(true, true), "chat hi\nmods\nscreen\nclick 299 50\nscreen\nclick 299 28\nscreen\nclick 299 90\n"
                + "click 240 248\n");
        assertTrue(out.startsWith("screen: Chat Resizer\n"), out);
        assertTrue(out.contains("text 91.0,21.0 #FFE0E0E0 \"Mod Enabled\"\nwidget 209,18 180x20 [On]\n"
                + "text 91.0,43.0 #FFE0E0E0 \"Scale\"\nwidget 209,40 180x20 [50%]\n"), out);
        // This is the preview after the scale click: 150% * 200% gives 3.00 across and 150% * 100%
        // gives 1.50 down.
        assertTrue(out.contains("text 22.0,313.0 scale 3.00x1.50 #FFFFFFFF \"hi\""), out);
        assertTrue(out.contains("widget 209,18 180x20 [Off]\ntext 91.0,43.0 #FFE0E0E0 \"Scale\"\n"
                + "widget 209,40 180x20 [150%] inactive\n"), out);
        assertTrue(out.endsWith("screen: none\nchat: visible lines rebuilt\n"), out);
        String saved = Files.readString(settings()).replaceAll("\\s", "");
        assertEquals(json(false, true).replace("\"scalePercent\":50", "\"scalePercent\":150"), saved);
    }

    @Test
    void cancelAndEscPutBackTheValuesFromWhenTheScreenOpened() throws Exception {
        String before = play(json(true, true), "chat hi\nhud\n");
        String out = play(null, "chat hi\nmods\nclick 299 50\nclick 144 248\nclick 336 248\nhud\n"
                + "mods\nclick 299 128\nkey 256\nhud\n");
        assertTrue(out.contains("screen: none\n" + before
                + "screen: Chat Resizer\nchat: visible lines rebuilt\nscreen: none\n" + before), out);
        // The file is compared without stripping whitespace, so it must still be exactly the text
        // written before the first run.
        assertEquals(json(true, true), Files.readString(settings()));
    }
}
