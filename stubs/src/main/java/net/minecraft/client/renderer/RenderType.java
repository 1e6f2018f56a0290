// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.RenderType: a name and the vertex elements it needs.
package net.minecraft.client.renderer;

import java.util.Set;

public class RenderType {
    public static final String POSITION = "position";
    public static final String COLOR = "color";
    public static final String NORMAL = "normal";
    /**
     * Keeps only the needed vertex elements, while Minecraft's lines type also sets the draw mode,
     * line width and shader state.
     */
    private static final RenderType LINES = new RenderType("lines", Set.of(POSITION, COLOR, NORMAL));

    private final String name;
    private final Set<String> elements;

    protected RenderType(String name, Set<String> elements) {
        this.name = name;
        this.elements = elements;
    }

    public static RenderType m_110504_() { return LINES; }

    public String name() { return name; }

    public Set<String> elements() { return elements; }

    @Override
    public String toString() { return name; }
}
