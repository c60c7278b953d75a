/*
 * Starts a scripted game on a temporary directory, drives it with text commands and compares the
 * drawn lines exactly. The tests cover the armour HUD, when it is hidden, the settings screen that
 * the key binding opens, and how settings are saved, dropped, reset and read back. Each drawn line
 * starts with its kind, such as item, text, slider, checkbox, button or centred, followed by its
 * coordinates. run keeps one game for the whole test, while restart makes the next run start a new
 * game, which reads the config file again.
 */
package com.dordaza.armourdurability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.dordaza.armourdurability.gui.ConfigScreen;
import net.minecraft.class_310;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArmourDurabilityClientTest {
    @TempDir
    Path gameDir;

    /**
     * Null at the start of each test because JUnit makes a new test instance per method, so every
     * test begins with a fresh game.
     */
    private Main game;

    /** Starts the game on gameDir if it isn't running, runs the commands and returns what the last printed. */
    private List<String> run(String... commands) throws Exception {
        if (game == null) {
            game = Main.start(gameDir);
        }
        // Starts empty, so restart() called with no commands starts the game and returns an empty
        // list.
        List<String> printed = new ArrayList<>();
        for (String command : commands) {
            printed = game.command(command);
        }
        return printed;
    }

    private List<String> restart(String... commands) throws Exception {
        game = null;
        return run(commands);
    }

    private Path configFile() {
        return gameDir.resolve("config/armour_durability.json");
    }

    /**
     * Pressing the binding alone draws nothing; the screen shows only after the following tick.
     */
    private static final String[] OPEN = {"key 79", "tick"};

    @Test
    void drawsWornArmourWithPercentAndColour() throws Exception {
        // The stick on the legs draws nothing, and each row steps 18 down, the 16 of an icon plus
        // the default spacing 2; the text stands 18 right of and 3 below its icon.
        List<String> drawn = run("wear head diamond_helmet 100", "wear chest elytra 200",
            "wear feet diamond_boots 10", "wear legs stick 0", "frame");
        assertEquals(List.of(
            "item 10 10 diamond_helmet", "text 28 13 FFB4FF55 shadow 72%",
            "item 10 28 elytra", "text 28 31 FFF1FF55 shadow 54%",
            "item 10 46 diamond_boots", "text 28 49 FF5BFF55 shadow 98%"), drawn);
    }

    @Test
    void colourBandsRunRedYellowGreen() throws Exception {
        List<String> drawn = run("wear head diamond_helmet 290", "wear chest diamond_chestplate 343",
            "wear legs diamond_leggings 248", "wear feet diamond_boots 0", "frame");
        // The substring starts at the first 'F', which opens the colour in each text line, so only
        // colour and percent are compared.
        assertEquals(List.of("FFFF5555 shadow 20%", "FFFFAA55 shadow 35%", "FFFFFF55 shadow 50%", "FF55FF55 shadow 100%"),
            drawn.stream().filter(line -> line.startsWith("text")).map(line -> line.substring(line.indexOf('F'))).toList());
    }

    @Test
    void hudIsHiddenWithoutPlayerWithF1WithF3AndUnderAScreen() throws Exception {
        run("wear head diamond_helmet 0");
        // One worn piece draws two lines, its item and its text.
        assertEquals(2, run("frame").size());
        assertTrue(run("f1", "frame").isEmpty());
        // The second f1 turns the HUD back on and f3 then hides it again.
        assertTrue(run("f1", "f3", "frame").isEmpty());
        // f3 is pressed again to close it; with the screen open the first line is the screen's
        // centred title, so no HUD is drawn beneath it.
        assertTrue(run("f3", OPEN[0], OPEN[1], "frame").get(0).startsWith("centred"));
        run("esc");
        // Once field_1724 on the client instance is cleared, a frame draws nothing.
        class_310.method_1551().field_1724 = null;
        assertTrue(run("frame").isEmpty());
    }

    @Test
    void hudStaysOnScreenAtItsScale() throws Exception {
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), "{\"hudX\": 1000, \"hudY\": 1000, \"hudScale\": 2.0}");
        // 427 - 46 * 2 = 335 and 240 - (16 * 2 + 2) * 2 = 172 on screen, 167 and 86 in scaled units.
        List<String> drawn = restart("wear head diamond_helmet 0", "wear feet diamond_boots 0", "frame");
        // 335 / 2 keeps only 167 in scaled units, and 167 * 2 puts the helmet at 334, one below
        // 335.
        assertEquals("item 334 172 diamond_helmet", drawn.get(0));
        // The boots stand one step of (16 + 2) * 2 = 36 below the helmet, since nothing is worn
        // between them.
        assertEquals("item 334 208 diamond_boots", drawn.get(2));
    }

    @Test
    void keyOpensTheSettingsOverTheOpenScreen() throws Exception {
        restart();
        // Exactly one binding is registered, listed with its key, its name and its category.
        assertEquals(List.of("key 79 Open Armour Durability Settings (Armour Durability)"), game.keys());
        assertTrue(run("key 79", "frame").isEmpty());
        // The title is centred at 213, half of the 427-wide screen.
        assertEquals("centred 213 20 FFFFFFFF Armour Durability Settings", run("tick", "frame").get(0));
        // Opening the settings from within the settings stacks a second screen, so Escape leaves
        // the first ConfigScreen showing.
        run("key 79", "tick", "esc");
        assertTrue(class_310.method_1551().field_1755 instanceof ConfigScreen);
        run("esc");
        assertNull(class_310.method_1551().field_1755);
    }

    @Test
    void slidersAndTogglesEditTheCopyAndPreview() throws Exception {
        List<String> drawn = run(OPEN[0], OPEN[1], "slide Scale 1", "slide Spacing 0.5", "click Helmet", "frame");
        // Scale slid fully reaches 3.0, the top of its range, and Spacing at 0.5 is half of 20.
        assertTrue(drawn.contains("slider 138 65 Scale: 3.0"));
        assertTrue(drawn.contains("slider 138 90 Spacing: 10"));
        assertTrue(drawn.contains("checkbox 63 125 [ ] Helmet"));
        assertFalse(drawn.stream().anyMatch(line -> line.endsWith("diamond_helmet")));
        // At scale 3 the preview pitch is (16 + 10) * 3.
        assertTrue(drawn.containsAll(List.of("item 9 78 diamond_chestplate", "item 9 156 diamond_leggings")));
        // Turning the preview off removes every item line from the frame.
        drawn = run("click Preview", "frame");
        assertTrue(drawn.contains("button 138 210 Preview: OFF"));
        assertFalse(drawn.stream().anyMatch(line -> line.startsWith("item")));
    }

    @Test
    void positionSlidersRunFrom0To1000() throws Exception {
        List<String> drawn = run(OPEN[0], OPEN[1], "slide X 0.4237", "slide Y 1", "frame");
        // 0.4237 of 1000 shows as 423, with the fraction dropped.
        assertTrue(drawn.contains("slider 63 40 X: 423"));
        assertTrue(drawn.contains("slider 243 40 Y: 1000"));
        assertTrue(drawn.contains("text 361 155 FFFFFFFF shadow Preview"));
    }

    @Test
    void saveWritesTheFileAndReturnsToTheParent() throws Exception {
        run(OPEN[0], OPEN[1], "slide X 0.15", "click Horizontal", "click Save");
        assertNull(class_310.method_1551().field_1755);
        // The check relies on the pretty-printed form, with a space after the colon.
        assertTrue(Files.readString(configFile()).contains("\"hudX\": 150"));
        // The next start reads the file and draws the HUD where it was saved.
        assertEquals("item 150 10 diamond_helmet", restart("wear head diamond_helmet 0", "frame").get(0));
        assertTrue(ArmourDurabilityClient.getConfig().horizontalLayout);
    }

    @Test
    void cancelAndEscapeWriteNothingAndDropTheEdits() throws Exception {
        run(OPEN[0], OPEN[1], "slide X 0.5", "click Cancel");
        assertNull(class_310.method_1551().field_1755);
        run(OPEN[0], OPEN[1], "slide Y 0.5", "esc");
        assertNull(class_310.method_1551().field_1755);
        // Neither Cancel nor Escape creates the file, and the live config keeps its defaults of
        // 10.
        assertFalse(Files.exists(configFile()));
        assertEquals(List.of(10, 10), List.of(ArmourDurabilityClient.getConfig().hudX, ArmourDurabilityClient.getConfig().hudY));
    }

    @Test
    void resetRebuildsEveryControlFromTheDefaultsWithoutSaving() throws Exception {
        List<String> drawn = run(OPEN[0], OPEN[1], "slide X 1", "slide Scale 0", "click Boots", "click Reset", "frame");
        assertTrue(drawn.contains("slider 63 40 X: 10"));
        assertTrue(drawn.contains("slider 138 65 Scale: 1.0"));
        assertTrue(drawn.contains("checkbox 63 150 [x] Boots"));
        // Fifteen controls after Reset shows the rebuild replaced the controls instead of adding a
        // second set.
        assertEquals(15, drawn.stream().filter(line -> line.matches("(slider|checkbox|button) .*")).count());
        assertFalse(Files.exists(configFile()));
    }

    @Test
    void loadFixesValuesOutOfRangeAndFallsBackOnAnUnreadableFile() throws Exception {
        Files.createDirectories(configFile().getParent());
        // Each value lies past one end of its range, and the assertion below expects the nearest
        // bound.
        Files.writeString(configFile(), "{\"hudX\": -5, \"hudY\": 1500, \"hudScale\": 0.01, \"itemSpacing\": 30}");
        restart();
        assertEquals(List.of(0, 1000, 0.1f, 20), List.of(ArmourDurabilityClient.getConfig().hudX, ArmourDurabilityClient.getConfig().hudY,
            ArmourDurabilityClient.getConfig().hudScale, ArmourDurabilityClient.getConfig().itemSpacing));
        // The first string is not JSON at all; the second gives the float field a quoted value
        // with a comma. Both must yield the default values.
        for (String unreadable : List.of("{ not json", "{\"hudScale\": \"1,5\"}")) {
            Files.writeString(configFile(), unreadable);
            restart();
            assertEquals(10, ArmourDurabilityClient.getConfig().hudX);
            assertEquals(1.0f, ArmourDurabilityClient.getConfig().hudScale);
        }
    }
}
