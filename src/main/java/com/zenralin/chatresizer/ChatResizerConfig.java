package com.zenralin.chatresizer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Persisted settings for chat resize + position, stored as JSON
 * ({@code chatresizer.json} inside the config directory passed to {@link #init(Path)}).
 *
 * <p>All scale values are stored as integer percentages
 * (0 = 0 %, 100 = 1×, 200 = 2×). Use the {@link #getScale()}
 * convenience methods to obtain float multipliers.
 */
public class ChatResizerConfig {

    // ── Singleton access ──────────────────────────────────────────────────────

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Replaced outright by load(), so a reference taken from get() before a later load() keeps the
     * old object and its values.
     */
    private static ChatResizerConfig INSTANCE;
    private static Path CONFIG_PATH;

    // ── Config fields ───────────────────────────────────────────────────────────

    /** Master toggle. */
    private boolean enabled = true;

    /** Uniform scale percentage (0 – 300). */
    private int scalePercent = 45;

    /** Horizontal scale percentage (0 – 300). */
    private int xScalePercent = 100;

    /** Vertical scale percentage (0 – 300). */
    private int yScalePercent = 100;

    /** Visible chat lines (0 – 50). */
    private int chatHeightLines = 5;

    /** Horizontal offset (px, -500 – 500). */
    private int xOffset = 0;

    /** Vertical offset (px, -500 – 500). */
    private int yOffset = 120;

    /** Background opacity (0 – 100). */
    private int backgroundOpacity = 0;

    /** Show/hide the chat background. */
    private boolean showBackground = false;

    // ── Constructor ─────────────────────────────────────────────────────────────

    ChatResizerConfig() {
    }

    // ── Reset to Vanilla ─────────────────────────────────────────────────────────

    public void resetToVanilla() {
        // These values differ from the field defaults (scale 45, yOffset 120, opacity 0,
        // background hidden), so a reset config is not the same as a new one.
        enabled = true;
        scalePercent = 100;
        xScalePercent = 100;
        yScalePercent = 100;
        chatHeightLines = 5;
        xOffset = 0;
        yOffset = 0;
        backgroundOpacity = 100;
        showBackground = true;
    }

    // ── Config file operations ──────────────────────────────────────────────────

    /** Get the singleton instance (creates a default if not yet loaded). */
    public static ChatResizerConfig get() {
        if (INSTANCE == null)
            INSTANCE = new ChatResizerConfig();
        return INSTANCE;
    }

    /** Sets the config file location inside the given directory and loads it. */
    public static void init(Path configDir) {
        CONFIG_PATH = configDir.resolve("chatresizer.json");
        load();
    }

    /** Load the config from disk, or create defaults if missing/unreadable. */
    public static void load() {
        // A missing file is written out with defaults; with no path yet, save() returns without
        // writing, so nothing reaches disk.
        if (CONFIG_PATH == null || !Files.exists(CONFIG_PATH)) {
            INSTANCE = new ChatResizerConfig();
            save();
            return;
        }
        try {
            String json = Files.readString(CONFIG_PATH);
            // Gson fills fields directly and skips the setters, so out-of-range numbers in the
            // file are kept unclamped. Keys absent from the file keep their field defaults.
            INSTANCE = GSON.fromJson(json, ChatResizerConfig.class);
            // fromJson yields null for an empty file.
            if (INSTANCE == null)
                INSTANCE = new ChatResizerConfig();
        } catch (IOException | JsonParseException e) {
            // The unreadable file is left on disk as it is; only the next save() overwrites it.
            System.err.println("[ChatResizer] Failed to load config: " + e.getMessage());
            INSTANCE = new ChatResizerConfig();
        }
    }

    /** Persist the current config state to disk. */
    public static void save() {
        // Does nothing until init() has set a path.
        if (CONFIG_PATH == null || INSTANCE == null)
            return;
        try {
            Files.writeString(CONFIG_PATH, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            System.err.println("[ChatResizer] Failed to save config: " + e.getMessage());
        }
    }

    // ── Accessors ────────────────────────────────────────────────────────────────

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean v) {
        this.enabled = v;
    }

    public int getScalePercent() {
        return scalePercent;
    }

    /** Uniform scale as a float multiplier (e.g. 100 → 1.0). Applied to both axes. */
    public float getScale() {
        // Example: 45 gives 0.45; 0 gives a zero multiplier.
        return scalePercent / 100.0f;
    }

    public void setScalePercent(int v) {
        // Clamps to 0–300; values read from the file do not pass through here.
        this.scalePercent = Math.max(0, Math.min(300, v));
    }

    public int getXScalePercent() {
        return xScalePercent;
    }

    public float getXScale() {
        return xScalePercent / 100.0f;
    }

    public void setXScalePercent(int v) {
        this.xScalePercent = Math.max(0, Math.min(300, v));
    }

    public int getYScalePercent() {
        return yScalePercent;
    }

    public float getYScale() {
        return yScalePercent / 100.0f;
    }

    public void setYScalePercent(int v) {
        this.yScalePercent = Math.max(0, Math.min(300, v));
    }

    public int getChatHeightLines() {
        return chatHeightLines;
    }

    public void setChatHeightLines(int v) {
        this.chatHeightLines = Math.max(0, Math.min(50, v));
    }

    /** Effective X scale = uniform scale × X-scale, as a float. */
    public float getEffectiveXScale() {
        // Example: scale 45 and X scale 200 give 0.45 × 2.0 = 0.9.
        return getScale() * getXScale();
    }

    /** Effective Y scale = uniform scale × Y-scale, as a float. */
    public float getEffectiveYScale() {
        return getScale() * getYScale();
    }

    public int getXOffset() {
        return xOffset;
    }

    public void setXOffset(int v) {
        this.xOffset = Math.max(-500, Math.min(500, v));
    }

    public int getYOffset() {
        return yOffset;
    }

    public void setYOffset(int v) {
        this.yOffset = Math.max(-500, Math.min(500, v));
    }

    /** Background opacity as a float (0.0 – 1.0). */
    public float getBackgroundOpacity() {
        // Example: 60 gives 0.6.
        return backgroundOpacity / 100.0f;
    }

    public int getBackgroundOpacityPercent() {
        return backgroundOpacity;
    }

    public void setBackgroundOpacity(int v) {
        this.backgroundOpacity = Math.max(0, Math.min(100, v));
    }

    public boolean isShowBackground() {
        return showBackground;
    }

    public void setShowBackground(boolean v) {
        this.showBackground = v;
    }
}
