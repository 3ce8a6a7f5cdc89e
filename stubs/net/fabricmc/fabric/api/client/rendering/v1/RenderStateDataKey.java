// Stand-in for Fabric API's RenderStateDataKey: a key for extra render-state data.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.function.Supplier;

public record RenderStateDataKey<T>(Supplier<String> description) {
    public static <T> RenderStateDataKey<T> create(Supplier<String> description) {
        return new RenderStateDataKey<>(description);
    }
}
