package com.weltevo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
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
}
