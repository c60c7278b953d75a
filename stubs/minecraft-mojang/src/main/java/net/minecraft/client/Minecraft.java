// Stand-in for the game's client: the one game state of a start.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

import java.util.ArrayList;
import java.util.List;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player = new LocalPlayer();
    public final Options options = new Options();
    public final Font font = new Font();
    public final GuiState gui = new GuiState(this);
    public Screen screen;

    public final DebugOverlay debugOverlay = new DebugOverlay();
    public final GameWindow window = new GameWindow();
    public long frameTimeNs;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final List<ClientTickEvents.TickListener> endTickListeners = new ArrayList<>();
    /** The HUD's elements in drawing order. */
    public final List<HudElementRegistry.Element> hudElements = new ArrayList<>(List.of(
        new HudElementRegistry.Element(VanillaHudElements.CHAT, (graphics, tickDelta) -> { }),
        new HudElementRegistry.Element(VanillaHudElements.SUBTITLES, (graphics, tickDelta) -> { })));

    /** Makes a new game state, the one that getInstance returns from now on. */
    public static Minecraft start() {
        instance = new Minecraft();
        return instance;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Opens a screen, or goes back to the game with null. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.open(this, window.width, window.height);
        }
    }

    public DebugOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public GameWindow getWindow() {
        return window;
    }

    public long getFrameTimeNs() {
        return frameTimeNs;
    }
}
