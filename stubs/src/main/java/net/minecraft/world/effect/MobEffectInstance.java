// Stand-in for Minecraft 1.20.1 net.minecraft.world.effect.MobEffectInstance.
package net.minecraft.world.effect;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    private final MobEffect effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    /** Counts one tick down; false once the effect is over. */
    public boolean tick() {
        // Only counts down in this stub; Minecraft's tick also applies the effect to its entity
        // and never ends an infinite one.
        if (duration > 0) duration--;
        return duration > 0;
    }

    @Override
    public int compareTo(MobEffectInstance o) {
        return duration != o.duration ? Integer.compare(duration, o.duration) : Integer.compare(amplifier, o.amplifier);
    }

    @Override
    public String toString() { return effect + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration; }
}
