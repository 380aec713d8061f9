package com.calribex.block;

import com.calribex.config.CalriBexConfig;
import com.calribex.core.ModEntities;
import com.calribex.core.ModSounds;
import com.calribex.entity.KillerBeeEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Killer bee nest: on random ticks it occasionally births a bee while below the population
 * cap. Punching or breaking it enrages every bee around it, and breaking it also releases a
 * burst of new, enraged bees.
 */
public class KillerBeeNestBlock extends Block {
    /** Chance per random tick that the nest births one new bee, if below the population cap. */
    private static final float SPAWN_CHANCE_PER_RANDOM_TICK = 0.15F;

    /** How far above the nest to look for free air to place a bee. */
    private static final int MAX_SPAWN_SEARCH_HEIGHT = 3;

    /** Bees released when the nest block is destroyed. */
    private static final int DESTRUCTION_BURST = 3;

    public KillerBeeNestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // nextFloat is in [0, 1), so a birth is attempted on roughly 15% of random ticks.
        if (random.nextFloat() > SPAWN_CHANCE_PER_RANDOM_TICK) {
            return;
        }
        // Counts every living killer bee in the check box, not only those homed here, so nests
        // closer than the radius share one population.
        if (population(level, pos).size() >= CalriBexConfig.balance().nest().maxBeesPerNest()) {
            return;
        }
        spawnBee(level, pos, false);
    }

    @Override
    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {
        super.attack(state, level, pos, player);
        disturbColony(level, pos, player, false);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Let vanilla handle the break first, then drive the colony into a frenzy.
        BlockState result = super.playerWillDestroy(level, pos, state, player);
        disturbColony(level, pos, player, true);
        return result;
    }

    private void disturbColony(Level level, BlockPos pos, @Nullable Player culprit, boolean destroyed) {
        // Targeting, rage and spawning run only on the server. On the client a punch or break has
        // no colony effect.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        List<KillerBeeEntity> bees = population(serverLevel, pos);
        for (KillerBeeEntity bee : bees) {
            // Creative and spectator players are never targeted, but the bees still enrage.
            if (culprit != null && !culprit.isCreative() && !culprit.isSpectator()) {
                bee.setTarget(culprit);
            }
            bee.enterRage();
        }
        if (destroyed) {
            // Room can go negative when bees from elsewhere crowd the box. e.g. cap 6 with 5 bees
            // gives a burst of 1, and with 8 bees a burst of 0.
            int room = CalriBexConfig.balance().nest().maxBeesPerNest() - bees.size();
            int burst = Math.min(DESTRUCTION_BURST, Math.max(0, room));
            for (int i = 0; i < burst; i++) {
                KillerBeeEntity bee = spawnBee(serverLevel, pos, true);
                if (bee != null && culprit != null && !culprit.isCreative() && !culprit.isSpectator()) {
                    bee.setTarget(culprit);
                }
            }
        }
        // A null player sends the sound to everyone nearby, the culprit included. The lower pitch
        // marks destruction.
        serverLevel.playSound(null, pos, ModSounds.NEST_DISTURBED.get(), SoundSource.BLOCKS, 1.0F, destroyed ? 0.9F : 1.1F);
    }

    private List<KillerBeeEntity> population(ServerLevel level, BlockPos pos) {
        // AABB(pos) is the one-block cube, grown by the radius on every side.
        AABB area = new AABB(pos).inflate(CalriBexConfig.balance().nest().populationCheckRadius());
        return level.getEntitiesOfClass(KillerBeeEntity.class, area, LivingEntity::isAlive);
    }

    /**
     * Births one bee next to the nest, tied to it, optionally enraged from the first tick.
     */
    @Nullable
    private KillerBeeEntity spawnBee(ServerLevel level, BlockPos nestPos, boolean enraged) {
        BlockPos spawnPos = findFreeSpace(level, nestPos);
        if (spawnPos == null) {
            return null;
        }
        KillerBeeEntity bee = ModEntities.killerBee().spawn(level, spawnPos, MobSpawnType.NATURAL);
        // Spawning can fail, in which case no home or rage is applied and callers get null.
        if (bee == null) {
            return null;
        }
        bee.setHomeNest(nestPos);
        if (enraged) {
            bee.enterRage();
        }
        return bee;
    }

    /** Nearest air space directly above the nest, or on its sides, for a bee to emerge into. */
    @Nullable
    private BlockPos findFreeSpace(ServerLevel level, BlockPos nestPos) {
        // Searches straight up first, up to three blocks, then the four horizontal neighbours at
        // nest height. The first air block wins, so fluids or plants also rule a spot out.
        for (int dy = 1; dy <= MAX_SPAWN_SEARCH_HEIGHT; dy++) {
            BlockPos candidate = nestPos.above(dy);
            if (level.getBlockState(candidate).isAir()) {
                return candidate;
            }
        }
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos candidate = nestPos.relative(direction);
            if (level.getBlockState(candidate).isAir()) {
                return candidate;
            }
        }
        return null;
    }
}
