// Stand-in for Minecraft's BlockBehaviour: a block's properties and its overridable hooks.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return properties.randomTicks;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {
    }

    public static class Properties {
        boolean randomTicks;
        boolean air;

        public static Properties of() {
            return new Properties();
        }

        /**
         * mapColor, strength, sound and noOcclusion return this without storing anything, unlike
         * Minecraft, which records each value.
         */
        public Properties mapColor(MapColor mapColor) {
            return this;
        }

        public Properties strength(float strength) {
            return this;
        }

        public Properties sound(SoundType soundType) {
            return this;
        }

        public Properties randomTicks() {
            this.randomTicks = true;
            return this;
        }

        public Properties noOcclusion() {
            return this;
        }

        public Properties air() {
            this.air = true;
            return this;
        }
    }
}
