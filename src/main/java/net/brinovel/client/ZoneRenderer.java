/*
 * Draws in-world outlines of zones, but only while the local player holds the zone wand in either
 * hand. Each zone in the current dimension within the configured chunk distance has its two
 * corners turned into a block-inclusive box. The box is drawn as a box, cylinder or ellipsoid
 * wireframe according to the zone's shape, and coloured by selection and enabled state. The
 * pending two-corner wand selection and a placement preview of the selected zone at the targeted
 * block are outlined too. Text labels are collected during the pass and drawn only after the line
 * batch has been handed to m_109912_.
 */
package net.brinovel.client;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.brinovel.config.BrinoVelSettings;
import net.brinovel.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ZoneRenderer {
    /**
     * Holds a label's world position, text and ARGB colour until every line has been emitted.
     */
    private record ZoneLabel(double x, double y, double z, String text, int color) {}

    /**
     * The handler receives every render stage and acts only after translucent blocks, when the
     * level is loaded and the player exists.
     */
    @SubscribeEvent
    public void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;

        boolean holdingWand = minecraft.f_91074_.m_21205_().m_150930_(ModItems.ZONE_WAND.get())
                || minecraft.f_91074_.m_21206_().m_150930_(ModItems.ZONE_WAND.get());
        if (!holdingWand) return;

        Vec3 camera = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();

        // Translates by the negative camera position so world coordinates can be passed directly.
        // It is matched by the pop at the end of the method.
        pose.m_85836_();
        pose.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);

        // A single line consumer is shared by every outline, the wand preview and the move
        // preview.
        VertexConsumer lines = buffers.m_6299_(RenderType.m_110504_());
        List<ZoneLabel> labels = new ArrayList<>();
        for (JsonObject zone : ClientData.ZONES) {
            // Each zone is wrapped in its own try, so a zone with missing corner keys or wrong
            // value types is skipped without stopping the rest.
            try {
                // A zone without a "dimension" is never drawn in this loop, unlike the move
                // preview below.
                if (!zone.has("dimension") || !zone.get("dimension").getAsString().equals(minecraft.f_91073_.m_46472_().m_135782_().toString())) continue;

                JsonObject first = zone.getAsJsonObject("pos1");
                JsonObject second = zone.getAsJsonObject("pos2");
                // Adding 1 to each maximum makes the box cover whole blocks. Corners (2,64,5) and
                // (0,66,5) give x 0 to 3, y 64 to 67 and z 5 to 6.
                double minX = Math.min(first.get("x").getAsInt(), second.get("x").getAsInt());
                double minY = Math.min(first.get("y").getAsInt(), second.get("y").getAsInt());
                double minZ = Math.min(first.get("z").getAsInt(), second.get("z").getAsInt());
                double maxX = Math.max(first.get("x").getAsInt(), second.get("x").getAsInt()) + 1;
                double maxY = Math.max(first.get("y").getAsInt(), second.get("y").getAsInt()) + 1;
                double maxZ = Math.max(first.get("z").getAsInt(), second.get("z").getAsInt()) + 1;

                // Skip zones whose nearest chunk is farther than the configured highlight distance
                int minChunkX = Math.floorDiv((int) Math.floor(minX), 16);
                // maxX - 1 is the last block inside the zone. floorDiv keeps negative coordinates
                // correct, so block -1 falls in chunk -1 and not 0.
                int maxChunkX = Math.floorDiv((int) Math.floor(maxX - 1), 16);
                int minChunkZ = Math.floorDiv((int) Math.floor(minZ), 16);
                int maxChunkZ = Math.floorDiv((int) Math.floor(maxZ - 1), 16);
                int playerChunkX = minecraft.f_91074_.m_146902_().f_45578_;
                int playerChunkZ = minecraft.f_91074_.m_146902_().f_45579_;
                // dx is the gap in chunks between the player's chunk and the zone's chunk range,
                // and 0 when inside it. For a player in chunk 10 and a zone in chunks 0 to 3, dx =
                // 7. With a distance of 8, 49 <= 64 and the zone is drawn.
                int dx = playerChunkX < minChunkX ? minChunkX - playerChunkX : playerChunkX > maxChunkX ? playerChunkX - maxChunkX : 0;
                int dz = playerChunkZ < minChunkZ ? minChunkZ - playerChunkZ : playerChunkZ > maxChunkZ ? playerChunkZ - maxChunkZ : 0;
                int maxChunkDistance = BrinoVelSettings.highlightDistance();
                // The squares are computed as long so large values cannot overflow int.
                if ((long) dx * dx + (long) dz * dz > (long) maxChunkDistance * maxChunkDistance) continue;

                boolean enabled = !zone.has("enabled") || zone.get("enabled").getAsBoolean();
                // Selection is matched case-insensitively against the zone name.
                boolean selected = zone.has("name") && ClientData.SELECTED_ZONE != null && zone.get("name").getAsString().equalsIgnoreCase(ClientData.SELECTED_ZONE);
                // Selected zones are orange, enabled zones green and disabled zones red.
                float red = selected ? 1.0f : (enabled ? 0.10f : 1.0f);
                float green = selected ? 0.65f : (enabled ? 1.0f : 0.15f);
                float blue = selected ? 0.05f : 0.20f;
                String zoneName = zone.has("name") ? zone.get("name").getAsString() : "Unnamed zone";
                if (BrinoVelSettings.showZoneNames()) {
                    // The label floats 0.25 above the top centre and is kept only when the camera
                    // is within 48 blocks of that point. A selected zone still uses the enabled or
                    // disabled colour.
                    double labelX = (minX + maxX) / 2.0;
                    double labelY = maxY + 0.25;
                    double labelZ = (minZ + maxZ) / 2.0;
                    // Labels only within 48 blocks (48^2 = 2304)
                    if (camera.m_82531_(labelX, labelY, labelZ) <= 2304.0) {
                        String labelText = selected ? zoneName + " [" + Component.m_237115_("message.brinovel.move_label").getString() + "]" : (enabled ? zoneName : zoneName + " [OFF]");
                        labels.add(new ZoneLabel(labelX, labelY, labelZ, labelText, enabled ? 0xFFB8FFB8 : 0xFFFF7777));
                    }
                }

                // Any shape other than SPHERE or CYLINDER, including a missing one, is drawn as a
                // plain box.
                String shape = zone.has("shape") ? zone.get("shape").getAsString() : "BOX";
                if ("SPHERE".equalsIgnoreCase(shape) || "CYLINDER".equalsIgnoreCase(shape)) {
                    double cx = (minX + maxX) / 2.0, cy = (minY + maxY) / 2.0, cz = (minZ + maxZ) / 2.0;
                    // The radii are half the box extents, so the round shapes are inscribed in the
                    // same block box.
                    double rx = (maxX - minX) / 2.0, ry = (maxY - minY) / 2.0, rz = (maxZ - minZ) / 2.0;
                    if ("CYLINDER".equalsIgnoreCase(shape)) {
                        // A cylinder gets rings at its bottom and top plus four vertical lines at
                        // 0, 90, 180 and 270 degrees.
                        drawRing(pose, lines, cx, minY, cz, rx, rz, red, green, blue);
                        drawRing(pose, lines, cx, maxY, cz, rx, rz, red, green, blue);
                        for (int i = 0; i < 4; i++) {
                            double a = Math.PI * i / 2.0;
                            drawSegment(pose, lines, cx + Math.cos(a) * rx, minY, cz + Math.sin(a) * rz, cx + Math.cos(a) * rx, maxY, cz + Math.sin(a) * rz, red, green, blue);
                        }
                    } else {
                        // Latitude rings
                        for (int i = -3; i <= 3; i++) {
                            // Seven rings at angles from -67.5 to 67.5 degrees in steps of 22.5.
                            // Each ring shrinks by the cosine of its angle, and the poles get no
                            // ring.
                            double a = i * Math.PI / 8.0;
                            double scale = Math.cos(a);
                            drawRing(pose, lines, cx, cy + Math.sin(a) * ry, cz, rx * scale, rz * scale, red, green, blue);
                        }
                        // Meridians from bottom pole to top pole
                        for (int m = 0; m < 8; m++) {
                            // Eight meridians 45 degrees apart, each made of 16 segments from the
                            // bottom pole to the top. Every segment starts from the previous
                            // point, and the first one starts at the pole, which is the centre's x
                            // and z.
                            double a = Math.PI * m / 4.0;
                            double px = cx, pz = cz;
                            for (int i = 1; i <= 16; i++) {
                                double t = -Math.PI / 2 + Math.PI * i / 16.0;
                                double x = cx + Math.cos(a) * rx * Math.cos(t), y = cy + Math.sin(t) * ry, z = cz + Math.sin(a) * rz * Math.cos(t);
                                double py = cy + Math.sin(-Math.PI / 2 + Math.PI * (i - 1) / 16.0) * ry;
                                drawSegment(pose, lines, px, py, pz, x, y, z, red, green, blue);
                                px = x; pz = z;
                            }
                        }
                    }
                } else {
                    // Box-shaped zones use a partly transparent outline, alpha 0.85.
                    LevelRenderer.m_109608_(pose, lines, minX, minY, minZ, maxX, maxY, maxZ, red, green, blue, 0.85f);
                }
            } catch (Exception ignored) {}
        }
        // The wand selection is drawn in cyan once both corners are set. Unlike saved zones, it
        // has no dimension or distance check.
        if (ClientData.WAND_FIRST != null && ClientData.WAND_SECOND != null) {
            var a = ClientData.WAND_FIRST;
            var b = ClientData.WAND_SECOND;
            double minX = Math.min(a.m_123341_(), b.m_123341_());
            double minY = Math.min(a.m_123342_(), b.m_123342_());
            double minZ = Math.min(a.m_123343_(), b.m_123343_());
            double maxX = Math.max(a.m_123341_(), b.m_123341_()) + 1.0;
            double maxY = Math.max(a.m_123342_(), b.m_123342_()) + 1.0;
            double maxZ = Math.max(a.m_123343_(), b.m_123343_()) + 1.0;
            LevelRenderer.m_109608_(pose, lines, minX, minY, minZ, maxX, maxY, maxZ, 0.15f, 0.85f, 1.0f, 1.0f);
            if (BrinoVelSettings.showZoneNames()) {
                String previewLabel = Component.m_237115_("message.brinovel.create_preview").getString();
                labels.add(new ZoneLabel((minX + maxX) / 2.0, maxY + 0.25, (minZ + maxZ) / 2.0, previewLabel, 0xFF66DDFF));
            }
        }
        if (ClientData.SELECTED_ZONE != null) {
            JsonObject selectedZone = ClientData.find(ClientData.SELECTED_ZONE);
            if (selectedZone != null) {
                try {
                    // Looks up to 5 blocks along the player's view for a block to place the
                    // selected zone on.
                    HitResult hit = minecraft.f_91074_.m_19907_(5.0D, 0.0F, false);
                    if (hit instanceof BlockHitResult blockHit && hit.m_6662_() == HitResult.Type.BLOCK && (!selectedZone.has("dimension") || selectedZone.get("dimension").getAsString().equals(minecraft.f_91073_.m_46472_().m_135782_().toString()))) {
                        JsonObject a = selectedZone.getAsJsonObject("pos1");
                        JsonObject b = selectedZone.getAsJsonObject("pos2");
                        // Sizes count blocks inclusively, so corners 3 and 6 give 4.
                        int sx = Math.abs(a.get("x").getAsInt() - b.get("x").getAsInt()) + 1;
                        int sy = Math.abs(a.get("y").getAsInt() - b.get("y").getAsInt()) + 1;
                        int sz = Math.abs(a.get("z").getAsInt() - b.get("z").getAsInt()) + 1;

                        // Preview where the selected zone would land on top of the targeted block
                        BlockPos hitPos = blockHit.m_82425_();
                        // The preview starts on top of the hit block.
                        int minX = hitPos.m_123341_();
                        int minY = hitPos.m_123342_() + 1;
                        int minZ = hitPos.m_123343_();

                        // The footprint extends from the hit block in the facing direction. Facing
                        // north with size 4 and hit z 10 gives z 7 to 10, and facing south gives z
                        // 10 to 13. Up and down facings keep the default.
                        switch (minecraft.f_91074_.m_6350_()) {
                            case NORTH -> minZ = hitPos.m_123343_() - sz + 1;
                            case SOUTH -> minZ = hitPos.m_123343_();
                            case WEST -> minX = hitPos.m_123341_() - sx + 1;
                            case EAST -> minX = hitPos.m_123341_();
                            default -> {}
                        }

                        int oldPos2Y = b.get("y").getAsInt();
                        // When the block above the hit is higher than the zone's stored pos2 y,
                        // the box is moved down so its top row is that block. With hit y 70 and
                        // size 3, minY becomes 69 and the rows are 69 to 71.
                        if (hitPos.m_123342_() + 1 > oldPos2Y) {
                            minY = hitPos.m_123342_() + 1 - sy + 1;
                        }

                        // The maximum corner is exclusive, min plus size, matching the
                        // inclusive-block boxes drawn above.
                        double x1 = minX;
                        double y1 = minY;
                        double z1 = minZ;
                        double x2 = minX + sx;
                        double y2 = minY + sy;
                        double z2 = minZ + sz;

                        LevelRenderer.m_109608_(pose, lines, x1, y1, z1, x2, y2, z2, 1.0f, 0.55f, 0.05f, 1.0f);
                        if (BrinoVelSettings.showZoneNames()) {
                            String previewLabel = Component.m_237115_("message.brinovel.move_preview").getString();
                            labels.add(new ZoneLabel((x1 + x2) / 2.0, y2 + 0.25, (z1 + z2) / 2.0, previewLabel, 0xFFFFAA33));
                        }
                    }
                } catch (Exception ignored) {}
            }
        }
        // m_109912_ is called for the line render type before any label text is queued on the same
        // buffers.
        buffers.m_109912_(RenderType.m_110504_());
        Font font = minecraft.f_91062_;
        for (ZoneLabel label : labels) {
            pose.m_85836_();
            pose.m_85837_(label.x(), label.y(), label.z());
            // Rotates by the m_253208_ value from m_91290_ and scales by -0.025 on x and y, so the
            // text flips upright at a small world size. It is centred by shifting half its width
            // left.
            pose.m_252781_(minecraft.m_91290_().m_253208_());
            pose.m_85841_(-0.025f, -0.025f, 0.025f);
            Component text = Component.m_237113_(label.text());
            float textX = -font.m_92852_(text) / 2.0f;
            // Full-bright light so labels stay readable through blocks
            font.m_272077_(text, textX, 0.0f, label.color(), false, pose.m_85850_().m_252922_(), buffers, Font.DisplayMode.SEE_THROUGH, 0x50000000, 15728880);
            // Each label pops the pose it pushed, leaving the camera-translated pose for the next
            // one.
            pose.m_85849_();
        }

        // Called after every label is queued. The final pop matches the push made before the
        // camera translation.
        buffers.m_109911_();

        pose.m_85849_();
    }

    /**
     * Approximates an ellipse in the horizontal plane at height y with 32 straight segments. Each
     * segment runs from angle i to i + 1 steps of 2π/32.
     */
    private static void drawRing(PoseStack pose, VertexConsumer lines, double cx, double y, double cz, double rx, double rz, float red, float green, float blue) {
        int segments = 32;
        for (int i = 0; i < segments; i++) {
            double a1 = Math.PI * 2 * i / segments;
            double a2 = Math.PI * 2 * (i + 1) / segments;
            drawSegment(pose, lines, cx + Math.cos(a1) * rx, y, cz + Math.sin(a1) * rz, cx + Math.cos(a2) * rx, y, cz + Math.sin(a2) * rz, red, green, blue);
        }
    }

    /**
     * Emits the two vertices of one line with alpha 0.85 and a fixed normal (0, 1, 0), using the
     * current pose's matrices.
     */
    private static void drawSegment(PoseStack pose, VertexConsumer lines, double x1, double y1, double z1, double x2, double y2, double z2, float red, float green, float blue) {
        var last = pose.m_85850_();
        lines.m_252986_(last.m_252922_(), (float) x1, (float) y1, (float) z1).m_85950_(red, green, blue, 0.85F).m_252939_(last.m_252943_(), 0.0F, 1.0F, 0.0F).m_5752_();
        lines.m_252986_(last.m_252922_(), (float) x2, (float) y2, (float) z2).m_85950_(red, green, blue, 0.85F).m_252939_(last.m_252943_(), 0.0F, 1.0F, 0.0F).m_5752_();
    }
}
