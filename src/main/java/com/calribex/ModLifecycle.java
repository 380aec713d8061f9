package com.calribex;

import com.calribex.command.CalriBexCommands;
import com.calribex.entity.KillerBeeEntity;
import com.calribex.venom.InjectionSystem;
import com.calribex.venom.KeepControlSystem;
import com.calribex.venom.PanicImpulseSystem;
import com.calribex.venom.VenomSystem;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

/**
 * Cross-loader side of the lifecycle wiring: the single place that connects gameplay
 * behavior to lifecycle events. Loader entrypoints forward their platform events here.
 */
public final class ModLifecycle {
    private ModLifecycle() {
    }

    /** The killer bee's attribute set. */
    public static AttributeSupplier.Builder killerBeeAttributes() {
        return KillerBeeEntity.createAttributes();
    }

    /** Registers Killer Bees' commands on the shared dispatcher. */
    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        CalriBexCommands.register(dispatcher);
    }

    // ---- server ----

    public static void onServerTick(MinecraftServer server) {
        InjectionSystem.serverTick(server);
    }

    /** Per-player venom tick. */
    public static void onPlayerTick(ServerPlayer player) {
        VenomSystem.playerTick(player);
    }

    public static void onPlayerDeath(ServerPlayer player) {
        // Keep-control is cancelled with the player in hand before releasePlayer drops the
        // remaining per-UUID bookkeeping.
        KeepControlSystem.cancel(player);
        releasePlayer(player);
    }

    /**
     * The player entity was re-created (respawn or dimension-travel clone). Drops the
     * per-player bookkeeping; across a real death the venom state is cleared, otherwise it is
     * re-pushed unchanged.
     */
    public static void onPlayerCloned(ServerPlayer player, boolean wasDeath) {
        // Released first, so the new entity never inherits bookkeeping built for the old one.
        releasePlayer(player);
        if (wasDeath) {
            VenomSystem.clear(player);
        } else {
            // Identity mutation: the venom values stay as they were but pass through mutate again,
            // re-pushing them for the new entity.
            VenomSystem.mutate(player, data -> data);
        }
    }

    public static void onPlayerJoin(ServerPlayer player) {
        // Same identity mutation, so the joining player receives the stored state.
        VenomSystem.mutate(player, data -> data);
    }

    public static void onPlayerLeave(ServerPlayer player) {
        releasePlayer(player);
    }

    /** Releases every per-player bookkeeping map when the server stops. */
    public static void onServerStopped() {
        VenomSystem.clearAll();
        KeepControlSystem.clearAll();
        InjectionSystem.clearAll();
        PanicImpulseSystem.clearAll();
    }

    /**
     * Everything here is keyed by UUID, so it behaves the same for the old and the re-created
     * entity of one player.
     */
    private static void releasePlayer(ServerPlayer player) {
        KeepControlSystem.clear(player.getUUID());
        InjectionSystem.cancel(player.getUUID());
        PanicImpulseSystem.forget(player.getUUID());
        VenomSystem.forget(player.getUUID());
    }
}
