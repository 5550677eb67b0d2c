// Stand-in for Minecraft's Screen (see README): draws its drawables, hands a click to the first
// child that takes it, and closes on Esc (key 256).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4068 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_4068> drawables = new ArrayList<>();
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_364 & class_4068> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    protected <T extends class_4068> T method_37060(T drawable) {
        drawables.add(drawable);
        return drawable;
    }

    protected void method_37067() {
        drawables.clear();
        children.clear();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : drawables)
            drawable.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Draws nothing here; Minecraft's Screen draws its background.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children)
            if (child.method_25402(mouseX, mouseY, button))
                return true;
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Esc closes the screen even when method_25421 is false, which Minecraft's Screen checks
        // first, and no other key, such as Tab for focus, is handled.
        if (keyCode != 256)
            return false;
        method_25419();
        return true;
    }
}
