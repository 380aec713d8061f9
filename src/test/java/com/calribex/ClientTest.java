package com.calribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calribex.client.CameraEffects;
import com.calribex.client.ClientVenomState;
import com.calribex.client.HallucinationManager;
import com.calribex.client.particle.VenomParticle;
import com.calribex.client.render.KillerBeeModel;
import com.calribex.client.render.KillerBeeRenderer;
import com.calribex.config.CalriBexConfig;
import com.calribex.config.ClientVisualConfig;
import com.calribex.core.ModEntities;
import com.calribex.core.ModParticles;
import com.calribex.entity.KillerBeeEntity;
import com.calribex.network.ModNetworking;
import com.calribex.network.payload.KeepControlClosePayload;
import com.calribex.network.payload.PanicImpulsePayload;
import com.calribex.venom.ImpulseType;
import com.calribex.venom.VenomSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.particle.Particle;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Output;

/** Jobs 21 to 28: the client side, driven by the stand-in client the runner attaches. */
class ClientTest extends GameTestBase {

    private static void visuals(ClientVisualConfig visuals) {
        CalriBexConfig.overrideForTesting(CalriBexConfig.balance(), visuals);
    }

    @Test
    void serverPayloadsUpdateTheClientStateAndAConnectionChangeResetsIt() {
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
        game.command("/calribex setPain 60");
        game.tick(30);
        BufferedImage hud = game.renderHud();
        int h = hud.getHeight();
        int barX = hud.getWidth() / 2 - 100;
        assertTrue((hud.getRGB(0, h / 2) >>> 24) > 0 && (hud.getRGB(0, h / 2) >> 16 & 0xFF) > 0x40);
        assertEquals(0, hud.getRGB(hud.getWidth() / 2, h / 4) >>> 24);
        int zoneX = barX + (int) (ClientVenomState.keepControlZoneStart() * 200);
        assertEquals(0xFF3DDC5A, hud.getRGB(zoneX, h / 2 + 40 + 1));
        assertEquals(0xFF000000, hud.getRGB(barX - 1, h / 2 + 40 + 5));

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
        game.command("/calribex setPanic 100");
        game.tick(40);
        assertTrue(game.lastFov().getFOV() < 70.0);
        assertNotEquals(0F, game.lastAngles().getRoll());
        double normal = CameraEffects.fovOffset(0.0);
        visuals(new ClientVisualConfig(2F, true, true, true, true, true));
        assertEquals(2 * normal, CameraEffects.fovOffset(0.0), 1e-6);
        visuals(new ClientVisualConfig(1F, false, false, true, true, true));
        game.tick();
        assertEquals(70.0, game.lastFov().getFOV());
        assertEquals(0F, game.lastAngles().getRoll());
        CameraEffects.onPanicImpulse(ImpulseType.FREEZE.ordinal());
        assertEquals(0F, ClientVenomState.shakeAmount(0F));
        ClientVenomState.triggerFlash(3F);
        game.tick(7);
        ClientVenomState.triggerFlash(1F);
        assertEquals(1F, ClientVenomState.shakeAmount(0F), 1e-6F, "a weaker shake after a stronger one has ended");
    }

    @Test
    void symptomSoundsFollowDistressAndTheToggle() {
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
        visuals(new ClientVisualConfig(1F, true, true, true, true, false));
        Output.clear();
        game.tick(40);
        assertTrue(lines("sound calribex:").stream().noneMatch(l -> l.contains("heartbeat") || l.contains("breathing")));
    }

    private int streaks;

    private int hallucinations(int ticks) {
        int flickers = 0;
        for (int i = 0; i < ticks; i++) {
            if (i % 400 == 0) {
                game.command("/calribex setPanic 100");
            }
            game.tick();
            flickers += HallucinationManager.isSilhouetteFlickering() ? 1 : 0;
            streaks += game.client.particleEngine.getParticles().size();
        }
        return flickers;
    }

    @Test
    void hallucinationsNeedPanicAndBothSwitches() {
        balance("{\"panic_impulses\":{\"baseChance\":0.0}}");
        int flickers = hallucinations(8000);
        assertTrue(flickers > 0);
        assertTrue(streaks > 0, "phantom-bee particle streaks");
        assertFalse(lines("sound calribex:phantom_buzz (client)").isEmpty());
        balance("{\"panic_impulses\":{\"baseChance\":0.0},\"hallucinationsEnabled\":false}");
        Output.clear();
        streaks = 0;
        assertEquals(0, hallucinations(2000));
        assertTrue(lines("phantom_buzz").isEmpty());
        balance("{\"panic_impulses\":{\"baseChance\":0.0}}");
        visuals(new ClientVisualConfig(1F, true, true, false, true, true));
        assertEquals(0, hallucinations(2000));
        assertTrue(lines("phantom_buzz").isEmpty());
        assertEquals(0, streaks);
    }

    @Test
    void keepControlKeySendsOnlyDuringASessionWithNoScreenOpen() {
        game.pressKey();
        game.tick();
        game.command("/calribex setPain 40");
        game.tick();
        game.client.screen = new Screen(Component.literal("inventory"));
        game.pressKey();
        game.tick();
        assertTrue(lines("KeepControlAttemptPayload").isEmpty());
        game.client.screen = null;
        game.pressKey();
        game.pressKey();
        game.tick(2);
        assertEquals(1, lines("KeepControlAttemptPayload").size());
    }

    @Test
    void beeRendererBakesAndPosesPerStateAndGrounding() {
        KillerBeeRenderer renderer = (KillerBeeRenderer) game.client.entityRenderers.get(ModEntities.killerBee());
        KillerBeeEntity bee = spawnBee(5, 2, 0);
        AtomicInteger vertices = new AtomicInteger();
        renderer.render(bee, 0F, new PoseStack(), (x, y, z) -> {
            vertices.incrementAndGet();
            return null;
        });
        assertEquals(14 * 8, vertices.get());

        ModelPart root = KillerBeeModel.createBodyLayer().bakeRoot();
        KillerBeeModel model = new KillerBeeModel(root);
        ModelPart wing = root.getChild("thorax").getChild("wing_left");
        ModelPart stinger = root.getChild("abdomen").getChild("stinger");
        model.setupAnim(bee, 0F, 0F, 1F, 0F, 0F);
        float idleFlap = wing.zRot;
        assertEquals(0.35F, stinger.xRot, 1e-6F);
        bee.enterRage();
        game.tick();
        model.setupAnim(bee, 0F, 0F, 1F, 0F, 0F);
        assertNotEquals(idleFlap, wing.zRot);
        assertTrue(stinger.xRot < 0F);
        bee.setOnGround(true);
        bee.setDeltaMovement(Vec3.ZERO);
        model.setupAnim(bee, 0F, 0F, 1F, 0F, 0F);
        assertEquals(0.10F, wing.zRot, 1e-6F);
        assertEquals(0.05F, root.getChild("thorax").getChild("leg_left_0").xRot, 1e-6F);
        assertThrows(NoSuchElementException.class,
                () -> new KillerBeeModel(LayerDefinition.create(new MeshDefinition(), 64, 64).bakeRoot()));
    }

    @Test
    void particleTypesCreateVenomParticlesWithTheirScaleAndLifetime() {
        var types = List.of(ModParticles.VENOM_STING, ModParticles.VENOM_DRIP, ModParticles.RAGE_AURA);
        float[] scales = {0.5F, 0.4F, 0.7F};
        int[] lifetimes = {12, 24, 10};
        for (int i = 0; i < 3; i++) {
            game.level().sendParticles(ModParticles.simple(types.get(i)), 0, 2, 0, 1, 0, 0, 0, 0);
            game.tick();
            List<Particle> live = game.client.particleEngine.getParticles();
            VenomParticle particle = (VenomParticle) live.get(live.size() - 1);
            assertEquals(lifetimes[i], particle.getLifetime());
            assertEquals(scales[i] * (1F - 1F / lifetimes[i]), particle.getQuadSize(0F), 1e-6F);
        }
    }
}
