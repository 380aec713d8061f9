/*
 * Runs the /calribex commands as the player Dev, as a second player Bob and from the console. It
 * checks venom values, spawned bees, and the feedback or error lines printed for each sender.
 * Output lines start with the sender's name in brackets, which is how the tests tell the senders
 * apart.
 */
package com.calribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calribex.entity.KillerBeeEntity;
import com.calribex.entity.KillerBeeState;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The /calribex commands, typed as a player and from the console. */
class CommandTest extends GameTestBase {

    /**
     * Finds every killer bee in a box from -100 to 100 on each axis around the origin.
     */
    private List<KillerBeeEntity> bees() {
        return game.level().getEntitiesOfClass(KillerBeeEntity.class, new AABB(-100, -100, -100, 100, 100, 100), b -> true);
    }

    @Test
    void commandsSetReportSpawnAndCall() {
        // The setter acts on the sender and reports back to them; the new value reaches the client
        // payload only after a tick.
        game.command("/calribex setPain 42.5");
        assertEquals(42.5F, venom().pain());
        assertEquals(1, lines("[Dev] Set PAIN of Dev to 42.5").size());
        game.tick();
        assertEquals(1, lines("VenomSyncPayload[venom=0.0, pain=42.5").size());
        // A console command naming Dev sets Dev's venom, which the status line then shows next to
        // pain 42.5.
        game.consoleCommand("/calribex setVenom 20 Dev");
        game.command("/calribex status");
        assertEquals(1, lines("[Dev] Dev: venom 20.0, pain 42.5, panic 0.0, control 100.0, stings 0").size());
        game.command("/calribex clearTrauma");
        assertEquals(0F, venom().pain());

        game.command("/calribex spawnBee");
        assertEquals(1, lines("[Dev] Spawned 1 killer bees").size());
        // Five bees spawned around Bob have targets and the earlier lone bee has none; callSwarm
        // then gathers all six onto Dev, and a tick later each one is in RAGE.
        game.join("Bob");
        game.command("/calribex spawnSwarm 5 Bob");
        assertEquals(1, lines("[Dev] Spawned 5 killer bees around Bob").size());
        assertEquals(5, bees().stream().filter(b -> b.getTarget() != null).count());
        game.command("/calribex callSwarm");
        assertEquals(1, lines("[Dev] Called 6 killer bees onto Dev").size());
        game.tick();
        assertTrue(bees().stream().allMatch(b -> b.getTarget() == player() && b.getState() == KillerBeeState.RAGE));
    }

    @Test
    void swarmSkipsBlockedColumns() {
        // The first bee of a 1-bee swarm goes 2..7 blocks out on the golden-angle spiral; wall everything in.
        for (int x = -9; x <= 9; x++) {
            for (int z = -9; z <= 9; z++) {
                for (int y = 1; y <= 8; y++) {
                    game.level().setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
                }
            }
        }
        // With every candidate column filled with stone from y 1 to 8, no bee finds room, so the
        // report says 0.
        game.command("/calribex spawnSwarm 4");
        assertEquals(1, lines("[Dev] Spawned 0 killer bees").size());
        assertTrue(bees().isEmpty());
    }

    @Test
    void errorsReachTheSender() {
        // Each command fails in a different way and each error goes to its own sender; the
        // out-of-range setVenom leaves venom at 0.
        game.command("/calribex setVenom 100.5");
        game.command("/calribex status Nobody");
        game.consoleCommand("/calribex setPanic 10");
        game.consoleCommand("/calribex status");
        game.join("Bob");
        game.commandAs("Bob", "/calribex status");
        assertEquals(1, lines("[Dev] error: Float must not be more than 100.0, found 100.5").size());
        assertEquals(1, lines("[Dev] error: No player was found").size());
        assertEquals(1, lines("[Server] error: A player is required to run this command here").size());
        assertEquals(1, lines("[Server] error: An unexpected error occurred").size());
        assertEquals(1, lines("[Bob] error: Unknown or incomplete command").size());
        assertEquals(0F, venom().venom());
    }
}
