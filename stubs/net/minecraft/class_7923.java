package net.minecraft;

/** Stand-in for Minecraft's built-in registries (class_7923): the block registry alone. */
public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>();

    private class_7923() {}
}
