// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.EntityRenderDispatcher (camera orientation only).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private Quaternionf cameraOrientation = new Quaternionf();

    /**
     * Takes only the camera, while Minecraft's prepare also takes the level and the crosshair
     * entity.
     */
    public void prepare(Camera camera) {
        cameraOrientation = camera.rotation();
    }

    public Quaternionf m_253208_() { return cameraOrientation; }
}
