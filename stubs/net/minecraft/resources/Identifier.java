// Stand-in for Minecraft's Identifier: namespace:path.
package net.minecraft.resources;

import java.util.regex.Pattern;

import org.jspecify.annotations.Nullable;

public record Identifier(String namespace, String path) {
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

    public Identifier {
        if (!isValid(namespace, path)) {
            throw new IllegalArgumentException("Bad identifier " + namespace + ":" + path);
        }
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    public static @Nullable Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        // A colon with nothing before it leaves the namespace empty and gives null, where
        // Minecraft falls back to minecraft.
        var namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        var path = text.substring(colon + 1);
        return isValid(namespace, path) ? new Identifier(namespace, path) : null;
    }

    private static boolean isValid(String namespace, String path) {
        return NAMESPACE.matcher(namespace).matches() && PATH.matcher(path).matches();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
