// Stand-in for Minecraft's ItemStack: one item, or nothing.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;

import org.jspecify.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final @Nullable Item item;

    public ItemStack(@Nullable Item item) {
        this.item = item;
    }

    /**
     * No count here; Minecraft's stack empties at zero count.
     */
    public boolean isEmpty() {
        return item == null;
    }

    public @Nullable Item getItem() {
        return item;
    }

    public boolean is(TagKey<Item> tag) {
        return item != null && item.tags.contains(tag);
    }
}
