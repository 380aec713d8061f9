// Stand-in for Minecraft's ModelPart: a posed node of boxes with named children, emitting corner points.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    /** One box in model pixels: min corner, size, texture offset and mirror flag. */
    public record Cube(float minX, float minY, float minZ, float width, float height, float depth,
                       int u, int v, boolean mirror) {
    }

    public float x, y, z, xRot, yRot, zRot;
    public final List<Cube> cubes;
    public final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose pose) {
        this.cubes = List.copyOf(cubes);
        this.children = children;
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /**
     * Emits the 8 corners of every cube, then the children, in block units (1 pixel = 1/16).
     * Light, overlay and colour are ignored.
     */
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        poseStack.pushPose();
        poseStack.translate(x / 16f, y / 16f, z / 16f);
        poseStack.rotateZ(zRot);
        poseStack.rotateY(yRot);
        poseStack.rotateX(xRot);
        for (Cube cube : cubes) {
            for (int i = 0; i < 8; i++) {
                float[] p = poseStack.transform(
                        (cube.minX() + ((i & 1) != 0 ? cube.width() : 0)) / 16f,
                        (cube.minY() + ((i & 2) != 0 ? cube.height() : 0)) / 16f,
                        (cube.minZ() + ((i & 4) != 0 ? cube.depth() : 0)) / 16f);
                buffer.addVertex(p[0], p[1], p[2]);
            }
        }
        for (ModelPart child : children.values()) {
            child.render(poseStack, buffer, packedLight, packedOverlay, color);
        }
        poseStack.popPose();
    }
}
