/*
 * Sets up the client side by loading the config once, creating the HUD renderer, initializing
 * keybinds, and then registering two callbacks: one draws the HUD on each HUD render pass, and one
 * handles keybinds at the end of each client tick. The loaded config sits in a static field, so
 * the config screen edits this same instance through getConfig and persists it through saveConfig.
 */
package com.dordaza.armourdurability;

import com.dordaza.armourdurability.config.ModConfig;
import com.dordaza.armourdurability.hud.ArmorHudRenderer;
import com.dordaza.armourdurability.keybind.ModKeybinds;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ArmourDurabilityClient implements ClientModInitializer {
    public static final String MOD_ID = "armour_durability";
    
    /**
     * Stays null until onInitializeClient runs, so getConfig returns null before then.
     */
    private static ModConfig config;
    private static ArmorHudRenderer hudRenderer;
    
    @Override
    public void onInitializeClient() {
        config = ModConfig.load();
        hudRenderer = new ArmorHudRenderer();
        
        ModKeybinds.initialize();
        
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            class_310 client = class_310.method_1551();
            // Skip drawing while the HUD is hidden or the debug overlay is open
            if (client.field_1724 != null && !client.field_1690.field_1842 && !client.method_53526().method_53536()) {
                // Runs only when a player exists and neither hide condition holds.
                hudRenderer.render(drawContext, client.field_1724);
            }
        });
        
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ModKeybinds.handleKeybinds(client);
        });
    }
    
    public static ModConfig getConfig() {
        return config;
    }
    
    /**
     * Persists the same shared instance that ConfigScreen edits in place.
     */
    public static void saveConfig() {
        config.saveWithoutAutoSave();
    }
}
