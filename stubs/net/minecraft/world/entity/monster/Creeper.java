// Stand-in for Minecraft's Creeper: it swells near a player or when ignited, and explodes at 30.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private int swell;
    private int swellDir = -1;
    private boolean ignited;

    public Creeper(Level level) {
        super(EntityType.CREEPER, level);
    }

    @Override
    protected void registerGoals() {
    }

    public int getSwellDir() {
        return swellDir;
    }

    public void setSwellDir(int swellDir) {
        this.swellDir = swellDir;
    }

    public void ignite() {
        ignited = true;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Ignites without using up the item, unlike Minecraft.
        if (!player.getItemInHand(hand).is(ItemTags.CREEPER_IGNITERS)) {
            return InteractionResult.PASS;
        }
        ignite();
        return InteractionResult.SUCCESS;
    }

    @Override
    public void tick() {
        // Checks for any player within 3 blocks; Minecraft's swell goal needs a targeted player.
        setSwellDir(ignited || level().getNearestPlayer(this, 3) != null ? 1 : -1);
        swell = Math.max(0, swell + swellDir);
        if (swell >= 30) {
            explodeCreeper();
        }
        super.tick();
    }

    private void explodeCreeper() {
        if (level() instanceof ServerLevel level) {
            level.explode(this, getX(), getY(), getZ(), 3.0F, Level.ExplosionInteraction.MOB);
            discard();
        }
    }
}
