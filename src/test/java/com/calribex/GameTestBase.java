package com.calribex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calribex.attachment.VenomData;
import com.calribex.config.CalriBexConfig;
import com.calribex.config.ConfigCodecs;
import com.calribex.core.ModEntities;
import com.calribex.entity.KillerBeeEntity;
import com.calribex.venom.VenomSystem;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.Game;
import standin.Output;

/** Starts a fresh stand-in game (the mod loaded once, as the start does) around each test. */
public abstract class GameTestBase {
    protected Game game;

    @BeforeEach
    void startGame() throws Exception {
        Output.setEcho(false);
        game = Game.start(Path.of("target/test-game"));
        Output.clear();
    }

    @AfterEach
    void stopGame() {
        game.stop();
        CalriBexConfig.resetForTesting();
    }

    protected ServerPlayer player() {
        return game.player();
    }

    protected VenomData venom() {
        return VenomSystem.get(game.player());
    }

    /** Ticks the game until the condition holds, failing after max ticks. */
    protected void tickUntil(BooleanSupplier condition, int max) {
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
            game.tick();
        }
        assertTrue(condition.getAsBoolean(), "condition not reached in " + max + " ticks");
    }

    /** The printed lines that contain the text. */
    protected static List<String> lines(String text) {
        return Output.lines().stream().filter(line -> line.contains(text)).toList();
    }

    protected KillerBeeEntity spawnBee(int x, int y, int z) {
        return ModEntities.killerBee().spawn(game.level(), new BlockPos(x, y, z), MobSpawnType.COMMAND);
    }

    /** Overrides the live balance with the defaults changed by a partial JSON, through ConfigCodecs. */
    protected static void balance(String json) {
        CalriBexConfig.overrideForTesting(ConfigCodecs.BALANCE.parse(JsonOps.INSTANCE, JsonParser.parseString(json))
                .getOrThrow(), CalriBexConfig.clientVisuals());
    }
}
