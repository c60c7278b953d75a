/*
 * Draws a small HUD block listing the player's equipped armour with each piece's remaining
 * durability as coloured percentage text. getArmorItems picks the pieces to show, and render sizes
 * and clamps the block before renderArmorItems draws it. render works out the block's footprint,
 * clamps the configured position so the scaled block stays inside the window, and applies hudScale
 * to the matrix stack. renderArmorItems then draws each icon and its text, and getDurabilityColor
 * and interpolateColor pick the text colour.
 */
package com.dordaza.armourdurability.hud;

import com.dordaza.armourdurability.ArmourDurabilityClient;
import com.dordaza.armourdurability.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;

@Environment(EnvType.CLIENT)
public class ArmorHudRenderer {
   private static final int ICON_SIZE = 16;
   private static final int TEXT_HEIGHT = 9;

   public void render(class_332 drawContext, class_1657 player) {
      ModConfig config = ArmourDurabilityClient.getConfig();
      class_310 client = class_310.method_1551();
      // Nothing is drawn while client.field_1755 is set; the HUD only shows when it is null.
      if (client.field_1755 == null) {
         List<ArmorHudRenderer.ArmorItem> armorItems = this.getArmorItems(player, config);
         if (!armorItems.isEmpty()) {
            int windowWidth = client.method_22683().method_4486();
            int windowHeight = client.method_22683().method_4502();
            int perItemWidth = 46;
            // Footprint in unscaled units, e.g. 3 items across with itemSpacing 4 give 3*46 + 2*4
            // = 146 wide and 16 high.
            int widthVisible = config.horizontalLayout
               ? armorItems.size() * perItemWidth + Math.max(0, armorItems.size() - 1) * config.itemSpacing
               : perItemWidth;
            int heightVisible = config.horizontalLayout
               ? ICON_SIZE
               : armorItems.size() * ICON_SIZE + Math.max(0, armorItems.size() - 1) * config.itemSpacing;
            // Clamps against the scaled size: 146 * hudScale 1.5 = 219, so in a 400-wide window
            // hudX is held to 0..181; Math.max keeps the upper bound from going negative when the
            // block is wider than the window.
            int clampedX = class_3532.method_15340(config.hudX, 0, Math.max(0, windowWidth - Math.round(widthVisible * config.hudScale)));
            int clampedY = class_3532.method_15340(config.hudY, 0, Math.max(0, windowHeight - Math.round(heightVisible * config.hudScale)));
            // This push must be matched by the pop below, or the scale would carry over into
            // whatever is drawn after this HUD.
            drawContext.method_51448().pushMatrix();
            drawContext.method_51448().scale(config.hudScale, config.hudScale);
            // Converts the clamped window position into the scaled space so it lands back at
            // clampedX once scaled, e.g. 181 / 1.5 = 120 after truncation.
            int scaledX = (int)(clampedX / config.hudScale);
            int scaledY = (int)(clampedY / config.hudScale);
            this.renderArmorItems(drawContext, armorItems, scaledX, scaledY, config);
            drawContext.method_51448().popMatrix();
         }
      }
   }

   private List<ArmorHudRenderer.ArmorItem> getArmorItems(class_1657 player, ModConfig config) {
      List<ArmorHudRenderer.ArmorItem> items = new ArrayList<>();
      if (config.showHelmet) {
         class_1799 helmet = player.method_6118(class_1304.field_6169);
         if (!helmet.method_7960() && helmet.method_7963()) {
            items.add(new ArmorHudRenderer.ArmorItem(helmet, class_1304.field_6169));
         }
      }

      // The chest slot is always read; the stack is shown under showElytra when it matches
      // class_1802.field_8833 and under showChestplate otherwise, so only one flag applies at a
      // time.
      class_1799 chest = player.method_6118(class_1304.field_6174);
      if (!chest.method_7960() && chest.method_7963()) {
         if (chest.method_31574(class_1802.field_8833) && config.showElytra) {
            items.add(new ArmorHudRenderer.ArmorItem(chest, class_1304.field_6174));
         } else if (!chest.method_31574(class_1802.field_8833) && config.showChestplate) {
            items.add(new ArmorHudRenderer.ArmorItem(chest, class_1304.field_6174));
         }
      }

      if (config.showLeggings) {
         class_1799 leggings = player.method_6118(class_1304.field_6172);
         if (!leggings.method_7960() && leggings.method_7963()) {
            items.add(new ArmorHudRenderer.ArmorItem(leggings, class_1304.field_6172));
         }
      }

      if (config.showBoots) {
         class_1799 boots = player.method_6118(class_1304.field_6166);
         if (!boots.method_7960() && boots.method_7963()) {
            items.add(new ArmorHudRenderer.ArmorItem(boots, class_1304.field_6166));
         }
      }

      return items;
   }

   private void renderArmorItems(class_332 drawContext, List<ArmorHudRenderer.ArmorItem> items, int x, int y, ModConfig config) {
      class_327 textRenderer = class_310.method_1551().field_1772;

      for (int i = 0; i < items.size(); i++) {
         ArmorHudRenderer.ArmorItem armorItem = items.get(i);
         int itemX = x;
         int itemY = y;
         if (config.horizontalLayout) {
            // The matrix scales the step with the icons, so consecutive items sit (46 +
            // itemSpacing) * hudScale window pixels apart, as the clamp in render counts them.
            itemX = x + i * (46 + config.itemSpacing);
         } else {
            itemY = y + i * (ICON_SIZE + config.itemSpacing);
         }

         drawContext.method_51427(armorItem.stack, itemX, itemY);
         int maxDamage = armorItem.stack.method_7936();
         int currentDamage = armorItem.stack.method_7919();
         // Remaining durability as a rounded percentage, e.g. max 250 with 100 damage gives
         // 150/250 = 60%.
         int durabilityPercentage = (int)Math.round((maxDamage - currentDamage) / (double)maxDamage * 100.0);
         int color = this.getDurabilityColor(durabilityPercentage);
         String text = durabilityPercentage + "%";
         // Text starts 2 units right of the 16-unit icon and 3 units down, which sits the 9-high
         // line near the icon's middle.
         int textX = itemX + ICON_SIZE + 2;
         int textY = itemY + 3;
         drawContext.method_51439(textRenderer, class_2561.method_43470(text), textX, textY, color, true);
      }
   }

   private int getDurabilityColor(int percentage) {
      // Clamping keeps out-of-range percentages on the red or green ends.
      percentage = class_3532.method_15340(percentage, 0, 100);
      if (percentage <= 20) {
         return 0xFFFF5555;
      } else if (percentage <= 50) {
         // From 20 to 50 the colour fades red to yellow, and above 50 yellow to green; e.g. 60%
         // gives factor 0.2, red 255 + (85 - 255) * 0.2 = 221, so 0xFFDDFF55.
         float factor = (percentage - 20) / 30.0F;
         return this.interpolateColor(0xFF5555, 0xFFFF55, factor);
      } else {
         float factor = (percentage - 50) / 50.0F;
         return this.interpolateColor(0xFFFF55, 0x55FF55, factor);
      }
   }

   private int interpolateColor(int color1, int color2, float factor) {
      factor = class_3532.method_15363(factor, 0.0F, 1.0F);
      int r1 = color1 >> 16 & 0xFF;
      int g1 = color1 >> 8 & 0xFF;
      int b1 = color1 & 0xFF;
      int r2 = color2 >> 16 & 0xFF;
      int g2 = color2 >> 8 & 0xFF;
      int b2 = color2 & 0xFF;
      int r = (int)(r1 + (r2 - r1) * factor);
      int g = (int)(g1 + (g2 - g1) * factor);
      int b = (int)(b1 + (b2 - b1) * factor);
      // The inputs carry no alpha, so it is forced fully opaque here.
      return 0xFF000000 | r << 16 | g << 8 | b;
   }

   @Environment(EnvType.CLIENT)
   private static class ArmorItem {
      public final class_1799 stack;
      public final class_1304 slot;

      public ArmorItem(class_1799 stack, class_1304 slot) {
         this.stack = stack;
         this.slot = slot;
      }
   }
}
