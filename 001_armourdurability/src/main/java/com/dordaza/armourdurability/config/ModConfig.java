/*
 * Holds the HUD settings as public fields and moves them between those fields and a pretty-printed
 * JSON file in the loader's config directory. load parses the file with Gson and falls back to a
 * fresh instance when the file is missing or cannot be read. Every result from load passes through
 * validateAndFix before it is returned. save writes the fields back and only logs a failure. copy
 * and copyFrom move every setting between instances, so one instance can be edited while another
 * keeps the old values.
 */
package com.dordaza.armourdurability.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3532;

public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Fields absent from the file keep these initial values, because Gson builds the object
     * through the no-argument constructor before filling in what the file holds.
     */
    public int hudX = 10;
    public int hudY = 10;
    public float hudScale = 1.0f;
    public int itemSpacing = 2;
    public boolean showHelmet = true;
    public boolean showChestplate = true;
    public boolean showLeggings = true;
    public boolean showBoots = true;
    public boolean showElytra = true;
    public boolean showTurtleShell = true;
    public boolean horizontalLayout = false;

    private static Path getConfigFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("armour_durability.json");
    }

    /**
     * Reads the config file, or gives the defaults when it is missing or unreadable.
     */
    public static ModConfig load() {
        ModConfig config = null;
        Path file = getConfigFile();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                // fromJson gives null for an empty file, which the null check below turns into
                // defaults.
                config = GSON.fromJson(reader, ModConfig.class);
            } catch (IOException | JsonParseException | NumberFormatException e) {
                System.err.println("Armour Durability: could not read " + file + ", using defaults: " + e);
            }
        }
        if (config == null) {
            config = new ModConfig();
        }
        config.validateAndFix();
        return config;
    }

    public void save() {
        Path file = getConfigFile();
        try {
            // The directory is created first so the first save works on a fresh game directory; an
            // IOException is only logged, so the caller cannot tell whether the file was written.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            System.err.println("Armour Durability: could not write " + file + ": " + e);
        }
    }

    /**
     * Puts each value back into the range its control on ConfigScreen covers.
     */
    public void validateAndFix() {
        hudX = class_3532.method_15340(hudX, 0, 1000);
        hudY = class_3532.method_15340(hudY, 0, 1000);
        hudScale = class_3532.method_15363(hudScale, 0.1f, 3.0f);
        itemSpacing = class_3532.method_15340(itemSpacing, 0, 20);
    }

    public ModConfig copy() {
        ModConfig copy = new ModConfig();
        copy.copyFrom(this);
        return copy;
    }

    /**
     * Every field must be listed here; a field left out would come back at its default from copy()
     * and keep its old value in copyFrom.
     */
    public void copyFrom(ModConfig other) {
        hudX = other.hudX;
        hudY = other.hudY;
        hudScale = other.hudScale;
        itemSpacing = other.itemSpacing;
        showHelmet = other.showHelmet;
        showChestplate = other.showChestplate;
        showLeggings = other.showLeggings;
        showBoots = other.showBoots;
        showElytra = other.showElytra;
        showTurtleShell = other.showTurtleShell;
        horizontalLayout = other.horizontalLayout;
    }
}
