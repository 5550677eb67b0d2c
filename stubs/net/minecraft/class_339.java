// Stand-in for Minecraft's ClickableWidget (see README): prints its bounds, message and whether
// it is active; a left click inside it, while active, calls its onClick.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364 {
    private final int x;
    private final int y;
    protected int field_22758;
    protected int field_22759;
    public boolean field_22763 = true;
    private class_2561 message;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        System.out.printf("widget %d,%d %dx%d [%s]%s%n", x, y, field_22758, field_22759, message.getString(),
                field_22763 ? "" : " inactive");
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the active flag, the left button and the bounds decide here; Minecraft's widget
        // also requires it to be visible and plays a click sound.
        if (!field_22763 || button != 0 || mouseX < x || mouseY < y
                || mouseX >= x + field_22758 || mouseY >= y + field_22759)
            return false;
        method_25348(mouseX, mouseY);
        return true;
    }

    public void method_25348(double mouseX, double mouseY) {
    }
}
