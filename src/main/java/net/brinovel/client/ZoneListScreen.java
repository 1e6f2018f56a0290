/*
 * Lists the client's zones six to a page, filtered by a case-insensitive name search. Each zone
 * gets a button that opens its editor, and the top row holds buttons for settings, variables,
 * resync and close. The search text and page number are fields. m_7856_ reads them each time it
 * builds the zone buttons and the previous and next buttons. Typing in the search box or pressing
 * previous or next changes them and then calls m_232761_. Rendering adds the title, a hint for an
 * empty search box, a focus outline and the mod logo.
 */
package net.brinovel.client;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Locale;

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

public class ZoneListScreen extends Screen {
    private static final ResourceLocation MOD_LOGO = new ResourceLocation(BrinoVelMod.MODID, "textures/gui/brinovel_logo.png");
    private int page = 0;
    private static final int PER_PAGE = 6;
    private EditBox searchBox;
    private String searchText = "";

    /**
     * The query is trimmed and lowercased. An empty query keeps every zone. Otherwise a zone is
     * kept only if it has a "name" that contains the query, so "gate" matches "North_Gate".
     */
    private List<JsonObject> filteredZones() {
        String q = searchText == null ? "" : searchText.trim().toLowerCase(Locale.ROOT);
        return ClientData.ZONES.stream()
                .filter(z -> q.isEmpty() || (z.has("name") && z.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q)))
                .toList();
    }

    public ZoneListScreen() {
        super(Component.m_237115_("screen.brinovel.title"));
    }

    @Override
    protected void m_7856_() {
        // This 20x20 button has an empty label. Render draws the 18x18 logo at 7,7, which falls
        // inside it.
        m_142416_(Button.m_253074_(Component.m_237119_(), b -> f_96541_.m_91152_(new SettingsScreen(this)))
                .m_252987_(6, 6, 20, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.brinovel.settings.open")))
                .m_253136_());

        // Centres a 300-pixel column. The search box sits 25 pixels above the button row.
        int left = f_96543_ / 2 - 150;
        int top = 45;
        searchBox = new EditBox(f_96547_, left, top - 25, 300, 20, Component.m_237115_("screen.brinovel.search"));
        searchBox.m_94199_(64);
        // Seeds the new box from the stored text, so the query survives each time the widgets are
        // built again.
        searchBox.m_94144_(searchText);
        searchBox.m_257771_(Component.m_237119_());
        // Resets the page to 0 because the filtered list can shrink, which would leave the old
        // page past the end. m_7522_ receives the searchBox field after m_232761_ has run, so it
        // focuses whatever box the field holds at that point.
        searchBox.m_94151_(value -> {
            searchText = value;
            page = 0;
            m_232761_();
            m_7522_(searchBox);
        });
        m_142416_(searchBox);
        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.refresh"), b -> ModNetwork.requestSync())
                .m_252987_(left, top, 90, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.variables_button"),
                b -> f_96541_.m_91152_(new VariableScreen(this))).m_252987_(left + 100, top, 100, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.close"), b -> m_7379_())
                .m_252987_(left + 210, top, 90, 20).m_253136_());
        List<JsonObject> filtered = filteredZones();
        // Page 2 gives start 12, so zones 12 to 17 of the filtered list get buttons, and the loop
        // stops early on a short last page.
        int start = page * PER_PAGE;
        for (int i = 0; i < PER_PAGE; i++) {
            int idx = start + i;
            if (idx >= filtered.size()) break;
            JsonObject z = filtered.get(idx);
            String name = z.get("name").getAsString();
            // A missing "shape" is shown as BOX, and a missing "enabled" counts as on.
            String shape = z.has("shape") ? z.get("shape").getAsString() : "BOX";
            boolean enabled = !z.has("enabled") || z.get("enabled").getAsBoolean();
            // The label reads "name | shape | on/off". The lambda captures this zone's name for
            // ZoneEditScreen. Rows are 27 pixels apart, so the sixth row ends above the navigation
            // row at top + 200.
            m_142416_(Button.m_253074_(Component.m_237113_(name + "  |  " + shape + "  |  " + Component.m_237115_(enabled ? "screen.brinovel.on" : "screen.brinovel.off").getString()),
                    b -> f_96541_.m_91152_(new ZoneEditScreen(this, name))).m_252987_(left, top + 30 + i * 27, 300, 22).m_253136_());
        }

        if (page > 0) m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.previous"), b -> {
            page--;
            m_232761_();
        }).m_252987_(left, top + 200, 90, 20).m_253136_());

        // "Next" appears only when more zones follow this page. With 13 matches, page 1 gives 12 <
        // 13 and shows it, while page 2 gives 18 < 13 and hides it.
        if ((page + 1) * PER_PAGE < filtered.size()) m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.next"), b -> {
            page++;
            m_232761_();
        }).m_252987_(left + 210, top + 200, 90, 20).m_253136_());
    }

    /**
     * After normal click handling, a click inside the search box's bounds also forces focus onto
     * it. The bounds are half-open, so the right and bottom edges are excluded. The returned value
     * is still the superclass result.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean clicked = super.m_6375_(mouseX, mouseY, button);
        if (searchBox != null && mouseX >= searchBox.m_252754_() && mouseX < searchBox.m_252754_() + searchBox.m_5711_()
                && mouseY >= searchBox.m_252907_() && mouseY < searchBox.m_252907_() + searchBox.m_93694_()) {
            m_7522_(searchBox);
            searchBox.m_93692_(true);
        }
        return clicked;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280137_(f_96547_, f_96539_.getString(), f_96543_ / 2, 5, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        // The hint is drawn only when the box is empty and unfocused, so it never overlaps typed
        // text or the caret.
        if (searchBox != null && searchBox.m_94155_().isEmpty() && !searchBox.m_93696_()) {
            g.m_280614_(f_96547_, Component.m_237115_("screen.brinovel.search_hint"), searchBox.m_252754_() + 5, searchBox.m_252907_() + 6, 0xFF888888, false);
        }
        if (searchBox != null && searchBox.m_93696_()) {
            int sx = searchBox.m_252754_();
            int sy = searchBox.m_252907_();
            int sw = searchBox.m_5711_();
            int sh = searchBox.m_93694_();
            int focus = 0xFF80BFFF;

            // Outline around the focused search box
            g.m_280509_(sx - 1, sy - 1, sx + sw + 1, sy, focus);
            // Four 1-pixel bars (top, bottom, left, right) placed just outside the box, so the
            // outline never covers its contents.
            g.m_280509_(sx - 1, sy + sh, sx + sw + 1, sy + sh + 1, focus);
            g.m_280509_(sx - 1, sy, sx, sy + sh, focus);
            g.m_280509_(sx + sw, sy, sx + sw + 1, sy + sh, focus);
        }
        // Blending is enabled before the logo is drawn, so the texture's transparent parts show
        // the button beneath.
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, MOD_LOGO);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // Draws the whole 128x128 texture scaled down to 18x18.
        g.m_280411_(MOD_LOGO, 7, 7, 18, 18, 0.0f, 0.0f, 128, 128, 128, 128);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
