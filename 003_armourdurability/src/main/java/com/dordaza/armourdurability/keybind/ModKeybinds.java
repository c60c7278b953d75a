/*
 * Registers a key mapping bound by default to O under its own category. Each handleKeybinds call
 * opens the config screen for a pending press, passing the current screen as its parent.
 * initialize must run first, since handleKeybinds reads the mapping it sets.
 */
package com.dordaza.armourdurability.keybind;

import com.mojang.blaze3d.platform.InputConstants;
import com.dordaza.armourdurability.gui.ConfigScreen;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class ModKeybinds {
    private static KeyMapping openConfigKey;

    public static void initialize() {
        openConfigKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.armour_durability.open_config",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_O,
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("armour_durability", "general"))
        ));
    }

    public static void handleKeybinds(Minecraft client) {
        // consumeClick takes one queued press per call.
        if (openConfigKey.consumeClick()) {
            client.setScreen(new ConfigScreen(client.screen));
        }
    }
}
