package net.minecraft;

/** Stand-in for Minecraft's screen (class_437): its scaled width and height. */
public class class_437 {
    public int field_22789;
    public int field_22790;

    public class_437(int width, int height) {
        field_22789 = width;
        field_22790 = height;
    }
}
