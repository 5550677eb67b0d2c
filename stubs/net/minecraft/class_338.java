// Stand-in for Minecraft's ChatHud (see README): keeps the messages it is sent and draws the
// newest at the bottom-left, with the game's default sizes (320 px wide, 9 px lines, 10 lines).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    private final class_310 client;
    private final List<class_2561> messages = new ArrayList<>();
    private final List<class_2561> visibleMessages = new ArrayList<>();

    public class_338(class_310 client) {
        this.client = client;
    }

    public void method_1812(class_2561 message) {
        messages.add(0, message);
        visibleMessages.add(0, message);
    }

    public void method_1817() {
        visibleMessages.clear();
        visibleMessages.addAll(messages);
        System.out.println("chat: visible lines rebuilt");
    }

    public int method_1813() {
        return 90 / 9;
    }

    public void method_1805(class_332 context, int currentTick, int mouseX, int mouseY, boolean focused) {
        int lines = method_1813();
        int bottom = class_310.GUI_HEIGHT - 40;
        context.method_51448().method_22903();
        context.method_51448().method_46416(4, 0, 0);
        for (int i = 0; i < lines && i < visibleMessages.size(); i++) {
            int y = bottom - i * 9;
            context.method_25294(-4, y - 9, 320 + 8, y, 127 << 24);
            context.method_27535(client.field_1772, visibleMessages.get(i), 0, y - 8, 0xFFFFFFFF);
        }
        context.method_51448().method_22909();
    }
}
