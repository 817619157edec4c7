package net.minecraft;

/** Stand-in for Minecraft's client player (class_746): the held tool's type and speed. */
public class class_746 {
    public String tool = "hand";
    public float speed = 1f;

    /** Can harvest: the block needs no tool, or the held tool is the one it needs. */
    public boolean method_7305(class_2680 state) {
        String needed = state.method_26204().tool;
        return needed == null || needed.equals(tool);
    }
}
