/*
 * Registers the op-only "calribex" command tree, whose subcommands edit, reset or report a
 * player's VenomData through VenomSystem, spawn killer bees, or turn nearby bees on a player.
 * Subcommands built by statCommand and playerCommand take an optional player and fall back to the
 * sender. Both spawn subcommands run spawnSwarm, which places bees on a spiral and asks
 * findFreeSpace for a two-block-high air gap at each point. Each handler returns a count or 1 as
 * the command result and sends a feedback message.
 */
package com.calribex.command;

import com.calribex.attachment.VenomData;
import com.calribex.core.ModEntities;
import com.calribex.entity.KillerBeeEntity;
import com.calribex.venom.VenomSystem;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Op-only debug and admin commands for inspecting and shaping Killer Bees state.
 */
public final class CalriBexCommands {
    /**
     * Level 2 is the vanilla gamemaster level; the requires check on the root hides every
     * subcommand from sources below it.
     */
    private static final int PERMISSION_LEVEL = 2;
    /**
     * Upper bound of the count argument; Brigadier rejects larger values at parse time, so
     * spawnSwarm never sees them.
     */
    private static final int MAX_SWARM_SIZE = 200;
    private static final int DEFAULT_SWARM_SIZE = 8;
    private static final double SWARM_SPAWN_MIN_RADIUS = 2.0;
    private static final double SWARM_SPAWN_MAX_RADIUS = 7.0;
    private static final int SPAWN_SEARCH_HEIGHT = 4;
    private static final double SWARM_CALL_RADIUS = 48.0;
    /**
     * π(3 − √5) ≈ 2.39996 rad (about 137.5°); stepping by it spreads successive bees evenly around
     * the origin.
     */
    private static final double GOLDEN_ANGLE = Math.PI * (3.0 - Math.sqrt(5.0));

    /**
     * Chooses which VenomData field setStat replaces; name() is also the label shown in the
     * feedback message.
     */
    private enum Stat {
        VENOM,
        PAIN,
        PANIC,
        CONTROL
    }

    private CalriBexCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("calribex")
                .requires(source -> source.hasPermission(PERMISSION_LEVEL))

                // VenomData stat setters, optionally targeting another player.
                .then(statCommand("setVenom", Stat.VENOM))
                .then(statCommand("setPain", Stat.PAIN))
                .then(statCommand("setPanic", Stat.PANIC))
                .then(statCommand("setControl", Stat.CONTROL))

                .then(playerCommand("clearTrauma", CalriBexCommands::clearTrauma))
                .then(playerCommand("status", CalriBexCommands::status))

                .then(Commands.literal("spawnBee")
                        .executes(ctx -> spawnAtSource(ctx.getSource(), 1)))

                .then(Commands.literal("spawnSwarm")
                        .then(Commands.argument("count", IntegerArgumentType.integer(1, MAX_SWARM_SIZE))
                                .then(Commands.argument("target", EntityArgument.player())
                                        .executes(ctx -> spawnAroundPlayer(ctx.getSource(),
                                                EntityArgument.getPlayer(ctx, "target"),
                                                IntegerArgumentType.getInteger(ctx, "count"))))
                                .executes(ctx -> spawnAtSource(ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "count"))))
                        .executes(ctx -> spawnAtSource(ctx.getSource(), DEFAULT_SWARM_SIZE)))

                .then(playerCommand("callSwarm", CalriBexCommands::callSwarm)));
    }

    /**
     * The value parser limits input to 0..VenomData.MAX. Without a target, getPlayerOrException
     * throws a CommandSyntaxException that Brigadier reports as the command's error.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> statCommand(String name, Stat stat) {
        return Commands.literal(name)
                .then(Commands.argument("value", FloatArgumentType.floatArg(0.0f, VenomData.MAX))
                        .then(Commands.argument("target", EntityArgument.player())
                                .executes(ctx -> setStat(ctx.getSource(), EntityArgument.getPlayer(ctx, "target"),
                                        stat, FloatArgumentType.getFloat(ctx, "value"))))
                        .executes(ctx -> setStat(ctx.getSource(), ctx.getSource().getPlayerOrException(),
                                stat, FloatArgumentType.getFloat(ctx, "value"))));
    }

    /** Builds a literal whose action targets an optional player, defaulting to the sender. */
    private static LiteralArgumentBuilder<CommandSourceStack> playerCommand(String name,
            BiFunction<CommandSourceStack, ServerPlayer, Integer> action) {
        return Commands.literal(name)
                .then(Commands.argument("target", EntityArgument.player())
                        .executes(ctx -> action.apply(ctx.getSource(), EntityArgument.getPlayer(ctx, "target"))))
                .executes(ctx -> action.apply(ctx.getSource(), selfOrThrow(ctx.getSource())));
    }

    /**
     * Command bodies may throw CommandSyntaxException, but the BiFunction in playerCommand cannot
     * throw checked exceptions. The exception is therefore rethrown wrapped in an unchecked one.
     */
    private static ServerPlayer selfOrThrow(CommandSourceStack source) {
        try {
            return source.getPlayerOrException();
        } catch (CommandSyntaxException e) {
            // The sender is not a player and no target was given.
            throw new IllegalStateException(e);
        }
    }

    private static int setStat(CommandSourceStack source, ServerPlayer target, Stat stat, float value) {
        // The switch covers every Stat constant, so no default branch is needed; mutate receives a
        // function that returns the replaced record.
        VenomSystem.mutate(target, data -> switch (stat) {
            case VENOM -> data.withVenom(value);
            case PAIN -> data.withPain(value);
            case PANIC -> data.withPanic(value);
            case CONTROL -> data.withControl(value);
        });
        // Passing true also broadcasts the change to other operators; status below passes false so
        // only the sender sees it.
        source.sendSuccess(() -> Component.translatable("command.calribex.set_stat",
                stat.name(), value, target.getDisplayName()), true);
        return 1;
    }

    private static int clearTrauma(CommandSourceStack source, ServerPlayer target) {
        VenomSystem.clear(target);
        source.sendSuccess(() -> Component.translatable("command.calribex.clear_trauma",
                target.getDisplayName()), true);
        return 1;
    }

    private static int status(CommandSourceStack source, ServerPlayer target) {
        VenomData data = VenomSystem.get(target);
        // The four stats are rounded to one decimal place for display, while stingCount is passed
        // as a raw integer.
        source.sendSuccess(() -> Component.translatable("command.calribex.status",
                target.getDisplayName(),
                String.format("%.1f", data.venom()),
                String.format("%.1f", data.pain()),
                String.format("%.1f", data.panic()),
                String.format("%.1f", data.control()),
                data.stingCount()), false);
        return 1;
    }

    private static int spawnAtSource(CommandSourceStack source, int count) {
        // The returned count can be below the requested one, because spots with no free space and
        // failed spawns are skipped. A result of 0 still sends the success message.
        int spawned = spawnSwarm(source.getLevel(), source.getPosition(), count, null);
        source.sendSuccess(() -> Component.translatable("command.calribex.spawned", spawned), true);
        return spawned;
    }

    private static int spawnAroundPlayer(CommandSourceStack source, ServerPlayer target, int count) {
        // Uses the target's own level and position, so the swarm appears around them even if the
        // sender is in another dimension.
        int spawned = spawnSwarm(target.serverLevel(), target.position(), count, target);
        source.sendSuccess(() -> Component.translatable("command.calribex.spawned_around",
                spawned, target.getDisplayName()), true);
        return spawned;
    }

    /** Spawns bees in a golden-angle spiral with expanding radius and stepped-up heights, so larger swarms fill volume instead of stacking into one overcrowded column. */
    private static int spawnSwarm(ServerLevel level, Vec3 origin, int count, @Nullable ServerPlayer victim) {
        int spawned = 0;
        for (int i = 0; i < count; i++) {
            double angle = i * GOLDEN_ANGLE;
            // The radius grows with sqrt((i + 0.5) / count), so bees cover the disc evenly instead
            // of bunching at the centre. With count 8, i = 0 gives 2 + 5 × 0.25 = 3.25 and i = 7
            // gives 2 + 5 × 0.968 ≈ 6.84. Count is always at least 1, so there is no division by
            // zero.
            double radius = SWARM_SPAWN_MIN_RADIUS
                    + (SWARM_SPAWN_MAX_RADIUS - SWARM_SPAWN_MIN_RADIUS) * Math.sqrt((i + 0.5) / count);
            // The height cycles 1, 2, 3 blocks above the origin with i % 3, which spreads bees
            // that land close together across layers.
            BlockPos column = BlockPos.containing(
                    origin.x + Math.cos(angle) * radius,
                    origin.y + 1 + (i % 3),
                    origin.z + Math.sin(angle) * radius);
            BlockPos pos = findFreeSpace(level, column);
            if (pos == null) {
                continue;
            }
            // spawn may return null; such bees are neither counted nor given a target.
            KillerBeeEntity bee = ModEntities.killerBee().spawn(
                    level, pos, MobSpawnType.COMMAND);
            if (bee != null) {
                if (victim != null) {
                    bee.setTarget(victim);
                }
                spawned++;
            }
        }
        return spawned;
    }

    /** Scans upward from the preferred position for an air block with air above it. */
    @Nullable
    private static BlockPos findFreeSpace(ServerLevel level, BlockPos preferred) {
        // Tries five heights (dy 0 to 4) and returns the lowest one where both the block and the
        // block above it are air. Null means nothing fitted.
        for (int dy = 0; dy <= SPAWN_SEARCH_HEIGHT; dy++) {
            BlockPos candidate = preferred.above(dy);
            if (level.getBlockState(candidate).isAir()
                    && level.getBlockState(candidate.above()).isAir()) {
                return candidate;
            }
        }
        return null;
    }

    private static int callSwarm(CommandSourceStack source, ServerPlayer target) {
        // inflate grows the box by 48 on every side, so the search covers a cube about 96 blocks
        // wide around the target. Only living bees are taken.
        AABB area = target.getBoundingBox().inflate(SWARM_CALL_RADIUS);
        List<KillerBeeEntity> bees = target.level().getEntitiesOfClass(
                KillerBeeEntity.class, area, LivingEntity::isAlive);
        for (KillerBeeEntity bee : bees) {
            bee.setTarget(target);
            // Every bee found gets the target and is put into rage. The number affected becomes
            // the command result, and it is 0 when none are nearby.
            bee.enterRage();
        }
        source.sendSuccess(() -> Component.translatable("command.calribex.call_swarm",
                bees.size(), target.getDisplayName()), true);
        return bees.size();
    }
}
