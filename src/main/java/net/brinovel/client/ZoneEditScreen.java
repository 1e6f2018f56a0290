/*
 * Edits one zone found by name in ClientData, working directly on that JsonObject. Enabled,
 * one-time, the interval and the cooldown stay in fields and edit boxes until Save clamps them,
 * writes them all into the object and sends it with ModNetwork.saveZone. Shape clicks write into
 * the object at once. Each text editor that returns a value writes its list and sends the whole
 * object straight away. The copy button builds a deep copy of the current state for
 * CopyZoneSettingsScreen, so that path changes nothing in the source. When no zone has the name,
 * only a Back button is shown.
 */
package net.brinovel.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import net.brinovel.BrinoVelMod;
import net.brinovel.network.ModNetwork;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Editor for a single zone's settings and action lists. Each section button
 * shows its line count and opens {@link ZoneTextEditorScreen}.
 */
public class ZoneEditScreen extends Screen {
    private static final ResourceLocation COPY_ICON = new ResourceLocation(BrinoVelMod.MODID, "textures/gui/copy_icon.png");
    private static final List<String> SHAPE_VALUES = List.of("BOX", "SPHERE", "CYLINDER");
    private final Screen parent;
    private final String zoneName;
    private final JsonObject source;
    private EditBox shape;
    private EditBox interval;
    private EditBox cooldown;
    private boolean enabled = true;
    private boolean oneTime = false;
    private String enterText;
    private String exitText;
    private String stayText;
    private String conditionsText;
    private int shapeIndex;

    public ZoneEditScreen(Screen parent, String name) {
        super(Component.m_237110_("screen.brinovel.edit", name));
        this.parent = parent;
        zoneName = name;
        // source may be null. The later uses outside init and render assume it is not, which holds
        // because the buttons that reach them are built only when it exists.
        source = ClientData.find(name);
        enterText = list(source, "enterActions");
        exitText = list(source, "exitActions");
        stayText = list(source, "stayActions");
        conditionsText = list(source, "conditions");
        String initial = source != null && source.has("shape") ? source.get("shape").getAsString() : "BOX";
        int idx = SHAPE_VALUES.indexOf(initial);
        // A missing or unknown shape string gives -1 from indexOf, which falls back to index 0,
        // BOX.
        shapeIndex = Math.max(idx, 0);
        // Read from source once, so a rebuild keeps unsaved toggles. A missing "enabled" means
        // true, and a missing "oneTime" means false.
        enabled = source == null || !source.has("enabled") || source.get("enabled").getAsBoolean();
        oneTime = source != null && source.has("oneTime") && source.get("oneTime").getAsBoolean();
    }

    @Override
    protected void m_7856_() {
        int w = Math.min(320, f_96543_ - 24);
        int x = (f_96543_ - w) / 2;
        if (source == null) {
            m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.back"), b -> f_96541_.m_91152_(parent))
                    .m_252987_(x, f_96544_ - 26, w, 20).m_253136_());
            return;
        }
        // The button has an empty label because render draws the copy icon over it.
        m_142416_(Button.m_253074_(Component.m_237119_(), b -> f_96541_.m_91152_(new CopyZoneSettingsScreen(this, zoneName, buildCurrentConfig())))
                .m_252987_(x + w - 22, 5, 20, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.brinovel.copy_settings")))
                .m_253136_());
        m_142416_(Button.m_253074_(shapeLabel(), b -> {
            // Cycles BOX, SPHERE, CYLINDER and wraps around. From index 2, (2 + 1) % 3 = 0.
            shapeIndex = (shapeIndex + 1) % SHAPE_VALUES.size();
            String newValue = SHAPE_VALUES.get(shapeIndex);
            b.m_93666_(Component.m_237110_("screen.brinovel.shape_selected", newValue));
            // Unlike the toggles, the new shape goes into source immediately. The next text-editor
            // edit therefore sends it too, even if Save is never pressed.
            source.addProperty("shape", newValue);
        }).m_252987_(x, 29, w, 20).m_253136_());
        // Two half-width buttons with a 6-pixel gap. At w 320, each is (320 - 6) / 2 = 157 wide.
        int half = (w - 6) / 2;
        m_142416_(Button.m_253074_(enabledLabel(), b -> { enabled = !enabled; b.m_93666_(enabledLabel()); })
                .m_252987_(x, 56, half, 20).m_253136_());
        m_142416_(Button.m_253074_(oneTimeLabel(), b -> { oneTime = !oneTime; b.m_93666_(oneTimeLabel()); })
                .m_252987_(x + half + 6, 56, half, 20).m_253136_());
        // A rebuild keeps the typed text. Defaults when the key is absent are an interval of 40 and
        // a cooldown of 0. The text is validated only when used.
        interval = field(x, 91, w, Component.m_237115_("screen.brinovel.stay_interval").getString(), interval != null ? interval.m_94155_() : source.has("stayInterval") ? source.get("stayInterval").getAsString() : "40");
        cooldown = field(x, 127, w, Component.m_237115_("screen.brinovel.cooldown").getString(), cooldown != null ? cooldown.m_94155_() : source.has("cooldownTicks") ? source.get("cooldownTicks").getAsString() : "0");
        int gap = 6;
        int buttonWidth = (w - gap) / 2;
        m_142416_(Button.m_253074_(sectionLabel("screen.brinovel.enter_actions_label", enterText), b -> openEditor("enter"))
                .m_252987_(x, 158, buttonWidth, 22).m_253136_());
        m_142416_(Button.m_253074_(sectionLabel("screen.brinovel.exit_actions_label", exitText), b -> openEditor("exit"))
                .m_252987_(x + buttonWidth + gap, 158, buttonWidth, 22).m_253136_());
        m_142416_(Button.m_253074_(sectionLabel("screen.brinovel.stay_actions_label", stayText), b -> openEditor("stay"))
                .m_252987_(x, 185, buttonWidth, 22).m_253136_());
        m_142416_(Button.m_253074_(sectionLabel("screen.brinovel.condition_help_button", conditionsText), b -> openEditor("conditions"))
                .m_252987_(x + buttonWidth + gap, 185, buttonWidth, 22).m_253136_());
        int bottom = f_96544_ - 25;
        // Save and Back each take a third of the width but at least 70, pinned to the left and
        // right edges. At w 320, each is 106 wide.
        int saveW = Math.max(70, w / 3);
        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.save"), b -> save())
                .m_252987_(x, bottom, saveW, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.back"), b -> f_96541_.m_91152_(parent))
                .m_252987_(x + w - saveW, bottom, saveW, 20).m_253136_());
    }

    private Component shapeLabel() {
        return Component.m_237110_("screen.brinovel.shape_selected", SHAPE_VALUES.get(shapeIndex));
    }

    private Component enabledLabel() {
        return Component.m_237110_("screen.brinovel.enabled", enabled);
    }

    private Component oneTimeLabel() {
        return Component.m_237110_("screen.brinovel.one_time", oneTime);
    }

    private Component sectionLabel(String labelKey, String text) {
        // The count uses the same splitting as saving, so it matches the number of entries that
        // would be stored rather than the raw number of lines.
        int count = parseLines(text).size();
        return Component.m_237110_("screen.brinovel.lines_count", Component.m_237115_(labelKey).getString(), count);
    }

    private EditBox field(int x, int y, int w, String hint, String value) {
        EditBox e = new EditBox(f_96547_, x, y, w, 20, Component.m_237113_(hint));
        e.m_94199_(128);
        e.m_94144_(value);
        e.m_257771_(Component.m_237113_(hint));
        m_142416_(e);
        return e;
    }

    public String getZoneName() {
        return zoneName;
    }

    /**
     * Looks the zone up again instead of using source, so it reflects whatever ClientData holds
     * now. An empty string means either no zone or no recorded error.
     */
    public String getLastError() {
        JsonObject latest = ClientData.find(zoneName);
        return latest != null && latest.has("lastError") ? latest.get("lastError").getAsString() : "";
    }

    private void openEditor(String target) {
        // The callback captures target, so whatever value the text editor hands back goes to the
        // matching list.
        f_96541_.m_91152_(new ZoneTextEditorScreen(this, target, getText(target), value -> setText(target, value)));
    }

    private String getText(String target) {
        return switch (target) {
            case "enter" -> enterText;
            case "exit" -> exitText;
            case "stay" -> stayText;
            default -> conditionsText;
        };
    }

    /**
     * Each accepted edit updates both the text field and the JSON array, then sends the whole
     * object. That includes any shape change and other values already in source, but not the
     * pending toggles or the typed interval and cooldown.
     */
    private void setText(String target, String value) {
        switch (target) {
            case "enter" -> { enterText = value; source.add("enterActions", toArray(value)); }
            case "exit" -> { exitText = value; source.add("exitActions", toArray(value)); }
            case "stay" -> { stayText = value; source.add("stayActions", toArray(value)); }
            default -> { conditionsText = value; source.add("conditions", toArray(value)); }
        }
        ModNetwork.saveZone(source.toString());
    }

    private static String list(JsonObject object, String key) {
        // Absent keys and non-array values both read as empty text. Each array element must be a
        // JSON primitive for getAsString to succeed.
        if (object == null || !object.has(key) || !object.get(key).isJsonArray()) {
            return "";
        }
        // Entries are joined with newlines, which parseLines splits on. A stored entry that
        // contains a semicolon comes back as two entries.
        StringJoiner joiner = new StringJoiner("\n");
        for (JsonElement element : object.getAsJsonArray(key)) {
            joiner.add(element.getAsString());
        }
        return joiner.toString();
    }

    static List<String> parseLines(String s) {
        List<String> out = new ArrayList<>();
        // Both semicolons and newlines end an entry, and blank pieces are dropped. For example,
        // "a; b\n\n c" gives [a, b, c].
        for (String part : s.split("[;\\n]")) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                out.add(trimmed);
            }
        }
        return out;
    }

    private static JsonArray toArray(String s) {
        JsonArray array = new JsonArray();
        parseLines(s).forEach(array::add);
        return array;
    }

    private JsonObject buildCurrentConfig() {
        // Working on a deep copy leaves source untouched if the copy screen is abandoned.
        JsonObject copy = source.deepCopy();
        copy.addProperty("shape", SHAPE_VALUES.get(shapeIndex));
        copy.addProperty("enabled", enabled);
        copy.addProperty("oneTime", oneTime);
        // Text that is not a whole number leaves the value copied from source in place. Numbers
        // are clamped, so an interval of "0" becomes 1 and "100000" becomes 72000.
        if (interval != null) {
            try { copy.addProperty("stayInterval", Math.max(1, Math.min(72000, Integer.parseInt(interval.m_94155_())))); } catch (Exception ignored) {}
        }
        if (cooldown != null) {
            // Same rule for the cooldown, but with a floor of 0, so "-5" becomes 0.
            try { copy.addProperty("cooldownTicks", Math.max(0, Math.min(72000, Integer.parseInt(cooldown.m_94155_())))); } catch (Exception ignored) {}
        }
        copy.add("enterActions", toArray(enterText));
        copy.add("exitActions", toArray(exitText));
        copy.add("stayActions", toArray(stayText));
        copy.add("conditions", toArray(conditionsText));
        return copy;
    }

    private void save() {
        try {
            String shapeValue = SHAPE_VALUES.get(shapeIndex);
            if (!SHAPE_VALUES.contains(shapeValue)) {
                throw new IllegalArgumentException(Component.m_237115_("screen.brinovel.invalid_shape_value").getString());
            }
            // A blank or non-numeric box throws here before anything is written. In that case
            // source stays unchanged and the message goes to chat instead.
            int intervalTicks = Math.max(1, Math.min(72000, Integer.parseInt(interval.m_94155_())));
            int cooldownTicks = Math.max(0, Math.min(72000, Integer.parseInt(cooldown.m_94155_())));

            source.addProperty("shape", shapeValue);
            source.addProperty("enabled", enabled);
            source.addProperty("oneTime", oneTime);
            source.addProperty("stayInterval", intervalTicks);
            source.addProperty("cooldownTicks", cooldownTicks);
            source.add("enterActions", toArray(enterText));
            source.add("exitActions", toArray(exitText));
            source.add("stayActions", toArray(stayText));
            source.add("conditions", toArray(conditionsText));
            // Sent only after every field is in source. The screen returns to the parent only if
            // sending did not throw.
            ModNetwork.saveZone(source.toString());
            f_96541_.m_91152_(parent);
        } catch (Exception ex) {
            // Without a local player the error is dropped, and the screen simply stays open.
            if (f_96541_.f_91074_ != null) {
                f_96541_.f_91074_.m_5661_(Component.m_237110_("screen.brinovel.invalid_editor_value", ex.getMessage()), false);
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 6, 0xFFFFFF);
        // Recomputes the same left edge as init, because render keeps no layout fields.
        int x = (f_96543_ - Math.min(320, f_96543_ - 24)) / 2;
        if (source != null && source.has("pos1") && source.has("pos2")) {
            JsonObject first = source.getAsJsonObject("pos1");
            JsonObject second = source.getAsJsonObject("pos2");
            int ax = first.get("x").getAsInt();
            int ay = first.get("y").getAsInt();
            int az = first.get("z").getAsInt();
            int bx = second.get("x").getAsInt();
            int by = second.get("y").getAsInt();
            int bz = second.get("z").getAsInt();
            // Corners are normalised per axis, so pos1 x 5 and pos2 x -3 show as "X -3..5".
            String summary = "X " + Math.min(ax, bx) + ".." + Math.max(ax, bx)
                    + "  Y " + Math.min(ay, by) + ".." + Math.max(ay, by)
                    + "  Z " + Math.min(az, bz) + ".." + Math.max(az, bz);
            graphics.m_280488_(f_96547_, summary, x, 17, 0xB8D8FF);
        }
        graphics.m_280430_(f_96547_, Component.m_237115_("screen.brinovel.stay_interval"), x, 79, 0xA0D8FF);
        graphics.m_280430_(f_96547_, Component.m_237115_("screen.brinovel.cooldown"), x, 115, 0xA0D8FF);
        // The icon is drawn after the widgets so that it sits on top of the copy button.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        int bx = (f_96543_ - Math.min(320, f_96543_ - 24)) / 2 + Math.min(320, f_96543_ - 24) - 22;
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, COPY_ICON);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Placed 2 pixels inside the 20-pixel button, whose top is at 5, giving a 16-pixel icon.
        graphics.m_280411_(COPY_ICON, bx + 2, 7, 16, 16, 0.0F, 0.0F, 128, 128, 128, 128);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
