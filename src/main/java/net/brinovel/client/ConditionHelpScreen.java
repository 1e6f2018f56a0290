/*
 * Shows scrollable help text for zone condition syntax. m_7856_ adds a single back button, and
 * m_88315_ draws translated headings, wrapped paragraphs, literal example expressions and
 * separators from top to bottom, with each helper returning the next y. The draw pass records the
 * resulting contentHeight, and m_6050_ uses it to clamp scroll, so the scroll limits follow the
 * last drawn layout. Translation keys are formed under screen.brinovel.help.
 */
package net.brinovel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Readable overlay screen so long variable examples do not overlap tiny tooltips. */
public final class ConditionHelpScreen extends Screen {
    private final Screen parent;
    /**
     * Number of pixels the content is shifted up, kept between 0 and contentHeight minus the
     * viewport height.
     */
    private int scroll;
    /**
     * Content height in pixels as measured by the last draw, independent of scroll; it is 0 until
     * the first draw.
     */
    private int contentHeight;

    public ConditionHelpScreen(Screen parent) {
        super(Component.m_237115_("screen.brinovel.condition_help_title"));
        this.parent = parent;
    }

    @Override protected void m_7856_() {
        // The button is 140 wide but shrinks to width minus 20 on narrow screens, with x centered
        // on that width. At a screen width of 100, the button is 80 wide at x 10.
        m_142416_(Button.m_253074_(
                        Component.m_237115_("screen.brinovel.back_editor"),
                        b -> f_96541_.m_91152_(parent))
                .m_252987_(f_96543_ / 2 - Math.min(70, (f_96543_ - 20) / 2),
                        f_96544_ - 28, Math.min(140, f_96543_ - 20), 20)
                .m_253136_());
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 8, 0xFFFFFF);

        // The margin is width/28 clamped to 12..36. At a width of 420 the margin is 15, leaving
        // maxW 390 for text; maxW is never below 60.
        final int margin = Math.max(12, Math.min(36, f_96543_ / 28));
        final int x = margin;
        final int maxW = Math.max(60, f_96543_ - margin * 2);
        // The text area runs from y 28 to 34 pixels above the bottom, which leaves room for the
        // back button placed at height minus 28.
        final int top = 28, bottom = f_96544_ - 34;
        g.m_280588_(0, top, f_96543_, bottom);
        // The starting y is shifted by scroll, so the same layout code serves every scroll
        // position.
        int y = top + 4 - scroll;
        int accent = 0x80D8FF;
        int white = 0xE0E8FF;
        int example = 0x8BFFA0;

        y = heading(g, tr("player_properties"), x, y, maxW, accent);
        y = wrapped(g, tr("player_props_1"), x, y, maxW, white);
        y = wrapped(g, tr("player_props_2"), x, y, maxW, white);
        y = wrapped(g, tr("player_props_3"), x, y, maxW, white);
        y = separator(g, x, y, maxW);

        y = heading(g, tr("block_properties"), x, y, maxW, accent);
        y = wrapped(g, tr("block_properties_desc"), x, y, maxW, white);
        y = wrapped(g, tr("block_condition_1"), x, y, maxW, 0x78E6D0);
        y = wrapped(g, tr("block_condition_2"), x, y, maxW, 0x78E6D0);
        y = wrapped(g, tr("block_condition_3"), x, y, maxW, 0x78E6D0);
        y = wrapped(g, tr("block_properties_list"), x, y, maxW, 0xBFBFBF);
        y = separator(g, x, y, maxW);

        y = heading(g, tr("custom_variables"), x, y, maxW, 0xA0FFB0);
        y = wrapped(g, tr("global_vars"), x, y, maxW, white);
        y = wrapped(g, tr("player_vars"), x, y, maxW, white);
        y = wrapped(g, tr("variable_examples"), x, y, maxW, example);
        y = wrapped(g, "exists(global.score) && global.score >= 5", x, y, maxW, 0x78E6D0);
        y = wrapped(g, "exists(player.quest) && player.quest == \"started\"", x, y, maxW, 0x78E6D0);
        y = wrapped(g, "var.player.health == \"started\"", x, y, maxW, 0x78E6D0);
        y = wrapped(g, "var.global.score >= 5 && exists(var.player.key)", x, y, maxW, 0x78E6D0);
        y = wrapped(g, tr("vars_prefix_desc"), x, y, maxW, white);
        y = wrapped(g, tr("exists_desc"), x, y, maxW, white);
        y = separator(g, x, y, maxW);

        y = heading(g, tr("event_conditions_title"), x, y, maxW, accent);
        y = wrapped(g, tr("event_conditions_desc"), x, y, maxW, white);
        y = wrapped(g, "action.enter: exists(global.score)", x, y, maxW, 0x78E6D0);
        y = wrapped(g, "action.stay: global.score >= 5", x, y, maxW, 0x78E6D0);
        y = wrapped(g, "action.exit: player.quest == \"done\"", x, y, maxW, 0x78E6D0);
        y = separator(g, x, y, maxW);

        y = heading(g, tr("comparison_operators"), x, y, maxW, 0xA0FFB0);
        y = wrapped(g, "==  !=  >  <  >=  <=", x, y, maxW, 0xFFFFFF);
        // This heading gets 2 extra pixels above it because no separator precedes it.
        y = heading(g, tr("logic_grouping"), x, y + 2, maxW, 0xA0FFB0);
        y = wrapped(g, tr("logic_desc"), x, y, maxW, 0xFFFFFF);
        y = wrapped(g, tr("quotes_desc"), x, y, maxW, 0xD0D0D0);
        y = separator(g, x, y, maxW);

        y = heading(g, tr("player_variable_examples"), x, y, maxW, 0xA0FFB0);
        y = wrapped(g, "player.health >= 10 && player.food > 0", x, y, maxW, example);
        y = wrapped(g, "player.gamemode == \"creative\"", x, y, maxW, example);
        y = wrapped(g, "player.dimension == \"minecraft:overworld\"", x, y, maxW, example);
        y = wrapped(g, "global.score >= 5 && player.quest == \"started\"", x, y, maxW, example);
        y = wrapped(g, "global.round >= 3 && player.rank == \"builder\"", x, y, maxW, example);
        y = separator(g, x, y, maxW);

        y = heading(g, tr("inventory_item"), x, y, maxW, accent);
        y = wrapped(g, "item minecraft:diamond", x, y, maxW, example);
        y = wrapped(g, tr("item_desc"), x, y, maxW, white);
        y = wrapped(g, tr("item_details"), x, y, maxW, 0xBFBFBF);
        y = separator(g, x, y, maxW);

        y = heading(g, tr("team"), x, y, maxW, accent);
        y = wrapped(g, "team builders", x, y, maxW, example);
        y = wrapped(g, tr("team_desc"), x, y, maxW, white);
        y = separator(g, x, y, maxW);

        y = heading(g, tr("world_time"), x, y, maxW, accent);
        y = wrapped(g, "time >= 6000", x, y, maxW, example);
        y = wrapped(g, tr("time_desc"), x, y, maxW, white);
        y = wrapped(g, tr("time_details"), x, y, maxW, 0xBFBFBF);
        y = separator(g, x, y, maxW);

        y = heading(g, tr("weather"), x, y, maxW, accent);
        y = wrapped(g, "weather clear", x, y, maxW, example);
        y = wrapped(g, "weather rain", x, y, maxW, example);
        y = wrapped(g, "weather thunder", x, y, maxW, example);
        y = wrapped(g, tr("weather_desc"), x, y, maxW, white);
        y = separator(g, x, y, maxW);

        y = heading(g, tr("dimension"), x, y, maxW, accent);
        y = wrapped(g, "dim minecraft:overworld", x, y, maxW, example);
        y = wrapped(g, tr("dimension_desc"), x, y, maxW, white);
        y = separator(g, x, y, maxW);

        y = heading(g, tr("legacy_variable"), x, y, maxW, accent);
        y = wrapped(g, "var global score >= 5", x, y, maxW, example);
        y = wrapped(g, "var player quest == \"started\"", x, y, maxW, example);
        y = wrapped(g, tr("legacy_desc"), x, y, maxW, white);
        y = wrapped(g, tr("legacy_details"), x, y, maxW, 0xBFBFBF);

        // Adding scroll back cancels the offset applied to the starting y. contentHeight is
        // therefore the absolute bottom of the content, including the 32-pixel top offset.
        contentHeight = y + scroll;
        g.m_280618_();
        // The hint is drawn only when the content overflows the viewport, whose height is the
        // screen height minus 62.
        if (contentHeight > bottom - top) {
            g.m_280488_(f_96547_, tr("scroll_hint"), margin, f_96544_ - 31, 0xAAAAAA);
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private String tr(String key) {
        return Component.m_237115_("screen.brinovel.help." + key).getString();
    }

    private int heading(GuiGraphics g, String text, int x, int y, int width, int color) {
        g.m_280488_(f_96547_, text, x, y, color);
        return y + f_96547_.f_92710_ + 3;
    }

    private int separator(GuiGraphics g, int x, int y, int width) {
        y += 3;
        // The rule is 1 pixel tall and spans the full width; the call advances y by 9 pixels in
        // all.
        g.m_280509_(x, y, x + width, y + 1, 0xFF52606D);
        return y + 6;
    }

    private int wrapped(GuiGraphics g, String text, int x, int y, int maxW, int color) {
        // Each FormattedCharSequence returned by m_92923_ for maxW is drawn on its own row, and y
        // advances by the line height plus 1 per row. A paragraph yielding three rows therefore
        // uses 3 × (height + 1) pixels.
        for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237113_(text), maxW)) {
            g.m_280648_(f_96547_, line, x, y, color);
            y += f_96547_.f_92710_ + 1;
        }
        return y;
    }

    @Override public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The viewport height is computed the same way as bottom minus top in the draw pass:
        // screen height minus 62.
        int viewportHeight = f_96544_ - 34 - 28;
        // Each unit of delta moves 18 pixels, and a positive delta decreases scroll. The upper
        // bound is floored at 0, so short content never scrolls. With contentHeight 500 and a
        // viewport of 300, scroll stays within 0..200.
        scroll = clamp(scroll - (int)(delta * 18), 0, Math.max(0, contentHeight - viewportHeight));
        return true;
    }

    private static int clamp(int value, int min, int max) { return Math.max(min, Math.min(max, value)); }
    @Override public boolean m_7043_() { return false; }
}
