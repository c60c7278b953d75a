/*
 * Draws a small HUD listing each worn armor piece's icon with its remaining durability as a
 * colored percentage, and draws nothing while any screen is open. render reads the shared config,
 * collects the enabled, damageable items from head to feet, sizes the HUD from how many there are,
 * and turns stored fractional anchors into a pixel position clamped so the scaled HUD stays on
 * screen. The static sizing and position helpers are public so other code can compute the same
 * bounds. setHudX and setHudY write both the pixel value and the anchor so the two stay
 * consistent.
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
	
	/**
	 * Each item takes 46 unscaled pixels: a 16-pixel icon plus 30 for the text. Horizontally, 3
	 * items with spacing 4 give 3*46 + 2*4 = 146. Vertically the width is one column, 46.
	 */
	public static int getHudWidth(int visibleItemCount, ModConfig config) {
		int perItemWidth = ICON_SIZE + 30;
		return config.horizontalLayout ? (visibleItemCount * perItemWidth) + (Math.max(0, visibleItemCount - 1) * config.itemSpacing) : perItemWidth;
	}
	
	/**
	 * Vertically, 3 items with spacing 4 give 3*16 + 2*4 = 56. Horizontally the height is one icon
	 * row.
	 */
	public static int getHudHeight(int visibleItemCount, ModConfig config) {
		return config.horizontalLayout ? ICON_SIZE : visibleItemCount * ICON_SIZE + Math.max(0, visibleItemCount - 1) * config.itemSpacing;
	}
	
	/**
	 * The HUD size is multiplied by hudScale before it is subtracted. A width of 320 with 146*1.5
	 * = 219 gives 101. The floor at 0 pins a HUD wider than the screen to the left edge.
	 */
	public static int getMaxHudX(int screenWidth, int visibleItemCount, ModConfig config) {
		return Math.max(0, screenWidth - Math.round(getHudWidth(visibleItemCount, config) * config.hudScale));
	}
	
	public static int getMaxHudY(int screenHeight, int visibleItemCount, ModConfig config) {
		return Math.max(0, screenHeight - Math.round(getHudHeight(visibleItemCount, config) * config.hudScale));
	}
	
	/**
	 * A negative anchor means the position exists only as pixels. It is turned into a fraction of
	 * the free range once; for example hudX 50 with max 100 gives 0.5. The pixel fields are then
	 * rebuilt from the anchors, so they follow screen size and item count.
	 */
	public static void normalizeLegacyPosition(ModConfig config, int maxHudX, int maxHudY) {
		if (config.hudXAnchor < 0.0f) {
			config.hudXAnchor = maxHudX <= 0 ? 0.0f : Mth.clamp((float)config.hudX / maxHudX, 0.0f, 1.0f);
		}
		
		if (config.hudYAnchor < 0.0f) {
			config.hudYAnchor = maxHudY <= 0 ? 0.0f : Mth.clamp((float)config.hudY / maxHudY, 0.0f, 1.0f);
		}
		
		config.hudX = resolvePosition(config.hudXAnchor, maxHudX);
		config.hudY = resolvePosition(config.hudYAnchor, maxHudY);
	}
	
	public static int resolveHudX(int maxHudX, ModConfig config) {
		return resolvePosition(config.hudXAnchor, maxHudX);
	}
	
	public static int resolveHudY(int maxHudY, ModConfig config) {
		return resolvePosition(config.hudYAnchor, maxHudY);
	}
	
	/**
	 * The value is clamped first, and the anchor is taken from the clamped value. When there is no
	 * free range, the anchor is 0.
	 */
	public static void setHudX(ModConfig config, int hudX, int maxHudX) {
		config.hudX = Mth.clamp(hudX, 0, maxHudX);
		config.hudXAnchor = maxHudX <= 0 ? 0.0f : (float)config.hudX / maxHudX;
	}
	
	public static void setHudY(ModConfig config, int hudY, int maxHudY) {
		config.hudY = Mth.clamp(hudY, 0, maxHudY);
		config.hudYAnchor = maxHudY <= 0 ? 0.0f : (float)config.hudY / maxHudY;
	}
	
	/**
	 * The anchor is clamped to 0..1, scaled by the range, and rounded. For example, 0.5 * 101 =
	 * 50.5 becomes 51.
	 */
	private static int resolvePosition(float anchor, int maxPosition) {
		if (maxPosition <= 0) {
			return 0;
		}
		
		return Math.round(Mth.clamp(anchor, 0.0f, 1.0f) * maxPosition);
	}
	
	public void render(GuiGraphicsExtractor drawContext, Player player) {
		ModConfig config = ArmourDurabilityClient.getConfig();
		Minecraft client = Minecraft.getInstance();
		if (client.screen != null) {
			return;
		}
		
		List<ArmorItem> armorItems = getArmorItems(player, config);
		if (armorItems.isEmpty()) {
			return;
		}
		
		int windowWidth = client.getWindow().getGuiScaledWidth();
		int windowHeight = client.getWindow().getGuiScaledHeight();
		int maxHudX = getMaxHudX(windowWidth, armorItems.size(), config);
		int maxHudY = getMaxHudY(windowHeight, armorItems.size(), config);
		// This runs every frame because the item count, window size and scale all change the free
		// range.
		normalizeLegacyPosition(config, maxHudX, maxHudY);
		int clampedX = resolveHudX(maxHudX, config);
		int clampedY = resolveHudY(maxHudY, config);
		
		drawContext.pose().pushMatrix();
		drawContext.pose().scale(config.hudScale, config.hudScale);
		
		// The resolved position is in screen pixels, but drawing happens after the pose is scaled.
		// Dividing maps it back; 51 / 1.5 = 34 unscaled pixels.
		int scaledX = (int)(clampedX / config.hudScale);
		int scaledY = (int)(clampedY / config.hudScale);
		
		renderArmorItems(drawContext, armorItems, scaledX, scaledY, config);
		drawContext.pose().popMatrix();
	}
	
	private List<ArmorItem> getArmorItems(Player player, ModConfig config) {
		List<ArmorItem> items = new ArrayList<>();
		
		// Collect armor items from head to feet
		if (config.showHelmet) {
			ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
			if (!helmet.isEmpty() && helmet.isDamageableItem()) {
				items.add(new ArmorItem(helmet, EquipmentSlot.HEAD));
			}
		}
		
		// Chestplate and elytra share the same slot - they're mutually exclusive
		ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
		if (!chest.isEmpty() && chest.isDamageableItem()) {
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
	
	private void renderArmorItems(GuiGraphicsExtractor drawContext, List<ArmorItem> items, int x, int y, ModConfig config) {
		Font textRenderer = Minecraft.getInstance().font;
		
		for (int i = 0; i < items.size(); i++) {
			ArmorItem armorItem = items.get(i);
			
			int itemX = x;
			int itemY = y;
			
			if (config.horizontalLayout) {
				// Horizontal layout: place items side by side
				itemX += i * (ICON_SIZE + 30 + config.itemSpacing);
			} else {
				// Vertical layout: stack items on top of each other
				itemY += i * (ICON_SIZE + config.itemSpacing);
			}
			
			// Draw the item icon
			drawContext.item(armorItem.stack, itemX, itemY);
			
			// Calculate durability percentage
			int maxDamage = armorItem.stack.getMaxDamage();
			int currentDamage = armorItem.stack.getDamageValue();
			// For example, max 363 with damage 100 gives 263/363 = 72.45%, which rounds to 72.
			int durabilityPercentage = (int) Math.round(((double)(maxDamage - currentDamage) / maxDamage) * 100.0);
			
			// Get color based on durability
			int color = getDurabilityColor(durabilityPercentage);
			
			// Draw percentage text
			String text = durabilityPercentage + "%";
			// The text starts 2 pixels right of the icon, inside the 30 pixels reserved for it.
			// The 3-pixel drop roughly centers the 9-pixel text beside the 16-pixel icon.
			int textX = itemX + ICON_SIZE + 2;
			int textY = itemY + 3;
			
			drawContext.text(textRenderer, text, textX, textY, color, true);
		}
	}
	
	/**
	 * Calculate color based on durability percentage,
	 * interpolating between red->yellow->green
	 * 0-20%: red (low durability)
	 * 20-50%: red->yellow transition
	 * 50-100%: yellow->green transition
	 */
	public static int getDurabilityColor(int percentage) {
		// For example, 35% gives a factor of 0.5 between red and yellow. The green channel becomes
		// 85 + (255 - 85) * 0.5 = 170, giving 0xFFFFAA55.
		percentage = Mth.clamp(percentage, 0, 100);
		
		if (percentage <= 20) {
			// Red
			return 0xFFFF5555;
		} else if (percentage <= 50) {
			// Interpolate from red to yellow
			float factor = (percentage - 20) / 30.0f; // 0 to 1
			// These endpoints carry no alpha byte; interpolateColor adds an opaque one.
			return interpolateColor(0xFF5555, 0xFFFF55, factor);
		} else {
			// Interpolate from yellow to green
			float factor = (percentage - 50) / 50.0f; // 0 to 1
			return interpolateColor(0xFFFF55, 0x55FF55, factor);
		}
	}
	
	/**
	 * Interpolate between two colors
	 */
	private static int interpolateColor(int color1, int color2, float factor) {
		factor = Mth.clamp(factor, 0.0f, 1.0f);
		
		int r1 = (color1 >> 16) & 0xFF;
		int g1 = (color1 >> 8) & 0xFF;
		int b1 = color1 & 0xFF;
		
		int r2 = (color2 >> 16) & 0xFF;
		int g2 = (color2 >> 8) & 0xFF;
		int b2 = color2 & 0xFF;
		
		// Casting to int truncates, so a channel rounds toward the starting color.
		int r = (int)(r1 + (r2 - r1) * factor);
		int g = (int)(g1 + (g2 - g1) * factor);
		int b = (int)(b1 + (b2 - b1) * factor);
		
		// Alpha is forced to 0xFF so the text is drawn opaque.
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}
	
	/**
	 * Pairs a stack with the slot it came from; rendering reads only the stack.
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
