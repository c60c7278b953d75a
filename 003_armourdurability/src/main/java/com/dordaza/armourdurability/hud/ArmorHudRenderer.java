/*
 * Draws a strip of the player's worn damageable armour pieces on screen, each shown as its icon
 * followed by a colored percentage of durability left. render reads the shared config and skips
 * drawing while any screen is open. It then collects items through getArmorItems, clamps the
 * configured position with the static size helpers, and draws inside a pushed, scaled matrix
 * through renderArmorItems. Text color comes from getDurabilityColor, which blends fixed colors
 * with interpolateColor. The size helpers and the drawing loop use the same 46-unit item width, so
 * the clamp matches what is drawn.
 */
package com.dordaza.armourdurability.hud;

import com.dordaza.armourdurability.ArmourDurabilityClient;
import com.dordaza.armourdurability.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ArmorHudRenderer {
    private static final int ICON_SIZE = 16;
    private static final int TEXT_HEIGHT = 9;

    // Compute HUD width based on layout
    public static int getHudWidth(int visibleItemCount, ModConfig config) {
        // Each item slot is 16 + 6 + 24 = 46 units wide. In horizontal layout, 3 items with
        // spacing 2 give 3 * 46 + 2 * 2 = 142. The Math.max makes zero items give width 0 instead
        // of a negative spacing term.
        int perItemWidth = ICON_SIZE + 6 + 24; // icon + padding + text width
        return config.horizontalLayout
            ? visibleItemCount * perItemWidth + Math.max(0, visibleItemCount - 1) * config.itemSpacing
            : perItemWidth; // vertical, single column
    }

    // Compute HUD height based on layout
    public static int getHudHeight(int visibleItemCount, ModConfig config) {
        return config.horizontalLayout
            ? ICON_SIZE // all icons in a row, same height
            : visibleItemCount * ICON_SIZE + Math.max(0, visibleItemCount - 1) * config.itemSpacing;
    }

    // Largest X position that keeps the scaled HUD on screen
    public static int getMaxHudX(int screenWidth, int visibleItemCount, ModConfig config) {
        // The size is multiplied by hudScale because render draws in scaled space. For example,
        // screen 480, width 142 and scale 1.5 give 480 - round(213) = 267. The floor at 0 keeps
        // the clamp's upper bound from dropping below its lower bound when the HUD is wider than
        // the screen.
        return Math.max(0, screenWidth - Math.round(getHudWidth(visibleItemCount, config) * config.hudScale));
    }

    // Largest Y position that keeps the scaled HUD on screen
    public static int getMaxHudY(int screenHeight, int visibleItemCount, ModConfig config) {
        return Math.max(0, screenHeight - Math.round(getHudHeight(visibleItemCount, config) * config.hudScale));
    }

    public void render(GuiGraphicsExtractor drawContext, Player player) {
        ModConfig config = ArmourDurabilityClient.getConfig();
        Minecraft client = Minecraft.getInstance();

        // Don't render if in a GUI or if no armor items
        if (client.screen != null) {
            return;
        }

        List<ArmorItem> armorItems = getArmorItems(player, config);
        if (armorItems.isEmpty()) {
            return;
        }

        int windowWidth = client.getWindow().getGuiScaledWidth();
        int windowHeight = client.getWindow().getGuiScaledHeight();

        // Clamp the position so the HUD stays within the screen
        int clampedX = Mth.clamp(config.hudX, 0, getMaxHudX(windowWidth, armorItems.size(), config));
        int clampedY = Mth.clamp(config.hudY, 0, getMaxHudY(windowHeight, armorItems.size(), config));

        // The push/pop pair limits the scale to this HUD, so later HUD elements are not scaled.
        drawContext.pose().pushMatrix();
        drawContext.pose().scale(config.hudScale, config.hudScale);
        // Divide by the scale so the position lands on the same screen spot after scaling
        int scaledX = (int) (clampedX / config.hudScale);
        int scaledY = (int) (clampedY / config.hudScale);
        renderArmorItems(drawContext, armorItems, scaledX, scaledY, config);
        drawContext.pose().popMatrix();
    }

    /**
     * Returns worn pieces in the fixed order head, chest, legs, feet. It keeps only non-empty
     * damageable stacks whose toggle is on, and the list size drives both layout and clamping.
     */
    private List<ArmorItem> getArmorItems(Player player, ModConfig config) {
        List<ArmorItem> items = new ArrayList<>();

        // Helmet first, boots last
        if (config.showHelmet) {
            ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
            if (!helmet.isEmpty() && helmet.isDamageableItem()) {
                items.add(new ArmorItem(helmet, EquipmentSlot.HEAD));
            }
        }
        // Use chest slot for either Elytra or Chestplate
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        if (!chest.isEmpty() && chest.isDamageableItem()) {
            // The chest slot is governed by showElytra when it holds an Elytra and by
            // showChestplate otherwise, so each toggle affects only its own kind.
            if (chest.is(Items.ELYTRA) && config.showElytra) {
                items.add(new ArmorItem(chest, EquipmentSlot.CHEST));
            } else if (!chest.is(Items.ELYTRA) && config.showChestplate) {
                items.add(new ArmorItem(chest, EquipmentSlot.CHEST));
            }
        }
        if (config.showLeggings) {
            ItemStack leggings = player.getItemBySlot(EquipmentSlot.LEGS);
            if (!leggings.isEmpty() && leggings.isDamageableItem()) {
                items.add(new ArmorItem(leggings, EquipmentSlot.LEGS));
            }
        }
        if (config.showBoots) {
            ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
            if (!boots.isEmpty() && boots.isDamageableItem()) {
                items.add(new ArmorItem(boots, EquipmentSlot.FEET));
            }
        }

        return items;
    }

    /**
     * x and y are in scaled coordinates, since render calls this after applying the scale.
     */
    private void renderArmorItems(GuiGraphicsExtractor drawContext, List<ArmorItem> items, int x, int y, ModConfig config) {
        final int iconWidth = ICON_SIZE;
        final int iconHeight = ICON_SIZE;
        final int PANEL_INNER_MARGIN = 2;
        final int perItemWidth = iconWidth + 6 + 24;
        final int perItemHeight = iconHeight;

        Font textRenderer = Minecraft.getInstance().font;

        for (int i = 0; i < items.size(); i++) {
            ArmorItem armorItem = items.get(i);

            int itemX = x;
            int itemY = y;
            if (config.horizontalLayout) {
                // Item i is offset by i slot widths plus spacing, matching getHudWidth. For
                // example, i = 2 with spacing 2 gives x + 2 * 48 = x + 96.
                itemX += i * (perItemWidth + config.itemSpacing);
            } else {
                itemY += i * (perItemHeight + config.itemSpacing);
            }

            // Render item icon (always)
            drawContext.item(armorItem.stack, itemX, itemY);

            // Calculate durability percentage
            int maxDamage = armorItem.stack.getMaxDamage();
            int currentDamage = armorItem.stack.getDamageValue();
            // For maxDamage 363 and damage 100, this gives 263 / 363 = 72.45, shown as 72%. The
            // double cast stops the division from truncating to 0.
            int durabilityPercentage = (int) Math.round((double) (maxDamage - currentDamage) / maxDamage * 100);

            // Get color based on durability (gradient)
            int color = getDurabilityColor(durabilityPercentage);

            // Render percentage with shadow, just to the right of the icon
            String text = durabilityPercentage + "%";
            int textX = itemX + iconWidth + PANEL_INNER_MARGIN;
            // Centers the 9-high text on the 16-high icon by moving it (16 - 9) / 2 = 3 units
            // down.
            int textY = itemY + (iconHeight - TEXT_HEIGHT) / 2;
            drawContext.text(textRenderer, text, textX, textY, color, true);
        }
    }

    // Returns a gradient color based on durability percentage (0-100)
    private int getDurabilityColor(int percentage) {
        // Clamping keeps the blend factors below between 0 and 1 for out-of-range input.
        percentage = Mth.clamp(percentage, 0, 100);

        // Smooth gradient from red -> yellow -> green
        if (percentage <= 20) {
            return 0xFFFF5555; // red
        } else if (percentage <= 50) {
            // At 35% the factor is (35 - 20) / 30 = 0.5, so green goes halfway from 0x55 to 0xFF,
            // giving 0xFFFFAA55.
            float factor = (percentage - 20) / 30f;
            return interpolateColor(0xFFFF5555, 0xFFFFFF55, factor); // red to yellow
        } else {
            float factor = (percentage - 50) / 50f;
            return interpolateColor(0xFFFFFF55, 0xFF55FF55, factor); // yellow to green
        }
    }

    /**
     * Blends two colors linearly, channel by channel, and truncates each channel. The input alpha
     * is ignored, and the result is always fully opaque.
     */
    private int interpolateColor(int color1, int color2, float factor) {
        factor = Mth.clamp(factor, 0f, 1f);
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        int r = (int) (r1 + (r2 - r1) * factor);
        int g = (int) (g1 + (g2 - g1) * factor);
        int b = (int) (b1 + (b2 - b1) * factor);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Pairs an equipped stack with the slot it was read from.
     */
    private static class ArmorItem {
        public final ItemStack stack;
        public final EquipmentSlot slot;

        public ArmorItem(ItemStack stack, EquipmentSlot slot) {
            this.stack = stack;
            this.slot = slot;
        }
    }
}
