/*
 * Provides an in-game settings screen that writes each slider and checkbox change straight into
 * the shared config, and keeps a copy taken at construction. Save validates the live instance,
 * persists it through ArmourDurabilityClient.saveConfig and returns to the parent screen. Cancel
 * and Escape copy the snapshot back before leaving. Each frame draws a translucent backdrop, the
 * headings and the widgets, then an optional preview of four sample items with colour-coded
 * durability percentages, laid out with the current position, spacing and layout settings.
 */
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

@Environment(EnvType.CLIENT)
public class ConfigScreen extends class_437 {
    private final class_437 parent;
    private ModConfig config;
    private final ModConfig original;
    
    private class_357 hudXSlider;
    private class_357 hudYSlider;
    private class_357 scaleSlider;
    private class_357 spacingSlider;
    
    private class_4286 helmetCheckbox;
    private class_4286 chestplateCheckbox;
    private class_4286 leggingsCheckbox;
    private class_4286 bootsCheckbox;
    private class_4286 elytraCheckbox;
    private class_4286 turtleShellCheckbox;
    private class_4286 horizontalLayoutCheckbox;
    
    /**
     * This flag belongs to the screen only and is never written to the config, so each new
     * ConfigScreen starts with the preview on.
     */
    private boolean showPreview = true;
    private class_4185 previewToggleButton;
    
    public ConfigScreen(class_437 parent) {
        super(class_2561.method_43471("gui.armour_durability.config.title"));
        this.parent = parent;
        // This is the same instance the HUD reads, so every slider and checkbox change shows up
        // right away, before Save. Cancel and Escape put back the values it had on opening.
        this.config = ArmourDurabilityClient.getConfig();
        this.original = config.copy();
    }
    
    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int startY = 40;
        int spacing = 25;
        // Rows start at y 40 and step down by 25, all placed relative to the horizontal centre.
        int currentY = startY;
        
        // Slider positions 0..1 map to 0..1000 pixels, so an hudX of 250 opens at 0.25. Both
        // overrides write the same truncated value, and only the first also updates the label.
        hudXSlider = new class_357(centerX - 150, currentY, 120, 20, 
            class_2561.method_43470("X: " + config.hudX), config.hudX / 1000.0) {
            @Override
            protected void method_25346() {
                // The cast truncates, so 0.9999 gives 999 and 1000 is reached only at exactly 1.0.
                int value = (int) (this.field_22753 * 1000);
                config.hudX = value;
                this.method_25355(class_2561.method_43470("X: " + value));
            }
            
            @Override
            protected void method_25344() {
                config.hudX = (int) (this.field_22753 * 1000);
            }
        };
        
        hudYSlider = new class_357(centerX + 30, currentY, 120, 20, 
            class_2561.method_43470("Y: " + config.hudY), config.hudY / 1000.0) {
            @Override
            protected void method_25346() {
                int value = (int) (this.field_22753 * 1000);
                config.hudY = value;
                this.method_25355(class_2561.method_43470("Y: " + value));
            }
            
            @Override
            protected void method_25344() {
                config.hudY = (int) (this.field_22753 * 1000);
            }
        };
        
        currentY += spacing;
        
        // Slider position 0..1 maps to a scale of 0.1..3.0
        scaleSlider = new class_357(centerX - 75, currentY, 150, 20, 
            class_2561.method_43470("Scale: " + String.format("%.1f", config.hudScale)), (config.hudScale - 0.1) / 2.9) {
            @Override
            protected void method_25346() {
                // For example, position 0.5 gives 0.1 + 1.45 = 1.55; the float stores 1.55 while
                // "%.1f" shows a rounded value, and the decimal separator follows the default
                // locale.
                double value = 0.1 + this.field_22753 * 2.9;
                config.hudScale = (float) value;
                this.method_25355(class_2561.method_43470("Scale: " + String.format("%.1f", value)));
            }
            
            @Override
            protected void method_25344() {
                config.hudScale = (float) (0.1 + this.field_22753 * 2.9);
            }
        };
        
        currentY += spacing;
        
        // Spacing runs 0..20 in whole steps, so an itemSpacing of 5 opens the slider at 0.25.
        spacingSlider = new class_357(centerX - 75, currentY, 150, 20, 
            class_2561.method_43470("Spacing: " + config.itemSpacing), config.itemSpacing / 20.0) {
            @Override
            protected void method_25346() {
                int value = (int) (this.field_22753 * 20);
                config.itemSpacing = value;
                this.method_25355(class_2561.method_43470("Spacing: " + value));
            }
            
            @Override
            protected void method_25344() {
                config.itemSpacing = (int) (this.field_22753 * 20);
            }
        };
        
        // The extra 10 puts the first checkbox row at y 40 + 25 + 25 + 35 = 125, just below the
        // "Display Options" heading at 115.
        currentY += spacing + 10;
        
        int checkboxY = currentY;
        // Every checkbox starts from its config flag and writes back to it on toggle. Rows hold up
        // to three boxes at centre offsets -150, -50 and +50, 25 pixels apart.
        helmetCheckbox = class_4286.method_54787(class_2561.method_43470("Helmet"), field_22793)
            .method_54789(centerX - 150, checkboxY)
            .method_54794(config.showHelmet)
            .method_54791((checkbox, checked) -> config.showHelmet = checked)
            .method_54788();
        
        chestplateCheckbox = class_4286.method_54787(class_2561.method_43470("Chestplate"), field_22793)
            .method_54789(centerX - 50, checkboxY)
            .method_54794(config.showChestplate)
            .method_54791((checkbox, checked) -> config.showChestplate = checked)
            .method_54788();
        
        leggingsCheckbox = class_4286.method_54787(class_2561.method_43470("Leggings"), field_22793)
            .method_54789(centerX + 50, checkboxY)
            .method_54794(config.showLeggings)
            .method_54791((checkbox, checked) -> config.showLeggings = checked)
            .method_54788();
        
        checkboxY += 25;
        
        bootsCheckbox = class_4286.method_54787(class_2561.method_43470("Boots"), field_22793)
            .method_54789(centerX - 150, checkboxY)
            .method_54794(config.showBoots)
            .method_54791((checkbox, checked) -> config.showBoots = checked)
            .method_54788();
        
        elytraCheckbox = class_4286.method_54787(class_2561.method_43470("Elytra"), field_22793)
            .method_54789(centerX - 50, checkboxY)
            .method_54794(config.showElytra)
            .method_54791((checkbox, checked) -> config.showElytra = checked)
            .method_54788();
        
        // The elytra and turtle shell flags can be edited here, but the preview reads only the
        // four flags covered by shouldShowArmorType.
        turtleShellCheckbox = class_4286.method_54787(class_2561.method_43470("Turtle Shell"), field_22793)
            .method_54789(centerX + 50, checkboxY)
            .method_54794(config.showTurtleShell)
            .method_54791((checkbox, checked) -> config.showTurtleShell = checked)
            .method_54788();
        
        checkboxY += 25;
        
        horizontalLayoutCheckbox = class_4286.method_54787(class_2561.method_43470("Horizontal Layout"), field_22793)
            .method_54789(centerX - 75, checkboxY)
            .method_54794(config.horizontalLayout)
            .method_54791((checkbox, checked) -> config.horizontalLayout = checked)
            .method_54788();
        
        // The button sits 35 below the last checkbox row at y 210 and toggles only this screen's
        // preview.
        previewToggleButton = class_4185.method_46430(
            class_2561.method_43470("Preview: " + (showPreview ? "ON" : "OFF")),
            button -> {
                showPreview = !showPreview;
                button.method_25355(class_2561.method_43470("Preview: " + (showPreview ? "ON" : "OFF")));
            }
        ).method_46434(centerX - 75, checkboxY + 35, 150, 20).method_46431();
        
        class_4185 saveButton = class_4185.method_46430(class_2561.method_43470("Save"), button -> {
            // Validation runs before saveConfig, so the saved values are the ones that have passed
            // validateAndFix.
            config.validateAndFix();
            ArmourDurabilityClient.saveConfig();
            this.field_22787.method_1507(parent);
        }).method_46434(centerX - 100, this.field_22790 - 50, 80, 20).method_46431();
        
        class_4185 cancelButton = class_4185.method_46430(class_2561.method_43470("Cancel"), button -> {
            // This leaves without saving and puts back the values the shared config had on opening.
            config.copyFrom(original);
            this.field_22787.method_1507(parent);
        }).method_46434(centerX + 20, this.field_22790 - 50, 80, 20).method_46431();
        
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
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Fills the whole screen first with a dark ARGB colour at alpha 0xC0, so everything drawn
        // later sits on top of it.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101010);
        
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFFFF);
        
        context.method_25303(this.field_22793, "Position & Scale", this.field_22789 / 2 - 150, 30, 0xFFAAAAAA);
        context.method_25303(this.field_22793, "Display Options", this.field_22789 / 2 - 150, 115, 0xFFAAAAAA);
        
        // The preview is drawn after the widgets, so it covers any widget it overlaps.
        super.method_25394(context, mouseX, mouseY, delta);
        
        if (showPreview) {
            renderArmorPreview(context);
        }
    }
    
    private void renderArmorPreview(class_332 context) {
        
        // The index order must match shouldShowArmorType: item i is drawn only when case i's flag
        // is set. The fixed percentages give each colour band an entry.
        class_1799[] sampleArmor = {
            createSampleArmor(class_1802.field_8805, 85),
            createSampleArmor(class_1802.field_8058, 45),
            createSampleArmor(class_1802.field_8348, 15),
            createSampleArmor(class_1802.field_8285, 92)
        };
        
        int x = config.hudX; 
        int y = config.hudY;  
        
        
        for (int i = 0; i < sampleArmor.length; i++) {
            class_1799 armor = sampleArmor[i];
            
            // Offsets use i, not a count of drawn items, so turning off index 1 leaves an empty
            // slot between items 0 and 2.
            if (armor.method_7960() || !shouldShowArmorType(i)) continue;
            
            int itemX = x;
            int itemY = y;
            
            // With a spacing of 4, item 2 moves 2 × 55 = 110 pixels right in horizontal layout, or
            // 2 × 20 = 40 pixels down in vertical layout.
            if (config.horizontalLayout) {
                itemX += i * (51 + config.itemSpacing);
            } else {
                itemY += i * (16 + config.itemSpacing);
            }
            
            context.method_51427(armor, itemX, itemY);
            int maxDamage = armor.method_7936();
            int currentDamage = armor.method_7919();
            // This gives the rounded percentage left; for example, max 100 with damage 15 gives
            // 85.
            int durabilityPercentage = (int) Math.round(((double) (maxDamage - currentDamage) / maxDamage) * 100);
            
            // getDurabilityColor returns 24-bit RGB with no alpha, so full alpha is ORed in here.
            int color = getDurabilityColor(durabilityPercentage) | 0xFF000000;
            
            String text = durabilityPercentage + "%";
            // The text goes 4 pixels to the right of the 16-pixel icon and 3 pixels down.
            int textX = itemX + 16 + 4;
            int textY = itemY + 3;
            
            context.method_51433(this.field_22793, text, textX, textY, color, true);
        }
        
        // The label stays at a fixed offset of 20 left and 15 up from the HUD origin, whatever the
        // layout.
        context.method_51433(this.field_22793, "Preview", config.hudX - 20, config.hudY - 15, 0xFFFFFFFF, true);
    }
    
    /**
     * Sets damage so the remaining share is about durabilityPercent. Truncation can drift: 45% of
     * max 55 is 24.75, which becomes 24, so damage is 31 and the preview shows (55 − 31) / 55 ≈
     * 44%. Damage is clamped to 0..max−1, so a sample never reaches full damage. Stacks that fail
     * method_7963 are returned unchanged.
     */
    private class_1799 createSampleArmor(class_1792 item, int durabilityPercent) {
        class_1799 stack = new class_1799(item);
        if (stack.method_7963()) {
            int maxDamage = stack.method_7936();
            int damage = maxDamage - (int) ((durabilityPercent / 100.0) * maxDamage);
            stack.method_7974(Math.max(0, Math.min(maxDamage - 1, damage)));
        }
        return stack;
    }
    
    private boolean shouldShowArmorType(int index) {
        return switch (index) {
            case 0 -> config.showHelmet;
            case 1 -> config.showChestplate;
            case 2 -> config.showLeggings;
            case 3 -> config.showBoots;
            // Any index outside 0..3 is hidden.
            default -> false;
        };
    }
    
    /**
     * The input is clamped to 0..100. Up to 20 is solid red, 20..50 blends red to yellow, and
     * above 50 blends yellow to green. For 45, the factor is 25/30 ≈ 0.833, so green is 85 + 170 ×
     * 0.833 ≈ 226, giving 0xFFE255.
     */
    private int getDurabilityColor(int percentage) {
        percentage = Math.max(0, Math.min(100, percentage));
        
        if (percentage <= 20) {
            return 0xFF5555; 
        } else if (percentage <= 50) {
            float factor = (percentage - 20) / 30.0f;
            return interpolateColor(0xFF5555, 0xFFFF55, factor); 
        } else {
            float factor = (percentage - 50) / 50.0f;
            return interpolateColor(0xFFFF55, 0x55FF55, factor); 
        }
    }
    
    private int interpolateColor(int color1, int color2, float factor) {
        // Clamping the factor keeps each channel between the two endpoint values.
        factor = Math.max(0, Math.min(1, factor)); 
        
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        
        // Each channel blends linearly and truncates, and any alpha byte in the inputs is dropped
        // by the masks above.
        int r = (int) (r1 + (r2 - r1) * factor);
        int g = (int) (g1 + (g2 - g1) * factor);
        int b = (int) (b1 + (b2 - b1) * factor);
        
        return (r << 16) | (g << 8) | b;
    }
    
    @Override
    public void method_25419() {
        // This is the same restore as the Cancel button, so the two paths must stay in step to
        // leave the shared config as it was on opening.
        config.copyFrom(original);
        this.field_22787.method_1507(parent);
    }
}
