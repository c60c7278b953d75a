/*
 * A settings screen that edits a copy of the shared config with sliders and checkboxes, and draws
 * a live preview of four sample diamond armour pieces at the chosen position, scale, spacing and
 * layout. The position sliders run from 0 to a maximum offset that ArmorHudRenderer derives from
 * the screen size, the number of visible pieces and the config. Because of that, every change to
 * scale, spacing, visibility or layout calls refreshPositionSliders, which clamps the position and
 * moves both sliders to match. Reset writes defaults into the copy and rebuilds every widget by
 * calling init again.
 */
package com.dordaza.armourdurability.gui;

import com.dordaza.armourdurability.ArmourDurabilityClient;
import com.dordaza.armourdurability.config.ModConfig;
import com.dordaza.armourdurability.hud.ArmorHudRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ConfigScreen extends Screen {
    private final Screen parent;
    private ModConfig config;

    // Sample armor for preview
    private ItemStack[] previewArmor;

    // UI Elements
    private DynamicSlider hudXSlider;
    private DynamicSlider hudYSlider;
    private DynamicSlider scaleSlider;
    private DynamicSlider spacingSlider;

    private Checkbox helmetCheckbox;
    private Checkbox chestplateCheckbox;
    private Checkbox leggingsCheckbox;
    private Checkbox bootsCheckbox;
    private Checkbox elytraCheckbox;
    private Checkbox turtleShellCheckbox;
    private Checkbox horizontalLayoutCheckbox;

    /**
     * Only the preview button changes this and it is never written to the config; Reset's call to
     * init keeps its current value.
     */
    private boolean showPreview = true;
    private Button previewToggleButton;

    public ConfigScreen(Screen parent) {
        super(Component.translatable("gui.armour_durability.config.title"));
        this.parent = parent;
        // Every widget edits this copy of the shared config. Save validates it, copies it back and
        // writes it out; Cancel and Escape drop it.
        this.config = ArmourDurabilityClient.getConfig().copy();

        // Initialize sample armor with different damage levels
        this.previewArmor = new ItemStack[]{
                createSampleArmor(Items.DIAMOND_HELMET, 85),     // 85% durability
                createSampleArmor(Items.DIAMOND_CHESTPLATE, 45), // 45% durability
                createSampleArmor(Items.DIAMOND_LEGGINGS, 15),   // 15% durability
                createSampleArmor(Items.DIAMOND_BOOTS, 92)       // 92% durability
        };
    }

    @Override
    protected void init() {
        // init runs again whenever the widgets are rebuilt, and Reset calls it too, so the
        // position is clamped before any slider is made; the X and Y labels below print
        // config.hudX and config.hudY directly and would otherwise show a value the slider cannot
        // reach.
        clampHudPositionToPreviewBounds();

        int centerX = this.width / 2;
        int yOffset = 40;
        int spacing = 25;
        int currentY = yOffset;

        // Sliders
        hudXSlider = new DynamicSlider(centerX - 150, currentY, 120, 20,
                Component.literal("X: " + config.hudX), normalize(config.hudX, getMaxHudX())) {
            @Override
            protected void updateMessage() {
                // The maximum is read again on each update because it changes with scale, spacing
                // and visibility; with a maximum of 200 a slider value of 0.5 gives 100. Writing
                // config here as well means setSliderValue updates the config along with the
                // label.
                int px = denormalize(this.value, getMaxHudX());
                config.hudX = px;
                this.setMessage(Component.literal("X: " + px));
            }

            @Override
            protected void applyValue() {
                config.hudX = denormalize(this.value, getMaxHudX());
            }
        };

        hudYSlider = new DynamicSlider(centerX + 30, currentY, 120, 20,
                Component.literal("Y: " + config.hudY), normalize(config.hudY, getMaxHudY())) {
            @Override
            protected void updateMessage() {
                int py = denormalize(this.value, getMaxHudY());
                config.hudY = py;
                this.setMessage(Component.literal("Y: " + py));
            }

            @Override
            protected void applyValue() {
                config.hudY = denormalize(this.value, getMaxHudY());
            }
        };
        currentY += spacing;

        // The slider's 0 to 1 range maps onto a scale of 0.1 to 3.0, so 0.3 gives 0.1 + 0.87 =
        // 0.97, which the label shows as "1.0". The starting value inverts the same mapping, so a
        // scale of 1.0 starts at about 0.31.
        scaleSlider = new DynamicSlider(centerX - 75, currentY, 150, 20,
                Component.literal("Scale: " + String.format("%.1f", config.hudScale)), (config.hudScale - 0.1) / 2.9) {
            @Override
            protected void updateMessage() {
                double scale = 0.1 + this.value * 2.9;
                config.hudScale = (float) scale;
                this.setMessage(Component.literal("Scale: " + String.format("%.1f", scale)));
                // A new scale changes the maximum offsets, so the position is clamped again and
                // both position sliders are moved.
                refreshPositionSliders();
            }

            @Override
            protected void applyValue() {
                config.hudScale = (float) (0.1 + this.value * 2.9);
                refreshPositionSliders();
            }
        };
        currentY += spacing;

        // Spacing runs from 0 to 20 and is cut to a whole number, so 0.49 gives 9. The starting
        // value is itemSpacing / 20.0.
        spacingSlider = new DynamicSlider(centerX - 75, currentY, 150, 20,
                Component.literal("Spacing: " + config.itemSpacing), config.itemSpacing / 20.0) {
            @Override
            protected void updateMessage() {
                int spacing = (int) (this.value * 20);
                config.itemSpacing = spacing;
                this.setMessage(Component.literal("Spacing: " + spacing));
                refreshPositionSliders();
            }

            @Override
            protected void applyValue() {
                config.itemSpacing = (int) (this.value * 20);
                refreshPositionSliders();
            }
        };
        currentY += spacing + 10;

        // Armor type checkboxes
        int checkboxY = currentY;

        helmetCheckbox = Checkbox.builder(Component.literal("Helmet"), this.font)
                .pos(centerX - 150, checkboxY)
                .selected(config.showHelmet)
                .onValueChange((checkbox, selected) -> {
                    config.showHelmet = selected;
                    // Each visibility change can change the number of pieces shown, and with it
                    // the maximum X and Y offsets.
                    refreshPositionSliders();
                })
                .build();

        chestplateCheckbox = Checkbox.builder(Component.literal("Chestplate"), this.font)
                .pos(centerX - 50, checkboxY)
                .selected(config.showChestplate)
                .onValueChange((checkbox, selected) -> {
                    config.showChestplate = selected;
                    refreshPositionSliders();
                })
                .build();

        leggingsCheckbox = Checkbox.builder(Component.literal("Leggings"), this.font)
                .pos(centerX + 50, checkboxY)
                .selected(config.showLeggings)
                .onValueChange((checkbox, selected) -> {
                    config.showLeggings = selected;
                    refreshPositionSliders();
                })
                .build();
        checkboxY += 25;

        bootsCheckbox = Checkbox.builder(Component.literal("Boots"), this.font)
                .pos(centerX - 150, checkboxY)
                .selected(config.showBoots)
                .onValueChange((checkbox, selected) -> {
                    config.showBoots = selected;
                    refreshPositionSliders();
                })
                .build();

        elytraCheckbox = Checkbox.builder(Component.literal("Elytra"), this.font)
                .pos(centerX - 50, checkboxY)
                .selected(config.showElytra)
                .onValueChange((checkbox, selected) -> {
                    config.showElytra = selected;
                    refreshPositionSliders();
                })
                .build();

        turtleShellCheckbox = Checkbox.builder(Component.literal("Turtle Shell"), this.font)
                .pos(centerX + 50, checkboxY)
                .selected(config.showTurtleShell)
                .onValueChange((checkbox, selected) -> {
                    config.showTurtleShell = selected;
                    refreshPositionSliders();
                })
                .build();
        checkboxY += 25;

        // Layout options
        horizontalLayoutCheckbox = Checkbox.builder(Component.literal("Horizontal Layout"), this.font)
                .pos(centerX - 75, checkboxY)
                .selected(config.horizontalLayout)
                .onValueChange((checkbox, selected) -> {
                    config.horizontalLayout = selected;
                    refreshPositionSliders();
                })
                .build();

        // Preview toggle button
        previewToggleButton = Button.builder(
                        Component.literal("Preview: " + (showPreview ? "ON" : "OFF")),
                        button -> {
                            // The toggle only switches the preview drawing; it does not touch the
                            // config.
                            showPreview = !showPreview;
                            button.setMessage(Component.literal("Preview: " + (showPreview ? "ON" : "OFF")));
                        }
                )
                .bounds(centerX - 75, checkboxY + 35, 150, 20)
                .build();

        // Action buttons
        int buttonWidth = 90;
        int buttonGap = 14;
        int buttonY = this.height - 45;
        // The three buttons are 90 wide with 14 between them, 298 in total, so they start 149 left
        // of centre. From left to right they are Save, Reset and Cancel.
        int totalWidth = buttonWidth * 3 + buttonGap * 2;
        int startX = centerX - totalWidth / 2;

        Button saveButton = Button.builder(
                        Component.literal("Save"),
                        button -> {
                            // The order matters: the copy is validated first, then copied into the
                            // shared instance, and only then written out. Closing the screen last
                            // leaves the shared config already updated for the HUD.
                            config.validateAndFix();
                            ArmourDurabilityClient.getConfig().copyFrom(config);
                            ArmourDurabilityClient.saveConfig();
                            this.minecraft.setScreen(parent);
                        }
                )
            .bounds(startX, buttonY, buttonWidth, 20)
                .build();

        // Returns without copying anything back, so every edit made on this screen is dropped.
        Button cancelButton = Button.builder(
                        Component.literal("Cancel"),
                        button -> this.minecraft.setScreen(parent)
                )
            .bounds(startX + 2 * (buttonWidth + buttonGap), buttonY, buttonWidth, 20)
                .build();

        Button resetButton = Button.builder(
                        Component.literal("Reset"),
                        button -> {
                            // Fields are copied from a fresh default into the copy, which Save
                            // copies into the instance ArmourDurabilityClient holds and saves.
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

                            // init creates and adds every widget again, so the old ones are
                            // cleared first; otherwise duplicates would be stacked on top of them.
                            // init's first step also clamps the default position to the current
                            // bounds.
                            this.clearWidgets();
                            this.init();
                        }
                )
            .bounds(startX + (buttonWidth + buttonGap), buttonY, buttonWidth, 20)
                .build();

        // Add widgets
        this.addRenderableWidget(hudXSlider);
        this.addRenderableWidget(hudYSlider);
        this.addRenderableWidget(scaleSlider);
        this.addRenderableWidget(spacingSlider);
        this.addRenderableWidget(helmetCheckbox);
        this.addRenderableWidget(chestplateCheckbox);
        this.addRenderableWidget(leggingsCheckbox);
        this.addRenderableWidget(bootsCheckbox);
        this.addRenderableWidget(elytraCheckbox);
        this.addRenderableWidget(turtleShellCheckbox);
        this.addRenderableWidget(horizontalLayoutCheckbox);
        this.addRenderableWidget(previewToggleButton);
        this.addRenderableWidget(saveButton);
        this.addRenderableWidget(cancelButton);
        this.addRenderableWidget(resetButton);
    }

    /**
     * The preview is drawn after super, so it appears on top of the widgets.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Render title
        context.centeredText(this.font, this.title, this.width / 2, 20, 0xFFFFFFFF);

        // Render section headers
        context.text(this.font, "Position & Scale", this.width / 2 - 150, 30, 0xFFAAAAAA);
        context.text(this.font, "Display Options", this.width / 2 - 150, 115, 0xFFAAAAAA);

        // Let widgets render
        super.extractRenderState(context, mouseX, mouseY, delta);

        // Render armor preview if enabled
        if (showPreview) {
            renderArmorPreview(context);
        }
    }

    private void renderArmorPreview(GuiGraphicsExtractor context) {
        var matrixStack =context.pose();
        
        // Save the current transformation matrix
        matrixStack.pushMatrix();
        
        // Apply scale
        matrixStack.scale(config.hudScale, config.hudScale);

        // The stored position is in screen pixels and is clamped here as well, so the preview
        // stays inside the bounds the sliders use. Because the pose is scaled, dividing by the
        // scale turns it into scaled units: hudX 100 at scale 2 becomes x = 50, which lands at
        // pixel 100 on screen.
        final int clampedHudX = Mth.clamp(config.hudX, 0, getMaxHudX());
        final int clampedHudY = Mth.clamp(config.hudY, 0, getMaxHudY());

        // Calculate position
        int x = (int) (clampedHudX / config.hudScale);
        int y = (int) (clampedHudY / config.hudScale);

        // Render sample items with durability text
        int shown = 0;
        for (int i = 0; i < previewArmor.length; i++) {
            // The slot position counts only the pieces shown, as getPreviewItemCount does, so a
            // hidden piece leaves no gap.
            ItemStack stack = previewArmor[i];
            if (!stack.isEmpty() && shouldShowArmorType(i)) {
                int itemX = x;
                int itemY = y;

                if (config.horizontalLayout) {
                    // The step between items is 16 px of icon, 30 px of text and the spacing, in
                    // scaled units, so on screen it grows with the scale as getHudWidth does.
                    itemX += shown * (16 + 30 + config.itemSpacing);
                } else {
                    // In vertical layout only the 16 px icon and the spacing separate the items,
                    // because the text sits beside each icon, not below it.
                    itemY += shown * (16 + config.itemSpacing);
                }
                shown++;

                // Render the item
                context.item(stack, itemX, itemY);

                // Calculate durability percentage
                int maxDamage = stack.getMaxDamage();
                int damage = stack.getDamageValue();
                // Remaining durability is rounded to a whole percent. A stack with maxDamage 400
                // and damage 60 gives round(340 / 400 * 100) = 85.
                int durabilityPercentage = (int) Math.round(((double) (maxDamage - damage) / maxDamage) * 100);

                // Get color for percentage
                int color = getDurabilityColor(durabilityPercentage);

                // Render percentage text right next to the item with more spacing
                String text = durabilityPercentage + "%";
                // The text starts 2 units right of the 16-unit icon and 3 units down, in scaled
                // units, so it scales together with the icon.
                int textX = itemX + 16 + 2;
                int textY = itemY + 3;

                context.text(this.font, text, textX, textY, color, true);
            }
        }
        
        // Restore the previous transformation matrix
        matrixStack.popMatrix();

        // Render preview label (using absolute coordinates, not affected by scale)
        context.text(this.font, "Preview", clampedHudX - 20, clampedHudY - 15, 0xFFFFFFFF, true);
    }

    /**
     * Damage is set to the part of maxDamage not covered by the percentage: with maxDamage 400 and
     * 45%, damage = 400 - 180 = 220. The clamp keeps damage at or below maxDamage - 1, so even 0%
     * leaves one point of durability; a stack that cannot be damaged is returned unchanged.
     */
    private ItemStack createSampleArmor(Item item, int durabilityPercent) {
        ItemStack stack = new ItemStack(item);
        if (stack.isDamageableItem()) {
            int maxDamage = stack.getMaxDamage();
            int damage = maxDamage - (int) ((double) durabilityPercent / 100 * maxDamage);
            stack.setDamageValue(Math.max(0, Math.min(maxDamage - 1, damage)));
        }
        return stack;
    }

    /**
     * Indices 0 to 3 must match the helmet, chestplate, leggings and boots order of previewArmor.
     * Elytra and turtle shell have no sample, so their flags never change which preview pieces are
     * drawn or counted.
     */
    private boolean shouldShowArmorType(int armorIndex) {
        return switch (armorIndex) {
            case 0 -> config.showHelmet;
            case 1 -> config.showChestplate;
            case 2 -> config.showLeggings;
            case 3 -> config.showBoots;
            default -> false;
        };
    }

    /**
     * At or below 20% the colour is fixed red; from 20 to 50 it blends red to yellow, and above 50
     * yellow to green. At 45%, factor = 25 / 30 ≈ 0.833, so green = 85 + 170 * 0.833 ≈ 226 (0xE2),
     * which gives 0xFFFFE255.
     */
    private int getDurabilityColor(int percentage) {
        // Ensure percentage is within valid range
        percentage = Math.max(0, Math.min(100, percentage));
        int color;

        if (percentage <= 20) {
            // Bright red for critical durability
            color = 0xFFFF5555;
        } else if (percentage <= 50) {
            // Red to yellow
            float factor = (percentage - 20) / 30.0f;
            color = interpolateColor(0xFF5555, 0xFFFF55, factor);
        } else {
            // Yellow to green
            float factor = (percentage - 50) / 50.0f;
            color = interpolateColor(0xFFFF55, 0x55FF55, factor);
        }

        return color;
    }

    /**
     * Each RGB channel is blended on its own and then cut to an integer, and alpha is always
     * forced fully opaque. Any alpha in the inputs is ignored because only the low 24 bits are
     * read.
     */
    private int interpolateColor(int color1, int color2, float factor) {
        // Ensure factor is within valid range
        factor = Math.max(0.0f, Math.min(1.0f, factor));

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
     * Escape goes back to the parent the same way Cancel does, so the edited copy is discarded.
     */
    @Override
    public void onClose() {
        this.minecraft.setScreen(parent);
    }

    /**
     * With every piece hidden this still returns 1, so the bounds are worked out as for a single
     * item rather than for none.
     */
    private int getPreviewItemCount() {
        int count = 0;
        for (int i = 0; i < previewArmor.length; i++) {
            if (!previewArmor[i].isEmpty() && shouldShowArmorType(i)) {
                count++;
            }
        }
        return Math.max(1, count);
    }

    /**
     * The maximum is recomputed on every call from the current screen width, the visible count and
     * the edited copy. Both slider mapping and clamping use it, so the two always agree.
     */
    private int getMaxHudX() {
        return ArmorHudRenderer.getMaxHudX(this.width, getPreviewItemCount(), config);
    }

    private int getMaxHudY() {
        return ArmorHudRenderer.getMaxHudY(this.height, getPreviewItemCount(), config);
    }

    private void clampHudPositionToPreviewBounds() {
        config.hudX = Mth.clamp(config.hudX, 0, getMaxHudX());
        config.hudY = Mth.clamp(config.hudY, 0, getMaxHudY());
    }

    private void refreshPositionSliders() {
        // Clamping comes before normalising. If a larger scale cuts the maximum X from 300 to 200,
        // a hudX of 250 becomes 200 and the X slider moves to 1.0.
        clampHudPositionToPreviewBounds();

        // Each slider is checked for null because a callback can reach this before init has
        // assigned that field.
        if (hudXSlider != null) {
            hudXSlider.setSliderValue(normalize(config.hudX, getMaxHudX()));
        }
        if (hudYSlider != null) {
            hudYSlider.setSliderValue(normalize(config.hudY, getMaxHudY()));
        }
    }

    /**
     * A maximum of zero or less means there is no room to move the HUD, and it maps to 0 instead
     * of dividing by it; otherwise 50 out of 200 gives 0.25.
     */
    private static double normalize(int value, int max) {
        if (max <= 0) {
            return 0.0;
        }
        return Mth.clamp((double) value / max, 0.0, 1.0);
    }

    /**
     * The result is rounded to the nearest pixel, so 0.333 of 200 gives 67. It is the inverse of
     * normalize, apart from that rounding.
     */
    private static int denormalize(double normalized, int max) {
        if (max <= 0) {
            return 0;
        }
        return (int) Math.round(Mth.clamp(normalized, 0.0, 1.0) * max);
    }

    /**
     * Lets code move the slider to a new position. setSliderValue clamps the value and then calls
     * updateMessage; the anonymous subclasses in init also write config there, so moving a slider
     * from code keeps its label and the config in step.
     */
    private abstract static class DynamicSlider extends AbstractSliderButton {
        protected DynamicSlider(int x, int y, int width, int height, Component message, double initialNormalizedValue) {
            super(x, y, width, height, message, initialNormalizedValue);
        }

        public void setSliderValue(double normalizedValue) {
            this.value = Mth.clamp(normalizedValue, 0.0, 1.0);
            this.updateMessage();
        }
    }
}
