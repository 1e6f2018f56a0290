// Stand-in for Minecraft 1.20.1 net.minecraft.client.Camera: a position and a rotation.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot;
    private float xRot;

    /** Places the camera; yRot 0 looks south (+Z), 90 west, as entity yaw does. */
    public void set(Vec3 position, float yRot, float xRot) {
        this.position = position;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 m_90583_() { return position; }

    public Quaternionf rotation() {
        return new Quaternionf().rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0);
    }
}
