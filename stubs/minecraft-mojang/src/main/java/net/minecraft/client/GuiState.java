// Stand-in for the game's gui: the open screen and the HUD, over the client's one state.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public class GuiState {
    public final HudState hud;
    private final Minecraft minecraft;

    GuiState(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.hud = new HudState(minecraft);
    }

    public void setScreen(Screen screen) {
        minecraft.setScreen(screen);
    }

    public Screen screen() {
        return minecraft.screen;
    }
}
