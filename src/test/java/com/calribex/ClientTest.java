/*
 * Checks the client side of the venom effects: state received from server payloads, the HUD image,
 * camera offsets, symptom sounds, hallucinations, the keep-control key, the bee model poses and
 * particles. Tests change server state with commands or VenomSystem and tick so payloads reach the
 * client. They then read ClientVenomState, CameraEffects, HallucinationManager, rendered images or
 * printed lines. Client toggles are swapped with visuals and server balance with balance;
 * GameTestBase resets both after each test.
 */
package com.calribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calribex.client.CameraEffects;
import com.calribex.client.ClientVenomState;
import com.calribex.client.HallucinationManager;
import com.calribex.config.CalriBexConfig;
import com.calribex.config.ClientVisualConfig;
import com.calribex.core.ModParticles;
import com.calribex.entity.KillerBeeEntity;
import com.calribex.network.ModNetworking;
import com.calribex.network.payload.KeepControlClosePayload;
import com.calribex.network.payload.PanicImpulsePayload;
import com.calribex.venom.ImpulseType;
import com.calribex.venom.VenomSystem;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Output;

/** The client side, driven by the stand-in client the runner attaches. */
class ClientTest extends GameTestBase {

    /**
     * Replaces only the client visual config and keeps the current balance, so toggles can be
     * flipped mid-test.
     */
    private static void visuals(ClientVisualConfig visuals) {
        CalriBexConfig.overrideForTesting(CalriBexConfig.balance(), visuals);
    }

    @Test
    void serverPayloadsUpdateTheClientStateAndAConnectionChangeResetsIt() {
        // One applied dose, a stumble impulse and pain 40 must, after one tick, show venom 10, one
        // sting, a flash, a shake and an open keep-control session. A close payload then ends the
        // session, and a relog resets venom to 0 and control to 100.
        VenomSystem.applyVenom(player(), 10F, 20F, 30F, null);
        ModNetworking.sendToClient(player(), new PanicImpulsePayload(ImpulseType.STUMBLE.ordinal()));
        game.command("/calribex setPain 40");
        game.tick();
        assertEquals(10F, ClientVenomState.venom(), 0.01F);
        assertEquals(1, ClientVenomState.stingCount());
        assertTrue(ClientVenomState.flashAlpha(0F) > 0F);
        assertTrue(ClientVenomState.shakeAmount(0F) > 0F);
        assertTrue(ClientVenomState.isKeepControlActive());
        ModNetworking.sendToClient(player(), KeepControlClosePayload.INSTANCE);
        game.tick();
        assertFalse(ClientVenomState.isKeepControlActive());
        game.relog();
        assertEquals(0F, ClientVenomState.venom());
        assertEquals(100F, ClientVenomState.control());
    }

    @Test
    void hudDrawsTheVignetteTheBarAndTheBreakdownButNothingWhileHidden() {
        // Pain 60 held for 30 ticks draws the effects before the HUD is rendered to an image.
        game.command("/calribex setPain 60");
        game.tick(30);
        BufferedImage hud = game.renderHud();
        int h = hud.getHeight();
        int barX = hud.getWidth() / 2 - 100;
        // Alpha is the top byte and red the byte below it. The left edge must be visible and
        // reddish and more opaque than 20 pixels in, while the centre of the upper quarter stays
        // fully clear.
        assertTrue((hud.getRGB(0, h / 2) >>> 24) > 0 && (hud.getRGB(0, h / 2) >> 16 & 0xFF) > 0x40);
        assertTrue((hud.getRGB(0, h / 2) >>> 24) > (hud.getRGB(20, h / 2) >>> 24), "side strips fade toward the centre");
        assertEquals(0, hud.getRGB(hud.getWidth() / 2, h / 4) >>> 24);
        // The bar is 200 pixels wide and starts at half the width minus 100, so the keep-control
        // zone begins at its start fraction times 200; a start of 0.5 would land 100 pixels in.
        // One row below the bar top at h/2 + 40 is green, and the pixel left of the bar is black.
        int zoneX = barX + (int) (ClientVenomState.keepControlZoneStart() * 200);
        assertEquals(0xFF3DDC5A, hud.getRGB(zoneX, h / 2 + 40 + 1));
        assertEquals(0xFF000000, hud.getRGB(barX - 1, h / 2 + 40 + 5));

        // A breakdown fills the upper centre that was clear before, and hiding the GUI leaves the
        // whole middle row transparent.
        ClientVenomState.triggerBreakdown();
        game.tick(10);
        assertTrue((game.renderHud().getRGB(hud.getWidth() / 2, h / 4) >>> 24) > 100);
        game.client.options.hideGui = true;
        BufferedImage hidden = game.renderHud();
        for (int x = 0; x < hidden.getWidth(); x++) {
            assertEquals(0, hidden.getRGB(x, h / 2) >>> 24);
        }
    }

    @Test
    void cameraFollowsPanicGatedByTogglesAndScaledByIntensity() {
        // Full panic for 40 ticks must pull camera[0] below 70 and move camera[3] off 0.
        game.command("/calribex setPanic 100");
        game.tick(40);
        double[] camera = game.camera();
        assertTrue(camera[0] < 70.0);
        assertNotEquals(0.0, camera[3]);
        // A large game time checks that frames drawn between ticks still change the yaw in
        // camera[1] once the world has run for a long time.
        game.level().setGameTime(16_777_300L);
        game.tick();
        double yaw = game.camera()[1];
        game.frame(0.4);
        assertNotEquals(yaw, game.camera()[1], "frames between ticks of a long-played world still move");
        // An intensity of 2 must give exactly twice the FOV offset read under the previous config.
        double normal = CameraEffects.fovOffset(0.0);
        visuals(new ClientVisualConfig(2F, true, true, true, true, true));
        assertEquals(2 * normal, CameraEffects.fovOffset(0.0), 1e-6);
        // Turning off the first two switches returns camera[0] to 70 and camera[3] to 0, and a
        // freeze impulse then adds no shake.
        visuals(new ClientVisualConfig(1F, false, false, true, true, true));
        game.tick();
        camera = game.camera();
        assertEquals(70.0, camera[0]);
        assertEquals(0.0, camera[3]);
        CameraEffects.onPanicImpulse(ImpulseType.FREEZE.ordinal());
        assertEquals(0F, ClientVenomState.shakeAmount(0F));
        // A flash of 3 followed seven ticks later by a flash of 1 must give shake 1, so the weaker
        // shake takes over once the stronger one has ended.
        ClientVenomState.triggerFlash(3F);
        game.tick(7);
        ClientVenomState.triggerFlash(1F);
        assertEquals(1F, ClientVenomState.shakeAmount(0F), 1e-6F, "a weaker shake after a stronger one has ended");
    }

    @Test
    void symptomSoundsFollowDistressAndTheToggle() {
        // Pain 10 alone for 100 ticks makes no heartbeat; high venom, panic and pain for 200 ticks
        // bring more than ten heartbeats plus heavy breathing and ringing.
        game.command("/calribex setPain 10");
        game.tick(100);
        assertTrue(lines("sound calribex:heartbeat").isEmpty());
        game.command("/calribex setVenom 80");
        game.command("/calribex setPanic 90");
        game.command("/calribex setPain 90");
        game.tick(200);
        assertTrue(lines("sound calribex:heartbeat (client)").size() > 10);
        assertFalse(lines("sound calribex:breathing_heavy (client)").isEmpty());
        assertFalse(lines("sound calribex:ringing (client)").isEmpty());
        // Turning off the last switch stops heartbeat and breathing sounds over the next 40 ticks;
        // the output is cleared first so earlier lines don't count.
        visuals(new ClientVisualConfig(1F, true, true, true, true, false));
        Output.clear();
        game.tick(40);
        assertTrue(lines("sound calribex:").stream().noneMatch(l -> l.contains("heartbeat") || l.contains("breathing")));
    }

    /**
     * Ticks the given number of times, setting panic back to 100 at tick 0 and every 400 ticks
     * after, and counts the ticks in which the silhouette flickers.
     */
    private int hallucinations(int ticks) {
        int flickers = 0;
        for (int i = 0; i < ticks; i++) {
            if (i % 400 == 0) {
                game.command("/calribex setPanic 100");
            }
            game.tick();
            flickers += HallucinationManager.isSilhouetteFlickering() ? 1 : 0;
        }
        return flickers;
    }

    @Test
    void hallucinationsNeedPanicAndBothSwitches() {
        // Over 8000 ticks of high panic, at least one flicker, one phantom-bee particle streak and
        // one phantom buzz must appear.
        balance("{\"panic_impulses\":{\"baseChance\":0.0}}");
        int flickers = hallucinations(8000);
        assertTrue(flickers > 0);
        assertFalse(lines("particles calribex:rage_aura x9 (client)").isEmpty(), "phantom-bee particle streaks");
        assertFalse(lines("sound calribex:phantom_buzz (client)").isEmpty());
        // Turning hallucinations off serverwide, or turning off the fourth client switch, must
        // give no flicker and no buzz over 2000 ticks; the final check also finds no client
        // particle lines at all.
        balance("{\"panic_impulses\":{\"baseChance\":0.0},\"hallucinationsEnabled\":false}");
        Output.clear();
        assertEquals(0, hallucinations(2000));
        assertTrue(lines("phantom_buzz").isEmpty());
        balance("{\"panic_impulses\":{\"baseChance\":0.0}}");
        visuals(new ClientVisualConfig(1F, true, true, false, true, true));
        assertEquals(0, hallucinations(2000));
        assertTrue(lines("phantom_buzz").isEmpty());
        assertTrue(lines("(client): ").isEmpty());
    }

    @Test
    void keepControlKeySendsOnlyDuringASessionWithNoScreenOpen() {
        // A key press before any session starts, and a press with a screen open during the session
        // begun by pain 40, both send no attempt.
        game.pressKey();
        game.tick();
        game.command("/calribex setPain 40");
        game.tick();
        game.client.screen = new Screen(Component.literal("inventory"));
        game.pressKey();
        game.tick();
        assertTrue(lines("KeepControlAttemptPayload").isEmpty());
        game.client.screen = null;
        // Two presses with no screen open and two ticks send exactly one attempt.
        game.pressKey();
        game.pressKey();
        game.tick(2);
        assertEquals(1, lines("KeepControlAttemptPayload").size());
    }

    @Test
    void beeRendererBakesAndPosesPerStateAndGrounding() {
        // The bee starts in the air at y 3; the first render prints its texture once and an idle
        // stinger pose.
        KillerBeeEntity bee = spawnBee(5, 3, 0);
        game.render();
        assertEquals(1, lines("render calribex:killer_bee#" + bee.getId() + " texture calribex:textures/entity/killer_bee.png").size());
        String idleWing = lines("  wing_left ").get(0);
        assertEquals(1, lines("  stinger 0.35 0.00 0.00").size());
        // After rage and one tick, the wing line differs from the idle one and the stinger's first
        // value turns negative.
        bee.enterRage();
        game.tick();
        Output.clear();
        game.render();
        assertNotEquals(idleWing, lines("  wing_left ").get(0));
        assertTrue(lines("  stinger -").size() == 1);
        // Set down at y 1 with no motion, the bee is grounded, which gives fixed wing and leg
        // poses.
        bee.setPos(5, 1, 0);
        bee.setDeltaMovement(Vec3.ZERO);
        Output.clear();
        game.render();
        assertEquals(List.of("  wing_left 0.00 0.30 0.10"), lines("  wing_left "));
        assertEquals(List.of("  leg_left_0 0.05 0.00 -0.18"), lines("  leg_left_0 "));
    }

    @Test
    void particleTypesCreateVenomParticlesWithTheirScaleAndLifetime() {
        var types = List.of(ModParticles.VENOM_STING, ModParticles.VENOM_DRIP, ModParticles.RAGE_AURA);
        for (var type : types) {
            // Sends two particles of each type at one spot; after a tick, the client prints each
            // type's lifetime and scale in send order.
            game.level().sendParticles(ModParticles.simple(type), 0, 2, 0, 2, 0, 0, 0, 0);
        }
        game.tick();
        assertEquals(List.of("particles calribex:venom_sting x2 (client): VenomParticle lifetime 12 scale 0.5",
                "particles calribex:venom_drip x2 (client): VenomParticle lifetime 24 scale 0.4",
                "particles calribex:rage_aura x2 (client): VenomParticle lifetime 10 scale 0.7"), lines("(client): "));
    }
}
