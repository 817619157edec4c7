package com.weltevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.client.main.Main;

/** The mod's jobs, driven through the game stand-in as a player would (working directory: target/test-run). */
class BreakTimeTest {

    /** The game starts the mod once; its registrations are static. */
    @BeforeAll
    static void startGame() throws Exception {
        Files.deleteIfExists(Path.of("config", "breaktime.properties"));
        Main.start();
    }

    /** Each test starts with no screen, nothing targeted, the panel faded out at its default spot. */
    @BeforeEach
    void reset() {
        BreakTimeConfig.setPosition(0.5f, 0.52f, true);
        game("screen none", "look none", "hold hand 1", "frames 40");
    }

    /** Runs the game stand-in's commands in order and returns what the last one printed. */
    private static String game(String... commands) {
        String out = "";
        for (String command : commands) out = Main.run(command);
        return out;
    }

    @Test
    void modStartAttachesHudAndHooksChatScreens() {
        assertTrue(game("block 0 64 0 stone 1.5 pickaxe", "look 0 64 0", "frames 1").contains("\"Stone\""));
        game("screen chat");
        assertFalse(ScreenMouseEvents.allowMouseClick(class_310.method_1551().field_1755).listeners().isEmpty());
    }

    @Test
    void readoutShowsNameTimeAndFilledBar() {
        String frame = game("block 0 64 0 stone 1.5 pickaxe", "hold pickaxe 2", "look 0 64 0", "frames 40");
        assertTrue(frame.contains("\"Stone\""));
        assertTrue(frame.contains("\"⏱ 1.15s\""));
        assertFalse(frame.contains("Wrong tool"));
        assertTrue(frame.contains("fill 143 172 266 176 "), "bar filled to 88.5%");
    }

    @Test
    void wrongToolWarns() {
        String frame = game("block 0 64 0 stone 1.5 pickaxe", "look 0 64 0", "frames 40");
        assertTrue(frame.contains("\"⏱ 7.50s\""));
        assertTrue(frame.contains("\"⚠ Wrong tool - no drops\""));
    }

    @Test
    void panelFadesOutUnlessChatIsOpen() {
        game("block 0 64 0 stone 1.5 pickaxe", "look 0 64 0", "frames 40", "look none");
        assertTrue(game("frames 1").contains("\"Stone\""), "still fading");
        assertEquals("nothing drawn", game("frames 30"));
        assertEquals("click passed", game("screen chat", "click 150 150"), "bounds cleared");

        game("look 0 64 0", "frames 40", "look none");
        assertTrue(game("frames 40").contains("\"Stone\""), "chat open keeps the last result");
    }

    @Test
    void instantUnbreakableAndAir() {
        assertTrue(game("block 3 64 0 short_grass 0", "look 3 64 0", "frames 40").contains("\"⏱ Instant\""));

        String frame = game("block 4 64 0 bedrock -1", "look 4 64 0", "frames 40");
        assertTrue(frame.contains("\"⏱ Unbreakable\""));
        assertFalse(frame.contains("Wrong tool"));
        assertFalse(frame.contains("fill 143 172 "), "no bar");

        assertNull(BreakTimeCalc.calculate(new class_2338(9, 64, 9)));
    }
}
