package net.minecraft;

/** Stand-in for Minecraft's block state (class_2680), with the game's break-delta rule. */
public class class_2680 {
    public static final class_2680 AIR = new class_2680(new class_2248(0f, null));

    private final class_2248 block;

    public class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        return block == AIR.block;
    }

    public float method_26214(class_638 world, class_2338 pos) {
        return block.hardness;
    }

    /** The per-tick break delta: speed / hardness / (can harvest ? 30 : 100), 0 when unbreakable. */
    public float method_26165(class_746 player, class_638 world, class_2338 pos) {
        float hardness = method_26214(world, pos);
        if (hardness < 0) return 0f;
        float speed = player.tool.equals(block.tool) ? player.speed : 1f;
        return speed / hardness / (player.method_7305(this) ? 30 : 100);
    }
}
