/*
 * Client screen for viewing and editing named variables held in ClientData, either in the global
 * scope or per player. m_7856_ builds a scope toggle, name and value boxes, player controls in
 * player scope, a scrollable list of entries shown as buttons, and delete, refresh, set and back
 * buttons. Clicking a list entry copies it into sourceScope, sourceName and the boxes; Set/Update
 * then sends either a plain set or, when the scope or name differs from that source, an update.
 * selectPlayer is the return path from PlayerSelectScreen, and onDataSynced reconciles the
 * selection with freshly synced ClientData while keeping the typed text.
 */
package net.brinovel.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.brinovel.network.ModNetwork;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VariableScreen extends Screen {
    private final Screen parent;
    private EditBox name, value;
    /**
     * selectedScope only ever holds "global" or "player", from the toggle or from an entry built
     * by entries(); a non-blank selectedName is what makes the delete button appear.
     */
    private String selectedScope = "global", selectedName = "";
    /**
     * The entry last picked from the list or last set; empty means none. Set/Update compares it
     * with the typed name and scope to tell a rename or move from a plain set.
     */
    private String sourceScope = "", sourceName = "";
    /**
     * Key into PLAYER_NAMES and PLAYER_VARIABLES; empty means no player chosen.
     */
    private String selectedPlayer = "";
    private int listScroll;
    /**
     * When true, player-scope sets loop over every known player, deletes send "*", and the list
     * merges all players' variables.
     */
    private boolean changeForAllPlayers;

    public VariableScreen(Screen parent) {
        super(Component.m_237115_("screen.brinovel.variables"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Width is capped at 340 with a 10 pixel margin per side and then centred: with f_96543_ =
        // 300, w = 280 and x = 10.
        int w = Math.min(340, f_96543_ - 20);
        int x = (f_96543_ - w) / 2;
        int y = 42;
        int gap = 6;
        int scopeW = 76;
        m_142416_(Button.m_253074_(scopeLabel(), b -> {
            // Scroll is reset because the list switches to a different map.
            selectedScope = selectedScope.equals("global") ? "player" : "global";
            listScroll = 0;
            m_232761_();
        }).m_252987_(x, y, scopeW, 20).m_253136_());
        name = new EditBox(f_96547_, x + scopeW + gap, y, w - scopeW - gap, 20, Component.m_237115_("screen.brinovel.name"));
        name.m_257771_(Component.m_237115_("screen.brinovel.variable_name_hint"));
        m_142416_(name);
        value = new EditBox(f_96547_, x, y + 30, w, 20, Component.m_237115_("screen.brinovel.value"));
        value.m_257771_(Component.m_237115_("screen.brinovel.value_hint"));
        m_142416_(value);

        if (selectedScope.equals("player")) {
            int half = (w - gap) / 2;
            m_142416_(Button.m_253074_(Component.m_237110_("screen.brinovel.change_for_all", changeForAllPlayers ? "true" : "false"), b -> {
                changeForAllPlayers = !changeForAllPlayers;
                // Enabling all-players mode drops the chosen player and any selection, since the
                // selected entry came from one player's map.
                if (changeForAllPlayers) selectedPlayer = "";
                selectedName = sourceName = sourceScope = "";
                listScroll = 0;
                m_232761_();
            }).m_252987_(x, y + 54, half, 20).m_253136_());
            Button pb = Button.m_253074_(playerLabel(), b -> f_96541_.m_91152_(new PlayerSelectScreen(this, selectedPlayer))).m_252987_(x + half + gap, y + 54, half, 20).m_253136_();
            pb.f_93623_ = !changeForAllPlayers;
            m_142416_(pb);
        }

        // In player scope the extra row at y + 54 pushes the action row down by 20, from 100 to
        // 120.
        int actionY = y + (selectedScope.equals("player") ? 78 : 58);
        int half = (w - gap) / 2;
        if (!selectedName.isBlank()) {
            m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.delete_selected"), b -> {
                // "*" targets the variable of every player
                if (sourceScope.equals("player") && changeForAllPlayers) {
                    ModNetwork.removeVariable("player", "*", sourceName);
                } else if (sourceScope.equals("player")) {
                    // With no player chosen nothing is sent, but the selection is still cleared
                    // and a sync is still requested.
                    if (!selectedPlayer.isBlank()) ModNetwork.removeVariable("player", selectedPlayer, sourceName);
                } else {
                    ModNetwork.removeVariable(sourceScope, "", sourceName);
                }
                selectedName = sourceName = sourceScope = "";
                name.m_94144_("");
                value.m_94144_("");
                // A sync is requested so the list reflects the server after the removal.
                ModNetwork.requestSync();
                m_232761_();
            }).m_252987_(x, actionY, half, 20).m_253136_());
        }
        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.refresh"), b -> ModNetwork.requestSync()).m_252987_(x + half + gap, actionY, half, 20).m_253136_());

        int listY = actionY + 30;
        // top leaves 16 pixels for the hint label drawn at listY, and bottom keeps clear of the
        // set and back row at f_96544_ - 26; rows are 14 apart with 13 pixel buttons.
        int top = listY + 16, bottom = f_96544_ - 32, row = 14;
        List<Entry> entries = entries();
        // In global scope top is 146; with f_96544_ = 240, bottom is 208 and visible = 62 / 14 =
        // 4, so 10 entries allow a scroll of at most 6.
        int visible = Math.max(1, (bottom - top) / row);
        listScroll = Math.max(0, Math.min(listScroll, Math.max(0, entries.size() - visible)));
        for (int i = listScroll; i < Math.min(entries.size(), listScroll + visible); i++) {
            Entry e = entries.get(i);
            int yy = top + (i - listScroll) * row;
            // An entry counts as selected only when both scope and name match the source.
            Component c = e.scope.equals(sourceScope) && e.name.equals(sourceName)
                    ? Component.m_237110_("screen.brinovel.variable_selected", e.scope, e.name, e.value)
                    : Component.m_237113_(e.scope + ": " + e.name + " = " + e.value);
            m_142416_(Button.m_253074_(c, b -> {
                // Selected and source are set together, so pressing Set/Update unchanged is a
                // plain set, while editing the name afterwards turns it into a rename.
                selectedScope = e.scope;
                selectedName = e.name;
                sourceScope = e.scope;
                sourceName = e.name;
                m_232761_();
                // The boxes are filled after m_232761_ so the text goes into whatever boxes name
                // and value refer to after that call.
                name.m_94144_(e.name);
                value.m_94144_(e.value);
                name.m_94196_(name.m_94155_().length());
                name.m_94208_(name.m_94207_());
                name.m_93692_(true);
            }).m_252987_(x, yy, w, 13).m_253136_());
        }

        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.set_update"), b -> {
            String n = name.m_94155_().trim();
            // A blank name sends nothing.
            if (n.isEmpty()) return;
            // A selected entry under a different scope or name is a move or rename, so it is sent
            // as an update from the old scope and name to the new ones.
            if (!sourceName.isBlank() && (sourceScope.equals("global") || sourceScope.equals("player")) && (!sourceScope.equals(selectedScope) || !sourceName.equals(n))) {
                ModNetwork.updateVariable(sourceScope, selectedPlayer, sourceName, selectedScope, n, value.m_94155_());
                selectedName = n;
            } else {
                // All-players mode sends one setVariable per key of PLAYER_NAMES, so nothing is
                // sent when no names are known.
                if (selectedScope.equals("player") && changeForAllPlayers) for (String u : ClientData.PLAYER_NAMES.keySet()) ModNetwork.setVariable("player", u, n, value.m_94155_());
                else ModNetwork.setVariable(selectedScope, selectedPlayer, n, value.m_94155_());
                // The new variable becomes the source, so pressing Set again with the same name
                // updates it in place.
                selectedName = n; sourceScope = selectedScope; sourceName = n;
            }
        }).m_252987_(x, f_96544_ - 26, half, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.back"), b -> f_96541_.m_91152_(parent)).m_252987_(x + half + gap, f_96544_ - 26, half, 20).m_253136_());
    }

    public void selectPlayer(String uuid) {
        // A null uuid is treated as no player.
        String u = uuid == null ? "" : uuid;
        // A player-scope selection belongs to the previous player's map, so it is cleared when a
        // different player is chosen.
        if (sourceScope.equals("player") && !selectedPlayer.equals(u)) selectedName = sourceName = sourceScope = "";
        selectedPlayer = u;
        listScroll = 0;
        if (f_96541_ != null) f_96541_.m_91152_(this);
        m_232761_();
    }

    private Component playerLabel() {
        if (selectedPlayer.isBlank()) return Component.m_237115_("screen.brinovel.player_select_none");
        // An unknown uuid is shown as the raw uuid.
        String n = ClientData.PLAYER_NAMES.getOrDefault(selectedPlayer, selectedPlayer);
        return Component.m_237110_("screen.brinovel.player_select", n);
    }

    private record Entry(String scope, String name, String value) {}
    private Component scopeLabel() { return Component.m_237115_(selectedScope.equals("player") ? "screen.brinovel.scope_player" : "screen.brinovel.scope_global"); }
    private List<Entry> entries() {
        List<Entry> out = new ArrayList<>();
        if (selectedScope.equals("global")) ClientData.GLOBALS.forEach((k, v) -> out.add(new Entry("global", k, v)));
        else if (changeForAllPlayers) {
            Map<String, String> merged = new LinkedHashMap<>();
            // putIfAbsent keeps the first value seen: players A {hp=5} and B {hp=9, xp=1},
            // iterated in that order, give hp=5 and xp=1.
            for (Map<String, String> vars : ClientData.PLAYER_VARIABLES.values()) vars.forEach(merged::putIfAbsent);
            merged.forEach((k, v) -> out.add(new Entry("player", k, v)));
        } else ClientData.PLAYER_VARIABLES.getOrDefault(selectedPlayer, Map.of()).forEach((k, v) -> out.add(new Entry("player", k, v)));
        return out;
    }

    public void onDataSynced() {
        // Does nothing unless f_96541_.f_91080_ is this screen.
        if (f_96541_ == null || f_96541_.f_91080_ != this) return;
        // A missing or vanished player falls back to the first key of PLAYER_NAMES, or to none
        // when that map is empty.
        if (selectedPlayer.isBlank() || !ClientData.PLAYER_NAMES.containsKey(selectedPlayer)) selectedPlayer = ClientData.PLAYER_NAMES.keySet().stream().findFirst().orElse("");
        // name is still null before the first m_7856_, so selectedName stands in for the typed
        // name.
        String typedName = name == null ? selectedName : name.m_94155_();
        String typedValue = value == null ? "" : value.m_94155_();
        boolean sourceExists = sourceScope.equals("global") ? ClientData.GLOBALS.containsKey(sourceName) : sourceScope.equals("player") && ClientData.PLAYER_VARIABLES.getOrDefault(selectedPlayer, Map.of()).containsKey(sourceName);
        boolean destinationExists = selectedScope.equals("global") ? ClientData.GLOBALS.containsKey(typedName) : ClientData.PLAYER_VARIABLES.getOrDefault(selectedPlayer, Map.of()).containsKey(typedName);
        // The selected variable was moved or renamed: follow it to its new place
        if (!sourceName.isBlank() && !sourceExists && destinationExists) {
            sourceScope = selectedScope;
            sourceName = typedName;
            selectedName = typedName;
            typedValue = selectedScope.equals("global") ? ClientData.GLOBALS.getOrDefault(typedName, "") : ClientData.PLAYER_VARIABLES.getOrDefault(selectedPlayer, Map.of()).getOrDefault(typedName, "");
        }
        m_232761_();
        // The typed text is put back after m_232761_ so edits survive a sync.
        name.m_94144_(typedName);
        value.m_94144_(typedValue);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        // These offsets equal listY in m_7856_ (42 + 88 = 130 global, 42 + 108 = 150 player) and
        // must change together with it.
        int top = 42 + (selectedScope.equals("player") ? 108 : 88);
        int bottom = f_96544_ - 32;
        if (mouseX >= 0 && mouseX <= f_96543_ && mouseY >= top && mouseY <= bottom) {
            int row = 14;
            int visible = Math.max(1, (bottom - (top + 16)) / row);
            int max = Math.max(0, entries().size() - visible);
            // A negative amount moves three rows down the list, a positive one three up, clamped
            // to 0..max.
            int next = Math.max(0, Math.min(max, listScroll + (amount < 0 ? 3 : -3)));
            if (next != listScroll) {
                listScroll = next;
                m_232761_();
            }
            // Scrolling inside the list area is always consumed, even when the offset is already
            // at a limit.
            return true;
        }
        return super.m_6050_(mouseX, mouseY, amount);
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float a) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 12, 0xFFFFFF);
        // Repeats the m_7856_ geometry; labels sit 11 pixels above their fields, and x + 82 lines
        // up with the name box at x + 76 + 6.
        int w = Math.min(340, f_96543_ - 20), x = (f_96543_ - w) / 2, y = 42;
        g.m_280430_(f_96547_, Component.m_237115_("screen.brinovel.scope_field_label"), x, y - 11, 0xA0D8FF);
        g.m_280430_(f_96547_, Component.m_237115_("screen.brinovel.name_label"), x + 82, y - 11, 0xA0D8FF);
        g.m_280430_(f_96547_, Component.m_237115_("screen.brinovel.value_label"), x, y + 19, 0xA0D8FF);
        int listLabelY = y + (selectedScope.equals("player") ? 108 : 88);
        g.m_280430_(f_96547_, Component.m_237115_("screen.brinovel.variable_select_hint"), x, listLabelY, 0xA0D8FF);
        super.m_88315_(g, mouseX, mouseY, a);
    }
    @Override public boolean m_7043_() { return false; }
}
