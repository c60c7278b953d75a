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

/**
 * Client-side initializer for the Armor Durability HUD Fabric mod.
 * This class handles client-only features like the HUD display, keybinds, and GUI.
 */
@Environment(EnvType.CLIENT)
public class ArmourDurabilityClient implements ClientModInitializer {
    /** Mod identifier */
    public static final String MOD_ID = "armour_durability";
    
    /** The loaded configuration instance */
    private static ModConfig config;
    
    /** HUD renderer instance */
    private static ArmorHudRenderer hudRenderer;

    /**
     * Initializes the client-side components of the mod.
     * Loads configuration, sets up HUD rendering, keybinds, and event handlers.
     */
    @Override
    public void onInitializeClient() {
        // Load configuration
        config = ModConfig.load();
        
        // Initialize HUD renderer
        hudRenderer = new ArmorHudRenderer();
        
        // Initialize keybinds
        ModKeybinds.initialize();
        
        // Register HUD rendering event - this draws our armor display on screen
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            class_310 client = class_310.method_1551();
            
            // Only render when in-game, the HUD is not hidden, and the debug screen is not shown
            if (client.field_1724 != null && 
                !client.field_1690.field_1842 && 
                !client.method_53526().method_53536()) {
                // hudRenderer is assigned before this callback is registered, so the callback
                // never sees it null.
                hudRenderer.render(drawContext, client.field_1724);
            }
        });
        
        // Register keybind handling - processes key presses every client tick
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Runs once at the end of every client tick, in game or on a menu.
            ModKeybinds.handleKeybinds(client);
        });
    }
    
    /**
     * Gets the current mod configuration.
     * 
     * @return The loaded configuration instance
     */
    public static ModConfig getConfig() {
        // This is null until onInitializeClient has run. ConfigScreen reads it in its constructor,
        // so the screen must not be built earlier.
        return config;
    }
    
    /**
     * Saves the current configuration.
     * Called when user saves changes in config screen.
     */
    public static void saveConfig() {
        // ConfigScreen copies its edits into this instance on Save; this call only persists it.
        config.save();
    }
}
