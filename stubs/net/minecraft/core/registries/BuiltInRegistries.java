// Stand-in for Minecraft's built-in registries, with a few items and their tags.
package net.minecraft.core.registries;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        // Only these items exist; an unknown id gives null here, whereas the game's item registry
        // returns air.
        item("diamond_sword", "swords");
        item("iron_axe", "axes");
        item("shears");
        item("stick");
        item("flint_and_steel", "creeper_igniters");
    }

    private static void item(String name, String... tags) {
        Registry.register(ITEM, Identifier.withDefaultNamespace(name), new Item(Arrays.stream(tags)
                .map(tag -> TagKey.create(ITEM, Identifier.withDefaultNamespace(tag))).collect(Collectors.toSet())));
    }
}
