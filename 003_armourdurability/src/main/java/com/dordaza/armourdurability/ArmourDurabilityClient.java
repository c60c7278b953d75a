/*
 * Client entry point: loads the config once, builds one HUD renderer, registers the keybinds, adds
 * a HUD element that draws the armour overlay every frame, and sends each end of client tick to
 * keybind handling. The config and renderer sit in static fields that every caller shares, so
 * getConfig and saveConfig only work once onInitializeClient has run.
 */
package com.dordaza.armourdurability;

import com.dordaza.armourdurability.config.ModConfig;
import com.dordaza.armourdurability.hud.ArmorHudRenderer;
import com.dordaza.armourdurability.keybind.ModKeybinds;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class ArmourDurabilityClient implements ClientModInitializer {
    public static final String MOD_ID = "armour_durability";

    private static ModConfig config;
    private static ArmorHudRenderer hudRenderer;

    @Override
    public void onInitializeClient() {
        // Load configuration
        config = ModConfig.load();

        // Initialize HUD renderer
        hudRenderer = new ArmorHudRenderer();

        // Register keybinds
        ModKeybinds.initialize();

        // Register HUD element
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(MOD_ID, "armor_hud"), (drawContext, renderTickCounter) -> {
            Minecraft client = Minecraft.getInstance();
            // The overlay is skipped when there is no player, when the GUI is hidden, or while the
            // debug screen is open.
            if (!(client.player == null || client.options.hideGui || client.getDebugOverlay().showDebugScreen())) {
                hudRenderer.render(drawContext, client.player);
            }
        });

        // Register tick events for keybind handling
        ClientTickEvents.END_CLIENT_TICK.register((client) -> {
            // Handle keybinds
            ModKeybinds.handleKeybinds(client);
        });
    }

    public static ModConfig getConfig() {
        return config;
    }

    /**
     * Writes the shared instance; ConfigScreen copies its edited copy into that instance before
     * calling this.
     */
    public static void saveConfig() {
        config.save();
    }
}
