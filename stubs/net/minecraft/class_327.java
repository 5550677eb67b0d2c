// Stand-in for Minecraft's TextRenderer (see README): every character is 6 GUI pixels wide.
package net.minecraft;

public class class_327 {
    public int method_27525(class_5348 text) {
        return text.getString().length() * 6;
    }
}
