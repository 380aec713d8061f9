// Stand-in for Blaze3D's PoseStack: a stack of affine transforms (3x3 rotation plus translation).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /** Row-major 3x4 matrices: {m00, m01, m02, tx, m10, m11, m12, ty, m20, m21, m22, tz}. */
    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0});
    }

    public void pushPose() {
        stack.push(stack.peek().clone());
    }

    public void popPose() {
        stack.pop();
    }

    public void translate(float x, float y, float z) {
        float[] m = stack.peek();
        for (int row = 0; row < 3; row++) {
            m[row * 4 + 3] += m[row * 4] * x + m[row * 4 + 1] * y + m[row * 4 + 2] * z;
        }
    }

    public void rotateX(float radians) {
        float c = (float) Math.cos(radians), s = (float) Math.sin(radians);
        rotate(new float[] {1, 0, 0, 0, c, -s, 0, s, c});
    }

    public void rotateY(float radians) {
        float c = (float) Math.cos(radians), s = (float) Math.sin(radians);
        rotate(new float[] {c, 0, s, 0, 1, 0, -s, 0, c});
    }

    public void rotateZ(float radians) {
        float c = (float) Math.cos(radians), s = (float) Math.sin(radians);
        rotate(new float[] {c, -s, 0, s, c, 0, 0, 0, 1});
    }

    /** Multiplies the top matrix on the right by the row-major 3x3 rotation r. */
    private void rotate(float[] r) {
        float[] m = stack.peek();
        for (int row = 0; row < 3; row++) {
            float a = m[row * 4], b = m[row * 4 + 1], c = m[row * 4 + 2];
            for (int col = 0; col < 3; col++) {
                m[row * 4 + col] = a * r[col] + b * r[3 + col] + c * r[6 + col];
            }
        }
    }

    /** The point (x, y, z) transformed by the top matrix, as {x, y, z}. */
    public float[] transform(float x, float y, float z) {
        float[] m = stack.peek();
        float[] out = new float[3];
        for (int row = 0; row < 3; row++) {
            out[row] = m[row * 4] * x + m[row * 4 + 1] * y + m[row * 4 + 2] * z + m[row * 4 + 3];
        }
        return out;
    }
}
