package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's client world (class_638): the block states put at each position. */
public class class_638 {
    public final Map<class_2338, class_2680> blocks = new HashMap<>();

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2680.AIR);
    }
}
