package com.weltevo;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Calculates break time from the game's own per-tick break progress.
 *
 * Each tick the per-tick delta is added to the accumulated progress, and the
 * block breaks once that total reaches 1.0.
 *
 * So: ticks_required = ceil(1.0 / delta_per_tick)
 *     time = ticks_required / 20.0
 */
public final class BreakTimeCalc {

    /**
     * Static helpers only; never instantiated.
     */
    private BreakTimeCalc() {}

    /**
     * Result of a break time calculation.
     *
     * @param seconds       time to break in seconds, -1 for unbreakable, 0 for instant
     * @param blockState    the block being targeted
     * @param canHarvest    true if the player has the correct tool (drops items)
     * @param isInstant     true if the block breaks in 1 tick
     * @param isUnbreakable true if the block has negative hardness (bedrock etc.)
     * @param deltaPerTick  the fraction of the block broken per tick
     */
    public record BreakResult(
            double seconds,
            class_2680 blockState,
            boolean canHarvest,
            boolean isInstant,
            boolean isUnbreakable,
            float deltaPerTick
    ) {}

    /**
     * Calculate the break time for the block at the given position.
     *
     * Returns null if there's nothing valid to calculate (no world, no player, air block).
     */
    public static BreakResult calculate(class_2338 pos) {
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        class_638 level = mc.field_1687;

        if (player == null || level == null) return null;

        class_2680 state = level.method_8320(pos);
        if (state.method_26215()) return null;

        float hardness = state.method_26214(level, pos);
        if (hardness < 0) {
            // Unbreakable block
            return new BreakResult(-1, state, false, false, true, 0.0f);
        }

        // The per-tick break progress as computed by the game
        float delta = state.method_26165(player, level, pos);

        // >= 1.0 means instant break (single tick). < 1.0 means we need multiple ticks.
        if (delta >= 1.0f) {
            return new BreakResult(0, state, true, true, false, delta);
        }

        // Progress accumulates each tick; the block breaks on the first tick where
        // the total reaches 1.0, hence ceil rather than round.
        int ticks = (int) Math.ceil(1.0 / delta);
        // 20 ticks per second. Example: delta 0.15 gives 1/0.15 ≈ 6.67, rounded up to 7 ticks, so
        // 0.35 s.
        double seconds = ticks / 20.0;

        boolean canHarvest = player.method_7305(state);

        return new BreakResult(seconds, state, canHarvest, false, false, delta);
    }

    /**
     * Maps break time to a 0-1 value for color interpolation.
     * 0s → instant (1)
     * 10s+ → very slow (0)
     * Linear scale.
     */
    public static float speedNormalized(double seconds) {
        // Example: 2.5 s maps to 1 - 0.25 = 0.75.
        if (seconds <= 0) return 1f;
        if (seconds >= 10) return 0f;
        return 1f - (float) (seconds / 10.0);
    }
}
