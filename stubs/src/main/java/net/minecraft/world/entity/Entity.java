// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public class Entity implements CommandSource {
    public boolean f_19864_;
    private final UUID uuid;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 motion = new Vec3(0, 0, 0);
    private int airSupply = 300;
    private boolean onGround = true, sneaking, sprinting, inWater, underWater, invisible;
    private Team team;

    public Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    // Position, facing and sneaking go through these, so a client mirror can delegate them.
    public double x() { return x; }

    public double y() { return y; }

    public double z() { return z; }

    public float yRot() { return yRot; }

    public float xRot() { return xRot; }

    public boolean sneaking() { return sneaking; }

    public String name() { return "entity"; }

    public int permissionLevel() { return 0; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = Math.max(-90, Math.min(90, xRot)); }

    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    public void setLevel(Level level) { this.level = level; }

    public void setTeam(Team team) { this.team = team; }

    public void setAirSupply(int air) { this.airSupply = air; }

    /** Sets on_ground, sprinting, in_water, underwater or invisible. */
    public void setFlag(String flag, boolean value) {
        switch (flag) {
            case "on_ground" -> onGround = value;
            case "sprinting" -> sprinting = value;
            case "in_water" -> inWater = value;
            case "underwater" -> underWater = value;
            case "invisible" -> invisible = value;
            default -> throw new IllegalArgumentException("Unknown flag: " + flag);
        }
    }

    public Level m_9236_() { return level; }

    public UUID m_20148_() { return uuid; }

    public double m_20185_() { return x(); }

    public double m_20186_() { return y(); }

    public double m_20189_() { return z(); }

    public BlockPos m_20183_() { return BlockPos.containing(x(), y(), z()); }

    public ChunkPos m_146902_() { return new ChunkPos(m_20183_()); }

    public Direction m_6350_() { return Direction.fromYRot(yRot()); }

    public Vec3 m_20184_() { return motion; }

    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }

    public void m_6021_(double x, double y, double z) { setPos(x, y, z); }

    public boolean m_6144_() { return sneaking(); }

    public boolean m_6047_() { return sneaking(); }

    public boolean m_20096_() { return onGround; }

    public boolean m_20142_() { return sprinting; }

    public boolean m_20069_() { return inWater || underWater; }

    public boolean m_5842_() { return underWater; }

    public boolean m_20145_() { return invisible; }

    public int m_20146_() { return airSupply; }

    public int m_6062_() { return 300; }

    public boolean m_6084_() { return true; }

    public Team m_5647_() { return team; }

    public MinecraftServer m_20194_() { return m_9236_().m_7654_(); }

    public boolean m_20310_(int level) { return permissionLevel() >= level; }

    public CommandSourceStack m_20203_() {
        ServerLevel serverLevel = m_9236_() instanceof ServerLevel sl ? sl : null;
        return new CommandSourceStack(this, new Vec3(x(), y(), z()), serverLevel, permissionLevel(), name(), m_20194_(), this);
    }

    @Override
    public void m_213846_(Component message) {}

    /**
     * Uses player eye heights for every entity in this stub, where Minecraft takes the height from
     * the entity's type and pose.
     */
    public Vec3 eyePosition() { return new Vec3(x(), y() + (sneaking() ? 1.27 : 1.62), z()); }

    public Vec3 lookAngle() {
        double yaw = Math.toRadians(yRot()), pitch = Math.toRadians(xRot());
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** What a look along the eyes meets: the first non-air block (every block a full cube), or nothing. */
    public record Trace(boolean hit, BlockPos pos, Direction face, Vec3 location) {}

    public HitResult m_19907_(double distance, float partialTick, boolean fluids) {
        Trace trace = trace(distance);
        return trace.hit() ? new BlockHitResult(trace.location(), trace.face(), trace.pos(), false) : BlockHitResult.miss(trace.location(), trace.face(), trace.pos());
    }

    public Trace trace(double distance) {
        Vec3 eye = eyePosition(), look = lookAngle();
        double[] from = {eye.f_82479_, eye.f_82480_, eye.f_82481_}, dir = {look.f_82479_, look.f_82480_, look.f_82481_};
        int[] cell = new int[3], step = new int[3];
        double[] next = new double[3], delta = new double[3];
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(from[i]);
            step[i] = dir[i] > 0 ? 1 : -1;
            delta[i] = dir[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dir[i]);
            next[i] = dir[i] == 0 ? Double.POSITIVE_INFINITY : (dir[i] > 0 ? cell[i] + 1 - from[i] : from[i] - cell[i]) * delta[i];
        }
        Direction face = nearest(-dir[0], -dir[1], -dir[2]);
        for (double t = 0; t <= distance; ) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            // Every non-air block counts as a full cube in this stub, and fluids are never hit,
            // where Minecraft's ray casts use each block's real shape.
            if (!m_9236_().m_8055_(pos).m_60713_(Blocks.f_50016_)) return new Trace(true, pos, face, along(eye, look, t));
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[axis];
            cell[axis] += step[axis];
            next[axis] += delta[axis];
            face = axis == 0 ? (step[0] > 0 ? Direction.WEST : Direction.EAST)
                    : axis == 1 ? (step[1] > 0 ? Direction.DOWN : Direction.UP) : (step[2] > 0 ? Direction.NORTH : Direction.SOUTH);
        }
        Vec3 end = along(eye, look, distance);
        return new Trace(false, BlockPos.containing(end.f_82479_, end.f_82480_, end.f_82481_), nearest(dir[0], dir[1], dir[2]), end);
    }

    private static Vec3 along(Vec3 from, Vec3 dir, double t) {
        return new Vec3(from.f_82479_ + dir.f_82479_ * t, from.f_82480_ + dir.f_82480_ * t, from.f_82481_ + dir.f_82481_ * t);
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ay >= ax && ay >= az) return y > 0 ? Direction.UP : Direction.DOWN;
        if (ax >= az) return x > 0 ? Direction.EAST : Direction.WEST;
        return z > 0 ? Direction.SOUTH : Direction.NORTH;
    }
}
