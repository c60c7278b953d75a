/*
 * Starts a scripted game on a temporary directory, drives it with text commands and compares the
 * drawn lines exactly. The tests cover the armour HUD and its separate elytra toggle, when it is
 * hidden, the settings screen that the key binding opens, and how far the position sliders run.
 * They also cover how settings are saved, dropped, reset and read back. run keeps one game for the
 * whole test; restart makes the next run start a new game, which reads the config file again.
 * JUnit makes a new instance for each test, so every test begins without a game.
 */
package com.dordaza.armourdurability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArmourDurabilityClientTest {
    @TempDir
    Path gameDir;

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
        // The stick on the legs draws nothing; rows step 18 down, 16 plus the default spacing 2,
        // and the text stands 18 right of and 3 below its icon.
        List<String> drawn = run("wear head diamond_helmet 100", "wear chest diamond_chestplate 400",
            "wear feet diamond_boots 10", "wear legs stick 0", "frame");
        assertEquals(List.of(
            "item 10 10 diamond_helmet", "text 28 13 FFB4FF55 shadow 72%",
            "item 10 28 diamond_chestplate", "text 28 31 FFFF6B55 shadow 24%",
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
    void elytraHasItsOwnToggle() throws Exception {
        run("wear chest elytra 0");
        // The live config is changed directly, and the next frame reads it without a restart.
        ArmourDurabilityClient.getConfig().showChestplate = false;
        // The elytra is still drawn with showChestplate off, so only showElytra governs it.
        assertEquals("item 10 10 elytra", run("frame").get(0));
        ArmourDurabilityClient.getConfig().showElytra = false;
        assertTrue(run("frame").isEmpty());
    }

    @Test
    void hudIsHiddenWithoutPlayerWithF1WithF3AndUnderAScreen() throws Exception {
        run("wear head diamond_helmet 0");
        // One worn piece draws two lines, its item and its text.
        assertEquals(2, run("frame").size());
        assertTrue(run("f1", "frame").isEmpty());
        assertTrue(run("f1", "f3", "frame").isEmpty());
        // A second f3 brings the HUD back, so the check below tests the screen alone.
        assertTrue(run("f3", "frame").get(0).startsWith("item"));
        // With the screen open the first line is its centred title, so no HUD is drawn beneath it.
        assertTrue(run(OPEN[0], OPEN[1], "frame").get(0).startsWith("centred"));
        run("esc");
        Minecraft.getInstance().player = null;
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
        assertTrue(Minecraft.getInstance().screen instanceof com.dordaza.armourdurability.gui.ConfigScreen);
        run("esc");
        assertEquals(null, Minecraft.getInstance().screen);
    }

    @Test
    void slidersAndTogglesEditTheCopyAndPreview() throws Exception {
        List<String> drawn = run(OPEN[0], OPEN[1], "slide Scale 1", "slide Spacing 0.5", "click Helmet", "frame");
        // Scale slid fully reaches 3.0, the top of its range, and Spacing at 0.5 is half of 20.
        assertTrue(drawn.contains("slider 138 65 Scale: 3.0"));
        assertTrue(drawn.contains("slider 138 90 Spacing: 10"));
        assertTrue(drawn.contains("checkbox 63 125 [ ] Helmet"));
        assertFalse(drawn.stream().anyMatch(line -> line.contains("diamond_helmet")));
        // The shown pieces close up, (16 + 10) * 3 apart.
        assertTrue(drawn.containsAll(List.of("item 9 0 diamond_chestplate", "item 9 78 diamond_leggings")));
        // Turning the preview off removes every item line from the frame.
        drawn = run("click Preview", "frame");
        assertTrue(drawn.contains("button 138 210 Preview: OFF"));
        assertFalse(drawn.stream().anyMatch(line -> line.startsWith("item")));
    }

    @Test
    void positionSlidersRunOverTheRoomTheHudHas() throws Exception {
        // Four vertical items with spacing 2 are 46 x 70: X runs to 427 - 46, Y to 240 - 70.
        List<String> drawn = run(OPEN[0], OPEN[1], "slide X 1", "slide Y 1", "frame");
        assertTrue(drawn.contains("slider 63 40 X: 381"));
        assertTrue(drawn.contains("slider 243 40 Y: 170"));
        // A horizontal row is 4 * 46 + 3 * 2 = 190 wide and 16 high: X is clamped again, Y still fits.
        drawn = run("click Horizontal", "frame");
        // 237 is 427 - 190, so the X of 381 is pulled down to fit the row.
        assertTrue(drawn.contains("slider 63 40 X: 237"));
        assertTrue(drawn.contains("slider 243 40 Y: 170"));
        // Three pieces are 142 wide: the boots end at the right edge.
        drawn = run("click Helmet", "slide X 1", "frame");
        // 285 is 427 - 142, and the boots stand two steps of 46 + 2 right of it, at 381.
        assertTrue(drawn.containsAll(List.of("slider 63 40 X: 285", "item 381 170 diamond_boots")));
    }

    @Test
    void saveWritesTheFileAndReturnsToTheParent() throws Exception {
        run(OPEN[0], OPEN[1], "slide X 0.5", "click Horizontal", "click Save");
        assertEquals(null, Minecraft.getInstance().screen);
        // Half of the vertical range 381 is 190.5, saved as 191; the switch to a row keeps it,
        // since 191 is under 237.
        assertTrue(Files.readString(configFile()).contains("\"hudX\": 191"));
        // The next start reads the file and draws the HUD where it was saved.
        assertEquals("item 191 10 diamond_helmet", restart("wear head diamond_helmet 0", "frame").get(0));
        assertTrue(ArmourDurabilityClient.getConfig().horizontalLayout);
    }

    @Test
    void cancelAndEscapeWriteNothingAndDropTheEdits() throws Exception {
        run(OPEN[0], OPEN[1], "slide X 0.5", "click Cancel");
        assertEquals(null, Minecraft.getInstance().screen);
        run(OPEN[0], OPEN[1], "slide Y 0.5", "esc");
        assertEquals(null, Minecraft.getInstance().screen);
        // Neither exit creates the file, and the live config keeps its defaults of 10.
        assertFalse(Files.exists(configFile()));
        assertEquals(List.of(10, 10), List.of(ArmourDurabilityClient.getConfig().hudX, ArmourDurabilityClient.getConfig().hudY));
    }

    @Test
    void resetPutsTheDefaultsIntoEveryControlWithoutSaving() throws Exception {
        List<String> drawn = run(OPEN[0], OPEN[1], "slide X 1", "slide Scale 0", "click Boots", "click Reset", "frame");
        // Reset brings X back to 10 from its slid value and checks Boots again, all without
        // writing the file.
        assertTrue(drawn.contains("slider 63 40 X: 10"));
        assertTrue(drawn.contains("slider 138 65 Scale: 1.0"));
        assertTrue(drawn.contains("checkbox 63 150 [x] Boots"));
        assertFalse(Files.exists(configFile()));
    }

    @Test
    void loadFixesValuesOutOfRangeAndFallsBackOnAnUnreadableFile() throws Exception {
        Files.createDirectories(configFile().getParent());
        // Each field tests a different bound: the position floor, an in-range position, the scale
        // ceiling and the spacing floor.
        Files.writeString(configFile(), "{\"hudX\": -5, \"hudY\": 7, \"hudScale\": 9.0, \"itemSpacing\": -3}");
        restart();
        assertEquals(List.of(0, 7, 3.0f, 0), List.of(ArmourDurabilityClient.getConfig().hudX, ArmourDurabilityClient.getConfig().hudY,
            ArmourDurabilityClient.getConfig().hudScale, ArmourDurabilityClient.getConfig().itemSpacing));
        // The first string is not JSON at all; the second gives the float field a quoted value
        // with a comma. Both must give the defaults.
        for (String unreadable : List.of("{ not json", "{\"hudScale\": \"1,5\"}")) {
            Files.writeString(configFile(), unreadable);
            restart();
            assertEquals(10, ArmourDurabilityClient.getConfig().hudX);
            assertEquals(1.0f, ArmourDurabilityClient.getConfig().hudScale);
        }
    }
}
