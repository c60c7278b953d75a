package com.dordaza.armourdurability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import com.dordaza.armourdurability.gui.ConfigScreen;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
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
        // Only the last command's output survives; with no commands the result is empty, so run()
        // serves just to start the game.
        List<String> printed = new ArrayList<>();
        for (String command : commands) {
            printed = game.command(command);
        }
        return printed;
    }

    private List<String> restart(String... commands) throws Exception {
        // Dropping the reference makes the next run start a new game on the same folder, which
        // reads again whatever config file and mod jars are there.
        game = null;
        return run(commands);
    }

    private Path configFile() {
        return gameDir.resolve("config/armour_durability.json");
    }

    /**
     * The key press is only counted; the settings screen appears on the following tick, as
     * keyOpensTheSettingsOverTheOpenScreen shows.
     */
    private static final String[] OPEN = {"key 79", "tick"};

    @Test
    void drawsWornArmourWithPercentAndColour() throws Exception {
        List<String> drawn = run("wear head diamond_helmet 100", "wear chest elytra 200",
            "wear feet diamond_boots 10", "wear legs stick 0", "frame");
        // With GameShell's durabilities the percent left is rounded: (363 - 100) / 363 = 72.45%
        // shows 72%, and 232 / 432 = 53.7% shows 54%. The stick gets no row, so rows step 18 down
        // (16 plus spacing 2), with text 18 right and 3 down of its item.
        assertEquals(List.of(
            "item 10 10 diamond_helmet", "text 28 13 FFB4FF55 shadow 72%",
            "item 10 28 elytra", "text 28 31 FFF1FF55 shadow 54%",
            "item 10 46 diamond_boots", "text 28 49 FF5BFF55 shadow 98%"), drawn);
    }

    @Test
    void colourBandsRunRedYellowGreen() throws Exception {
        // These damages leave 73 / 363 = 20.1%, 185 / 528 = 35.0% and 247 / 495 = 49.9%.
        List<String> drawn = run("wear head diamond_helmet 290", "wear chest diamond_chestplate 343",
            "wear legs diamond_leggings 248", "wear feet diamond_boots 0", "frame");
        // From 50% up the red channel falls from FF to 55, e.g. 255 - 170 × 22 / 50 = 180.2 gives
        // B4 at 72%; below 50% green drops to AA at 35% and 55 at 20%. The substring from the
        // first F drops the digit-only coordinates.
        assertEquals(List.of("FFFF5555 shadow 20%", "FFFFAA55 shadow 35%", "FFFFFF55 shadow 50%", "FF55FF55 shadow 100%"),
            drawn.stream().filter(line -> line.startsWith("text")).map(line -> line.substring(line.indexOf('F'))).toList());
    }

    @Test
    void hudIsHiddenWithoutPlayerWithF1AndUnderAScreen() throws Exception {
        run("wear head diamond_helmet 0");
        assertEquals(2, run("f3", "frame").size());
        assertTrue(run("f1", "frame").isEmpty());
        // The second f1 shows the HUD again; with the settings screen open, no line ends in the
        // helmet's 100%.
        assertTrue(run("f1", OPEN[0], OPEN[1], "frame").stream().noneMatch(line -> line.endsWith("100%")));
        run("esc");
        Minecraft.getInstance().player = null;
        assertTrue(run("frame").isEmpty());
    }

    @Test
    void hookGoesBeforeChatOrAfterSubtitlesWithSodiumExtra() throws Exception {
        assertEquals("[armour_durability:armor_hud_before_chat, minecraft:chat, minecraft:subtitles]", ids());
        Files.createDirectories(gameDir.resolve("mods"));
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(gameDir.resolve("mods/sodium-extra.jar")))) {
            jar.putNextEntry(new JarEntry("fabric.mod.json"));
            jar.write("{\"id\": \"sodium-extra\"}".getBytes());
        }
        assertEquals(2, restart("wear head diamond_helmet 0", "frame").size());
        assertEquals("[minecraft:chat, minecraft:subtitles, armour_durability:armor_hud_after_subtitles]", ids());
    }

    private String ids() throws Exception {
        run();
        return Minecraft.getInstance().hudElements.stream().map(HudElementRegistry.Element::id).toList().toString();
    }

    @Test
    void drawsOncePerFrame() throws Exception {
        run("wear head diamond_helmet 0", "frame");
        List<String> drawn = new ArrayList<>();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(drawn);
        HudElementRegistry.HudDrawer hud = Minecraft.getInstance().hudElements.get(0).drawer();
        // Bumping the frame time starts a new frame; the two draws within it add only one item
        // line and one text line.
        Minecraft.getInstance().frameTimeNs++;
        hud.draw(graphics, 1.0f);
        hud.draw(graphics, 1.0f);
        assertEquals(2, drawn.size());
    }

    @Test
    void positionFollowsANewWindowSizeAtItsScale() throws Exception {
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), "{\"hudXAnchor\": 1.0, \"hudYAnchor\": 0.5, \"hudScale\": 2.0}");
        // Two items at scale 2 are 92 x 68, one step of 18 * 2 apart: X is 427 - 92, Y half of 240 - 68.
        List<String> drawn = restart("wear head diamond_helmet 0", "wear feet diamond_boots 0", "frame");
        // Each item line is followed by its text line, hence indices 0 and 2.
        assertEquals(List.of("item 334 86 diamond_helmet", "item 334 122 diamond_boots"), List.of(drawn.get(0), drawn.get(2)));
        // The anchors keep their fractions in a 600 x 300 window: X = 600 - 92 = 508, Y = (300 -
        // 68) / 2 = 116.
        assertEquals("item 508 116 diamond_helmet", run("size 600 300", "frame").get(0));
    }

    @Test
    void keyOpensTheSettingsOverTheOpenScreen() throws Exception {
        restart();
        assertEquals(List.of("key 79 Open Armour Durability Settings (Armour Durability)"), game.keys());
        assertTrue(run("key 79", "frame").isEmpty());
        assertTrue(run("tick", "frame").contains("centred 213 14 FF55FFFF Armour Durability Settings"));
        // A second press opens the settings again over the open screen, so one esc still leaves a
        // ConfigScreen and the next closes it.
        run("key 79", "tick", "esc");
        assertTrue(Minecraft.getInstance().screen instanceof ConfigScreen);
        run("esc");
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void slidersTogglesAndStatusFollowTheEdits() throws Exception {
        List<String> drawn = run(OPEN[0], OPEN[1], "frame");
        assertTrue(drawn.contains("centred 213 182 FF7DFF9A All changes saved"));
        // Slider values run from 0 to 1 over each control's range: Scale 1 reaches the 3.0x cap,
        // and Spacing 0.5 gives 10, half of 0 to 20.
        drawn = run("slide Scale 1", "slide Spacing 0.5", "click Helmet", "click Horizontal", "frame");
        assertTrue(drawn.contains("slider 33 104 HUD Scale: 3.0x"));
        assertTrue(drawn.contains("slider 33 130 Item Spacing: 10"));
        assertTrue(drawn.contains("checkbox 223 78 [ ] Helmet"));
        assertTrue(drawn.contains("text 33 160 FFB0B0B0 plain Visible armor pieces: 3"));
        assertTrue(drawn.contains("text 33 174 FFB0B0B0 plain Layout: Horizontal"));
        assertTrue(drawn.contains("centred 213 182 FFFFD37D Unsaved changes"));
        // Nothing is worn in this test, so the items come from the screen's preview, which already
        // follows the unsaved edits.
        assertFalse(drawn.stream().anyMatch(line -> line.endsWith("diamond_helmet")));
        assertTrue(drawn.stream().anyMatch(line -> line.endsWith("diamond_chestplate")));
        drawn = run("click Preview", "frame");
        assertTrue(drawn.contains("button 223 154 Preview: OFF"));
        assertTrue(drawn.contains("centred 213 224 FFB0B0B0 Preview is hidden"));
        assertFalse(drawn.stream().anyMatch(line -> line.startsWith("item")));
    }

    @Test
    void positionSlidersRunOverTheRoomTheHudHas() throws Exception {
        // Four vertical items with spacing 2 are 46 x 70: X runs to 427 - 46, Y to 240 - 70.
        List<String> drawn = run(OPEN[0], OPEN[1], "slide X 1", "slide Y 1", "frame");
        assertTrue(drawn.contains("slider 33 52 X Position: 381"));
        assertTrue(drawn.contains("slider 33 78 Y Position: 170"));
        // A horizontal row is 190 wide and 16 high: the anchors keep both at the far edge.
        drawn = run("click Horizontal", "frame");
        assertTrue(drawn.contains("slider 33 52 X Position: 237"));
        assertTrue(drawn.contains("slider 33 78 Y Position: 224"));
    }

    @Test
    void saveWritesTheCopyAndCancelDropsIt() throws Exception {
        // Cancel closes the screen and the HUD stays at X 10, so the slid value never reached the
        // live config.
        run("wear head diamond_helmet 0", OPEN[0], OPEN[1], "slide X 1", "click Cancel");
        assertNull(Minecraft.getInstance().screen);
        assertEquals("item 10 10 diamond_helmet", run("frame").get(0));
        run(OPEN[0], OPEN[1], "slide X 1", "esc");
        assertEquals("item 10 10 diamond_helmet", run("frame").get(0));
        assertFalse(Files.exists(configFile()));
        run(OPEN[0], OPEN[1], "slide X 1", "click Save");
        assertNull(Minecraft.getInstance().screen);
        assertTrue(Files.readString(configFile()).contains("\"hudXAnchor\": 1.0"));
        // After Save the live HUD moves at once to 427 - 46 = 381.
        assertEquals("item 381 10 diamond_helmet", run("frame").get(0));
        // The next start reads the file and draws the HUD where it was saved.
        assertEquals("item 381 10 diamond_helmet", restart("wear head diamond_helmet 0", "frame").get(0));
    }

    @Test
    void resetPutsTheDefaultsIntoEveryControlWithoutSaving() throws Exception {
        List<String> drawn = run(OPEN[0], OPEN[1], "slide X 1", "slide Scale 0", "click Boots", "click Reset", "frame");
        assertTrue(drawn.contains("slider 33 52 X: 10"));
        assertTrue(drawn.contains("slider 33 104 Scale: 1.0x"));
        assertTrue(drawn.contains("checkbox 313 126 [x] Boots"));
        assertFalse(Files.exists(configFile()));
    }

    @Test
    void loadFixesValuesOutOfRangeAndFallsBackOnAnUnreadableFile() throws Exception {
        Files.createDirectories(configFile().getParent());
        // Loading clamps -5 to 0, 9.0 to 3.0, 30 to 20 and 4.0 to 1.0, while the -1.0 anchor stays
        // as the pixel-only marker.
        Files.writeString(configFile(), "{\"hudX\": -5, \"hudScale\": 9.0, \"itemSpacing\": 30, \"hudXAnchor\": 4.0, \"hudYAnchor\": -1.0}");
        restart();
        assertEquals("0 3.0 20 1.0 -1.0", fields());
        // Broken JSON and a float written as a string both leave the defaults 10, 1.0, 2, -1.0,
        // -1.0.
        for (String unreadable : List.of("{ not json", "{\"hudScale\": \"1,5\"}")) {
            Files.writeString(configFile(), unreadable);
            restart();
            assertEquals("10 1.0 2 -1.0 -1.0", fields());
        }
    }

    /** The loaded config's X, scale, spacing and anchors. */
    private static String fields() {
        var config = ArmourDurabilityClient.getConfig();
        return config.hudX + " " + config.hudScale + " " + config.itemSpacing + " " + config.hudXAnchor + " " + config.hudYAnchor;
    }
}
