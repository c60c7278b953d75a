// Stand-in for the game's HUD state: hidden while F1 hides it.
package net.minecraft.client;

public class HudState {
    private final Minecraft minecraft;

    HudState(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean isHidden() {
        return minecraft.options.hideGui;
    }
}
