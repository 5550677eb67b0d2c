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
            snap();
        }

        // ── horizontal centring ──
        centerX = this.field_22789 / 2;
        // Centres the panel but keeps a MARGIN. Example: width 400 gives centerX 200 and pl =
        // max(10, min(51, 92)) = 51. If the screen is narrower than PANEL_WIDTH + 2·MARGIN, the
        // left margin wins and the panel runs off the right edge.
        int pl = Math.max(MARGIN, Math.min(centerX - PANEL_WIDTH / 2, this.field_22789 - PANEL_WIDTH - MARGIN));
        labelX = pl;
        controlX = pl + LABEL_WIDTH + COLUMN_GAP;

        // ── title ──
        class_2561 tt = class_2561.method_43470("§lChat Resizer");
        method_37060((g, mx, my, d) ->
                g.method_27535(this.field_22793, tt, centerX - this.field_22793.method_27525(tt) / 2, TITLE_Y, 0xFFFFFF));

        int r = 0;

        // ── Mod Enabled ──
        lb("Mod Enabled", r);
        enabledButton = tg(r, cfg.isEnabled(), "On", "Off", b -> { cfg.setEnabled(!cfg.isEnabled()); live(); });
        r++;

        // ── Scale ──
        lb("Scale", r);
        scaleSlider = sl(r, cfg.getScalePercent(),  0, 300, "%",  v -> { cfg.setScalePercent(v);  live(); });
        r++;

        // ── X Scale ──
        lb("X Scale", r);
        xScaleSlider = sl(r, cfg.getXScalePercent(), 0, 300, "%",  v -> { cfg.setXScalePercent(v); live(); });
        r++;

        // ── Y Scale ──
        lb("Y Scale", r);
        yScaleSlider = sl(r, cfg.getYScalePercent(), 0, 300, "%",  v -> { cfg.setYScalePercent(v); live(); });
        r++;

        // ── X Offset ──
        lb("X Offset", r);
        xOffsetSlider = sl(r, cfg.getXOffset(), -500, 500, "px", v -> { cfg.setXOffset(v); live(); });
        r++;

        // ── Y Offset ──
        lb("Y Offset", r);
        yOffsetSlider = sl(r, cfg.getYOffset(), -500, 500, "px", v -> { cfg.setYOffset(v); live(); });
        r++;

        // ── Lines ──
        lb("Lines", r);
        linesSlider = sl(r, cfg.getChatHeightLines(), 0, 50, " lines",  v -> { cfg.setChatHeightLines(v); live(); });
        r++;

        // ── Background (toggle) ──
        lb("Background", r);
        backgroundButton = tg(r, cfg.isShowBackground(), "Show", "Hide",
                b -> { cfg.setShowBackground(!cfg.isShowBackground()); live(); });
        r++;

        // ── Bg Opacity ──
        lb("Bg Opacity", r);
        opacitySlider = sl(r, cfg.getBackgroundOpacityPercent(), 0, 100, "%", v -> { cfg.setBackgroundOpacity(v); live(); });
        r++;

        // After nine rows plus this gap r is 10, so btnY = 18 + 10 × 22 = 238.
        r++; // blank gap

        // ── buttons, centred below panel ──
        int btnY = ry(r);
        // On short screens the buttons are pinned 30 px above the bottom and may overlap the last
        // rows.
        if (btnY > this.field_22790 - 30) btnY = this.field_22790 - 30;
        // tw = 90 × 3 + 6 × 2 = 282.
        final int bw = 90, bg = 6, tw = bw * 3 + bg * 2;
        int bx = Math.max(MARGIN, Math.min(centerX - tw / 2, this.field_22789 - tw - MARGIN));

        method_37063(class_4185.method_46430(class_2561.method_43470("§cReset"), b -> {
            // Rebuild so the sliders and toggles are recreated from the reset values; the snapshot
            // stays, so Cancel still undoes the reset.
            cfg.resetToVanilla(); live(); rebuild();
        }).method_46434(bx, btnY, bw, ROW_HEIGHT).method_46431());

        method_37063(class_4185.method_46430(class_5244.field_24334,
                b -> saveClose()).method_46434(bx + bw + bg, btnY, bw, ROW_HEIGHT).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"),
                b -> cancelClose()).method_46434(bx + (bw + bg) * 2, btnY, bw, ROW_HEIGHT).method_46431());

        // Widgets are built first, so labels and field_22763 are applied only after all of them
        // exist.
        sync();
    }

    // ── helpers ───────────────────────────────────────────────────────────────

    private int ry(int r) { return TOP + r * ROW_STEP; }

    private void lb(String t, int r) {
        int y = ry(r);
        // The 3 px drop puts the label text within the 20 px row.
        method_37060((g, mx, my, d) ->
                g.method_27535(this.field_22793, class_2561.method_43470(t), labelX, y + 3, 0xFFE0E0E0));
    }

    private class_4185 tg(int r, boolean v, String on, String off,
                      class_4185.class_4241 cb) {
        // The label reflects the value at build time; sync() updates it after each click.
        return method_37063(class_4185
                .method_46430(class_2561.method_43470(v ? on : off), cb)
                .method_46434(controlX, ry(r), CONTROL_WIDTH, ROW_HEIGHT).method_46431());
    }

    private ConfigSlider sl(int r, int val, int mn, int mx,
                     String sfx, IntConsumer set) {
        return method_37063(new ConfigSlider(
                controlX, ry(r), CONTROL_WIDTH, ROW_HEIGHT, val, mn, mx,
                v -> class_2561.method_43470(v + sfx), set));
    }

    // ── sync ──────────────────────────────────────────────────────────────────

    private void sync() {
        boolean en = cfg.isEnabled();
        enabledButton.method_25355(class_2561.method_43470(en ? "On" : "Off"));
        backgroundButton.method_25355(class_2561.method_43470(cfg.isShowBackground() ? "Show" : "Hide"));

        // Every control except enabledButton and the three bottom buttons follows the master
        // toggle, so enabledButton stays usable to turn the mod back on.
        scaleSlider.field_22763 = en; xScaleSlider.field_22763 = en;
        yScaleSlider.field_22763 = en; xOffsetSlider.field_22763 = en;
        yOffsetSlider.field_22763 = en; linesSlider.field_22763 = en;
        opacitySlider.field_22763 = en; backgroundButton.field_22763 = en;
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

    private void snap() {
        // Stored as 1 or 0; rst() reads it back by comparing with 1.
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
    private void rst() {
        cfg.setEnabled(savedEnabled == 1); cfg.setScalePercent(savedScale);
        cfg.setXScalePercent(savedXScale); cfg.setYScalePercent(savedYScale);
        cfg.setChatHeightLines(savedLines); cfg.setXOffset(savedXOffset);
        cfg.setYOffset(savedYOffset); cfg.setShowBackground(savedShowBackground);
        cfg.setBackgroundOpacity(savedOpacity);
    }

    // ── rendering ─────────────────────────────────────────────────────────────

    @Override
    public void method_25420(class_332 g, int mx, int my, float delta) {
        // background is drawn in method_25394 instead
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);
        super.method_25394(g, mx, my, pt);
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public void method_25419() { cancelClose(); }

    private void cancelClose() {
        rst();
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
     * Integer slider that maps its position onto {@code [mn, mx]}, shows the
     * value through a formatter and passes it to a setter on every change.
     */
    public static final class ConfigSlider extends class_357 {

        private final int mn, mx;
        private final IntConsumer setter;
        private final Function<Integer, class_2561> fmt;

        /**
         * @param x      left edge
         * @param y      top edge
         * @param w      width
         * @param h      height
         * @param val    initial integer value
         * @param mn     minimum inclusive value
         * @param mx     maximum inclusive value
         * @param fmt    formatter for the displayed message
         * @param setter called with the integer value on every change
         */
        public ConfigSlider(int x, int y, int w, int h,
                       int val, int mn, int mx,
                       Function<Integer, class_2561> fmt,
                       IntConsumer setter) {
            // The initial value is clamped into [mn, mx] and normalised; mn == mx gives 0 to avoid
            // dividing by zero. Example: 120 in [-500, 500] gives 620 / 1000 = 0.62.
            super(x, y, w, h, class_2561.method_43473(),
                  (mx == mn) ? 0.0D
                             : (Math.max(mn, Math.min(mx, val)) - mn)
                               / (double)(mx - mn));
            this.mn     = mn;
            this.mx     = mx;
            this.setter = setter;
            this.fmt    = fmt;
            // Sets the label once at construction, since no change has happened yet.
            method_25346();
        }

        @Override
        protected void method_25346() {
            method_25355(fmt.apply(iv()));
        }

        @Override
        protected void method_25344() {
            // Called on every change; the config setters clamp again.
            setter.accept(iv());
        }

        private int iv() {
            // Example: 0.62 × 1000 − 500 = 120. Rounding makes the end positions reach exactly mn
            // and mx.
            return (int) Math.round(field_22753 * (mx - mn) + mn);
        }
    }
}
