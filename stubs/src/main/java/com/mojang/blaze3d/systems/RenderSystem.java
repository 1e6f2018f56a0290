// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.systems.RenderSystem: no GPU; only texture look-ups are real.
package com.mojang.blaze3d.systems;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import standin.Output;

public final class RenderSystem {
    private static final Set<ResourceLocation> CHECKED = new HashSet<>();

    private RenderSystem() {
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
    }

    /**
     * Only checks that the texture exists on the classpath, whereas Minecraft binds it to the
     * given sampler unit for the active shader.
     */
    public static void setShaderTexture(int unit, ResourceLocation texture) { checkTexture(texture); }

    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    /** Looks the texture up as assets/<ns>/<path> on the classpath; a missing one is reported once. */
    public static synchronized boolean checkTexture(ResourceLocation texture) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = RenderSystem.class.getClassLoader();
        boolean found = loader.getResource(path) != null;
        if (!found && CHECKED.add(texture)) Output.show("[texture] missing " + path);
        return found;
    }
}
