// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.LevelRenderer (its line-box helper).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class LevelRenderer {
    /** The 12 edges of the box, two vertices each, with the edge direction as normal. */
    public static void m_109608_(PoseStack pose, VertexConsumer consumer, double minX, double minY, double minZ,
                                 double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        double[] xs = {minX, maxX};
        double[] ys = {minY, maxY};
        double[] zs = {minZ, maxZ};
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                edge(pose, consumer, minX, ys[a], zs[b], maxX, ys[a], zs[b], 1, 0, 0, red, green, blue, alpha);
                edge(pose, consumer, xs[a], minY, zs[b], xs[a], maxY, zs[b], 0, 1, 0, red, green, blue, alpha);
                edge(pose, consumer, xs[a], ys[b], minZ, xs[a], ys[b], maxZ, 0, 0, 1, red, green, blue, alpha);
            }
        }
    }

    private static void edge(PoseStack pose, VertexConsumer consumer, double x1, double y1, double z1, double x2, double y2, double z2,
                             float nx, float ny, float nz, float red, float green, float blue, float alpha) {
        PoseStack.Pose last = pose.m_85850_();
        consumer.m_252986_(last.m_252922_(), (float) x1, (float) y1, (float) z1).m_85950_(red, green, blue, alpha)
                .m_252939_(last.m_252943_(), nx, ny, nz).m_5752_();
        consumer.m_252986_(last.m_252922_(), (float) x2, (float) y2, (float) z2).m_85950_(red, green, blue, alpha)
                .m_252939_(last.m_252943_(), nx, ny, nz).m_5752_();
    }
}
