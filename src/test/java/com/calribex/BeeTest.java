/*
 * Drives killer bees, their nests and nest generation through a running game and checks entity
 * state, the player's venom data and the printed output lines. Each test spawns bees with
 * spawnBee, may swap the live balance with balance(json), then ticks the game. Bees are read back
 * either as the returned objects or by scanning a box around the origin. GameTestBase starts a
 * fresh game before each test and resets the config after it.
 */
package com.calribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calribex.core.ModEffects;
import com.calribex.entity.KillerBeeEntity;
import com.calribex.entity.KillerBeeState;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Stings, lethal venom, swarm and rage, drops and saving, nests, nest worldgen. */
class BeeTest extends GameTestBase {
    /**
     * Nest position shared by the nest tests; bees homed to it report it as their restrict centre,
     * and the bees spawned near it sit two blocks above it.
     */
    private static final BlockPos NEST = new BlockPos(0, 1, 6);

    /**
     * Collects every killer bee in a box from -99 to 99 on each axis, which covers every position
     * these tests use.
     */
    private List<KillerBeeEntity> bees() {
        return game.level().getEntitiesOfClass(KillerBeeEntity.class, new AABB(-99, -99, -99, 99, 99, 99), b -> true);
    }

    @Test
    void beeStingsASurvivalPlayer() {
        spawnBee(3, 1, 0);
        // Waits up to 60 ticks for one sting, which with the default balance gives venom 14, pain
        // 12 and panic 16; the sync and flash payloads are checked only after one more tick.
        tickUntil(() -> venom().stingCount() == 1, 60);
        assertEquals(14F, venom().venom(), 0.05F);
        assertEquals(12F, venom().pain(), 0.05F);
        assertEquals(16F, venom().panic(), 0.05F);
        assertTrue(player().hasEffect(ModEffects.venomHolder()));
        game.tick();
        assertEquals(1, lines("payload -> client VenomSyncPayload[venom=14.0, pain=12.0, panic=16.0").size());
        assertEquals(1, lines("payload -> client StingFlashPayload[intensity=0.35]").size());
        assertEquals(1, lines("sound calribex:killer_bee_sting at").size());
        assertEquals(1, lines("particles calribex:venom_sting x12 (client)").size());
    }

    @Test
    void creativePlayersAreNeitherTargetedNorEnvenomed() {
        player().setGameMode(GameType.CREATIVE);
        KillerBeeEntity bee = spawnBee(2, 1, 0);
        game.tick(40);
        // Forty ticks with the bee two blocks away still leave it without a target, and a direct
        // hit attempt returns false and counts no sting.
        assertNull(bee.getTarget());
        assertFalse(bee.doHurtTarget(player()));
        assertEquals(0, venom().stingCount());
    }

    @Test
    void lethalVenomKillsThroughTheVenomDamageType() {
        // With venomCanKill off, a sting on venom 95 must leave the player alive; an empty object
        // then restores the defaults, under which the next direct hit kills.
        balance("{\"lethality\":{\"venomCanKill\":false}}");
        game.command("/calribex setVenom 95");
        KillerBeeEntity bee = spawnBee(3, 1, 0);
        tickUntil(() -> venom().stingCount() == 1, 60);
        assertTrue(player().isAlive());
        balance("{}");
        bee.doHurtTarget(player());
        assertFalse(player().isAlive());
        assertEquals(1, lines("death Dev succumbed to venom from Killer Bee").size());
    }

    @Test
    void hurtBeeRalliesTheSwarmAndRageBoostsThenEnds() {
        balance("{\"ai\":{\"aggressionRadius\":4.0,\"rageDurationTicks\":30}}");
        // The hurt bee is at x 10 and the near one at x 14, exactly the 4.0 aggression radius
        // apart, so only the near one joins; the far one at x 40 stays idle.
        KillerBeeEntity hurt = spawnBee(10, 1, 0);
        KillerBeeEntity near = spawnBee(14, 1, 0);
        KillerBeeEntity far = spawnBee(40, 1, 0);
        game.attack("killer_bee", 1F);
        assertSame(player(), hurt.getTarget());
        assertSame(player(), near.getTarget());
        assertNull(far.getTarget());
        game.tick();
        assertEquals(KillerBeeState.SWARMING, near.getState());
        assertEquals(KillerBeeState.IDLE, far.getState());

        // Rage raises attack damage to 4.5 at once, but the RAGE state only shows after the next
        // tick; once the 30 rage ticks pass, damage is back to 3.0 and the bee idles.
        far.enterRage();
        assertEquals(4.5, far.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(0.546, far.getAttributeValue(Attributes.FLYING_SPEED), 1e-6);
        game.tick();
        assertEquals(KillerBeeState.RAGE, far.getState());
        game.tick(30);
        assertEquals(3.0, far.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(KillerBeeState.IDLE, far.getState());
    }

    @Test
    void dyingBeeDropsAVenomSacByChanceAndLooting() {
        // With a base drop chance of 0 the first kill drops nothing, so the single sac from the
        // second kill, made after enchanting looting 3, comes from the looting bonus.
        balance("{\"drops\":{\"venomSacDropChance\":0.0,\"venomSacLootingBonus\":0.34}}");
        player().setGameMode(GameType.CREATIVE);
        spawnBee(5, 1, 0);
        game.attack("killer_bee", 100F);
        assertTrue(lines("spawn item").isEmpty());
        game.give("calribex:venom_sac", 1);
        game.enchant("minecraft:looting", 3);
        spawnBee(5, 1, 0);
        game.attack("killer_bee", 100F);
        assertEquals(1, lines("spawn item 1 calribex:venom_sac").size());
    }

    @Test
    void rageAndHomeNestSurviveSaving() {
        player().setGameMode(GameType.CREATIVE);
        KillerBeeEntity bee = spawnBee(5, 1, 0);
        bee.setHomeNest(NEST);
        bee.enterRage();
        // Relogging reloads the bee as a new object, found again through the box search; its home
        // nest and boosted damage must come back from the save, and its RAGE state after one tick.
        game.relog();
        KillerBeeEntity loaded = bees().get(0);
        assertTrue(loaded != bee);
        assertEquals(NEST, loaded.getRestrictCenter());
        assertEquals(4.5, loaded.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        game.tick();
        assertEquals(KillerBeeState.RAGE, loaded.getState());
    }

    @Test
    void nestBirthsHomedBeesUpToTheCap() {
        player().setGameMode(GameType.CREATIVE);
        game.setBlock(NEST, "calribex:killer_bee_nest");
        // A very high random tick speed lets the nest run many random ticks within 200 game ticks;
        // it must stop at six bees, all homed to the nest and above it.
        game.level().setRandomTickSpeed(40960);
        game.tick(200);
        List<KillerBeeEntity> bees = bees();
        assertEquals(6, bees.size());
        assertTrue(bees.stream().allMatch(b -> b.getRestrictCenter().equals(NEST)));
        assertTrue(bees.stream().allMatch(b -> b.getY() > NEST.getY()));
    }

    @Test
    void punchingANestEnragesItsBeesOntoASurvivalPlayer() {
        game.setBlock(NEST, "calribex:killer_bee_nest");
        KillerBeeEntity bee = spawnBee(0, 3, 6);
        // The punch comes from the survival player, so the bee near the nest targets them and is
        // in RAGE after one tick.
        game.punch(NEST);
        assertSame(player(), bee.getTarget());
        game.tick();
        assertEquals(KillerBeeState.RAGE, bee.getState());
        assertEquals(1, lines("sound calribex:nest_disturbed").size());
    }

    @Test
    void breakingANestReleasesEnragedBeesWithinTheCapButSparesCreative() {
        player().setGameMode(GameType.CREATIVE);
        game.setBlock(NEST, "calribex:killer_bee_nest");
        // Five bees already stand by the nest; breaking it brings the count to six, and because
        // the breaker is creative they all enrage without taking a target.
        IntStream.range(0, 5).forEach(i -> spawnBee(i, 3, 6));
        game.breakBlock(NEST);
        List<KillerBeeEntity> bees = bees();
        assertEquals(6, bees.size());
        game.tick();
        assertTrue(bees.stream().allMatch(b -> b.getTarget() == null && b.getState() == KillerBeeState.RAGE));
    }

    @Test
    void generatedChunksGetANestAboutOnceInSpawnRarity() {
        balance("{\"nest\":{\"spawnRarity\":4}}");
        // Generates a 20 by 20 grid of chunks; with spawnRarity 4, the 400 chunks should hold
        // about 400 / 4 = 100 nests, allowed to range from 75 to 125.
        IntStream.range(0, 400).forEach(chunk -> game.generate(chunk % 20, chunk / 20));
        List<String> nests = lines("feature calribex:killer_bee_nest at ");
        assertEquals(100, nests.size(), 25);
        // A feature line splits on spaces so that fields 3, 4 and 5 are the nest's x, y and z; the
        // nest must sit at y 1 and hold the nest block.
        String[] at = nests.get(0).split(" ");
        BlockPos nest = new BlockPos(Integer.parseInt(at[3]), Integer.parseInt(at[4]), Integer.parseInt(at[5]));
        assertEquals(1, nest.getY());
        assertEquals("calribex:killer_bee_nest", game.level().getBlockState(nest).toString());
    }
}
