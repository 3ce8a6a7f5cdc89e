/*
 * Network payload naming an entity and the defuse distance to show, registered under the
 * open_wire_cut id.
 */
package no.aldenor.nocreeperexplodes.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import no.aldenor.nocreeperexplodes.NoCreeperExplodes;

// open_wire_cut carries the entity id and defuse distance for the wire-cutting panel.
public record OpenWireCutPayload(int entityId, double defuseDistance) implements CustomPacketPayload {
    public static final Type<OpenWireCutPayload> TYPE = new Type<>(NoCreeperExplodes.id("open_wire_cut"));

    /**
     * The id goes out as a variable-length int and the distance as a full eight-byte double, so
     * the value arrives without rounding; both sides must read the fields in this order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenWireCutPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, OpenWireCutPayload::entityId,
            ByteBufCodecs.DOUBLE, OpenWireCutPayload::defuseDistance,
            OpenWireCutPayload::new);

    @Override
    public Type<OpenWireCutPayload> type() {
        return TYPE;
    }
}
