/*
 * Registers one key binding, defaulting to the O key, in the armour_durability "general" category.
 * handleKeybinds opens ConfigScreen with the current client.field_1755 whenever the binding's
 * method_1436 returns true.
 */
package com.dordaza.armourdurability.keybind;

import com.dordaza.armourdurability.gui.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ModKeybinds {
   private static class_304 openConfigKey;

   public static void initialize() {
      openConfigKey = KeyBindingHelper.registerKeyBinding(
         new class_304("key.armour_durability.open_config", class_3675.class_307.field_1668, GLFW.GLFW_KEY_O, class_304.class_11900.method_74698(class_2960.method_60655("armour_durability", "general")))
      );
   }

   public static void handleKeybinds(class_310 client) {
      // openConfigKey is only set by initialize, so initialize has to run before this is first
      // called.
      if (openConfigKey.method_1436()) {
         client.method_1507(new ConfigScreen(client.field_1755));
      }
   }
}
