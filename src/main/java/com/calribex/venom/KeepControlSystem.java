package com.calribex.venom;

import com.calribex.attachment.VenomData;
import com.calribex.config.CalriBexConfig;
import com.calribex.network.ModNetworking;
import com.calribex.network.payload.ControlBreakdownPayload;
import com.calribex.network.payload.KeepControlAvailablePayload;
import com.calribex.network.payload.KeepControlClosePayload;
import com.calribex.network.payload.KeepControlResultPayload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * The KEEP CONTROL rhythm: a needle sweeps across a track and the player must press while
 * it is inside a zone.
 *
 * <p>A session opens when the player's pain reaches the configured threshold and the
 * keep-control cooldown has run out. Higher pain shrinks the zone and speeds up the needle.
 * The server judges a press by recomputing the needle phase from the session's start tick,
 * compensated by the one-way connection latency.
 *
 * <p><b>Success</b>: control up, panic down, success cooldown. <b>Failure</b> (a miss or an
 * expired session): control down, panic up, fail cooldown; if control drops to
 * {@code 0.01} or below, a breakdown is triggered.
 *
 * <p>Active sessions are server-owned.
 */
public final class KeepControlSystem {

    /** How long a session stays open before it resolves as a failure. */
    private static final long SESSION_DURATION_TICKS = 110L;

    /** Keep-control cooldown after a successful press. */
    private static final int SUCCESS_COOLDOWN_TICKS = 100;

    /** Keep-control cooldown after a failure. */
    private static final int FAIL_COOLDOWN_TICKS = 70;

    /** Panic added on a failure. */
    private static final float FAIL_PANIC_PENALTY = 6f;

    /** Smallest zone size, whatever the pain. */
    private static final double MIN_ZONE_SIZE = 0.1;

    /** Fraction of the base zone size removed at maximum pain. */
    private static final double ZONE_SHRINK_AT_MAX_PAIN = 0.6;

    /** Fraction of the base speed added at maximum pain. */
    private static final double SPEED_GAIN_AT_MAX_PAIN = 1.6;

    /** Milliseconds per server tick. Used to convert a {@code connection.latency()} ms
     *  estimate into ticks. */
    private static final int MILLIS_PER_TICK = 50;

    /** Cap on the one-way latency compensation, so a press can't be judged arbitrarily
     *  far in the past. The latency is read from the server's {@code connection.latency()},
     *  never from the client. */
    private static final long MAX_LATENCY_COMPENSATION_TICKS = 8L;

    /** Control value set on a breakdown. */
    private static final float BREAKDOWN_CONTROL_RESET = 15f;
    /** Panic added on a breakdown. */
    private static final float BREAKDOWN_PANIC_PENALTY = 15f;
    /** Duration of the Darkness effect on a breakdown. */
    private static final int BREAKDOWN_DARKNESS_TICKS = 80;
    /** Duration of the Nausea effect on a breakdown. */
    private static final int BREAKDOWN_CONFUSION_TICKS = 100;
    /** Chance to drop one item from the main hand on a breakdown. */
    private static final float BREAKDOWN_DROP_CHANCE = 0.35f;
    /** Number of severe impulses fired on a breakdown. */
    private static final int BREAKDOWN_IMPULSE_COUNT = 3;

    /** Active server-side sessions, keyed by player UUID. */
    private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();

    /**
     * Server-owned state for one KEEP CONTROL round.
     *
     * @param startTick  game time at which the round opened; all press math is relative to this
     * @param zoneStart  left edge of the success zone, as a fraction of the needle's travel
     * @param zoneSize   width of the success zone
     * @param speed      needle sweeps per second
     * @param expireTick game time at which the round resolves as a failure
     */
    private record Session(
            long startTick,
            double zoneStart, double zoneSize, double speed,
            long expireTick) {}

    private KeepControlSystem() {}

    /** Expires a running session, or opens a new one if the player is in enough pain. */
    public static void serverTick(ServerPlayer player) {
        // A dead player's open session is closed on the client through cancel, without a penalty.
        if (!player.isAlive()) {
            cancel(player);
            return;
        }
        VenomData data = VenomSystem.get(player);
        UUID id = player.getUUID();
        long now = player.level().getGameTime();

        Session session = SESSIONS.get(id);
        if (session == null) {
            // Opens only when the cooldown is exactly 0 and there is no session, so at most one
            // session exists per player.
            if (data.pain() >= CalriBexConfig.balance().keepControl().painThreshold()
                    && data.keepControlCooldown() == 0) {
                startSession(player, data, now);
            }
            return;
        }
        // No press arrived before the session ran out.
        if (now >= session.expireTick()) {
            // Removed before resolving, so a press arriving in the same tick finds no session and
            // the round cannot resolve twice.
            SESSIONS.remove(id);
            resolve(player, false);
        }
    }

    private static void startSession(ServerPlayer player, VenomData data, long now) {
        // Pain 100 gives painT 1.0. Example with base zone 0.3 and base speed 0.8 at pain 50: zone
        // 0.3 × (1 − 0.3) = 0.21 and speed 0.8 × (1 + 0.8) = 1.44.
        double painT = data.pain() / VenomData.MAX;
        // Higher pain → smaller zone and faster sweep.
        double zoneSize = Math.max(MIN_ZONE_SIZE,
                CalriBexConfig.balance().keepControl().baseZoneSize() * (1.0 - ZONE_SHRINK_AT_MAX_PAIN * painT));
        double speed = CalriBexConfig.balance().keepControl().baseSpeed()
                * (1.0 + SPEED_GAIN_AT_MAX_PAIN * painT);
        // Uniform placement of the zone so that it fits entirely on the track.
        double zoneStart = player.getRandom().nextDouble() * (1.0 - zoneSize);
        // The session is stored before the packet is sent. The client gets the start tick and
        // float copies of the parameters, but the server always judges with its own doubles.
        SESSIONS.put(player.getUUID(), new Session(now, zoneStart, zoneSize, speed, now + SESSION_DURATION_TICKS));
        ModNetworking.sendToClient(player, new KeepControlAvailablePayload(
                now,
                (float) zoneStart, (float) zoneSize, (float) speed,
                (int) SESSION_DURATION_TICKS));
    }

    /**
     * Player pressed the key — compute the needle phase at the estimated press moment and
     * resolve success or failure. Removes the session; presses with no active session are
     * ignored.
     */
    public static void attemptPress(ServerPlayer player) {
        // Removed up front, so only the first press of a session counts and any later press is
        // ignored.
        Session session = SESSIONS.remove(player.getUUID());
        if (session == null) return; // no live session — stray / post-resolve press, ignore
        long now = player.level().getGameTime();
        // Subtract the one-way latency so the press is judged at the moment the player
        // pressed rather than when the packet arrived.
        long oneWayCompTicks = oneWayLatencyTicks(player);
        // Example: 250 ms latency gives 125 ms one way, which is 2 ticks after integer division.
        // The press is judged 2 ticks earlier.
        long pressTick = now - oneWayCompTicks;
        // pressTick may fall before startTick. The phase then clamps to 0.
        double pressPhase = KeepControlMath.phase(pressTick - session.startTick(), session.speed());
        boolean inZone = KeepControlMath.isInZone(pressPhase, session.zoneStart(), session.zoneSize());
        resolve(player, inZone);
    }

    /** One-way latency in ticks: half of {@code connection.latency()} converted from ms,
     *  bounded to {@code [0, MAX_LATENCY_COMPENSATION_TICKS]}. */
    private static long oneWayLatencyTicks(ServerPlayer player) {
        // Integer division truncates. For example, 99 ms gives 49 ms one way, which is 0 ticks.
        // The 8-tick cap is reached at 800 ms round trip.
        final long oneWayMs = player.connection.latency() / 2L;
        final long oneWayTicks = oneWayMs / MILLIS_PER_TICK;
        // Clamped below at 0, so a negative latency reading never moves the press later.
        return Math.max(0L, Math.min(MAX_LATENCY_COMPENSATION_TICKS, oneWayTicks));
    }

    /** Applies the verdict (control/panic/cooldown, breakdown) and sends the result to the client. */
    private static void resolve(ServerPlayer player, boolean success) {
        boolean breakdown = false;
        if (success) {
            // The cooldown is overwritten, not added to.
            VenomSystem.mutate(player, d -> d
                    .withControl(d.control() + CalriBexConfig.balance().keepControl().successControlGain())
                    .withPanic(d.panic() - CalriBexConfig.balance().keepControl().successPanicReduction())
                    .withKeepControlCooldown(SUCCESS_COOLDOWN_TICKS));
        } else {
            // Failure applies the configured control loss, adds 6 panic and sets a 70-tick
            // cooldown. Expiry goes through this same path.
            VenomSystem.mutate(player, d -> d
                    .withControl(d.control() - CalriBexConfig.balance().keepControl().failControlLoss())
                    .withPanic(d.panic() + FAIL_PANIC_PENALTY)
                    .withKeepControlCooldown(FAIL_COOLDOWN_TICKS));
            // Read back after the mutate, so the check sees the reduced control value.
            if (VenomSystem.get(player).control() <= VenomData.EPSILON) {
                breakdown = true;
                // Runs before the result packet, so the client receives ControlBreakdownPayload
                // before KeepControlResultPayload.
                triggerBreakdown(player);
            }
        }
        ModNetworking.sendToClient(player, new KeepControlResultPayload(success, breakdown));
    }

    /**
     * At {@code control ≤ 0.01}: reset control to a small value so the player can recover,
     * add panic, apply Darkness and Nausea, possibly drop one main-hand item, and fire
     * severe impulses.
     */
    private static void triggerBreakdown(ServerPlayer player) {
        // Control is set to 15, not raised by 15. Panic stacks on top of the failure penalty.
        VenomSystem.mutate(player, d -> d
                .withControl(BREAKDOWN_CONTROL_RESET)
                .withPanic(d.panic() + BREAKDOWN_PANIC_PENALTY));
        // Amplifier 0, not ambient, no particles, icon shown.
        player.addEffect(new MobEffectInstance(
                MobEffects.DARKNESS, BREAKDOWN_DARKNESS_TICKS, 0, false, false, true));
        player.addEffect(new MobEffectInstance(
                MobEffects.CONFUSION, BREAKDOWN_CONFUSION_TICKS, 0, false, false, true));

        // Chance to drop one item from the main hand.
        if (player.getRandom().nextFloat() < BREAKDOWN_DROP_CHANCE) {
            ItemStack mainHand = player.getItemBySlot(EquipmentSlot.MAINHAND);
            if (!mainHand.isEmpty()) {
                // split(1) takes one item out of the held stack and leaves the rest in hand.
                player.drop(mainHand.split(1), true, false);
            }
        }

        for (int i = 0; i < BREAKDOWN_IMPULSE_COUNT; i++) {
            PanicImpulseSystem.forceSevereImpulse(player);
        }

        ModNetworking.sendToClient(player, new ControlBreakdownPayload());
    }

    /**
     * Drops the player's session without resolving it (no control/panic/cooldown change).
     * If a session was open, the client is told to close it.
     */
    public static void cancel(ServerPlayer player) {
        // The close packet is sent only when a session was actually open.
        if (SESSIONS.remove(player.getUUID()) != null) {
            ModNetworking.sendToClient(player, KeepControlClosePayload.INSTANCE);
        }
    }

    /** Clears the session for a player UUID without sending a packet. */
    public static void clear(UUID playerId) {
        // Unlike cancel, the client is not told to close its display.
        SESSIONS.remove(playerId);
    }

    /** Clears all sessions. */
    public static void clearAll() {
        SESSIONS.clear();
    }
}
