/*
 * Tests the venom feature through the GameTestBase harness: commands set venom, pain, panic and
 * control, ticks advance the game, and assertions read the player's VenomData, the client's
 * ClientVenomState and lines captured in Output. The helpers build on each other: openSession
 * starts a keep-control session, zone reads that session's timing from ClientVenomState, and
 * pressWhen uses zone to choose the tick to press on. Tests that count payloads clear Output first
 * so setup traffic is not counted.
 */
package com.calribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.calribex.attachment.VenomData;
import com.calribex.client.ClientVenomState;
import com.calribex.core.ModEffects;
import com.calribex.core.ModItems;
import com.calribex.venom.KeepControlMath;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

import standin.Output;

/** Decay and sync, panic impulses, keep control, and the player lifecycle. */
class VenomTest extends GameTestBase {

    /**
     * Requires an active client session before returning, because zone reads that session's start
     * tick, speed and zone.
     */
    private void openSession(int control) {
        game.command("/calribex setControl " + control);
        game.command("/calribex setPain 40");
        game.tick();
        assertTrue(ClientVenomState.isKeepControlActive());
    }

    /** 1 clearly inside the zone at that tick, -1 clearly outside, 0 near an edge. */
    private int zone(long tick) {
        // The phase comes from the ticks since the session started and the session speed, and is
        // compared with the zone [start, start + size].
        double phase = KeepControlMath.phase(tick - ClientVenomState.keepControlStartTick(),
                ClientVenomState.keepControlSpeed());
        double start = ClientVenomState.keepControlZoneStart();
        double end = start + ClientVenomState.keepControlZoneSize();
        // A phase within 0.02 of either edge gives 0, so pressWhen never picks a tick whose
        // outcome could flip on rounding; with start 0.3 and size 0.2, phase 0.4 gives 1, 0.55
        // gives -1 and 0.31 gives 0.
        return phase > start + 0.02 && phase < end - 0.02 ? 1 : phase < start - 0.02 || phase > end + 0.02 ? -1 : 0;
    }

    /** Presses the key once the server will judge the press (one tick on, less the latency) in or out of the zone. */
    private void pressWhen(int latencyTicks, int judgedZone, int rawZone) {
        // Each pass either presses and returns or advances one tick, so at most 100 ticks are
        // searched.
        for (int i = 0; i < 100; i++) {
            long judged = game.level().getGameTime() + 1;
            // Both checks must match; with latency 2, judged zone 1 and raw zone -1, only the
            // latency-shifted moment is inside the zone.
            if (zone(judged - latencyTicks) == judgedZone && zone(judged) == rawZone) {
                game.pressKey();
                // The two ticks come before the caller's assertions on the attempt and its result.
                game.tick(2);
                return;
            }
            game.tick();
        }
        fail("no such moment in the session");
    }

    @Test
    void venomDecaysControlRegeneratesAndSyncsOnChange() {
        game.command("/calribex setVenom 50");
        game.command("/calribex setControl 50");
        game.tick();
        // Clearing here makes the count of 4 cover only the 40 ticks below.
        Output.clear();
        game.tick(40);
        // Over 40 ticks venom falls by 0.6 (0.015 per tick) and control rises by 1.6 (0.04 per
        // tick).
        assertEquals(49.4F, venom().venom(), 0.05F);
        assertEquals(51.6F, venom().control(), 0.1F);
        assertEquals(4, lines("VenomSyncPayload").size());

        // At 0.015 per tick, 0.03 reaches zero within two ticks, well inside the 30 ticked, even
        // though the holder effect was given 400 ticks.
        game.command("/calribex setVenom 0.03");
        game.command("/calribex setControl 100");
        player().addEffect(new MobEffectInstance(ModEffects.venomHolder(), 400, 0, false, true, true));
        game.tick(30);
        assertTrue(venom().isFullyRecovered());
        assertFalse(player().hasEffect(ModEffects.venomHolder()));
        assertEquals(1, lines("VenomSyncPayload[venom=0.0, pain=0.0, panic=0.0, control=100.0").size());
    }

    @Test
    void creativePlayersAreCleared() {
        game.command("/calribex setVenom 30");
        player().setGameMode(GameType.CREATIVE);
        game.tick();
        assertEquals(VenomData.empty(), venom());
    }

    @Test
    void panicFiresImpulsesWithACooldown() {
        // With chance 1.0 and no scaling, only the cooldown limits impulses; the cooldown of 11 is
        // 30 minus 19, which fits one impulse on the first of the 20 ticks.
        balance("{\"panic_impulses\":{\"baseChance\":1.0,\"panicScaling\":0.0,\"minCooldownTicks\":30}}");
        game.command("/calribex setPanic 50");
        game.tick(20);
        assertEquals(1, lines("PanicImpulsePayload").size());
        assertEquals(11, venom().impulseCooldown());

        // A one-tick cooldown must give more than 20 impulses in 60 ticks, along with teleport and
        // effect lines.
        balance("{\"panic_impulses\":{\"baseChance\":1.0,\"panicScaling\":0.0,\"minCooldownTicks\":1}}");
        game.tick(60);
        assertTrue(lines("PanicImpulsePayload").size() > 20);
        assertFalse(lines("teleport Dev").isEmpty());
        assertFalse(lines("effect + minecraft:s").isEmpty());
        // Five ticks let panic 7 take hold before the output is cleared; the next 20 ticks must
        // then send no impulse.
        game.command("/calribex setPanic 7");
        game.tick(5);
        Output.clear();
        game.tick(20);
        assertTrue(lines("PanicImpulsePayload").isEmpty());
    }

    @Test
    void keepControlPressInTheZoneSucceeds() {
        openSession(50);
        pressWhen(0, 1, 1);
        assertEquals(1, lines("payload -> server KeepControlAttemptPayload").size());
        assertEquals(1, lines("KeepControlResultPayload[success=true, breakdown=false]").size());
        // A hit raises control from 50 to about 62.
        assertEquals(62F, venom().control(), 1F);
        assertTrue(venom().keepControlCooldown() > 95);
    }

    @Test
    void keepControlJudgesTheLatencyCompensatedMomentAndMissesFail() {
        // This test pairs 200 ms of latency with a two-tick shift in pressWhen.
        player().connection.setLatency(200);
        openSession(50);
        pressWhen(2, 1, -1);
        assertEquals(1, lines("KeepControlResultPayload[success=true").size());

        player().connection.setLatency(0);
        // The second session opens within 120 ticks; control and panic are set after it opens, so
        // the miss starts from 50 and 10 and must end near 40 and 16.
        game.command("/calribex setPain 40");
        tickUntil(ClientVenomState::isKeepControlActive, 120);
        game.command("/calribex setControl 50");
        game.command("/calribex setPanic 10");
        pressWhen(0, -1, -1);
        assertEquals(1, lines("KeepControlResultPayload[success=false, breakdown=false]").size());
        assertEquals(40F, venom().control(), 1F);
        assertEquals(16F, venom().panic(), 1F);
        assertTrue(venom().keepControlCooldown() > 65);
    }

    @Test
    void expiryAtNoControlBreaksDown() {
        // Chance 0 rules out random impulses, so the three expected impulses come from the expiry
        // itself.
        balance("{\"panic_impulses\":{\"baseChance\":0.0}}");
        game.command("/calribex setPanic 20");
        openSession(5);
        game.tick(110);
        List<String> payloads = lines("payload -> client");
        // Positions in the list of client payloads give the order: the breakdown must come before
        // the failed result.
        int breakdown = payloads.indexOf(lines("ControlBreakdownPayload").get(0));
        assertTrue(breakdown < payloads.indexOf(lines("KeepControlResultPayload[success=false, breakdown=true]").get(0)));
        assertEquals(3, lines("PanicImpulsePayload").size());
        assertEquals(15F, venom().control(), 0.1F);
        // Panic falls by 0.02 per tick over 111 ticks (the openSession tick plus 110), then gains
        // 6 and 15.
        assertEquals(20F - 0.02F * 111 + 6F + 15F, venom().panic(), 0.1F);
        assertTrue(player().hasEffect(MobEffects.DARKNESS) && player().hasEffect(MobEffects.CONFUSION));
        assertTrue(ClientVenomState.isBreakdown());
    }

    @Test
    void deathClosesTheSessionAndRespawnClearsVenom() {
        openSession(50);
        // Clearing after the session opens limits the counts below to what death and the next tick
        // send.
        Output.clear();
        game.kill();
        game.tick();
        assertEquals(1, lines("KeepControlClosePayload").size());
        assertEquals(1, lines("VenomSyncPayload[venom=0.0, pain=0.0, panic=0.0, control=100.0").size());
        assertFalse(ClientVenomState.isKeepControlActive());
    }

    @Test
    void otherClonesAndLoggingInResendTheStoredState() {
        game.command("/calribex setVenom 30");
        game.tick();
        Output.clear();
        game.respawn(true);
        game.tick();
        // These expected values are 0.015 apart, the per-tick decay, so the stored venom is resent
        // and keeps decaying rather than being reset.
        assertEquals(1, lines("VenomSyncPayload[venom=29.985").size());
        game.relog();
        game.tick();
        assertEquals(1, lines("VenomSyncPayload[venom=29.97").size());
    }

    @Test
    void leavingDropsAPendingInjection() {
        game.give("calribex:venom_syringe", 1);
        // Relogging right after use must leave venom at 0 after 20 ticks and return the syringe to
        // the main hand.
        game.use();
        game.relog();
        game.tick(20);
        assertEquals(0F, venom().venom());
        assertTrue(player().getMainHandItem().is(ModItems.VENOM_SYRINGE.get()), "the syringe is back in hand");
    }
}
