/*
 * Keeps each fill and text call as a line of text in calls instead of drawing. Fill corners are
 * kept as given, whereas Minecraft's fill reorders them.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's draw context (class_332): no renderer, it keeps the frame's draw calls as text. */
public class class_332 {
    public final List<String> calls = new ArrayList<>();
    private final int width;
    private final int height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        calls.add(String.format("fill %d %d %d %d #%08X", x1, y1, x2, y2, argb));
    }

    public void method_25303(class_327 textRenderer, String text, int x, int y, int argb) {
        calls.add(String.format("text %d %d #%08X \"%s\"", x, y, argb, text));
    }
}
