// Stand-in for Minecraft's ServerPlayer: overlay messages are printed; a right-click on an entity.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public void sendOverlayMessage(Component message) {
        System.out.println(getName() + " sees: " + message.getString());
    }

    /**
     * Tries both hands in one call; Minecraft's interactOn takes one hand per call.
     */
    public InteractionResult interactOn(Entity entity) {
        for (var hand : InteractionHand.values()) {
            var result = UseEntityCallback.EVENT.invoker().interact(this, level(), hand, entity, null);
            if (result == InteractionResult.PASS) {
                result = entity.interact(this, hand);
            }
            if (result != InteractionResult.PASS) {
                return result;
            }
        }
        return InteractionResult.PASS;
    }
}
