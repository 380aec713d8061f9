// Stand-in for Blaze3D's VertexConsumer: receives the vertex positions a model emits.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);
}
