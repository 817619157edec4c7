package net.minecraft;

/** Stand-in for Minecraft's sleeping chat screen (class_423). */
public class class_423 extends class_408 {
    public class_423(int width, int height) {
        super(width, height);
    }
}
