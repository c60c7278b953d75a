/*
 * Draws an armour-durability HUD: each call to render collects the equipped stacks from the
 * helmet, chest, leggings and boots slots, filtered by the config toggles, then draws each stack's
 * icon followed by a durability percentage. The percentage is coloured on a red-to-yellow-to-green
 * gradient by getDurabilityColor and interpolateColor. Config and the client are read fresh on
 * every call, so setting changes apply on the next frame, and every frame also prints debug lines
 * to standard output.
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
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;

@Environment(EnvType.CLIENT)
public class ArmorHudRenderer {
    /**
     * Icons are laid out with this size scaled, but the text offset adds it unscaled.
     */
    private static final int ICON_SIZE = 16;  // Size of an item icon
    private static final int TEXT_HEIGHT = 9;  // Height of Minecraft text

    /**
     * A null player logs and returns before any slot is read, while an open screen only logs and
     * drawing still happens; hudX and hudY give the top-left of the first item.
     */
    public void render(class_332 drawContext, class_1657 player) {
        ModConfig config = ArmourDurabilityClient.getConfig();
        class_310 client = class_310.method_1551();
        
        if (player == null) {
            System.out.println("ArmourDurability: Player is null");
            return;
        }

        if (client.field_1755 != null) {
            System.out.println("ArmourDurability: Screen is open, but still rendering HUD");
        }

        List<ArmorItem> armorItems = getArmorItems(player, config);
        System.out.println("ArmourDurability: Rendering HUD at position (" + config.hudX + ", " + config.hudY + ")");
        renderArmorItems(drawContext, armorItems, config.hudX, config.hudY, config);
    }

    /**
     * The fixed order helmet, chest, leggings, boots sets each item's index and so its position;
     * empty slots are skipped, so later items close the gap.
     */
    private List<ArmorItem> getArmorItems(class_1657 player, ModConfig config) {
        List<ArmorItem> items = new ArrayList<>();
        
        if (config.showHelmet) {
            class_1799 helmet = player.method_6118(class_1304.field_6169);
            if (!helmet.method_7960()) {
                items.add(new ArmorItem(helmet, class_1304.field_6169));
            }
        }
        
        // The chest slot is always read, and exactly one toggle decides it: showElytra for that
        // one item, showChestplate for anything else.
        class_1799 chest = player.method_6118(class_1304.field_6174);
        if (!chest.method_7960()) {
            if (chest.method_31574(class_1802.field_8833) && config.showElytra) {
                items.add(new ArmorItem(chest, class_1304.field_6174));
            } else if (!chest.method_31574(class_1802.field_8833) && config.showChestplate) {
                items.add(new ArmorItem(chest, class_1304.field_6174));
            }
        }
        
        if (config.showLeggings) {
            class_1799 leggings = player.method_6118(class_1304.field_6172);
            if (!leggings.method_7960()) {
                items.add(new ArmorItem(leggings, class_1304.field_6172));
            }
        }
        
        if (config.showBoots) {
            class_1799 boots = player.method_6118(class_1304.field_6166);
            if (!boots.method_7960()) {
                items.add(new ArmorItem(boots, class_1304.field_6166));
            }
        }
        
        return items;
    }

    private void renderArmorItems(class_332 drawContext, List<ArmorItem> items, int x, int y, ModConfig config) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        
        for (int i = 0; i < items.size(); i++) {
            ArmorItem armorItem = items.get(i);
            int itemX = x;
            int itemY = y;
            
            // Scale sizes
            int scaledIconSize = (int)(ICON_SIZE * config.hudScale);
            int scaledSpacing = (int)(config.itemSpacing * config.hudScale);
            // The int casts truncate, e.g. spacing 3 at scale 1.5 gives 4; horizontally each index
            // steps icon + 35 + spacing, so at scale 1 and spacing 4 item 2 sits 110 px right of
            // hudX.
            int scaledTextGap = (int)(4 * config.hudScale);
            
            // Offset each item according to the layout
            if (config.horizontalLayout) {
                // For horizontal layout, add space for the text
                itemX += i * (scaledIconSize + 35 + scaledSpacing);  // +35 for text width space
            } else {
                // Vertically, at scale 1 and spacing 4, item 2 sits 40 px below hudY.
                itemY += i * (scaledIconSize + scaledSpacing);
            }
            
            // Render item icon
            drawContext.method_51427(armorItem.stack, itemX, itemY);
            
            // Calculate durability
            int durabilityPercentage = 100;
            if (armorItem.stack.method_7963()) {
                int maxDamage = armorItem.stack.method_7936();
                int currentDamage = armorItem.stack.method_7919();
                if (maxDamage > 0) {
                    // Remaining durability rounded to a whole percent, e.g. max 200 and damage 50
                    // gives 150/200 = 75%; stacks failing the check above keep 100%.
                    durabilityPercentage = (int) Math.round(((double) (maxDamage - currentDamage) / maxDamage) * 100);
                }
            }
            
            // Get color with full alpha
            int color = getDurabilityColor(durabilityPercentage) | 0xFF000000;
            String text = durabilityPercentage + "%";
            
            // Place text to the right of the icon
            int textX = itemX + ICON_SIZE + scaledTextGap;
            // The text is nudged 3 px down so it sits beside the icon rather than at its top edge.
            int textY = itemY + 3;
            
            System.out.println("ArmourDurability: Rendering " + armorItem.stack.method_7909().method_63680().getString() + 
                             " at (" + textX + ", " + textY + ") with text: " + text + 
                             " color: " + Integer.toHexString(color));
            
            drawContext.method_25303(textRenderer, text, textX, textY, color);
            
            if ((color & 0xFFFFFF) == 0) {
                drawContext.method_51433(textRenderer, text, textX, textY, -1, false);
            }
        }
    }

    /**
     * Bands: 20% or less is plain red, 21 to 50 blends red to yellow, and above 50 blends yellow
     * to green.
     */
    private int getDurabilityColor(int percentage) {
        percentage = class_3532.method_15340(percentage, 0, 100);
        
        if (percentage <= 20) {
            return 0xFF5555;  // Red
        } else if (percentage <= 50) {
            float factor = (percentage - 20) / 30.0f;
            return interpolateColor(0xFF5555, 0xFFFF55, factor);
        } else {
            // E.g. 75% gives factor 0.5 and colour 0xAAFF55, halfway from yellow to green.
            float factor = (percentage - 50) / 50.0f;
            return interpolateColor(0xFFFF55, 0x55FF55, factor);
        }
    }

    /**
     * Blends each 8-bit channel linearly and truncates toward zero; red 255 to 85 at factor 0.5
     * gives 170.
     */
    private int interpolateColor(int color1, int color2, float factor) {
        factor = class_3532.method_15363(factor, 0.0f, 1.0f);
        
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        
        int r = (int)(r1 + (r2 - r1) * factor);
        int g = (int)(g1 + (g2 - g1) * factor);
        int b = (int)(b1 + (b2 - b1) * factor);
        
        // The result has no alpha byte, so the caller ORs in 0xFF000000 before drawing.
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Pairs an equipped stack with the slot it came from; instances are only built in
     * getArmorItems.
     */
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
