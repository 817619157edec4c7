package net.minecraft;

/** Stand-in for Minecraft's text renderer (class_327): a fixed font, 9 px high and 6 px a character. */
public class class_327 {
    public final int field_22740 = 9;

    public int method_1727(String text) {
        return text.length() * 6;
    }
}
