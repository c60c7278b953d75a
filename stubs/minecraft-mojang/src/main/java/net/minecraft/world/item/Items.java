// Stand-in for the game's item list.
package net.minecraft.world.item;

public final class Items {
    /**
     * Durability comes from GameShell's table, else 0.
     */
    public static final Item DIAMOND_HELMET = new Item("diamond_helmet");
    public static final Item DIAMOND_CHESTPLATE = new Item("diamond_chestplate");
    public static final Item DIAMOND_LEGGINGS = new Item("diamond_leggings");
    public static final Item DIAMOND_BOOTS = new Item("diamond_boots");
    public static final Item ELYTRA = new Item("elytra");

    private Items() {
    }
}
