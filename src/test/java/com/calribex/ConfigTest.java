/*
 * Checks the two TOML config files, the saved venom state, and the codecs for the config records.
 * File tests edit the generated TOML text, call Loader.reloadConfigs, then read CalriBexConfig.
 * The cleanup deletes both files and reloads again so edits don't leak into the next test. Codec
 * tests parse JSON with JsonOps and compare the results against BalanceConfig.DEFAULTS.
 */
package com.calribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calribex.attachment.VenomData;
import com.calribex.config.BalanceConfig;
import com.calribex.config.CalriBexConfig;
import com.calribex.config.ClientVisualConfig;
import com.calribex.config.ConfigCodecs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Loader;

/** Config files, the saved venom state and the config codecs. */
class ConfigTest extends GameTestBase {

    /**
     * Resolves a file name inside the loader's config directory.
     */
    private static Path file(String name) {
        return Loader.configDir().resolve(name);
    }

    @AfterEach
    void restoreDefaults() throws Exception {
        Files.deleteIfExists(file("calribex-common.toml"));
        Files.deleteIfExists(file("calribex-client.toml"));
        Loader.reloadConfigs();
    }

    @Test
    void commonFileBecomesTheLiveBalance() throws Exception {
        // Edits the file by replacing whole default lines, so each replace only takes effect if
        // the file holds that exact default text.
        String toml = Files.readString(file("calribex-common.toml"));
        Files.writeString(file("calribex-common.toml"), toml
                .replace("venomPerSting = 14.0", "venomPerSting = 30.0")
                .replace("aggressionRadius = 24.0", "aggressionRadius = 500.0")
                .replace("maxBeesPerNest = 6", "maxBeesPerNest = 9"));
        Loader.reloadConfigs();
        BalanceConfig balance = CalriBexConfig.balance();
        assertEquals(30F, balance.venomGain().venomPerSting());
        assertEquals(9, balance.nest().maxBeesPerNest());
        // Out-of-range values take the nearest bound, so 500 becomes the maximum of 128, and the
        // clamped value is written back to the file.
        assertEquals(128.0, balance.ai().aggressionRadius(), "out of range takes the nearest bound");
        assertTrue(Files.readString(file("calribex-common.toml")).contains("aggressionRadius = 128.0"));

        // A sting from a bee two blocks away now adds the configured 30 venom instead of the
        // default 14.
        spawnBee(2, 1, 0);
        tickUntil(() -> venom().stingCount() == 1, 40);
        assertEquals(30F, venom().venom(), 0.05F);
    }

    @Test
    void clientFileBecomesTheLiveVisuals() throws Exception {
        // Only the intensity and camera shake lines change, so fovEffects must keep its default of
        // true.
        String toml = Files.readString(file("calribex-client.toml"));
        Files.writeString(file("calribex-client.toml"), toml
                .replace("effectIntensity = 1.0", "effectIntensity = 1.5")
                .replace("cameraShake = true", "cameraShake = false"));
        Loader.reloadConfigs();
        ClientVisualConfig visuals = CalriBexConfig.clientVisuals();
        assertEquals(1.5F, visuals.effectIntensity());
        assertFalse(visuals.cameraShake());
        assertTrue(visuals.fovEffects());
    }

    @Test
    void venomStateIsSavedWithThePlayer() {
        // Panic and control set before the relog must come back from the saved player data.
        game.command("/calribex setPanic 55");
        game.command("/calribex setControl 40");
        game.relog();
        assertEquals(55F, venom().panic());
        assertEquals(40F, venom().control());
        // A saved entry that lacks the three counter fields still decodes, with each counter set
        // to 0.
        VenomData noCounters = VenomData.CODEC.parse(JsonOps.INSTANCE,
                JsonParser.parseString("{\"venom\":5,\"pain\":1,\"panic\":2,\"control\":90}")).getOrThrow();
        assertEquals(new VenomData(5F, 1F, 2F, 90F, 0, 0, 0), noCounters);
    }

    @Test
    void codecsDecodePartialJsonAndEncodeEveryKey() {
        // Keys missing from partial JSON take their default values, both inside a given group such
        // as ai and for whole groups such as nest.
        BalanceConfig partial = ConfigCodecs.BALANCE.parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"ai\":{\"aggressionRadius\":40},\"hallucinationsEnabled\":false}")).getOrThrow();
        assertEquals(40.0, partial.ai().aggressionRadius());
        assertEquals(BalanceConfig.DEFAULTS.ai().swarmAlertRadius(), partial.ai().swarmAlertRadius());
        assertEquals(BalanceConfig.DEFAULTS.nest(), partial.nest());
        assertFalse(partial.hallucinationsEnabledServerwide());
        assertEquals(new ClientVisualConfig(0.5F, true, true, false, true, true), ConfigCodecs.CLIENT_VISUALS
                .parse(JsonOps.INSTANCE, JsonParser.parseString("{\"effectIntensity\":0.5,\"hallucinations\":false}"))
                .getOrThrow());

        // Encoding the defaults writes every key: 11 top-level entries, with six under
        // keep_control, and the output parses back to the same defaults.
        JsonObject encoded = ConfigCodecs.BALANCE.encodeStart(JsonOps.INSTANCE, BalanceConfig.DEFAULTS).getOrThrow()
                .getAsJsonObject();
        assertEquals(11, encoded.size());
        assertEquals(6, encoded.getAsJsonObject("keep_control").size());
        assertEquals(ConfigCodecs.BALANCE.parse(JsonOps.INSTANCE, encoded).getOrThrow(), BalanceConfig.DEFAULTS);
        // A value of the wrong type, here a string for an integer setting, makes parsing report an
        // error.
        assertTrue(ConfigCodecs.BALANCE.parse(JsonOps.INSTANCE,
                JsonParser.parseString("{\"nest\":{\"spawnRarity\":\"often\"}}")).isError());
    }
}
