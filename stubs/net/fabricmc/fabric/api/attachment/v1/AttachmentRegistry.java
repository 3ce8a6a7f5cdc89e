// Stand-in for Fabric API's AttachmentRegistry: types by id for loading; the client shares the server's entities, so nothing syncs.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public final class AttachmentRegistry {
    private static final Map<Identifier, AttachmentType<?>> TYPES = new HashMap<>();

    public static <A> AttachmentType<A> create(Identifier id) {
        return create(id, builder -> { });
    }

    public static <A> AttachmentType<A> create(Identifier id, Consumer<Builder<A>> initializer) {
        var builder = new Builder<A>();
        initializer.accept(builder);
        var type = new AttachmentType<>(id, builder.codec);
        TYPES.put(id, type);
        return type;
    }

    public static @Nullable AttachmentType<?> get(Identifier id) {
        return TYPES.get(id);
    }

    public static final class Builder<A> {
        private @Nullable Codec<A> codec;

        public Builder<A> persistent(Codec<A> codec) {
            this.codec = codec;
            return this;
        }

        /**
         * syncWith ignores both arguments here, unlike Fabric API, which sends the attachment to
         * the clients the predicate picks.
         */
        public Builder<A> syncWith(StreamCodec<? super RegistryFriendlyByteBuf, A> codec, AttachmentSyncPredicate predicate) {
            return this;
        }
    }
}
