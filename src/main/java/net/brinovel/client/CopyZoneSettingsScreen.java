/*
 * Lists every client zone except the source as buttons, six per page. Pressing a button sends the
 * target's JSON, with the source's settings copied over, through ModNetwork.saveZone, then
 * requests a sync and passes parent to m_91152_. The source config is deep-copied at construction,
 * so later edits to the caller's object do not change what gets copied. The previous and next
 * buttons change page and then call m_232761_.
 */
package net.brinovel.client;

import com.google.gson.JsonObject;

import java.util.List;

import net.brinovel.network.ModNetwork;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Selects a target zone that receives a copy of the source zone's settings. */
public final class CopyZoneSettingsScreen extends Screen {
    /**
     * Only these keys are transferred; every other key, including the target's name, stays as it
     * was.
     */
    private static final List<String> SETTINGS = List.of("shape", "enabled", "oneTime", "stayInterval",
            "cooldownTicks", "enterActions", "exitActions", "stayActions", "conditions");
    private final Screen parent;
    private final String sourceName;
    private final JsonObject sourceConfig;
    private int page;
    private static final int PER_PAGE = 6;

    public CopyZoneSettingsScreen(Screen parent, String sourceName, JsonObject sourceConfig) {
        super(Component.m_237115_("screen.brinovel.copy_settings"));
        this.parent = parent;
        this.sourceName = sourceName;
        this.sourceConfig = sourceConfig.deepCopy();
    }

    @Override protected void m_7856_() {
        int left = f_96543_ / 2 - 145, y = 42;
        List<JsonObject> targets = ClientData.ZONES.stream()
                .filter(zone -> !zone.get("name").getAsString().equalsIgnoreCase(sourceName)).toList();
        int start = page * PER_PAGE;
        for (int i = start; i < Math.min(targets.size(), start + PER_PAGE); i++) {
            JsonObject target = targets.get(i);
            String name = target.get("name").getAsString();
            m_142416_(Button.m_253074_(Component.m_237113_(name), button -> {
                JsonObject merged = target.deepCopy();
                for (String setting : SETTINGS) {
                    // A setting the source lacks is removed from the target, so the copy mirrors
                    // the source's absence too instead of keeping the target's old value.
                    if (sourceConfig.has(setting)) merged.add(setting, sourceConfig.get(setting).deepCopy());
                    else merged.remove(setting);
                }
                ModNetwork.saveZone(merged.toString());
                ModNetwork.requestSync();
                f_96541_.m_91152_(parent);
            }).m_252987_(left, y, 290, 20).m_253136_());
            y += 25;
        }
        if (page > 0) m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.previous"),
                button -> { page--; m_232761_(); }).m_252987_(left, f_96544_ - 28, 65, 20).m_253136_());
        // Next appears only while a later page has entries. With 13 targets, pages 0 and 1 show
        // Next, and page 2 shows only the thirteenth target.
        if ((page + 1) * PER_PAGE < targets.size()) m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.next"),
                button -> { page++; m_232761_(); }).m_252987_(left + 225, f_96544_ - 28, 65, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.back_editor"), button -> f_96541_.m_91152_(parent))
                .m_252987_(f_96543_ / 2 - 60, f_96544_ - 28, 120, 20).m_253136_());
    }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 12, 0xFFFFFF);
        graphics.m_280653_(f_96547_, Component.m_237110_("screen.brinovel.copy_settings_hint", sourceName), f_96543_ / 2, 27, 0xAAAAAA);
        // The empty message checks the size of ZONES rather than the filtered list, so it shows
        // when there is at most one zone, the source itself.
        if (ClientData.ZONES.size() <= 1) graphics.m_280653_(f_96547_, Component.m_237115_("screen.brinovel.copy_settings_none"), f_96543_ / 2, f_96544_ / 2, 0xAAAAAA);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override public boolean m_7043_() { return false; }
}
