// Stand-in for Minecraft's MinecraftClient (see README): the GUI is 480 x 270.
package net.minecraft;

public class class_310 {
    static final int GUI_WIDTH = 480;
    static final int GUI_HEIGHT = 270;

    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705 = new class_329(this);
    public class_437 field_1755;

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null)
            screen.method_25423(this, GUI_WIDTH, GUI_HEIGHT);
        // Prints the new screen's title, which Minecraft's setScreen does not do.
        System.out.println("screen: " + (screen == null ? "none" : screen.field_22785.getString()));
    }
}
