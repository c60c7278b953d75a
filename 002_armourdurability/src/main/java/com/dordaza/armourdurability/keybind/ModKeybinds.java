/*
 * Registers a client-only key binding with a default of the GLFW O key, and opens a ConfigScreen
 * from handleKeybinds while that binding reports true; initialize must run before any
 * handleKeybinds call.
 */
package com.dordaza.armourdurability.keybind;

import com.dordaza.armourdurability.gui.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ModKeybinds {
    /**
     * Null until initialize assigns it, so handleKeybinds would throw before then.
     */
    private static class_304 openConfigKey;

    public static void initialize() {
        openConfigKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.armour_durability.open_config",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_O,
            "category.armour_durability.general"
        ));
    }

    public static void handleKeybinds(class_310 client) {
        if (openConfigKey.method_1436()) {
            // The new screen gets the client's field_1755 as its constructor argument.
            client.method_1507(new ConfigScreen(client.field_1755));
        }
    }
}
