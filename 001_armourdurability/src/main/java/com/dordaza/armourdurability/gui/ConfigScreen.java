package com.dordaza.armourdurability.gui;

import com.dordaza.armourdurability.ArmourDurabilityClient;
import com.dordaza.armourdurability.config.ModConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;

/**
 * Configuration screen for Armor Durability HUD mod.
 * Provides GUI controls for adjusting position, scale, spacing, and armor type visibility.
 */
@Environment(EnvType.CLIENT)
public class ConfigScreen extends class_437 {
    /** Parent screen to return to when closing */
    private final class_437 parent;
    
    /** Configuration instance being edited */
    private ModConfig config;
    
    /** Sample armor items for preview */
    private class_1799[] previewArmor;
    
    // GUI Controls
    /** Slider for horizontal HUD position */
    private class_357 hudXSlider;
    
    /** Slider for vertical HUD position */
    private class_357 hudYSlider;
    
    /** Slider for HUD scale */
    private class_357 scaleSlider;
    
    /** Slider for item spacing */
    private class_357 spacingSlider;
    
    /** Checkbox for helmet display */
    private class_4286 helmetCheckbox;
    
    /** Checkbox for chestplate display */
    private class_4286 chestplateCheckbox;
    
    /** Checkbox for leggings display */
    private class_4286 leggingsCheckbox;
    
    /** Checkbox for boots display */
    private class_4286 bootsCheckbox;
    
    /** Checkbox for elytra display */
    private class_4286 elytraCheckbox;
    
    /** Checkbox for turtle shell display */
    private class_4286 turtleShellCheckbox;
    
    /** Checkbox for horizontal layout */
    private class_4286 horizontalLayoutCheckbox;
    
    // Preview controls
    /** Whether to show the armor preview */
    private boolean showPreview = true;
    
    /** Button to toggle preview visibility */
    private class_4185 previewToggleButton;

    /**
     * Creates a new configuration screen.
     * 
     * @param parent The screen to return to when closing this one
     */
    public ConfigScreen(class_437 parent) {
        super(class_2561.method_43471("gui.armour_durability.config.title"));
        this.parent = parent;
        // The controls edit a copy. Save copies it back into the shared config; Cancel and Escape
        // drop it.
        this.config = ArmourDurabilityClient.getConfig().copy();
        
        // Create sample armor for preview
        this.previewArmor = new class_1799[] {
            createSampleArmor(class_1802.field_8805, 85),  // Helmet - 85%
            createSampleArmor(class_1802.field_8058, 45),  // Chestplate - 45%  
            createSampleArmor(class_1802.field_8348, 15),  // Leggings - 15%
            createSampleArmor(class_1802.field_8285, 92)   // Boots - 92%
        };
    }

    /**
     * Initializes all the GUI controls and layout.
     * Called when the screen is first opened or resized.
     */
    @Override
    protected void method_25426() {
        // This also runs again from Reset, so it must build every widget from the current config
        // values.
        int centerX = this.field_22789 / 2;
        int startY = 40;
        int spacing = 25;
        int currentY = startY;
        
        // Position sliders (left/right side by side)
        hudXSlider = new class_357(centerX - 150, currentY, 120, 20, 
            class_2561.method_43470("X: " + config.hudX), config.hudX / 1000.0) {
            @Override
            protected void method_25346() {
                // The slider's 0..1 value maps to 0..1000 by truncation, so 0.4237 gives 423. The
                // initial value is the inverse, hudX / 1000.
                int value = (int)(field_22753 * 1000);
                config.hudX = value;
                method_25355(class_2561.method_43470("X: " + value));
            }

            @Override
            protected void method_25344() {
                // This uses the same mapping as the label callback, so both paths store the same
                // number.
                config.hudX = (int)(field_22753 * 1000);
            }
        };
        
        hudYSlider = new class_357(centerX + 30, currentY, 120, 20, 
            class_2561.method_43470("Y: " + config.hudY), config.hudY / 1000.0) {
            @Override
            protected void method_25346() {
                int value = (int)(field_22753 * 1000);
                config.hudY = value;
                method_25355(class_2561.method_43470("Y: " + value));
            }

            @Override
            protected void method_25344() {
                config.hudY = (int)(field_22753 * 1000);
            }
        };
        
        currentY += spacing;
        
        // Scale and spacing sliders (centered)
        scaleSlider = new class_357(centerX - 75, currentY, 150, 20, 
            class_2561.method_43470("Scale: " + String.format("%.1f", config.hudScale)), (config.hudScale - 0.1) / 2.9) {
            @Override
            protected void method_25346() {
                double value = 0.1 + field_22753 * 2.9;
                config.hudScale = (float)value;
                method_25355(class_2561.method_43470("Scale: " + String.format("%.1f", value)));
            }

            @Override
            protected void method_25344() {
                config.hudScale = (float)(0.1 + field_22753 * 2.9);
            }
        };
        
        currentY += spacing;
        
        spacingSlider = new class_357(centerX - 75, currentY, 150, 20, 
            class_2561.method_43470("Spacing: " + config.itemSpacing), config.itemSpacing / 20.0) {
            @Override
            protected void method_25346() {
                // Truncation means 20 is reached only at the far right end; a slider value of 0.99
                // gives 19.
                int value = (int)(field_22753 * 20);
                config.itemSpacing = value;
                method_25355(class_2561.method_43470("Spacing: " + value));
            }

            @Override
            protected void method_25344() {
                config.itemSpacing = (int)(field_22753 * 20);
            }
        };
        
        // The extra 10 px separates the sliders from the checkbox rows.
        currentY += spacing + 10;
        
        // Armor type checkboxes (three per row)
        int checkboxY = currentY;
        helmetCheckbox = class_4286.method_54787(class_2561.method_43470("Helmet"), this.field_22793)
            .method_54789(centerX - 150, checkboxY)
            .method_54794(config.showHelmet)
            .method_54791((checkbox, checked) -> config.showHelmet = checked)
            .method_54788();
            
        chestplateCheckbox = class_4286.method_54787(class_2561.method_43470("Chestplate"), this.field_22793)
            .method_54789(centerX - 50, checkboxY)
            .method_54794(config.showChestplate)
            .method_54791((checkbox, checked) -> config.showChestplate = checked)
            .method_54788();
            
        leggingsCheckbox = class_4286.method_54787(class_2561.method_43470("Leggings"), this.field_22793)
            .method_54789(centerX + 50, checkboxY)
            .method_54794(config.showLeggings)
            .method_54791((checkbox, checked) -> config.showLeggings = checked)
            .method_54788();
            
        checkboxY += 25;
        
        bootsCheckbox = class_4286.method_54787(class_2561.method_43470("Boots"), this.field_22793)
            .method_54789(centerX - 150, checkboxY)
            .method_54794(config.showBoots)
            .method_54791((checkbox, checked) -> config.showBoots = checked)
            .method_54788();
            
        elytraCheckbox = class_4286.method_54787(class_2561.method_43470("Elytra"), this.field_22793)
            .method_54789(centerX - 50, checkboxY)
            .method_54794(config.showElytra)
            .method_54791((checkbox, checked) -> config.showElytra = checked)
            .method_54788();
            
        turtleShellCheckbox = class_4286.method_54787(class_2561.method_43470("Turtle Shell"), this.field_22793)
            .method_54789(centerX + 50, checkboxY)
            .method_54794(config.showTurtleShell)
            .method_54791((checkbox, checked) -> config.showTurtleShell = checked)
            .method_54788();
            
        checkboxY += 25;
        
        horizontalLayoutCheckbox = class_4286.method_54787(class_2561.method_43470("Horizontal Layout"), this.field_22793)
            .method_54789(centerX - 75, checkboxY)
            .method_54794(config.horizontalLayout)
            .method_54791((checkbox, checked) -> config.horizontalLayout = checked)
            .method_54788();
        
        // Preview toggle button  
        previewToggleButton = class_4185.method_46430(class_2561.method_43470("Preview: " + (showPreview ? "ON" : "OFF")), 
            button -> {
                // This flag lives only on this screen and is not stored in the config.
                showPreview = !showPreview;
                button.method_25355(class_2561.method_43470("Preview: " + (showPreview ? "ON" : "OFF")));
            })
            .method_46434(centerX - 75, checkboxY + 35, 150, 20)
            .method_46431();
            
        // Buttons (centered, equal widths)
        int buttonWidth = 90;
        int gap = 14;
        int rowY = this.field_22790 - 45;
        // With these values the row is 3 × 90 + 2 × 14 = 298 px, so startX = centerX - 149.
        int totalWidth = buttonWidth * 3 + gap * 2;
        int startX = centerX - totalWidth / 2;

        // Save button
        class_4185 saveButton = class_4185.method_46430(class_2561.method_43470("Save"), button -> {
            // Values are passed through validateAndFix before they are persisted.
            config.validateAndFix();
            ArmourDurabilityClient.getConfig().copyFrom(config);
            ArmourDurabilityClient.saveConfig();
            this.field_22787.method_1507(parent);
        })
        .method_46434(startX, rowY, buttonWidth, 20)
        .method_46431();
        
        // Cancel button
        class_4185 cancelButton = class_4185.method_46430(class_2561.method_43470("Cancel"), button -> {
            this.field_22787.method_1507(parent);
        })
        .method_46434(startX + 2 * (buttonWidth + gap), rowY, buttonWidth, 20)
        .method_46431();
        
        // Reset button
        class_4185 resetButton = class_4185.method_46430(class_2561.method_43470("Reset"), button -> {
            // Defaults come from a fresh ModConfig and are copied field by field, so any new
            // setting needs its own line here.
            ModConfig defaultConfig = new ModConfig();
            config.hudX = defaultConfig.hudX;
            config.hudY = defaultConfig.hudY;
            config.hudScale = defaultConfig.hudScale;
            config.itemSpacing = defaultConfig.itemSpacing;
            config.showHelmet = defaultConfig.showHelmet;
            config.showChestplate = defaultConfig.showChestplate;
            config.showLeggings = defaultConfig.showLeggings;
            config.showBoots = defaultConfig.showBoots;
            config.showElytra = defaultConfig.showElytra;
            config.showTurtleShell = defaultConfig.showTurtleShell;
            config.horizontalLayout = defaultConfig.horizontalLayout;
            // Widgets read the config only when they are constructed. Clearing first keeps a
            // second set from stacking on top.
            this.method_37067(); // Remove all widgets
            this.method_25426(); // Re-create widgets with the default values
        })
        .method_46434(startX + (buttonWidth + gap), rowY, buttonWidth, 20)
        .method_46431();
        
        // Add all widgets
        this.method_37063(hudXSlider);
        this.method_37063(hudYSlider);
        this.method_37063(scaleSlider);
        this.method_37063(spacingSlider);
        this.method_37063(helmetCheckbox);
        this.method_37063(chestplateCheckbox);
        this.method_37063(leggingsCheckbox);
        this.method_37063(bootsCheckbox);
        this.method_37063(elytraCheckbox);
        this.method_37063(turtleShellCheckbox);
        this.method_37063(horizontalLayoutCheckbox);
        this.method_37063(previewToggleButton);
        this.method_37063(saveButton);
        this.method_37063(cancelButton);
        this.method_37063(resetButton);
    }

    /**
     * Renders the configuration screen including title text and armor preview.
     * 
     * @param context The render context
     * @param mouseX Current mouse X position
     * @param mouseY Current mouse Y position
     * @param delta Frame delta time
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw main title
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFFFF);
        
        // Draw section headers
        context.method_25303(this.field_22793, "Position & Scale", this.field_22789 / 2 - 150, 30, 0xFFAAAAAA);
        // These y positions are fixed and do not follow the offsets computed in method_25426.
        context.method_25303(this.field_22793, "Display Options", this.field_22789 / 2 - 150, 115, 0xFFAAAAAA);
        
        super.method_25394(context, mouseX, mouseY, delta);
        
        // Draw armor preview if enabled
        if (showPreview) {
            // The preview is drawn after super, so it appears above the widgets.
            renderArmorPreview(context);
        }
    }
    
    
    /**
     * Renders a preview of how the armor HUD will appear with current settings.
     * 
     * @param context The render context
     */
    private void renderArmorPreview(class_332 context) {
        // Everything up to popMatrix is drawn scaled by hudScale. The label after it is drawn
        // unscaled.
        context.method_51448().pushMatrix();
        context.method_51448().scale(config.hudScale, config.hudScale);
        
        // Calculate the visible size of the HUD
        int itemSize = 16;
        int effectiveItemWidth = 46; // Item icon plus percentage text
        
        // For a horizontal layout with 4 pieces and spacing 4, the width is 4 × 46 + 3 × 4 = 196.
        int totalWidth = config.horizontalLayout ? 
            (previewArmor.length * effectiveItemWidth + Math.max(0, previewArmor.length - 1) * config.itemSpacing) :
            effectiveItemWidth;
        // For a vertical layout with the same values, the height is 4 × 16 + 3 × 4 = 76.
        int totalHeight = config.horizontalLayout ?
            itemSize :
            (previewArmor.length * itemSize + Math.max(0, previewArmor.length - 1) * config.itemSpacing);
        
        // Clamp position so the HUD stays on screen
        int maxX = this.field_22789 - Math.round(totalWidth * config.hudScale);
        int maxY = this.field_22790 - Math.round(totalHeight * config.hudScale);
        
        // If the scaled HUD is wider than the screen, maxX is negative and the outer max pins the
        // position to 0.
        int clampedHudX = Math.max(0, Math.min(maxX, config.hudX));
        int clampedHudY = Math.max(0, Math.min(maxY, config.hudY));
        
        // Convert clamped position to scaled coordinates
        int startX = (int)(clampedHudX / config.hudScale);
        // Positions are divided by hudScale because drawing happens inside the scaled matrix. At
        // scale 2, a hudX of 300 becomes 150 and lands back at 300 px.
        int startY = (int)(clampedHudY / config.hudScale);
        
        // Render each armor piece
        for (int i = 0; i < previewArmor.length; i++) {
            class_1799 stack = previewArmor[i];
            // Offsets use i, not a running count, so a hidden piece leaves its slot empty instead
            // of closing the gap.
            if (stack.method_7960() || !shouldShowArmorType(i)) {
                continue;
            }
            
            int itemX = startX;
            int itemY = startY;
            
            if (config.horizontalLayout) {
                // The pitch is scaled with the icons, so pieces sit (46 + itemSpacing) × hudScale
                // screen px apart, as totalWidth counts them. For example, spacing 4 gives 50 px at 1.
                itemX += i * (effectiveItemWidth + config.itemSpacing);
            } else {
                itemY += i * (itemSize + config.itemSpacing);
            }
            
            // Draw the armor item
            context.method_51427(stack, itemX, itemY);
            
            // Draw the durability percentage
            int maxDamage = stack.method_7936();
            int damage = stack.method_7919();
            int remainingDurability = maxDamage - damage;
            // For example, a max of 165 with damage 25 gives 140/165 ≈ 84.8, which rounds to 85%.
            int durabilityPercentage = (int) Math.round((double) remainingDurability / maxDamage * 100);
            
            int color = getDurabilityColor(durabilityPercentage);
            String durabilityText = durabilityPercentage + "%";
            
            // 2px gap after the icon
            int textX = itemX + itemSize + 2;
            int textY = itemY + 3; // Center within 16px item
            
            context.method_51433(field_22793, durabilityText, textX, textY, color, true);
        }
        
        context.method_51448().popMatrix();
        
        // Draw preview label
        context.method_51433(field_22793, "Preview", clampedHudX - 20, clampedHudY - 15, 0xFFFFFFFF, true);
    }
    
    /**
     * Creates a sample armor item with specified damage percentage.
     * 
     * @param item The armor item to create
     * @param durabilityPercent Percentage of durability remaining (0-100)
     * @return Configured ItemStack for preview
     */
    private class_1799 createSampleArmor(class_1792 item, int durabilityPercent) {
        class_1799 stack = new class_1799(item);
        if (stack.method_7963()) {
            int maxDamage = stack.method_7936();
            // For example, with 85% on a max damage of 165, 0.85 × 165 = 140.25 truncates to 140,
            // so damage is 25. The preview then shows 140/165, which rounds to 85%.
            int damage = maxDamage - (int)((durabilityPercent / 100.0) * maxDamage);
            // Damage is clamped to at most maxDamage - 1, so a sample always keeps at least one
            // point of durability, even at 0%.
            stack.method_7974(Math.max(0, Math.min(maxDamage - 1, damage)));
        }
        return stack;
    }
    
    /**
     * Determines if a specific armor type should be shown based on configuration.
     * 
     * @param index Armor slot index (0=helmet, 1=chestplate, 2=leggings, 3=boots)
     * @return true if this armor type is enabled
     */
    private boolean shouldShowArmorType(int index) {
        // The cases must follow the order of previewArmor built in the constructor. Any index past
        // 3 is hidden.
        switch (index) {
            case 0: return config.showHelmet;
            case 1: return config.showChestplate;
            case 2: return config.showLeggings;
            case 3: return config.showBoots;
            default: return false;
        }
    }
    
    /**
     * Calculates the color for durability text based on percentage.
     * 
     * @param durabilityPercent Durability percentage (0-100)
     * @return ARGB color value
     */
    private int getDurabilityColor(int durabilityPercent) {
        // The percentage is clamped to 0..100 so the bands below cover every input.
        durabilityPercent = Math.max(0, Math.min(100, durabilityPercent));
        
        // RED -> YELLOW -> LIME gradient
        if (durabilityPercent <= 20) {
            // 0–20%: solid RED
            return 0xFFFF5555; // Red
        }
        
        if (durabilityPercent <= 50) {
            // 20–50%: RED -> YELLOW (interpolate)
            float t = (durabilityPercent - 20) / 30.0f; // 20->0, 50->1
            // For example, 35% gives t = 0.5, halfway from red to yellow.
            return interpolateColor(0xFFFF5555, 0xFFFFFF55, t); // Red -> Yellow
        }
        
        // 50–100%: YELLOW -> LIME
        float t = (durabilityPercent - 50) / 50.0f; // 50->0, 100->1
        // For example, 75% gives t = 0.5, so red is 255 + (85 - 255) × 0.5 = 170, giving
        // 0xFFAAFF55.
        return interpolateColor(0xFFFFFF55, 0xFF55FF55, t); // Yellow -> Lime
    }
    
    /**
     * Interpolates between two ARGB colors.
     * 
     * @param start Starting color (ARGB)
     * @param end Ending color (ARGB)
     * @param factor Interpolation factor (0.0-1.0)
     * @return Interpolated color
     */
    private int interpolateColor(int start, int end, float factor) {
        // The factor is clamped to 0..1. Channels truncate toward zero, and alpha is always forced
        // to 0xFF whatever the inputs carry.
        factor = Math.max(0f, Math.min(1f, factor));
        int sr = (start >> 16) & 0xFF;
        int sg = (start >> 8) & 0xFF;
        int sb = start & 0xFF;
        int er = (end >> 16) & 0xFF;
        int eg = (end >> 8) & 0xFF;
        int eb = end & 0xFF;
        int r = (int)(sr + (er - sr) * factor);
        int g = (int)(sg + (eg - sg) * factor);
        int b = (int)(sb + (eb - sb) * factor);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Called when ESC is pressed - returns to parent screen.
     */
    @Override
    public void method_25419() {
        // This behaves like Cancel: it returns to the parent without calling saveConfig.
        this.field_22787.method_1507(parent);
    }
}
