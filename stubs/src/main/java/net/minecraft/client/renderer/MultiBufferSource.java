// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.MultiBufferSource: buffers count the vertices they get.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Counts the finished vertices per render type and colour; a batch counts as drawn once it is ended. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Map<Integer, Integer>> pending = new LinkedHashMap<>();
        private final List<String> pendingLabels = new ArrayList<>();
        private final Map<String, Map<Integer, Integer>> drawn = new LinkedHashMap<>();
        private final List<String> drawnLabels = new ArrayList<>();
        /** Every vertex position given since the last reset, as the pose left it. */
        public final List<double[]> positions = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // A new Counter on each call, while Minecraft hands back one shared builder per render
            // type until its batch ends. Counts still merge per type in pending.
            return new Counter(type);
        }

        public void m_109911_() {
            // Nothing is uploaded or drawn: ending the batch only moves counts into drawn, and
            // pending labels follow them.
            for (RenderType type : new ArrayList<>(pending.keySet())) m_109912_(type);
            drawnLabels.addAll(pendingLabels);
            pendingLabels.clear();
        }

        public void m_109912_(RenderType type) {
            Map<Integer, Integer> counts = pending.remove(type);
            if (counts != null) counts.forEach((rgb, n) -> drawn.computeIfAbsent(type.name(), k -> new LinkedHashMap<>()).merge(rgb, n, Integer::sum));
        }

        public void addLabel(String text, int color) {
            pendingLabels.add("label: " + text + String.format(" #%06X", color & 0xFFFFFF));
        }

        /** What was drawn since the last reset: "lines: 48 vertices (#19FF33 24, #26D8FF 24)" lines, then the labels. */
        public List<String> drawn() {
            List<String> out = new ArrayList<>();
            drawn.forEach((name, counts) -> {
                List<String> parts = new ArrayList<>();
                counts.forEach((rgb, n) -> parts.add(String.format("#%06X %d", rgb, n)));
                out.add(name + ": " + counts.values().stream().mapToInt(Integer::intValue).sum() + " vertices (" + String.join(", ", parts) + ")");
            });
            out.addAll(drawnLabels);
            return out;
        }

        public void reset() {
            pending.clear();
            pendingLabels.clear();
            drawn.clear();
            drawnLabels.clear();
            positions.clear();
        }

        private final class Counter implements VertexConsumer {
            private final RenderType type;
            private final Set<String> set = new HashSet<>();
            private int rgb;

            Counter(RenderType type) {
                this.type = type;
            }

            @Override
            public VertexConsumer vertex(double x, double y, double z) {
                set.add(RenderType.POSITION);
                positions.add(new double[] {x, y, z});
                return this;
            }

            @Override
            public VertexConsumer color(int red, int green, int blue, int alpha) {
                set.add(RenderType.COLOR);
                rgb = red << 16 | green << 8 | blue;
                return this;
            }

            @Override
            public VertexConsumer normal(float x, float y, float z) {
                set.add(RenderType.NORMAL);
                return this;
            }

            @Override
            public void m_5752_() {
                if (!set.containsAll(type.elements())) {
                    throw new IllegalStateException("Missing elements in vertex for " + type + ": has " + set + ", needs " + type.elements());
                }
                set.clear();
                pending.computeIfAbsent(type, k -> new LinkedHashMap<>()).merge(rgb, 1, Integer::sum);
            }
        }
    }
}
