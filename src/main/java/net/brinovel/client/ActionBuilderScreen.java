/*
 * Shows a paged reference of action syntax examples, grouped into seven fixed categories, with
 * buttons to move between them and to return to the screen that opened it. The two indices pick
 * one Example out of categories. The arrow and example buttons change those indices and then call
 * m_232761_. Each m_88315_ call reads the indices to draw that example's syntax, description and
 * notes as wrapped text. categoryIndex must stay below categories.size() and exampleIndex below
 * the current category's example count, and the button arithmetic keeps both in range.
 */
package net.brinovel.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class ActionBuilderScreen extends Screen {
    /**
     * Screen handed to f_96541_.m_91152_ when the back button is pressed; it is stored as given,
     * with no null check.
     */
    private final Screen parent;
    private int categoryIndex = 0;
    /**
     * Position within the current category's examples. It is reset to 0 whenever categoryIndex
     * changes, because the counts differ, from two examples in several categories to six in
     * player_properties.
     */
    private int exampleIndex = 0;

    private record Example(String syntax, String description, String notes) {}
    private record Category(String key, String title, List<Example> examples) {}

    /**
     * The key lookups in each Example are turned into plain strings by getString once, when this
     * screen object is constructed, so the text shown stays fixed for this instance. Each Category
     * key is also used to build the heading key in m_88315_.
     */
    private final List<Category> categories = List.of(
            new Category("commands", "Commands", List.of(
                    new Example("command:say Hello ${player.name}", Component.m_237115_("screen.brinovel.action_helper.command_description").getString(), Component.m_237115_("screen.brinovel.action_helper.command_notes").getString()),
                    new Example("command:effect give ${player.name} minecraft:speed 5 0", Component.m_237115_("screen.brinovel.action_helper.command2_description").getString(), Component.m_237115_("screen.brinovel.action_helper.command2_notes").getString())
            )),
            new Category("sound_particles", "Sound & particles", List.of(
                    new Example("sound:minecraft:block.note_block.pling 1 1", Component.m_237115_("screen.brinovel.action_helper.sound_description").getString(), Component.m_237115_("screen.brinovel.action_helper.sound_notes").getString()),
                    new Example("particle:minecraft:flame 12", Component.m_237115_("screen.brinovel.action_helper.particle_description").getString(), Component.m_237115_("screen.brinovel.action_helper.particle_notes").getString())
            )),
            new Category("effects_movement", "Effects & movement", List.of(
                    new Example("effect:minecraft:speed 10 0", Component.m_237115_("screen.brinovel.action_helper.effect_description").getString(), Component.m_237115_("screen.brinovel.action_helper.effect_notes").getString()),
                    new Example("teleport:100 70 100", Component.m_237115_("screen.brinovel.action_helper.teleport_description").getString(), Component.m_237115_("screen.brinovel.action_helper.teleport_notes").getString()),
                    new Example("freeze 40", Component.m_237115_("screen.brinovel.action_helper.freeze_description").getString(), Component.m_237115_("screen.brinovel.action_helper.freeze_notes").getString())
            )),
            new Category("inventory", "Inventory", List.of(
                    new Example("inventory:save", Component.m_237115_("screen.brinovel.action_helper.inventory_description").getString(), Component.m_237115_("screen.brinovel.action_helper.inventory_notes").getString()),
                    new Example("inventory:restore", Component.m_237115_("screen.brinovel.action_helper.restore_description").getString(), Component.m_237115_("screen.brinovel.action_helper.restore_notes").getString())
            )),
            new Category("zones_blocks", "Zones & blocks", List.of(
                    new Example("redstone:100 64 100 40", Component.m_237115_("screen.brinovel.action_helper.redtone_description").getString(), Component.m_237115_("screen.brinovel.action_helper.redtone_notes").getString()),
                    new Example("zone:disable intro", Component.m_237115_("screen.brinovel.action_helper.disable_description").getString(), Component.m_237115_("screen.brinovel.action_helper.disable_notes").getString()),
                    new Example("zone:enable intro", Component.m_237115_("screen.brinovel.action_helper.enable_description").getString(), Component.m_237115_("screen.brinovel.action_helper.enable_notes").getString()),
                    new Example("zone:reset intro", Component.m_237115_("screen.brinovel.action_helper.reset_description").getString(), Component.m_237115_("screen.brinovel.action_helper.reset_notes").getString())
            )),
            new Category("block_properties", "Blocks & properties", List.of(
                    new Example("blockAt(100,64,200).direction = north", Component.m_237115_("screen.brinovel.action_helper.block_direction_description").getString(), Component.m_237115_("screen.brinovel.action_helper.block_direction_notes").getString()),
                    new Example("blockAt(100,64,200).open = true", Component.m_237115_("screen.brinovel.action_helper.block_open_description").getString(), Component.m_237115_("screen.brinovel.action_helper.block_open_notes").getString()),
                    new Example("blockAt(100,64,200).lit = true", Component.m_237115_("screen.brinovel.action_helper.block_other_description").getString(), Component.m_237115_("screen.brinovel.action_helper.block_other_notes").getString())
            )),
            new Category("player_properties", "Player properties", List.of(
                    new Example("var.player.quest.set = start", Component.m_237115_("screen.brinovel.action_helper.player_vars_description").getString(), Component.m_237115_("screen.brinovel.action_helper.player_vars_notes").getString()),
                    new Example("var.player.quest.remove", Component.m_237115_("screen.brinovel.action_helper.player_vars_description").getString(), Component.m_237115_("screen.brinovel.action_helper.player_vars_notes").getString()),
                    new Example("command:say ${player.name} (${player.uuid})", Component.m_237115_("screen.brinovel.action_helper.player_identity_description").getString(), Component.m_237115_("screen.brinovel.action_helper.player_identity_notes").getString()),
                    new Example("command:effect give ${player.name} minecraft:speed 5 0", Component.m_237115_("screen.brinovel.action_helper.player_status_description").getString(), Component.m_237115_("screen.brinovel.action_helper.player_status_notes").getString()),
                    new Example("command:say HP=${player.health}/${player.max_health} food=${player.food}", Component.m_237115_("screen.brinovel.action_helper.player_stats_description").getString(), Component.m_237115_("screen.brinovel.action_helper.player_stats_notes").getString()),
                    new Example("command:tp ${player.name} ${player.x} ${player.y} ${player.z}", Component.m_237115_("screen.brinovel.action_helper.player_position_description").getString(), Component.m_237115_("screen.brinovel.action_helper.player_position_notes").getString())
            ))
    );

    public ActionBuilderScreen(Screen parent) {
        super(Component.m_237115_("screen.brinovel.actions"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // The button row sits 48 pixels above the f_96544_ edge, just below the text area, which
        // m_88315_ ends 58 pixels above that edge.
        int buttonY = this.f_96544_ - 48;
        int gap = 6;
        int totalWidth = Math.min(this.f_96543_ - 24, 420);
        int arrowWidth = 34;
        int exampleWidth = Math.min(96, Math.max(72, totalWidth / 4));
        int backWidth = Math.max(90, totalWidth - arrowWidth * 2 - exampleWidth - gap * 3);
        int actualWidth = arrowWidth * 2 + exampleWidth + backWidth + gap * 3;
        // Example at f_96543_ = 500: totalWidth = 420, exampleWidth = 96, backWidth = 420 - 68 -
        // 96 - 18 = 238, actualWidth = 420, left = 40. At 200 the floors take over: exampleWidth =
        // 72 and backWidth = 90, so actualWidth = 248 and the row is wider than totalWidth.
        int left = (this.f_96543_ - actualWidth) / 2;

        m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> {
            // Adding size before subtracting keeps the dividend non-negative, since Java's % keeps
            // the sign of its left operand. From 0 with seven categories this gives (0 + 7 - 1) %
            // 7 = 6, so the index wraps to the last category.
            categoryIndex = (categoryIndex + categories.size() - 1) % categories.size();
            exampleIndex = 0;
            m_232761_();
        }).m_252987_(left, buttonY, arrowWidth, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.example"), b -> {
            // Cycles within the current category only: with two examples, index 1 becomes (1 + 1)
            // % 2 = 0.
            exampleIndex = (exampleIndex + 1) % categories.get(categoryIndex).examples().size();
            m_232761_();
        }).m_252987_(left + arrowWidth + gap, buttonY, exampleWidth, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> {
            categoryIndex = (categoryIndex + 1) % categories.size();
            exampleIndex = 0;
            m_232761_();
        }).m_252987_(left + arrowWidth + gap + exampleWidth + gap, buttonY, arrowWidth, 20).m_253136_());
        // Its x offset adds up every earlier width and gap, so this button fills the rest of
        // actualWidth.
        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.back_editor"), b -> this.f_96541_.m_91152_(parent))
                .m_252987_(left + arrowWidth + gap + exampleWidth + gap + arrowWidth + gap, buttonY, backWidth, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);

        // Indexing here relies on the button lambdas keeping both indices in range.
        Category category = categories.get(categoryIndex);
        Example example = category.examples().get(exampleIndex);
        // The margin is f_96543_ / 24, clamped to 12..32: 480 gives 20, 960 gives 32, and 200
        // gives 12.
        int margin = Math.max(12, Math.min(32, this.f_96543_ / 24));
        int left = margin;
        int contentWidth = this.f_96543_ - margin * 2;
        // Baseline for the optional note at the bottom, kept clear of the buttons drawn at
        // f_96544_ - 48.
        int bottom = this.f_96544_ - 58;
        int y = 32;

        g.m_280488_(this.f_96547_, Component.m_237115_("screen.brinovel.action_category." + category.key()).getString(), left, y, 0x80D8FF);
        y += 15;
        // The count is shown 1-based, so the first of six examples reads as 1 of 6.
        g.m_280430_(this.f_96547_, Component.m_237110_("screen.brinovel.action_example_count", exampleIndex + 1, category.examples().size()), left, y, 0xAAAAAA);
        y += 12;

        g.m_280509_(left, y, left + contentWidth, y + 1, 0xFF52606D);
        y += 8;

        g.m_280430_(this.f_96547_, Component.m_237115_("screen.brinovel.syntax"), left, y, 0xA0FFB0);
        y += 13;
        // drawWrapped returns the y below its last line, so each following section stacks under
        // text of any length.
        y = drawWrapped(g, example.syntax(), left, y, contentWidth, 0xE0E8FF);

        y += 6;
        g.m_280430_(this.f_96547_, Component.m_237115_("screen.brinovel.what_it_does"), left, y, 0xA0FFB0);
        y += 13;
        y = drawWrapped(g, example.description(), left, y, contentWidth, 0xFFFFFF);

        y += 6;
        g.m_280430_(this.f_96547_, Component.m_237115_("screen.brinovel.details"), left, y, 0xA0FFB0);
        y += 13;
        // The returned y is not needed, because nothing else is stacked below the notes.
        drawWrapped(g, example.notes(), left, y, contentWidth, 0xD0D0D0);

        // On heights under 180 the note is skipped. At 180 it is drawn at 180 - 58 - 11 = 111.
        if (this.f_96544_ >= 180) {
            g.m_280430_(this.f_96547_, Component.m_237115_("screen.brinovel.legacy_action_note"), left, bottom - 11, 0xA8A8A8);
        }
        // Called last, so anything the superclass draws is layered over the text above.
        super.m_88315_(g, mx, my, pt);
    }

    /**
     * Splits text with the font's m_92923_ at maxWidth, floored at 40 so a very narrow layout
     * still wraps into lines. Each line moves y down by the font's f_92710_ plus 2 pixels of
     * spacing. The returned y is the position where the next element can start.
     */
    private int drawWrapped(GuiGraphics g, String text, int x, int y, int maxWidth, int color) {
        for (FormattedCharSequence line : this.f_96547_.m_92923_(Component.m_237113_(text), Math.max(40, maxWidth))) {
            g.m_280648_(this.f_96547_, line, x, y, color);
            y += this.f_96547_.f_92710_ + 2;
        }
        return y;
    }

    @Override
    public boolean m_7043_() { return false; }
}
