// Stand-in for Minecraft's ItemTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> CREEPER_IGNITERS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("creeper_igniters"));
}
