/*
 * Lets a player right-click a creeper to start a timed wire-cutting session and settles the cut
 * the client sends back. onInitialize loads the config, registers both payload types, the
 * use-entity callback and the cut-wire receiver. A right-click goes through onUseEntity to
 * tryStartDefuse, which attaches a DefuseSession to the creeper and sends an OpenWireCutPayload.
 * The returning CutWirePayload reaches onCutWire, which either ends the session with a defuse or
 * an explosion, or treats the packet as walking away. The config is held in one volatile static
 * that the distance and tool checks read, and it is replaced on each server start.
 */
package no.aldenor.nocreeperexplodes;

import com.mojang.serialization.Codec;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import no.aldenor.nocreeperexplodes.network.CutWirePayload;
import no.aldenor.nocreeperexplodes.network.OpenWireCutPayload;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoCreeperExplodes implements ModInitializer {
    public static final String MOD_ID = "nocreeperexplodes";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Valid wire indexes are 0 to 2. Which valid wire is cut does not change the outcome:
     * onCutWire only range-checks it and then rolls against the success chance.
     */
    public static final int WIRE_COUNT = 3;

    /** While the panel is open, this much more than the defuse distance still counts as next to the creeper. */
    public static final double REACH_TOLERANCE = 0.5;

    /**
     * Volatile so that a config written by loadConfig or setConfig on one thread is seen by every
     * thread that reads it afterwards.
     */
    private static volatile NoCreeperExplodesConfig config = NoCreeperExplodesConfig.DEFAULTS;

    /**
     * Persistent, so it is saved with the entity, and synced to all clients. isDefused treats a
     * creeper without the attachment as not defused.
     */
    public static final AttachmentType<Boolean> DEFUSED =
            AttachmentRegistry.create(
                    id("defused"),
                    builder -> builder
                            .persistent(Codec.BOOL)
                            .syncWith(ByteBufCodecs.BOOL, AttachmentSyncPredicate.all())
            );

    /**
     * Built without a codec or sync, so a session lives only in server memory and is not saved
     * with the creeper.
     */
    public static final AttachmentType<DefuseSession> DEFUSE_SESSION =
            AttachmentRegistry.create(id("defuse_session"));

    public static final SoundEvent DEFUSE_BEEP =
            Registry.register(BuiltInRegistries.SOUND_EVENT, id("defuse_beep"),
                    SoundEvent.createVariableRangeEvent(id("defuse_beep")));

    @Override
    public void onInitialize() {
        // Loaded once at startup and again on every server start, so edits to the file take effect
        // when a world is opened.
        loadConfig();
        ServerLifecycleEvents.SERVER_STARTING.register(server -> loadConfig());

        // Both payload types are registered before the receiver below and before any send that
        // uses them.
        PayloadTypeRegistry.clientboundPlay().register(OpenWireCutPayload.TYPE, OpenWireCutPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(CutWirePayload.TYPE, CutWirePayload.CODEC);

        UseEntityCallback.EVENT.register(NoCreeperExplodes::onUseEntity);
        ServerPlayNetworking.registerGlobalReceiver(CutWirePayload.TYPE, NoCreeperExplodes::onCutWire);
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    public static NoCreeperExplodesConfig config() {
        return config;
    }

    public static void setConfig(NoCreeperExplodesConfig newConfig) {
        config = newConfig;
    }

    private static void loadConfig() {
        config = NoCreeperExplodesConfig.load(FabricLoader.getInstance().getConfigDir()
                .resolve(NoCreeperExplodesConfig.FILE_NAME));
    }

    public static boolean isDefused(Creeper creeper) {
        return creeper.getAttachedOrElse(DEFUSED, false);
    }

    /**
     * The player currently using the panel, or null if there is none or the session has walked away or run out.
     */
    public static @Nullable ServerPlayer activeDefuser(Creeper creeper) {
        var session = creeper.getAttached(DEFUSE_SESSION);
        // A walked-away or expired session has no active defuser even though the attachment is
        // still present; isHeld still counts it.
        if (session == null || session.walkedAway() || !session.isActive(creeper.level().getGameTime())) {
            return null;
        }
        var player = sessionPlayer(creeper, session);
        // Only a defuser still next to the creeper counts.
        return player != null && isStillNextTo(player, creeper) ? player : null;
    }

    /**
     * Returns null on a client-side level, or when the session's player is offline or dead.
     * tryStartDefuse relies on that null to let another player take the session over.
     */
    public static @Nullable ServerPlayer sessionPlayer(Creeper creeper, DefuseSession session) {
        if (creeper.level() instanceof ServerLevel level) {
            var player = level.getServer().getPlayerList().getPlayer(session.player());
            return player != null && player.isAlive() ? player : null;
        }
        return null;
    }

    /** Either defused or in a defuse session. */
    public static boolean isHeld(Creeper creeper) {
        return isDefused(creeper) || creeper.hasAttached(DEFUSE_SESSION);
    }

    /**
     * How many blocks of empty space there are between the two bounding boxes (0 if they touch).
     */
    public static double gapBetween(Entity first, Entity second) {
        var firstBox = first.getBoundingBox();
        var secondBox = second.getBoundingBox();
        // Per axis, the larger of the two one-sided gaps, floored at 0 when the boxes overlap.
        // Example: X ranges 0..0.6 and 1.6..2.2 give max(0, max(-2.2, 1.0)) = 1.0; if Y and Z
        // overlap, the result is 1.0.
        double dx = Math.max(0, Math.max(firstBox.minX - secondBox.maxX, secondBox.minX - firstBox.maxX));
        double dy = Math.max(0, Math.max(firstBox.minY - secondBox.maxY, secondBox.minY - firstBox.maxY));
        double dz = Math.max(0, Math.max(firstBox.minZ - secondBox.maxZ, secondBox.minZ - firstBox.maxZ));
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** Is the player at most this many blocks of empty space (edge to edge) away? */
    public static boolean isWithinReach(Player player, Creeper creeper, double reach) {
        // A player in another dimension is never within reach, whatever the coordinates.
        return player.level() == creeper.level() && gapBetween(player, creeper) <= reach;
    }

    /**
     * Is the player still next to the creeper for the sake of the panel? Allows a little more than the defuse distance.
     */
    public static boolean isStillNextTo(Player player, Creeper creeper) {
        return isWithinReach(player, creeper, config.defuseDistance() + REACH_TOLERANCE);
    }

    /** Is the held item allowed to open the panel? An empty hand is always allowed. */
    public static boolean canDefuseWith(ItemStack stack) {
        if (stack.isEmpty()) {
            return true;
        }
        // Entries starting with "#" are item tags; the rest are item ids. An entry that
        // Identifier.tryParse rejects is skipped rather than failing the check.
        for (String entry : config.defuseTools()) {
            boolean isTag = entry.startsWith("#");
            var id = Identifier.tryParse(isTag ? entry.substring(1) : entry);
            if (id != null && (isTag
                    ? stack.is(TagKey.create(Registries.ITEM, id))
                    : BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(id))) {
                return true;
            }
        }
        return false;
    }

    private static InteractionResult onUseEntity(Player player, Level level, InteractionHand hand, Entity entity,
                                                 @Nullable EntityHitResult hitResult) {
        // PASS leaves every non-creeper, spectator or dead-creeper interaction to the normal
        // handlers.
        if (!(entity instanceof Creeper creeper) || player.isSpectator() || !creeper.isAlive()) {
            return InteractionResult.PASS;
        }
        // Only the main hand can defuse, so an off-hand use never starts a session or shows the
        // already-defused message.
        boolean defuseHand = hand == InteractionHand.MAIN_HAND && canDefuseWith(player.getMainHandItem());
        if (isDefused(creeper)) {
            // Blocks igniting items on a defused creeper with FAIL, whichever hand holds them.
            if (player.getItemInHand(hand).is(ItemTags.CREEPER_IGNITERS)) {
                return InteractionResult.FAIL;
            }
            if (!defuseHand) {
                // Other hands and items keep their normal interaction.
                return InteractionResult.PASS;
            }
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.sendOverlayMessage(Component.translatable("message." + NoCreeperExplodes.MOD_ID + ".already_defused"));
            }
            // SUCCESS is returned on both sides, but only the server-side player gets the overlay
            // message.
            return InteractionResult.SUCCESS;
        }
        if (!defuseHand) {
            return InteractionResult.PASS;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            // Sessions are started only on the server; the client just gets SUCCESS back.
            tryStartDefuse(serverPlayer, creeper);
        }
        return InteractionResult.SUCCESS;
    }

    public static void tryStartDefuse(ServerPlayer player, Creeper creeper) {
        var session = creeper.getAttached(DEFUSE_SESSION);
        if (session != null) {
            // A walked-away session stays armed until it runs out; nobody can take it over.
            if (session.walkedAway()) {
                player.sendOverlayMessage(Component.translatable("message." + NoCreeperExplodes.MOD_ID + ".armed"));
                return;
            }
            var defuser = sessionPlayer(creeper, session);
            // The current defuser clicking again changes nothing, and the timer keeps running.
            if (defuser == player) {
                return;
            }
            if (defuser != null) {
                player.sendOverlayMessage(Component.translatable("message." + NoCreeperExplodes.MOD_ID + ".busy"));
                return;
            }
            // The session's player is gone or dead, so this player may take it over.
        }
        double distance = config.defuseDistance();
        if (!isWithinReach(player, creeper, distance)) {
            // Picks the singular message key for exactly 1 block, as with the default 1.0.
            String key = distance == 1 ? "too_far_one_block" : "too_far";
            player.sendOverlayMessage(Component.translatable("message." + NoCreeperExplodes.MOD_ID + "." + key,
                    NoCreeperExplodesConfig.formatNumber(distance)));
            return;
        }
        // A takeover replaces the old session with a fresh one that has the full SESSION_TICKS.
        creeper.setAttached(DEFUSE_SESSION, DefuseSession.start(player.getUUID(), creeper.level().getGameTime()));
        // Calm the creeper down and stop it moving, then open the panel on the client.
        creeper.setSwellDir(-1);
        creeper.getNavigation().stop();
        // The payload carries the creeper's entity id and the configured distance; the client
        // sends this id back in CutWirePayload.
        ServerPlayNetworking.send(player, new OpenWireCutPayload(creeper.getId(), distance));
    }

    private static void onCutWire(CutWirePayload payload, ServerPlayNetworking.Context context) {
        var player = context.player();
        // The id is looked up in the sender's own level, so a stale id, another entity type or a
        // dead creeper ends the handling with no effect.
        if (!(player.level().getEntity(payload.entityId()) instanceof Creeper creeper) || !creeper.isAlive()) {
            return;
        }
        var session = creeper.getAttached(DEFUSE_SESSION);
        if (session == null || session.walkedAway() || !session.player().equals(player.getUUID())) {
            // Not this player's running session: ignore the packet.
            return;
        }
        if (!player.isAlive()) {
            // A dead defuser's attempt is dropped without consequences.
            creeper.removeAttached(DEFUSE_SESSION);
            return;
        }
        // A cut that arrives after the session expired counts as the timer running out.
        if (!session.isActive(creeper.level().getGameTime())) {
            creeper.removeAttached(DEFUSE_SESSION);
            // The timer ran out.
            ((DefusableCreeper) creeper).nocreeperexplodes$explodeFailedDefuse();
            return;
        }
        // A wire outside 0..2 or a player beyond defuseDistance + REACH_TOLERANCE is not handled.
        // Example: with distance 1.0 and a gap of 1.7, the packet counts as walking away.
        boolean handled = payload.wire() >= 0 && payload.wire() < WIRE_COUNT && isStillNextTo(player, creeper);
        if (handled) {
            // The session is removed before the roll, so the cut is final either way.
            creeper.removeAttached(DEFUSE_SESSION);
            // The roll lies in [0, 1). With the default 33.33, a roll of 0.3 gives 30 < 33.33 and
            // a safe cut, while 0.5 gives 50 and an explosion.
            if (config.isSafeCut(creeper.getRandom().nextDouble())) {
                defuse(creeper);
            } else {
                ((DefusableCreeper) creeper).nocreeperexplodes$explodeFailedDefuse();
            }
        } else {
            // An invalid wire, or the player is no longer next to the creeper: counts as walking away.
            ((DefusableCreeper) creeper).nocreeperexplodes$walkAway(player);
        }
    }

    private static void defuse(Creeper creeper) {
        // DEFUSED persists, so isHeld stays true and the creeper keeps blocking igniters after
        // reloads.
        creeper.setAttached(DEFUSED, true);
        creeper.setSwellDir(-1);
        var level = creeper.level();
        level.playSound(null, creeper.getX(), creeper.getY(), creeper.getZ(), SoundEvents.FIRE_EXTINGUISH, creeper.getSoundSource(), 0.6f, 1.4f);
        level.playSound(null, creeper.getX(), creeper.getY(), creeper.getZ(), SoundEvents.CREEPER_HURT, creeper.getSoundSource(), 0.5f, 1.7f);
        LOGGER.debug("Creeper {} defused", creeper.getUUID());
    }
}
