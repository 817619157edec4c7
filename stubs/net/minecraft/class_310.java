package net.minecraft;

/** Stand-in for Minecraft's client (class_310): the one client, in a world with a player from the start. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724 = new class_746();
    public class_638 field_1687 = new class_638();
    public class_239 field_1765 = new class_239(class_239.class_240.field_1333);
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();

    public static class_310 method_1551() {
        return INSTANCE;
    }
}
