package net.minecraft;

/** Stand-in for Minecraft's block (class_2248): its hardness and the tool type it needs (null: none). */
public class class_2248 {
    public final float hardness;
    public final String tool;

    public class_2248(float hardness, String tool) {
        this.hardness = hardness;
        this.tool = tool;
    }
}
