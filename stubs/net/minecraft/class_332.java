// Stand-in for Minecraft's DrawContext (see README): a renderer that prints each draw call
// with its position in GUI pixels after the current translate and scale.
package net.minecraft;

import java.util.Locale;

public class class_332 {
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        print("fill " + at(x1, y1) + " to " + at(x2, y2), color, "");
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        print("text " + at(x, y), color, " \"" + text.getString() + "\"");
        return x + textRenderer.method_27525(text);
    }

    private String at(int x, int y) {
        float[] m = matrices.peek();
        return String.format(Locale.ROOT, "%.1f,%.1f", m[0] + m[2] * x, m[1] + m[3] * y);
    }

    private void print(String what, int color, String text) {
        float[] m = matrices.peek();
        String scale = m[2] == 1 && m[3] == 1 ? "" : String.format(Locale.ROOT, " scale %.2fx%.2f", m[2], m[3]);
        System.out.printf("%s%s #%08X%s%n", what, scale, color, text);
    }
}
