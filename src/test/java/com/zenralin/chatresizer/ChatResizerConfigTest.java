/*
 * Checks ChatResizerConfig's load and save in a JUnit temporary folder: the defaults written on
 * first init, saved values read back, and an empty or unreadable file.
 */
package com.zenralin.chatresizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ChatResizerConfigTest {

    /**
     * The file is compared after stripping whitespace, so its layout may vary, but key order and
     * values must match exactly.
     */
    static final String DEFAULTS = "{\"enabled\":true,\"scalePercent\":45,\"xScalePercent\":100,\"yScalePercent\":100,"
            + "\"chatHeightLines\":5,\"xOffset\":0,\"yOffset\":120,\"backgroundOpacity\":0,\"showBackground\":false}";

    @TempDir
    Path dir;

    @Test
    void initWritesDefaultsAndALaterInitReadsSavedValuesBack() throws Exception {
        ChatResizerConfig.init(dir);
        String written = Files.readString(dir.resolve("chatresizer.json"));
        assertEquals(DEFAULTS, written.replaceAll("\\s", ""));

        ChatResizerConfig.get().setScalePercent(400);
        ChatResizerConfig.get().setYOffset(-30);
        ChatResizerConfig.save();
        ChatResizerConfig.init(dir);
        // Setting 400 comes back as 300, so the scale is held at 300 at most across set, save and
        // init.
        assertEquals(300, ChatResizerConfig.get().getScalePercent());
        assertEquals(-30, ChatResizerConfig.get().getYOffset());
    }

    @ParameterizedTest
    @ValueSource(strings = {"", "{oops"})
    void anEmptyOrBrokenFileGivesTheDefaultsAndIsLeftAsItWas(String content) throws Exception {
        Path file = Files.writeString(dir.resolve("chatresizer.json"), content);
        ChatResizerConfig.init(dir);
        assertEquals(45, ChatResizerConfig.get().getScalePercent());
        assertEquals(120, ChatResizerConfig.get().getYOffset());
        // The broken text is still there, because init falls back to the defaults without
        // rewriting the file.
        assertEquals(content, Files.readString(file));
    }
}
