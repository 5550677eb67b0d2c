package com.zenralin.chatresizer;

import java.util.function.Function;
import java.util.function.IntConsumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

import org.jetbrains.annotations.Nullable;

/**
 * Config screen using labelled {@link ConfigSlider ConfigSliders} and toggle buttons.
 *
 * <p>Scale values are integer percentages (100 = 1×); offsets are in pixels and
 * height in lines. Changes are previewed live, saved to disk on Done and
 * reverted on Cancel.
 */
public final class ChatResizerConfigScreen extends class_437 {

    // ── layout constants ──────────────────────────────────────────────────────

    private static final int LABEL_WIDTH   = 110;
    private static final int CONTROL_WIDTH = 180;
    private static final int COLUMN_GAP    = 8;
    /**
     * PANEL_WIDTH = 110 + 8 + 180 = 298 px panel width; ROW_STEP = 22 px per row.
     */
    private static final int PANEL_WIDTH   = LABEL_WIDTH + COLUMN_GAP + CONTROL_WIDTH;
    private static final int ROW_HEIGHT    = 20;
    private static final int ROW_GAP       = 2;
    private static final int ROW_STEP      = ROW_HEIGHT + ROW_GAP;
    private static final int MARGIN        = 10;
    private static final int TOP           = 18;
    private static final int TITLE_Y       = 8;

    @Nullable private final class_437 parent;
    /**
     * This is the shared config object itself, so every control edits live values; Cancel restores
     * them from the snapshot fields.
     */
    private ChatResizerConfig cfg;

    // ── widget references ─────────────────────────────────────────────────────

    private ConfigSlider scaleSlider, xScaleSlider, yScaleSlider, xOffsetSlider, yOffsetSlider,
            linesSlider, opacitySlider;
    private class_4185 enabledButton, backgroundButton;

    // ── layout positions ──────────────────────────────────────────────────────

    private int labelX, controlX, centerX;

    // ── snapshot fields ───────────────────────────────────────────────────────

    private int savedEnabled, savedScale, savedXScale, savedYScale, savedXOffset, savedYOffset,
            savedLines, savedOpacity;
    private boolean savedShowBackground;

    // ── constructor ───────────────────────────────────────────────────────────

    public ChatResizerConfigScreen(@Nullable class_437 parent) {
        super(class_2561.method_43470("Chat Resizer"));
        this.parent = parent;
    }

    // ── init ──────────────────────────────────────────────────────────────────

    @Override
    protected void method_25426() {
        method_37067();

        // method_25426 runs again on rebuild(), so cfg is fetched and the snapshot taken only on
        // the first pass. Cancel then reverts to the values from when the screen opened, even
        // after Reset.
        if (cfg == null) {
            cfg = ChatResizerConfig.get();
            snapshot();
        }

        // ── horizontal centring ──
        centerX = this.field_22789 / 2;
        // Centres the panel but keeps a MARGIN. Example: width 400 gives centerX 200 and
        // panelLeft = max(10, min(51, 92)) = 51. If the screen is narrower than
        // PANEL_WIDTH + 2·MARGIN, the left margin wins and the panel runs off the right edge.
        int panelLeft = Math.max(MARGIN,
                Math.min(centerX - PANEL_WIDTH / 2, this.field_22789 - PANEL_WIDTH - MARGIN));
        labelX = panelLeft;
        controlX = panelLeft + LABEL_WIDTH + COLUMN_GAP;

        // ── title ──
        class_2561 title = class_2561.method_43470("§lChat Resizer");
        method_37060((context, mouseX, mouseY, delta) ->
                context.method_27535(this.field_22793, title,
                        centerX - this.field_22793.method_27525(title) / 2, TITLE_Y, 0xFFFFFF));

        int row = 0;

        // ── Mod Enabled ──
        addLabel("Mod Enabled", row);
        enabledButton = addToggle(row, cfg.isEnabled(), "On", "Off", b -> { cfg.setEnabled(!cfg.isEnabled()); live(); });
        row++;

        // ── Scale ──
        addLabel("Scale", row);
        scaleSlider = addSlider(row, cfg.getScalePercent(),  0, 300, "%",  v -> { cfg.setScalePercent(v);  live(); });
        row++;

        // ── X Scale ──
        addLabel("X Scale", row);
        xScaleSlider = addSlider(row, cfg.getXScalePercent(), 0, 300, "%",  v -> { cfg.setXScalePercent(v); live(); });
        row++;

        // ── Y Scale ──
        addLabel("Y Scale", row);
        yScaleSlider = addSlider(row, cfg.getYScalePercent(), 0, 300, "%",  v -> { cfg.setYScalePercent(v); live(); });
        row++;

        // ── X Offset ──
        addLabel("X Offset", row);
        xOffsetSlider = addSlider(row, cfg.getXOffset(), -500, 500, "px", v -> { cfg.setXOffset(v); live(); });
        row++;

        // ── Y Offset ──
        addLabel("Y Offset", row);
        yOffsetSlider = addSlider(row, cfg.getYOffset(), -500, 500, "px", v -> { cfg.setYOffset(v); live(); });
        row++;

        // ── Lines ──
        addLabel("Lines", row);
        linesSlider = addSlider(row, cfg.getChatHeightLines(), 0, 50, " lines",  v -> { cfg.setChatHeightLines(v); live(); });
        row++;

        // ── Background (toggle) ──
        addLabel("Background", row);
        backgroundButton = addToggle(row, cfg.isShowBackground(), "Show", "Hide",
                b -> { cfg.setShowBackground(!cfg.isShowBackground()); live(); });
        row++;

        // ── Bg Opacity ──
        addLabel("Bg Opacity", row);
        opacitySlider = addSlider(row, cfg.getBackgroundOpacityPercent(), 0, 100, "%", v -> { cfg.setBackgroundOpacity(v); live(); });
        row++;

        // After nine rows plus this gap row is 10, so buttonY = 18 + 10 × 22 = 238.
        row++; // blank gap

        // ── buttons, centred below panel ──
        int buttonY = rowY(row);
        // On short screens the buttons are pinned 30 px above the bottom and may overlap the last
        // rows.
        if (buttonY > this.field_22790 - 30) buttonY = this.field_22790 - 30;
        // totalWidth = 90 × 3 + 6 × 2 = 282.
        final int buttonWidth = 90, buttonGap = 6, totalWidth = buttonWidth * 3 + buttonGap * 2;
        int buttonX = Math.max(MARGIN,
                Math.min(centerX - totalWidth / 2, this.field_22789 - totalWidth - MARGIN));

        method_37063(class_4185.method_46430(class_2561.method_43470("§cReset"), b -> {
            // Rebuild so the sliders and toggles are recreated from the reset values; the snapshot
            // stays, so Cancel still undoes the reset.
            cfg.resetToVanilla(); live(); rebuild();
        }).method_46434(buttonX, buttonY, buttonWidth, ROW_HEIGHT).method_46431());

        method_37063(class_4185.method_46430(class_5244.field_24334,
                b -> saveClose())
                .method_46434(buttonX + buttonWidth + buttonGap, buttonY, buttonWidth, ROW_HEIGHT)
                .method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"),
                b -> cancelClose())
                .method_46434(buttonX + (buttonWidth + buttonGap) * 2, buttonY, buttonWidth, ROW_HEIGHT)
                .method_46431());

        // Widgets are built first, so labels and field_22763 are applied only after all of them
        // exist.
        sync();
    }

    // ── helpers ───────────────────────────────────────────────────────────────

    private int rowY(int row) { return TOP + row * ROW_STEP; }

    private void addLabel(String text, int row) {
        int y = rowY(row);
        // The 3 px drop puts the label text within the 20 px row.
        method_37060((context, mouseX, mouseY, delta) ->
                context.method_27535(this.field_22793, class_2561.method_43470(text), labelX, y + 3,
                        0xFFE0E0E0));
    }

    private class_4185 addToggle(int row, boolean v, String on, String off,
                      class_4185.class_4241 onPress) {
        // The label reflects the value at build time; sync() updates it after each click.
        return method_37063(class_4185
                .method_46430(class_2561.method_43470(v ? on : off), onPress)
                .method_46434(controlX, rowY(row), CONTROL_WIDTH, ROW_HEIGHT).method_46431());
    }

    private ConfigSlider addSlider(int row, int val, int min, int max,
                     String suffix, IntConsumer setter) {
        return method_37063(new ConfigSlider(
                controlX, rowY(row), CONTROL_WIDTH, ROW_HEIGHT, val, min, max,
                v -> class_2561.method_43470(v + suffix), setter));
    }

    // ── sync ──────────────────────────────────────────────────────────────────

    private void sync() {
        boolean enabled = cfg.isEnabled();
        enabledButton.method_25355(class_2561.method_43470(enabled ? "On" : "Off"));
        backgroundButton.method_25355(class_2561.method_43470(cfg.isShowBackground() ? "Show" : "Hide"));

        // Every control except enabledButton and the three bottom buttons follows the master
        // toggle, so enabledButton stays usable to turn the mod back on.
        scaleSlider.field_22763 = enabled; xScaleSlider.field_22763 = enabled;
        yScaleSlider.field_22763 = enabled; xOffsetSlider.field_22763 = enabled;
        yOffsetSlider.field_22763 = enabled; linesSlider.field_22763 = enabled;
        opacitySlider.field_22763 = enabled; backgroundButton.field_22763 = enabled;
    }

    // ── rebuild ───────────────────────────────────────────────────────────────

    private void rebuild() {
        method_37067();
        method_25426();
    }

    // ── live preview ──────────────────────────────────────────────────────────

    private void live() {
        sync();
        // Rebuild the chat so changes are previewed immediately.
        if (this.field_22787 != null) {
            this.field_22787.field_1705.method_1743().method_1817();
        }
    }

    // ── snapshot / restore ────────────────────────────────────────────────────

    private void snapshot() {
        // Stored as 1 or 0; restore() reads it back by comparing with 1.
        savedEnabled = cfg.isEnabled() ? 1 : 0;
        savedScale = cfg.getScalePercent();
        savedXScale = cfg.getXScalePercent();
        savedYScale = cfg.getYScalePercent();
        savedLines = cfg.getChatHeightLines();
        savedXOffset = cfg.getXOffset();
        savedYOffset = cfg.getYOffset();
        savedShowBackground = cfg.isShowBackground();
        savedOpacity = cfg.getBackgroundOpacityPercent();
    }

    /**
     * Goes through the clamping setters, but the snapshot came from getters, so the values are
     * restored unchanged.
     */
    private void restore() {
        cfg.setEnabled(savedEnabled == 1); cfg.setScalePercent(savedScale);
        cfg.setXScalePercent(savedXScale); cfg.setYScalePercent(savedYScale);
        cfg.setChatHeightLines(savedLines); cfg.setXOffset(savedXOffset);
        cfg.setYOffset(savedYOffset); cfg.setShowBackground(savedShowBackground);
        cfg.setBackgroundOpacity(savedOpacity);
    }

    // ── rendering ─────────────────────────────────────────────────────────────

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // background is drawn in method_25394 instead
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public void method_25419() { cancelClose(); }

    private void cancelClose() {
        restore();
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }

    private void saveClose() {
        // Writes the singleton, which is the object cfg refers to unless load() replaced it while
        // the screen was open.
        ChatResizerConfig.save();
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
            // Refreshed after switching screens so the chat is rebuilt with the saved values.
            this.field_22787.field_1705.method_1743().method_1817();
        }
    }

    // ── Inner class: ConfigSlider ────────────────────────────────────────────────

    /**
     * Integer slider that maps its position onto {@code [min, max]}, shows the
     * value through a formatter and passes it to a setter on every change.
     */
    public static final class ConfigSlider extends class_357 {

        private final int min, max;
        private final IntConsumer setter;
        private final Function<Integer, class_2561> formatter;

        /**
         * @param x         left edge
         * @param y         top edge
         * @param w         width
         * @param h         height
         * @param val       initial integer value
         * @param min       minimum inclusive value
         * @param max       maximum inclusive value
         * @param formatter formatter for the displayed message
         * @param setter    called with the integer value on every change
         */
        public ConfigSlider(int x, int y, int w, int h,
                       int val, int min, int max,
                       Function<Integer, class_2561> formatter,
                       IntConsumer setter) {
            // The initial value is clamped into [min, max] and normalised; min == max gives 0 to
            // avoid dividing by zero. Example: 120 in [-500, 500] gives 620 / 1000 = 0.62.
            super(x, y, w, h, class_2561.method_43473(),
                  (max == min) ? 0.0D
                             : (Math.max(min, Math.min(max, val)) - min)
                               / (double)(max - min));
            this.min       = min;
            this.max       = max;
            this.setter    = setter;
            this.formatter = formatter;
            // Sets the label once at construction, since no change has happened yet.
            method_25346();
        }

        @Override
        protected void method_25346() {
            method_25355(formatter.apply(intValue()));
        }

        @Override
        protected void method_25344() {
            // Called on every change; the config setters clamp again.
            setter.accept(intValue());
        }

        private int intValue() {
            // Example: 0.62 × 1000 − 500 = 120. Rounding makes the end positions reach exactly min
            // and max.
            return (int) Math.round(field_22753 * (max - min) + min);
        }
    }
}
