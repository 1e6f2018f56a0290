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

    /** Counts the finished vertices per render type; a batch counts as drawn once it is ended. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Integer> pending = new LinkedHashMap<>();
        private final List<String> pendingLabels = new ArrayList<>();
        private final Map<String, Integer> drawn = new LinkedHashMap<>();
        private final List<String> drawnLabels = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new Counter(type);
        }

        public void m_109911_() {
            for (RenderType type : new ArrayList<>(pending.keySet())) m_109912_(type);
            drawnLabels.addAll(pendingLabels);
            pendingLabels.clear();
        }

        public void m_109912_(RenderType type) {
            Integer count = pending.remove(type);
            if (count != null) drawn.merge(type.name(), count, Integer::sum);
        }

        public void addLabel(String text, int color) {
            pendingLabels.add("label: " + text + String.format(" #%06X", color & 0xFFFFFF));
        }

        /** What was drawn since the last reset: "lines: 48 vertices" lines, then the labels. */
        public List<String> drawn() {
            List<String> out = new ArrayList<>();
            drawn.forEach((name, count) -> out.add(name + ": " + count + " vertices"));
            out.addAll(drawnLabels);
            return out;
        }

        public void reset() {
            pending.clear();
            pendingLabels.clear();
            drawn.clear();
            drawnLabels.clear();
        }

        private final class Counter implements VertexConsumer {
            private final RenderType type;
            private final Set<String> set = new HashSet<>();

            Counter(RenderType type) {
                this.type = type;
            }

            @Override
            public VertexConsumer vertex(double x, double y, double z) {
                set.add(RenderType.POSITION);
                return this;
            }

            @Override
            public VertexConsumer color(int red, int green, int blue, int alpha) {
                set.add(RenderType.COLOR);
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
                pending.merge(type, 1, Integer::sum);
            }
        }
    }
}
