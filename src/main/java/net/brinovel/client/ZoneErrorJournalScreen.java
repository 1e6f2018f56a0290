/*
 * Shows the last error recorded for one zone and lets the user go back to the screen that opened
 * it. The zone is looked up in ClientData again on every frame, so the text follows the client's
 * current data. A non-blank error is wrapped to the panel width and drawn as numbered lines. A
 * blank one shows a placeholder instead.
 */
package net.brinovel.client;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class ZoneErrorJournalScreen extends Screen {
    private final Screen parent;
    private final String zoneName;

    public ZoneErrorJournalScreen(Screen parent, String zoneName) {
        super(Component.m_237115_("screen.brinovel.error_journal"));
        this.parent = parent;
        // A null name is stored as an empty string, so the field is never null when it is passed
        // to ClientData.find.
        this.zoneName = zoneName == null ? "" : zoneName;
    }

    /**
     * Returns an empty string when the zone is not found or has no "lastError" key, and the render
     * code treats that as the empty-journal case.
     */
    private String currentError() {
        JsonObject zone = ClientData.find(zoneName);
        return zone != null && zone.has("lastError") ? zone.get("lastError").getAsString() : "";
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.back_editor"), b -> f_96541_.m_91152_(parent))
                .m_252987_(f_96543_ / 2 - 70, f_96544_ - 30, 140, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 12, 0xFFFFFF);

        int left = 18;
        int top = 38;
        int right = f_96543_ - 18;
        int bottom = f_96544_ - 38;
        // The first fill is 2 pixels larger on every side, so the dark fill drawn over it leaves a
        // grey border.
        g.m_280509_(left - 2, top - 2, right + 2, bottom + 2, 0xFF858585);
        g.m_280509_(left, top, right, bottom, 0xE8000000);

        String error = currentError();
        if (error.isBlank()) {
            g.m_280614_(f_96547_, Component.m_237115_("screen.brinovel.error_journal_empty"), left + 12, top + 12, 0xFFAAAAAA, false);
        } else {
            // The 48-pixel reduction leaves room for the line-number gutter, since text starts 34
            // pixels in from the panel's left edge, plus a right margin.
            int maxWidth = right - left - 48;
            List<FormattedCharSequence> lines = f_96547_.m_92923_(Component.m_237113_(error), maxWidth);
            int y = top + 10;
            // Each row takes the font's f_92710_ plus 2 pixels. With a 240-high screen: (202 - 38
            // - 18) / (9 + 2) = 13 rows. Math.max keeps at least one row on tiny screens, and
            // wrapped lines beyond the limit are not drawn.
            int maxLines = Math.max(1, (bottom - top - 18) / (f_96547_.f_92710_ + 2));
            for (int i = 0; i < Math.min(lines.size(), maxLines); i++) {
                // Row numbers are zero-padded to two digits, so the first row shows "01".
                g.m_280056_(f_96547_, String.format(Locale.ROOT, "%02d", i + 1), left + 8, y, 0xFF7F8C98, false);
                g.m_280649_(f_96547_, lines.get(i), left + 34, y, 0xFFFF7777, false);
                y += f_96547_.f_92710_ + 2;
            }
        }

        // The superclass draws the widgets after the panel, so the back button stays on top of it.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
