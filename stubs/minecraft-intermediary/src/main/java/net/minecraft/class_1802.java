// Stand-in for the game's item list, in intermediary names.
package net.minecraft;

/**
 * Only five items, unlike the game's full list.
 */
public final class class_1802 {
    public static final class_1792 field_8805 = new class_1792("diamond_helmet");
    public static final class_1792 field_8058 = new class_1792("diamond_chestplate");
    public static final class_1792 field_8348 = new class_1792("diamond_leggings");
    public static final class_1792 field_8285 = new class_1792("diamond_boots");
    public static final class_1792 field_8833 = new class_1792("elytra");

    private class_1802() {
    }
}
