package com.weltevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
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
        // Deleting the file first means this JVM's start reads no saved position left by an
        // earlier run.
        Files.deleteIfExists(Path.of("config", "breaktime.properties"));
        Main.start();
    }

    /** Each test starts with no drag, no screen, nothing targeted, the panel faded out at its default spot. */
    @BeforeEach
    void reset() {
        BreakTimeConfig.setPosition(0.5f, 0.52f, true);
        // The chat screen is opened first so that the release can reach listeners on a chat screen
        // and end a drag left over from an earlier test. The 40 frames with nothing targeted let
        // the panel fade out fully.
        game("screen chat", "release 0 0", "screen none", "look none", "hold hand 1", "frames 40");
    }

    /** Runs the game stand-in's commands in order and returns what the last one printed. */
    private static String game(String... commands) {
        String out = "";
        // Each command's output replaces the previous one, so output from earlier commands is
        // dropped.
        for (String command : commands) out = Main.run(command);
        return out;
    }

    /** Starts the game stand-in anew in another JVM, in this working directory, and returns all it printed. */
    private static String nextStart(String input) throws Exception {
        // The same classpath in a new JVM gives a fresh static state, so the mod reads its
        // position from the config file again.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Main.class.getName()).redirectErrorStream(true).start();
        // Closing stdin ends Main's read loop; without it the child never exits and readAllBytes
        // blocks.
        try (OutputStream in = game.getOutputStream()) {
            in.write(input.getBytes(StandardCharsets.UTF_8));
        }
        // Output is drained before waitFor, so a full pipe cannot stall the child.
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        game.waitFor();
        return out;
    }

    @Test
    void modStartAttachesHudAndHooksChatScreens() {
        assertTrue(game("block 0 64 0 stone 1.5 pickaxe", "look 0 64 0", "frames 1").contains("\"Stone\""));
        game("screen chat");
        // Opening chat must leave at least one click listener registered on that screen.
        assertFalse(ScreenMouseEvents.allowMouseClick(class_310.method_1551().field_1755).listeners().isEmpty());
    }

    @Test
    void readoutShowsNameTimeAndFilledBar() {
        String frame = game("block 0 64 0 stone 1.5 pickaxe", "hold pickaxe 2", "look 0 64 0", "frames 40");
        assertTrue(frame.contains("\"Stone\""));
        // Pickaxe speed 2, stone hardness 1.5, harvestable: 2 / 1.5 / 30 ≈ 0.0444 a tick, and 1.15
        // s is 23 ticks of 0.05 s, the first whole tick count past 22.5.
        assertTrue(frame.contains("\"⏱ 1.15s\""));
        assertFalse(frame.contains("Wrong tool"));
        assertTrue(frame.contains("fill 143 172 266 176 "), "bar filled to 88.5%");
    }

    @Test
    void timeAfterUnbreakableEasesUpFromZero() {
        game("block 0 64 0 bedrock -1", "block 1 64 0 stone 1.5 pickaxe", "hold pickaxe 2", "look 0 64 0", "frames 5");
        // After one frame the shown time is 0.23 s, a fifth of the 1.15 s target.
        assertTrue(game("look 1 64 0", "frames 1").contains("\"⏱ 0.23s\""));
    }

    @Test
    void wrongToolWarns() {
        String frame = game("block 0 64 0 stone 1.5 pickaxe", "look 0 64 0", "frames 40");
        // With bare hands the speed is 1 and the stone can't be harvested: 1 / 1.5 / 100 a tick,
        // so 150 ticks, or 7.50 s.
        assertTrue(frame.contains("\"⏱ 7.50s\""));
        assertTrue(frame.contains("\"⚠ Wrong tool - no drops\""));
    }

    @Test
    void panelFadesOutUnlessChatIsOpen() {
        game("block 0 64 0 stone 1.5 pickaxe", "look 0 64 0", "frames 40", "look none");
        assertTrue(game("frames 1").contains("\"Stone\""), "still fading");
        assertEquals("nothing drawn", game("frames 30"));
        // Once the panel has faded out, its click area is gone as well, so a click where the panel
        // stood is passed on.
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

        // Position 9 64 9 was never set, so the world gives air there and the result is null.
        assertNull(BreakTimeCalc.calculate(new class_2338(9, 64, 9)));
    }

    /** The panel at its default spot on the chat screen: left 137, top 140, 152 wide, 53 high. */
    private static final String DEFAULT_CHAT_PANEL = "fill 137 140 289 193 ";

    @Test
    void dragMovesPanelOnChatScreenAndSnapsBack() {
        game("block 0 64 0 stone 1.5 pickaxe", "hold pickaxe 2", "look 0 64 0", "frames 40", "screen chat");
        String frame = game("frames 1");
        assertTrue(frame.contains(DEFAULT_CHAT_PANEL) && frame.contains("\"☰ Drag to move\""));
        assertTrue(frame.contains("fill 137 140 289 141 #4F88BBFF"), "blue-ish border");

        // Moving by 250-150 and 60-150 shifts the panel's left-top from 137, 140 to 237, 50.
        assertEquals("click consumed", game("click 150 150"));
        assertTrue(game("drag 250 60", "release 250 60", "frames 1").contains("fill 237 50 389 103 "));

        // 240, 55 lies on the moved panel; dragging it by -97, 92 brings it back near the default
        // spot.
        assertTrue(game("click 240 55", "drag 143 147", "frames 1").contains("\"✓ Snapped\""));
        assertTrue(game("release 143 147", "frames 1").contains(DEFAULT_CHAT_PANEL));
    }

    @Test
    void dragBranches() {
        game("block 0 64 0 stone 1.5 pickaxe", "hold pickaxe 2", "look 0 64 0", "frames 40", "screen chat", "frames 1");
        assertEquals("click passed", game("click 10 10"), "off the panel");
        assertEquals("click passed", game("click 150 150 1"), "right button");

        // Grabbed 13, 10 from the top-left: the top-centre lands 19, then 21 px below 213, 140.
        game("click 150 150", "drag 150 169");
        assertTrue(game("frames 1").contains("Snapped"));
        game("drag 150 171");
        // The snap limit therefore lies between 19 and 21 px.
        assertFalse(game("frames 1").contains("Snapped"));

        // After the release, a drag with no new click does not move the panel, which stays 21 px
        // below 140.
        assertTrue(game("release 150 171", "drag 300 60", "frames 1").contains("fill 137 161 289 214 "),
                "release ends the drag");

        assertEquals("click passed", game("screen other", "frames 1", "click 150 170"), "no listener");
        // The sleep screen extends the chat screen, so it gets the mod's click hook too.
        assertEquals("click consumed", game("screen sleep", "frames 1", "click 150 170"));
    }

    /**
     * Only one frame is rendered after the start, so these commands check where the panel stands
     * on the first frame.
     */
    private static final String LOOK_AT_STONE = "block 0 64 0 stone 1.5 pickaxe\nhold pickaxe 2\nlook 0 64 0\nframes 1\n";

    @Test
    void draggedPositionIsSavedAndLoadedAtNextStart() throws Exception {
        game("block 0 64 0 stone 1.5 pickaxe", "hold pickaxe 2", "look 0 64 0", "frames 40", "screen chat",
                "click 150 150", "drag 250 60", "release 250 60");
        String saved = Files.readString(Path.of("config", "breaktime.properties"));
        assertTrue(saved.contains("anchorX=") && saved.contains("anchorY=") && saved.contains("snapped=false"));

        // With no chat screen open the panel is 42 high, 11 px shorter than on chat.
        assertTrue(nextStart(LOOK_AT_STONE).contains("fill 237 50 389 92 "), "first frame at the saved spot");
    }

    @Test
    void unreadableConfigWarnsAndKeepsDefaults() throws Exception {
        Files.writeString(Path.of("config", "breaktime.properties"), "anchorX=abc\nanchorY=0.1\nsnapped=false\n");
        String out = nextStart(LOOK_AT_STONE);
        assertTrue(out.contains("Failed to load BreakTime config"));
        // The rejected file leaves the panel at its default left-top of 137, 140.
        assertTrue(out.contains("fill 137 140 289 182 "), "default spot");
    }
}
