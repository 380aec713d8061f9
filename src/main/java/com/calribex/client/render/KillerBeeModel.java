package com.calribex.client.render;

import com.calribex.entity.KillerBeeEntity;
import com.calribex.entity.KillerBeeState;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Animated blocky killer bee.
 *
 * <p>Two root parts: {@code thorax} (with head, antennae, wings and legs as
 * children) and {@code abdomen} (with child {@code stinger}). Animation is
 * procedural, driven by {@link KillerBeeEntity#getState()} and whether the
 * bee is settled on the ground:
 *
 * <ul>
 *   <li>Wing flap speed rises from <b>IDLE</b> through <b>HUNTING</b> and
 *       <b>SWARMING</b> to <b>RAGE</b>.</li>
 *   <li>Antennae twitch slowly when <b>IDLE</b>, faster otherwise.</li>
 *   <li>The stinger is tucked when <b>IDLE</b> and armed and pumping otherwise.</li>
 *   <li>When settled, wings rest, legs extend and the body stops bobbing.</li>
 * </ul>
 */
public class KillerBeeModel extends EntityModel<KillerBeeEntity> {

    /**
     * Must match the texture image. Every texOffs in createBodyLayer lies inside this 64x64 sheet.
     */
    private static final int TEXTURE_WIDTH = 64;
    private static final int TEXTURE_HEIGHT = 64;
    /**
     * Used by the constructor's part lookups, the leg loops and the legZ table. Raising it needs
     * more legZ entries and more baked parts.
     */
    private static final int LEG_PAIRS = 3;

    // ---- Motion tuning --------------------------------------------------
    // The wings are zero-thickness planes; flapping rotates them out of the
    // horizontal plane via zRot, with yRot adding a sweep.

    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    /**
     * At 1.9 rad/tick one full flap takes about 3.3 ticks; at RAGE's 3.4 it takes about 1.85.
     */
    private static final float FLAP_SPEED_IDLE = 1.9F;   // rad/tick
    private static final float FLAP_SPEED_HUNTING = 2.4F;
    private static final float FLAP_SPEED_SWARMING = 2.9F;
    private static final float FLAP_SPEED_RAGE = 3.4F;

    private static final float WING_REST_ANGLE = 0.10F;   // wing roll while settled
    private static final float WING_FLAP_CENTRE = -0.35F;  // centre of the flap
    private static final float WING_FLAP_AMPLITUDE = 0.50F;  // up/down sweep around centre
    private static final float WING_SWEEP_AMPLITUDE = 0.22F;  // in-plane forward-back yaw
    private static final float LEG_TUCKED_ANGLE = -0.85F;  // legs during flight
    private static final float LEG_EXTENDED_ANGLE = 0.05F;   // legs when grounded
    private static final float LEG_SPLAY_STEP = 0.18F;
    private static final float STINGER_REST_ANGLE = 0.35F;   // tucked up toward body
    private static final float STINGER_ARMED_ANGLE = -0.10F; // driven slightly forward

    /**
     * Squared horizontal speed. It settles below about 0.0032 blocks per tick.
     */
    private static final double SETTLED_SPEED_SQR = 1.0E-5;

    private final ModelPart thorax;
    private final ModelPart abdomen;
    private final ModelPart head;
    private final ModelPart stinger;
    private final ModelPart wingLeft;
    private final ModelPart wingRight;
    private final ModelPart antennaLeft;
    private final ModelPart antennaRight;
    private final ModelPart[] legsLeft = new ModelPart[LEG_PAIRS];
    private final ModelPart[] legsRight = new ModelPart[LEG_PAIRS];

    public KillerBeeModel(ModelPart root) {
        // Translucent entity render type, so texture alpha is blended on the body.
        super(RenderType::entityTranslucent);
        this.thorax = root.getChild("thorax");
        this.head = this.thorax.getChild("head");
        this.abdomen = root.getChild("abdomen");
        this.stinger = this.abdomen.getChild("stinger");
        this.wingLeft = this.thorax.getChild("wing_left");
        this.wingRight = this.thorax.getChild("wing_right");
        this.antennaLeft = this.head.getChild("antenna_left");
        this.antennaRight = this.head.getChild("antenna_right");
        // Part names must match those created in createBodyLayer exactly, or the lookup fails when
        // the model is built.
        for (int i = 0; i < LEG_PAIRS; i++) {
            this.legsLeft[i] = this.thorax.getChild("leg_left_" + i);
            this.legsRight[i] = this.thorax.getChild("leg_right_" + i);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // 8x8x7 thorax — the main body box.
        PartDefinition thorax = root.addOrReplaceChild("thorax",
                CubeListBuilder.create().texOffs(0, 0)
                        .addBox(-4.0F, -4.0F, -3.5F, 8.0F, 8.0F, 7.0F),
                PartPose.offset(0.0F, 17.0F, 0.0F));

        // Head is a CHILD of thorax so it inherits thorax pitch.
        // Sits on the front face of the thorax; antennae sprout from its top.
        PartDefinition head = thorax.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 16)
                        .addBox(-3.0F, -3.0F, -5.0F, 6.0F, 6.0F, 5.0F),
                PartPose.offset(0.0F, 0.5F, -3.5F));

        // Antennae: 1x1x4 each, angled outward to either side.
        head.addOrReplaceChild("antenna_left",
                CubeListBuilder.create().texOffs(34, 22)
                        .addBox(-0.5F, -0.5F, -4.0F, 1.0F, 1.0F, 4.0F),
                PartPose.offsetAndRotation(1.5F, -2.0F, -4.5F, -0.45F, 0.30F, 0.0F));
        head.addOrReplaceChild("antenna_right",
                CubeListBuilder.create().texOffs(34, 22).mirror()
                        .addBox(-0.5F, -0.5F, -4.0F, 1.0F, 1.0F, 4.0F),
                PartPose.offsetAndRotation(-1.5F, -2.0F, -4.5F, -0.45F, -0.30F, 0.0F));

        // ---- Wings -------------------------------------------------------
        // Placed on the thorax top, one on each side. Each wing is a thin
        // 12x0x5 plane anchored at its inner edge (zero-thickness so it reads
        // as a membrane). Default rotation rolls the wing about 6° and yaws
        // it about 17°.
        thorax.addOrReplaceChild("wing_left",
                CubeListBuilder.create().texOffs(0, 47)
                        .addBox(0.0F, 0.0F, -2.5F, 12.0F, 0.0F, 5.0F),
                PartPose.offsetAndRotation(0.5F, -4.0F, -1.0F, 0.0F, 0.30F, WING_REST_ANGLE));
        // The box extends toward negative X so the right wing grows outward from its inner edge,
        // mirroring the left.
        thorax.addOrReplaceChild("wing_right",
                CubeListBuilder.create().texOffs(0, 47).mirror()
                        .addBox(-12.0F, 0.0F, -2.5F, 12.0F, 0.0F, 5.0F),
                PartPose.offsetAndRotation(-0.5F, -4.0F, -1.0F, 0.0F, -0.30F, -WING_REST_ANGLE));

        // ---- Legs (3 pairs) ----------------------------------------------
        // 1x3x1 each, attached to bee sides at increasing thorax-Z.
        // Default rotation tucks them forward-up under the body.
        CubeListBuilder leg = CubeListBuilder.create().texOffs(34, 16)
                .addBox(-0.5F, 0.0F, -0.5F, 1.0F, 3.0F, 1.0F);
        CubeListBuilder legMirrored = CubeListBuilder.create().texOffs(34, 16).mirror()
                .addBox(-0.5F, 0.0F, -0.5F, 1.0F, 3.0F, 1.0F);
        // One Z offset per leg pair, front to back. Its length must be at least LEG_PAIRS.
        float[] legZ = {-2.0F, 0.5F, 3.0F};
        for (int i = 0; i < LEG_PAIRS; i++) {
            thorax.addOrReplaceChild("leg_left_" + i, leg,
                    PartPose.offsetAndRotation(3.2F, 3.5F, legZ[i], LEG_TUCKED_ANGLE, 0.0F, -LEG_SPLAY_STEP));
            thorax.addOrReplaceChild("leg_right_" + i, legMirrored,
                    PartPose.offsetAndRotation(-3.2F, 3.5F, legZ[i], LEG_TUCKED_ANGLE, 0.0F, LEG_SPLAY_STEP));
        }

        // 9x9x10 abdomen — sits behind the thorax, larger than it.
        PartDefinition abdomen = root.addOrReplaceChild("abdomen",
                CubeListBuilder.create().texOffs(0, 27)
                        .addBox(-4.5F, -4.5F, 0.0F, 9.0F, 9.0F, 10.0F),
                PartPose.offset(0.0F, 17.5F, 3.0F));

        // 2x2x5 stinger protruding from the abdomen tip.
        // Default rotation tucks it up 0.35 rad toward the body.
        abdomen.addOrReplaceChild("stinger",
                CubeListBuilder.create().texOffs(44, 27)
                        .addBox(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 5.0F),
                PartPose.offsetAndRotation(0.0F, 1.5F, 9.5F, STINGER_REST_ANGLE, 0.0F, 0.0F));

        return LayerDefinition.create(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    @Override
    public void setupAnim(KillerBeeEntity entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        KillerBeeState mood = entity.getState();
        boolean grounded = isSettled(entity);
        // Both angles arrive in degrees. The head is a child of thorax, so body bob is added on
        // top.
        head.yRot = netHeadYaw * DEG_TO_RAD;
        head.xRot = headPitch * DEG_TO_RAD;

        animateWings(mood, ageInTicks, grounded);
        animateLegs(ageInTicks, grounded);
        animateAntennae(ageInTicks, mood);
        animateBody(ageInTicks, mood, grounded);
    }

    /**
     * Grounded = on surface AND horizontal velocity below threshold. Vertical
     * velocity is ignored.
     */
    private static boolean isSettled(KillerBeeEntity entity) {
        Vec3 v = entity.getDeltaMovement();
        // A bee touching ground while still sliding sideways counts as flying.
        return entity.onGround()
                && (v.x * v.x + v.z * v.z) < SETTLED_SPEED_SQR;
    }

    private void animateWings(KillerBeeState mood, float ageInTicks, boolean grounded) {
        if (grounded) {
            // Wings at rest when on the ground
            wingLeft.zRot = WING_REST_ANGLE;
            wingRight.zRot = -WING_REST_ANGLE;
            // One model instance poses every bee, so both branches must write every wing angle.
            // Otherwise the previous bee's pose carries over. 0.30 is the baked default yaw.
            wingLeft.yRot = 0.30F;
            wingRight.yRot = -0.30F;
            return;
        }
        float speed = flapSpeed(mood);
        float phase = ageInTicks * speed;
        // Wings flap vertically: zRot swings the wing up and down around
        // WING_FLAP_CENTRE. yRot adds a subtle fore-aft sweep.
        float flap = WING_FLAP_CENTRE + Mth.cos(phase) * WING_FLAP_AMPLITUDE;
        // Half the flap frequency: one fore-aft sweep per two flaps.
        float sweep = Mth.sin(phase * 0.5F) * WING_SWEEP_AMPLITUDE;
        wingLeft.zRot = flap;
        // Negated on the right so both wings move symmetrically.
        wingRight.zRot = -flap;
        wingLeft.yRot = 0.30F + sweep;
        wingRight.yRot = -0.30F - sweep;
    }

    /** Exhaustive switch — compiler enforces all four states are handled. */
    private static float flapSpeed(KillerBeeState mood) {
        return switch (mood) {
            case IDLE -> FLAP_SPEED_IDLE;
            case HUNTING -> FLAP_SPEED_HUNTING;
            case SWARMING -> FLAP_SPEED_SWARMING;
            case RAGE -> FLAP_SPEED_RAGE;
        };
    }

    private void animateLegs(float ageInTicks, boolean grounded) {
        float base = grounded ? LEG_EXTENDED_ANGLE : LEG_TUCKED_ANGLE;
        for (int i = 0; i < LEG_PAIRS; i++) {
            // The i * 1.1 offset staggers the pairs so they do not swing in unison. They swing
            // ±0.10 rad in flight and hold still when grounded.
            float phase = grounded ? 0.0F : Mth.sin(ageInTicks * 0.25F + i * 1.1F) * 0.10F;
            float leg = base + phase;
            legsLeft[i].xRot = leg;
            legsRight[i].xRot = leg;
        }
    }

    private void animateAntennae(float ageInTicks, KillerBeeState mood) {
        // Antennae swing ±0.22 rad around their 0.30 rad rest yaw. Only IDLE uses the slow rate.
        float twitchRate = mood == KillerBeeState.IDLE ? 0.12F : 0.45F;
        float twitch = Mth.sin(ageInTicks * twitchRate) * 0.22F;
        antennaLeft.yRot = 0.30F + twitch;
        antennaRight.yRot = -0.30F - twitch;
    }

    private void animateBody(float ageInTicks, KillerBeeState mood, boolean grounded) {
        // The abdomen is a separate root and does not inherit thorax rotation, so it is set
        // separately. At 60% it tilts at most ±0.03 rad.
        float bob = grounded ? 0.0F : Mth.sin(ageInTicks * 0.3F) * 0.05F;
        thorax.xRot = bob;
        abdomen.xRot = bob * 0.6F;

        boolean armed = mood != KillerBeeState.IDLE;
        float stingerPulse = armed ? Mth.sin(ageInTicks * 0.5F) * 0.08F : 0.0F;
        // Armed, the stinger oscillates between -0.18 and -0.02 rad. Otherwise it holds at 0.35
        // rad, the baked tucked angle.
        stinger.xRot = (armed ? STINGER_ARMED_ANGLE : STINGER_REST_ANGLE) + stingerPulse;
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight,
                               int packedOverlay, int color) {
        // Only the two roots are drawn. Every other part renders through them as a child.
        thorax.render(poseStack, buffer, packedLight, packedOverlay, color);
        abdomen.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
