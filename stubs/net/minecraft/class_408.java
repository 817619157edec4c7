package net.minecraft;

/** Stand-in for Minecraft's chat screen (class_408). */
public class class_408 extends class_437 {
    public class_408(int width, int height) {
        super(width, height);
    }
}
