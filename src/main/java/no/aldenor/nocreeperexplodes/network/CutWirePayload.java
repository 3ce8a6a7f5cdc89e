/*
 * Network payload naming an entity and a wire index, registered under the cut_wire id and written
 * as two variable-length ints.
 */
package no.aldenor.nocreeperexplodes.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import no.aldenor.nocreeperexplodes.NoCreeperExplodes;

// cut_wire selects which wire gets cut on the entity with entityId, or CANCEL.
public record CutWirePayload(int entityId, int wire) implements CustomPacketPayload {
    public static final int CANCEL = -1;

    public static final Type<CutWirePayload> TYPE = new Type<>(NoCreeperExplodes.id("cut_wire"));

    /**
     * Writes entityId then wire and reads them back in the same order into the canonical
     * constructor, so reordering either pair changes the wire format.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CutWirePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, CutWirePayload::entityId,
            ByteBufCodecs.VAR_INT, CutWirePayload::wire,
            CutWirePayload::new);

    @Override
    public Type<CutWirePayload> type() {
        return TYPE;
    }
}
