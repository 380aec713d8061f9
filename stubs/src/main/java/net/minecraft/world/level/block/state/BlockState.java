// Stand-in for Minecraft's BlockState: a block placed in the world (the stand-in has no block properties).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return block.properties.air;
    }

    public boolean isRandomlyTicking() {
        return block.isRandomlyTicking(this);
    }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        block.randomTick(this, level, pos, random);
    }

    public void attack(Level level, BlockPos pos, Player player) {
        block.attack(this, level, pos, player);
    }

    /**
     * Prints only the block, where Minecraft appends the state's property values in brackets.
     */
    @Override
    public String toString() {
        return block.toString();
    }
}
