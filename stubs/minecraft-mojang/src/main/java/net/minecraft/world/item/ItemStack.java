// Stand-in for the game's item stack: one item and the damage it has taken.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack NONE = new ItemStack(null);

    private final Item item;
    private int damage;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item item() {
        return item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public boolean isDamageableItem() {
        return item != null && item.maxDamage() > 0;
    }

    public boolean is(Item other) {
        return item != null && item.equals(other);
    }

    public int getMaxDamage() {
        return item == null ? 0 : item.maxDamage();
    }

    public int getDamageValue() {
        return damage;
    }

    /**
     * Unlike the game, no clamping to 0..max damage.
     */
    public void setDamageValue(int damage) {
        this.damage = damage;
    }
}
