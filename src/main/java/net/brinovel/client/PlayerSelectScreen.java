/*
 * Lists the known players as buttons, one per row, each showing the player's name and how many
 * variables the client holds for that id. Clicking a row hands its id to the parent
 * VariableScreen. The rows come from ClientData.PLAYER_NAMES in its iteration order, and only the
 * rows that fit between the header and the Back button are built. Scrolling changes which row is
 * built first and then rebuilds the buttons, so the scroll offset is the only state that carries
 * over from one build to the next.
 */
package net.brinovel.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class PlayerSelectScreen extends Screen {
    private final VariableScreen parent;
    private final String selected;
    private int scroll;

    public PlayerSelectScreen(VariableScreen parent, String selected) {
        super(Component.m_237115_("screen.brinovel.players_title"));
        this.parent = parent;
        this.selected = selected;
    }

    @Override
    protected void m_7856_() {
        int w = Math.min(300, f_96543_ - 20);
        int x = (f_96543_ - w) / 2;
        List<Map.Entry<String, String>> players = new ArrayList<>(ClientData.PLAYER_NAMES.entrySet());
        int rowH = 22;
        int top = 42;
        int bottom = f_96544_ - 32;
        int visible = Math.max(1, (bottom - top) / rowH);
        // Clamp the offset because a resize or a shrinking player map can leave an old value past
        // the end. For example, 10 players with 7 visible rows allow offsets 0 to 3.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, players.size() - visible)));
        for (int i = scroll; i < Math.min(players.size(), scroll + visible); i++) {
            Map.Entry<String, String> entry = players.get(i);
            String id = entry.getKey();
            String playerName = entry.getValue();
            int count = ClientData.PLAYER_VARIABLES.getOrDefault(id, Map.of()).size();
            // The selected id gets a prefix. A player with no variable map shows a count of 0.
            String label = (id.equals(selected) ? "Выбран: " : "") + playerName + " (" + count + ")";
            m_142416_(Button.m_253074_(Component.m_237113_(label), b -> parent.selectPlayer(id))
                    .m_252987_(x, top + (i - scroll) * rowH, w, 20)
                    .m_253136_());
        }
        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.back"),
                        b -> f_96541_.m_91152_(parent))
                .m_252987_(x, f_96544_ - 26, w, 20)
                .m_253136_());
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        int top = 42;
        int bottom = f_96544_ - 32;
        int rowH = 22;
        // Wheel movement is consumed only inside the list band. Anywhere else it falls through to
        // the default handling.
        if (mx >= 0 && mx <= f_96543_ && my >= top && my <= bottom) {
            int visible = Math.max(1, (bottom - top) / rowH);
            int max = Math.max(0, ClientData.PLAYER_NAMES.size() - visible);
            // Each notch moves three rows, and a negative delta moves down the list. At height 240
            // there are (208 - 42) / 22 = 7 visible rows, so with 10 players the offset stops at
            // 3. A further notch leaves it unchanged and skips the rebuild.
            int next = Math.max(0, Math.min(max, scroll + (delta < 0 ? 3 : -3)));
            if (next != scroll) {
                scroll = next;
                m_232761_();
            }
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.brinovel.players_hint"), this.f_96543_ / 2, 28, 0xA0D8FF);
        if (ClientData.PLAYER_NAMES.isEmpty()) {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.brinovel.player_select_none"),
                    this.f_96543_ / 2, this.f_96544_ / 2, 0xFFFFFF);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
