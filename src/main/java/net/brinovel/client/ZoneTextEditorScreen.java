/*
 * Provides a multi-line script editor screen for zone conditions or actions. The whole document
 * lives in one StringBuilder with an absolute cursor offset and an optional selection anchor. It
 * is wrapped into VisualLine rows that drive drawing, mouse hit-testing and scrolling. Key and
 * mouse handlers edit the text or move the cursor, then call ensureCursorVisible to adjust
 * firstVisibleLine. completions() is recomputed on each key press, scroll and render, and it also
 * stores completionReplaceStart, which applyCompletion reads afterwards. Saving hands the text to
 * onSave and switches back to parent; Back, Escape and m_7379_ switch back without calling onSave.
 */
package net.brinovel.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brinovel.config.BrinoVelSettings;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.lwjgl.glfw.GLFW;

public final class ZoneTextEditorScreen extends Screen {
    /**
     * One popup entry: label is what the popup shows, insertion is what replaces the typed token,
     * e.g. label "exists(var)" inserts "exists()".
     */
    private record Completion(String label, String insertion) {}
    /**
     * One wrapped display row; start and end are absolute offsets into text with end exclusive,
     * and continuation is true for every row after the first of a logical line.
     */
    private record VisualLine(String text, int logicalLine, int start, int end, boolean continuation) {}

    /**
     * Alternatives are tried left to right at each position, so an earlier group wins: a quoted
     * "true" is colored as a string, not a value. The number group's lookbehind stops digits glued
     * to a word character or dot, such as the 12 in abc12, from being colored.
     */
    static final Pattern syntax = Pattern.compile(
            "(?i)(?<string>\\\"(?:\\\\.|[^\\\"])*\\\"|'(?:\\\\.|[^'])*')" +
                    "|(?<marker>\\b(?:command|sound|particle|effect|teleport|zone|redstone|inventory):|\\bblockAt(?=\\s*\\()|\\bvar\\.(?:player|global)\\.|\\bzone\\.)" +
                    "|(?<actionTag>\\baction\\.(?:enter|stay|exit):?)" +
                    "|(?<function>\\bexists(?=\\s*\\())" +
                    "|(?<playerProperty>\\bplayer\\.[A-Za-z_][A-Za-z0-9_]*\\b)" +
                    "|(?<globalProperty>\\bglobal\\.[A-Za-z_][A-Za-z0-9_]*\\b)" +
                    "|(?<operation>\\.(?:set|remove|open|direction|powered|lit|axis|extended|disable|enable|reset)\\b)" +
                    "|(?<number>(?<![\\w.])[-+]?\\d+(?:\\.\\d+)?\\b)" +
                    "|(?<logical>&&|\\|\\||==|!=|<=|>=|[<>!])" +
                    "|(?<value>\\b(?:true|false)\\b|@[pares])");

    /**
     * Matches a blockAt call with three integer literals at the very end of the text before a
     * token, e.g. "if blockAt(1, -2, 3)"; blockAt(x,y,z) does not match, so it gets no property
     * suggestions.
     */
    static final Pattern blockAt = Pattern.compile(
            "(?i)blockAt\\s*\\(\\s*-?\\d+\\s*,\\s*-?\\d+\\s*,\\s*-?\\d+\\s*\\)\\s*$");

    /**
     * Screen that save, Back and Escape return to.
     */
    private final Screen parent;
    /**
     * Chooses the title, the help screen, the hint texts and the completion lists; "conditions" is
     * compared exactly.
     */
    private final String kind;
    private final Consumer<String> onSave;
    /**
     * Lines are separated by '\n' only; carriage returns are stripped on construction and on
     * paste.
     */
    private final StringBuilder text = new StringBuilder();

    /**
     * Absolute offset in 0..text.length(); every edit keeps it inside that range.
     */
    private int cursor;
    /**
     * -1 means no selection; otherwise the selection spans anchor to cursor in either order.
     */
    private int selectionAnchor = -1;
    private boolean draggingSelection;
    /**
     * Index into the wrapped rows from visualLines(), not a logical line number.
     */
    private int firstVisibleLine;
    /**
     * Editor rectangle, set by m_7856_ and used for hit-testing, wrapping width and drawing.
     */
    private int areaX;
    private int areaY;
    private int areaW;
    private int areaH;
    /**
     * Gates typing, completions and caret drawing; a click inside the area sets it.
     */
    private boolean focused = true;

    /**
     * Selected entry in the current completion list; render clamps it when the list shrinks.
     */
    private int completionIndex;
    private final int maxHintsCount = 4;
    /**
     * Token start written by completions(); applyCompletion replaces from here up to the cursor.
     */
    private int completionReplaceStart;
    private String completionPrefix = "";
    /**
     * Index of the first option shown in the popup.
     */
    private int completionScrollOffset;
    /**
     * Popup bounds recorded while rendering, so m_6050_ can tell whether the mouse is over the
     * popup.
     */
    private int completionPopupX;
    private int completionPopupY;
    private int completionPopupW;
    private int completionPopupH;
    private int completionPopupVisibleCount;

    public ZoneTextEditorScreen(Screen parent, String kind, String initial, Consumer<String> onSave) {
        super(Component.m_237115_(titleKey(kind)));
        this.parent = parent;
        this.kind = kind;
        this.onSave = onSave;
        // A null initial value leaves the text empty; the cursor starts at the end of the text.
        if (initial != null) this.text.append(initial.replace("\r", ""));
        this.cursor = text.length();
    }

    /**
     * Any kind other than enter, exit or stay, including "conditions", gets the condition title.
     */
    private static String titleKey(String k) {
        return switch (k) {
            case "enter" -> "screen.brinovel.enter_title";
            case "exit" -> "screen.brinovel.exit_title";
            case "stay" -> "screen.brinovel.stay_title";
            default -> "screen.brinovel.condition_title";
        };
    }

    @Override
    protected void m_7856_() {
        int margin = 18;
        areaX = margin;
        areaY = 64;
        areaW = f_96543_ - margin * 2;
        // Height shrinks with f_96544_ but never goes below 60.
        areaH = Math.max(60, f_96544_ - 158);
        int bottom = f_96544_ - 27;
        // Conditions open ConditionHelpScreen, every other kind opens ActionBuilderScreen; both
        // get this screen as parent so they can come back.
        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.syntax_help"), b -> { if (kind.equals("conditions")) f_96541_.m_91152_(new ConditionHelpScreen(this)); else f_96541_.m_91152_(new ActionBuilderScreen(this)); })
                .m_252987_(margin, bottom, Math.min(100, Math.max(76, areaW/5)), 20).m_253136_());
        // The zone name is passed only when parent is a ZoneEditScreen, otherwise an empty name.
        m_142416_(Button.m_253074_(Component.m_237113_("!"), b -> f_96541_.m_91152_(new ZoneErrorJournalScreen(this, parent instanceof ZoneEditScreen edit ? edit.getZoneName() : "")))
                .m_252987_(margin + Math.min(100, Math.max(76, areaW/5)) + 4, bottom, 22, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.brinovel.error_journal")))
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.save"), b -> saveAndReturn())
                .m_252987_(f_96543_ - margin - 142, bottom, 68, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.back"), b -> { if (f_96541_ != null) f_96541_.m_91152_(parent); })
                .m_252987_(f_96543_ - margin - 68, bottom, 68, 20).m_253136_());
    }

    private boolean hasSelection() {
        // An anchor equal to the cursor, as after a plain click, counts as no selection.
        return selectionAnchor >= 0 && selectionAnchor != cursor;
    }

    private int selectionStart() {
        return Math.min(selectionAnchor, cursor);
    }

    private int selectionEnd() {
        return Math.max(selectionAnchor, cursor);
    }

    private void clearSelection() {
        selectionAnchor = -1;
    }

    private void beginMove(boolean selecting) {
        if (selecting) {
            // The anchor is set only when none exists, so repeated Shift moves keep extending from
            // the original point.
            if (selectionAnchor < 0) selectionAnchor = cursor;
        } else {
            clearSelection();
        }
    }

    private void deleteSelection() {
        // No-op without a selection; otherwise removes the range and puts the cursor at its start.
        if (!hasSelection()) return;
        int start = selectionStart();
        int end = selectionEnd();
        text.delete(start, end);
        cursor = start;
        clearSelection();
    }

    private void insert(String value) {
        // Deleting first makes typing or pasting over a selection replace it.
        deleteSelection();
        text.insert(cursor, value);
        cursor += value.length();
        ensureCursorVisible();
    }

    // Ctrl on most systems, Cmd (super) on macOS
    private boolean controlDown(int modifiers) {
        return (modifiers & GLFW.GLFW_MOD_CONTROL) != 0 || (modifiers & GLFW.GLFW_MOD_SUPER) != 0;
    }

    // Wraps each logical line into rows that fit the editor width, preferring to break after whitespace
    private List<VisualLine> visualLines() {
        List<VisualLine> out = new ArrayList<>();
        // The -1 limit keeps trailing empty strings, so "a\n" yields a second empty line where the
        // caret can sit.
        String[] logical = text.toString().split("\n", -1);
        int absolute = 0;
        // Leaves room for the line-number gutter, with a floor of 24 so very narrow areas still
        // wrap.
        int maxWidth = Math.max(24, areaW - 42);
        for (int li = 0; li < logical.length; li++) {
            String line = logical[li];
            if (line.isEmpty()) {
                // An empty line still gets a zero-width row so the caret and line number have
                // somewhere to appear.
                out.add(new VisualLine("", li, absolute, absolute, false));
            } else {
                int from = 0;
                boolean continuation = false;
                while (from < line.length()) {
                    int to = from;
                    while (to < line.length() && f_96547_.m_92895_(line.substring(from, to + 1)) <= maxWidth) to++;
                    if (to < line.length()) {
                        // When the line does not fit, search backward for whitespace and break
                        // just after it, so the space ends the earlier row. Example: if only "abc
                        // de" of "abc def" fits, to = 6, the space at 3 gives boundary 4, and the
                        // rows are "abc " and "def".
                        int boundary = -1;
                        for (int i = to - 1; i > from; i--) {
                            if (Character.isWhitespace(line.charAt(i))) {
                                boundary = i + 1;
                                break;
                            }
                        }
                        if (boundary > from) to = boundary;
                    }
                    // If even the first character is too wide, take it anyway so the loop always
                    // advances.
                    if (to == from) to++;
                    out.add(new VisualLine(line.substring(from, to), li, absolute + from, absolute + to, continuation));
                    from = to;
                    continuation = true;
                }
            }
            // Moves past the line and its newline, except after the last line, so row offsets
            // match indices in text.
            absolute += line.length() + (li + 1 < logical.length ? 1 : 0);
        }
        return out;
    }

    /**
     * Finds the row holding the cursor. At a wrap point the cursor equals one row's end and the
     * next row's start; it is then given to the next row so the caret shows at the start of the
     * continuation. Falls back to the last row.
     */
    private int visualIndexForCursor(List<VisualLine> rows) {
        for (int i = 0; i < rows.size(); i++) {
            VisualLine row = rows.get(i);
            if (cursor >= row.start() && cursor <= row.end() && !(cursor == row.end() && i + 1 < rows.size() && rows.get(i + 1).start() == cursor)) return i;
        }
        return Math.max(0, rows.size() - 1);
    }

    /**
     * Maps mouse coordinates to a text offset. The row comes from the y distance below the area
     * top plus 4 padding, divided by f_96547_.f_92710_ and clamped to existing rows. The column is
     * the count of characters whose prefix width stays below the x distance from the gutter edge
     * at areaX + 30.
     */
    private int positionAt(double mx, double my) {
        List<VisualLine> rows = visualLines();
        // The cast applies before the division; clicks above the padding give a negative value
        // that Math.max turns into 0.
        int row = firstVisibleLine + Math.max(0, (int) (my - areaY - 4) / f_96547_.f_92710_);
        row = Math.max(0, Math.min(row, rows.size() - 1));
        VisualLine visual = rows.get(row);
        int target = (int) mx - (areaX + 30);
        int col = 0;
        while (col < visual.text().length() && f_96547_.m_92895_(visual.text().substring(0, col + 1)) < target) col++;
        // Clamped to the row end so clicks past the text land at the end of that row.
        return Math.min(visual.end(), visual.start() + col);
    }

    private int lineStart(int pos) {
        // Scans back to the character after the previous '\n', or to 0.
        int p = Math.min(pos, text.length());
        while (p > 0 && text.charAt(p - 1) != '\n') p--;
        return p;
    }

    private int lineEnd(int pos) {
        // Scans forward to the next '\n' (exclusive) or to the text end.
        int p = Math.min(pos, text.length());
        while (p < text.length() && text.charAt(p) != '\n') p++;
        return p;
    }

    private int lineNumber(int pos) {
        // Zero-based: counts newlines before pos, so pos in the first line gives 0.
        int n = 0;
        for (int i = 0; i < Math.min(pos, text.length()); i++) if (text.charAt(i) == '\n') n++;
        return n;
    }

    private List<String> lines() {
        List<String> out = new ArrayList<>();
        for (String s : text.toString().split("\n", -1)) out.add(s);
        return out;
    }

    private void ensureCursorVisible() {
        // Scrolls the least amount needed. Example: with 5 visible rows, firstVisibleLine 0 and
        // the cursor on row 7, firstVisibleLine becomes 3.
        int visible = Math.max(1, (areaH - 12) / f_96547_.f_92710_);
        int row = visualIndexForCursor(visualLines());
        if (row < firstVisibleLine) firstVisibleLine = row;
        else if (row >= firstVisibleLine + visible) firstVisibleLine = row - visible + 1;
        firstVisibleLine = Math.max(0, firstVisibleLine);
    }

    /**
     * Builds suggestions for the token before the cursor. It returns nothing when suggestions are
     * off, the editor is unfocused, the cursor is at 0, the line before the cursor is blank, or
     * the last character is whitespace or an operator. Dots are not delimiters, so
     * "var.player.score" is one token.
     */
    private List<Completion> completions() {
        if (!BrinoVelSettings.codeSuggestionsEnabled() || !focused || cursor <= 0) return List.of();
        int currentLineStart = lineStart(cursor);
        String before = text.substring(currentLineStart, cursor);
        String trimmed = before.stripLeading();
        if (trimmed.isEmpty()) return List.of();
        char previous = before.charAt(before.length() - 1);
        if (Character.isWhitespace(previous) || "()=<>!&|,;".indexOf(previous) >= 0) return List.of();

        int tokenStart = cursor;
        while (tokenStart > currentLineStart) {
            char c = text.charAt(tokenStart - 1);
            if (Character.isWhitespace(c) || "=<>!&|,;(){}$\"'".indexOf(c) >= 0) break;
            tokenStart--;
        }
        // Side effect that applyCompletion relies on, so completions() must run before applying.
        completionReplaceStart = tokenStart;
        String token = text.substring(tokenStart, cursor);
        if (token.isEmpty()) return List.of();

        String lower = token.toLowerCase(Locale.ROOT);
        List<Completion> out = new ArrayList<>();
        // Helper for entries whose label equals their insertion.
        Consumer<String> add = value -> out.add(new Completion(value, value));

        // Conditions only, and only while no dot has been typed; e.g. "ex" offers exists, which
        // inserts "exists()".
        if (kind.equals("conditions") && "exists".startsWith(lower) && !lower.contains(".")) {
            out.add(new Completion("exists(var)", "exists()"));
        } else if (lower.startsWith("player.")) {
            String partial = lower.substring("player.".length());
            for (String property : List.of("health","max_health","absorption","food","saturation","level","experience","name","gamemode","uuid","x","y","z","dimension","armor","air","max_air","on_ground","sprinting","sneaking","alive","in_water","underwater","invisible","sleeping","team")) {
                if (property.startsWith(partial)) out.add(new Completion(property, "player." + property));
            }
        } else if ("player".startsWith(lower)) {
            add.accept("player.");
        } else if (lower.startsWith("blockat") && !isInsideExistsCall(tokenStart)) {
            out.add(new Completion("blockAt(x,y,z)", "blockAt(0,0,0)."));
        } else if (lower.startsWith("var.player.") && lower.endsWith(".") && token.substring("var.player.".length()).contains(".")) {
            add.accept(token + "set");
            add.accept(token + "remove");
        } else if (lower.startsWith("var.player.") || lower.startsWith("var.global.")) {
            boolean player = lower.startsWith("var.player.");
            String stem = player ? "var.player." : "var.global.";
            String partial = token.substring(Math.min(stem.length(), token.length()));
            if (!partial.contains(".")) {
                // Case-insensitive TreeSet sorts names and merges those differing only in case;
                // player names are gathered from every map in PLAYER_VARIABLES. Example:
                // "var.global.sc" with a global named score offers "var.global.score".
                Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                if (player) ClientData.PLAYER_VARIABLES.values().forEach(map -> names.addAll(map.keySet())); else names.addAll(ClientData.GLOBALS.keySet());
                for (String name : names) {
                    String candidate = stem + name;
                    if (candidate.toLowerCase(Locale.ROOT).startsWith(lower)) add.accept(candidate);
                }
            } else if (token.endsWith(".")) {
                add.accept(token + "set");
                add.accept(token + "remove");
            }
        } else if (lower.startsWith(".") && isAfterNumericBlockAt(tokenStart)) {
            List<String> blockProperties = kind.equals("conditions")
                    ? List.of(".open", ".direction", ".lit", ".axis", ".extended", ".powered")
                    : List.of(".open", ".direction", ".lit", ".axis", ".extended");
            for (String prop : blockProperties) if (prop.startsWith(lower)) add.accept(prop);
        } else {
            if ("true".startsWith(lower) && lower.startsWith("t")) add.accept("true");
            if ("false".startsWith(lower) && lower.startsWith("f")) add.accept("false");
            List<String> common = kind.equals("conditions")
                    ? List.of("exists(var)", "var.player.", "var.global.", "player", "blockAt(x,y,z)", "time", "weather", "dim", "team", "item", "action.enter:", "action.stay:", "action.exit:")
                    : List.of("command:", "sound:", "particle:", "effect:", "teleport:", "inventory:save", "inventory:restore", "zone:enable ", "zone:disable ", "zone:reset ", "redstone:", "var.player.", "var.global.", "player", "blockAt(x,y,z)", "freeze ");
            // Candidates are matched by case-insensitive prefix; blockAt is skipped inside an
            // unclosed exists( call.
            for (String candidate : common) {
                if (candidate.toLowerCase(Locale.ROOT).startsWith(lower)
                        && !(candidate.equals("blockAt(x,y,z)") && isInsideExistsCall(tokenStart))) {
                    // Conditions insert "exists()" and "blockAt(0,0,0)." with a trailing dot that
                    // leads straight into property suggestions; actions insert "blockAt(0,0,0)"
                    // without the dot.
                    if (kind.equals("conditions")) {
                        String insertion = candidate.equals("exists(var)") ? "exists()"
                                : candidate.equals("blockAt(x,y,z)") ? "blockAt(0,0,0)." : candidate;
                        out.add(new Completion(candidate, insertion));
                    } else {
                        add.accept(candidate.equals("blockAt(x,y,z)") ? "blockAt(0,0,0)" : candidate);
                    }
                }
            }
        }
        // Drops an entry equal to the token, so the popup disappears once a word is fully typed,
        // e.g. "true", and Enter then inserts a newline.
        out.removeIf(c -> c.insertion().equals(token));
        Set<String> seen = new HashSet<>();
        // Removes later entries whose label matches an earlier one ignoring case, keeping the
        // first.
        out.removeIf(c -> !seen.add(c.label().toLowerCase(Locale.ROOT)));
        return out;
    }

    /**
     * True when the line text before the token contains "exists(" with no ")" after it, e.g.
     * "exists(blo".
     */
    private boolean isInsideExistsCall(int tokenStart) {
        int start = lineStart(tokenStart);
        String before = text.substring(start, tokenStart);
        Matcher m = Pattern.compile("(?i)\\bexists\\s*\\([^)]*$").matcher(before);
        return m.find();
    }

    private boolean isAfterNumericBlockAt(int tokenStart) {
        int start = lineStart(tokenStart);
        String before = text.substring(start, tokenStart);
        return blockAt.matcher(before).find();
    }

    private boolean applyCompletion(List<Completion> options, int index) {
        if (options.isEmpty() || index < 0 || index >= options.size()) return false;
        Completion completion = options.get(index);
        // Clamps the start to the current line and the cursor in case the stored token start is
        // out of range. Example: text "var.gl" with the cursor at 6 and token start 0 becomes
        // "var.global." with the cursor at 11.
        int start = Math.max(lineStart(cursor), Math.min(completionReplaceStart, cursor));
        text.replace(start, cursor, completion.insertion());
        cursor = start + completion.insertion().length();
        clearSelection();
        completionScrollOffset = 0;
        completionIndex = 0;
        ensureCursorVisible();
        return true;
    }

    @Override
    public boolean m_5534_(char ch, int modifiers) {
        // Control characters go to the superclass; only printable input is inserted.
        if (!focused || Character.isISOControl(ch)) return super.m_5534_(ch, modifiers);
        // Characters beyond the 32760-length cap are consumed without being inserted.
        if (text.length() < 32760) insert(String.valueOf(ch));
        return true;
    }

    private void saveAndReturn() {
        onSave.accept(text.toString());
        if (f_96541_ != null) f_96541_.m_91152_(parent);
    }

    /**
     * Returns to parent without saving.
     */
    @Override public void m_7379_() { if (f_96541_ != null) f_96541_.m_91152_(parent); }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            if (f_96541_ != null) f_96541_.m_91152_(parent); return true;
        }
        boolean ctrl = controlDown(modifiers);
        boolean shift = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
        // Computed from the text before this key, so the options match what the popup currently
        // shows.
        List<Completion> options = completions();
        if (!options.isEmpty()) {
            // floorMod wraps Up from the first entry to the last.
            if (key == GLFW.GLFW_KEY_UP) { completionIndex = Math.floorMod(completionIndex - 1, options.size()); keepCompletionSelectionVisible(options.size()); return true; }
            if (key == GLFW.GLFW_KEY_DOWN) { completionIndex = (completionIndex + 1) % options.size(); keepCompletionSelectionVisible(options.size()); return true; }
            if ((key == GLFW.GLFW_KEY_TAB || key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) && applyCompletion(options, completionIndex)) {
                completionIndex = 0; return true;
            }
            if (key == GLFW.GLFW_KEY_ESCAPE) { completionIndex = 0; return true; }
        }
        // Selects everything by anchoring at 0 and moving the cursor to the end.
        if (ctrl && key == GLFW.GLFW_KEY_A) { selectionAnchor = 0; cursor = text.length(); ensureCursorVisible(); return true; }
        // Ctrl+C hands the selected substring to m_90911_; Ctrl+X does the same and then deletes
        // it.
        if (ctrl && key == GLFW.GLFW_KEY_C) { if (hasSelection()) f_96541_.f_91068_.m_90911_(text.substring(selectionStart(), selectionEnd())); return true; }
        if (ctrl && key == GLFW.GLFW_KEY_X) { if (hasSelection()) { f_96541_.f_91068_.m_90911_(text.substring(selectionStart(), selectionEnd())); deleteSelection(); } return true; }
        if (ctrl && key == GLFW.GLFW_KEY_V) {
            String clip = f_96541_.f_91068_.m_90876_();
            if (clip == null || clip.isEmpty()) return true;
            // Truncates the paste so the text stays within 32760, counting selected characters as
            // freed because insert removes them first. Example: 32750 characters with 5 selected
            // and a 20-character clip keeps 15 characters.
            insert(clip.replace("\r", "").substring(0, Math.min(clip.replace("\r", "").length(), 32760 - text.length() + (hasSelection() ? selectionEnd() - selectionStart() : 0))));
            return true;
        }
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) { insert("\n"); return true; }
        // Backspace removes the selection if any, otherwise the character before the cursor.
        if (key == GLFW.GLFW_KEY_BACKSPACE) { if (hasSelection()) deleteSelection(); else if (cursor > 0) { text.deleteCharAt(cursor - 1); cursor--; } ensureCursorVisible(); return true; }
        // Delete removes the selection if any, otherwise the character at the cursor.
        if (key == GLFW.GLFW_KEY_DELETE) { if (hasSelection()) deleteSelection(); else if (cursor < text.length()) text.deleteCharAt(cursor); ensureCursorVisible(); return true; }
        if (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_RIGHT || key == GLFW.GLFW_KEY_HOME || key == GLFW.GLFW_KEY_END || key == GLFW.GLFW_KEY_UP || key == GLFW.GLFW_KEY_DOWN) {
            // Without Shift the selection is kept until the collapse check below; the end clears it.
            if (shift) beginMove(true);
            // Left or Right without Shift collapses the selection to its start or end instead of
            // moving.
            if (!shift && hasSelection() && (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_RIGHT)) {
                cursor = key == GLFW.GLFW_KEY_LEFT ? selectionStart() : selectionEnd();
                clearSelection();
            } else if (key == GLFW.GLFW_KEY_LEFT) {
                if (cursor > 0) cursor--;
            } else if (key == GLFW.GLFW_KEY_RIGHT) {
                if (cursor < text.length()) cursor++;
            } else if (key == GLFW.GLFW_KEY_HOME) {
                cursor = lineStart(cursor);
            } else if (key == GLFW.GLFW_KEY_END) {
                cursor = lineEnd(cursor);
            } else {
                // Up and Down move by logical lines, not wrapped rows, keeping the column but
                // clamping to the target line. Example: column 8 moving up onto "abc" lands at its
                // end.
                int start = lineStart(cursor);
                int col = cursor - start;
                // Up on the first line and Down on the last line leave the cursor unchanged.
                if (key == GLFW.GLFW_KEY_UP && start > 0) {
                    int prevEnd = start - 1;
                    int prevStart = lineStart(prevEnd);
                    cursor = Math.min(prevStart + col, prevEnd);
                } else if (key == GLFW.GLFW_KEY_DOWN) {
                    int end = lineEnd(cursor);
                    if (end < text.length()) {
                        cursor = Math.min(end + 1 + col, lineEnd(end + 1));
                    }
                }
            }
            if (!shift) clearSelection();
            ensureCursorVisible();
            return true;
        }
        return super.m_7933_(key, scanCode, modifiers);
    }

    /**
     * Scrolls the popup just enough to show the selection. Example: 6 options, 4 visible, offset 0
     * and the index moving to 5 gives offset 2; the final clamp keeps the offset in
     * 0..optionCount-visible.
     */
    private void keepCompletionSelectionVisible(int optionCount) {
        int visible = Math.min(maxHintsCount, optionCount);
        if (completionIndex < completionScrollOffset) completionScrollOffset = completionIndex;
        else if (completionIndex >= completionScrollOffset + visible) completionScrollOffset = completionIndex - visible + 1;
        completionScrollOffset = Math.max(0, Math.min(completionScrollOffset, Math.max(0, optionCount - visible)));
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (button == 0 && mx >= areaX && mx <= areaX + areaW && my >= areaY && my <= areaY + areaH) {
            focused = true;
            cursor = positionAt(mx, my);
            selectionAnchor = cursor;
            draggingSelection = true;
            return true;
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dragX, double dragY) {
        if (draggingSelection && button == 0) {
            // Clamps y inside the area so dragging above or below it still resolves to a row.
            cursor = positionAt(mx, Math.max(areaY + 1, Math.min(areaY + areaH - 1, my)));
            ensureCursorVisible();
            return true;
        }
        return super.m_7979_(mx, my, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        if (button == 0 && draggingSelection) {
            draggingSelection = false;
            // Drops an empty selection so the anchor goes back to -1.
            if (!hasSelection()) clearSelection();
            return true;
        }
        return super.m_6348_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        List<Completion> options = completions();
        if (!options.isEmpty() && options.size() > maxHintsCount && mx >= completionPopupX && mx <= completionPopupX + completionPopupW && my >= completionPopupY && my <= completionPopupY + completionPopupH) {
            completionScrollOffset = Math.max(0, Math.min(options.size() - maxHintsCount, completionScrollOffset - (int) Math.signum(delta)));
            return true;
        }
        int size = visualLines().size();
        int max = Math.max(0, size - Math.max(1, (areaH - 12) / f_96547_.f_92710_));
        firstVisibleLine = Math.max(0, Math.min(max, firstVisibleLine - (int) Math.signum(delta) * 3));
        return true;
    }

    @Override public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xFFFFFF);
        Component hint = Component.m_237115_(kind.equals("conditions") ? "screen.brinovel.editor_condition_hint" : "screen.brinovel.editor_action_hint");
        g.m_280653_(this.f_96547_, hint, this.f_96543_ / 2, 32, 0xB7DFFF);
        g.m_280509_(areaX - 2, areaY - 2, areaX + areaW + 2, areaY + areaH + 2, 0xFF8A8A8A);
        g.m_280509_(areaX, areaY, areaX + areaW, areaY + areaH, 0xE8000000);
        List<VisualLine> visual = visualLines();
        int visible = Math.max(1, (areaH - 12) / f_96547_.f_92710_);
        for (int row = firstVisibleLine; row < Math.min(visual.size(), firstVisibleLine + visible); row++) {
            VisualLine visualLine = visual.get(row);
            String line = visualLine.text();
            int yy = areaY + 4 + (row - firstVisibleLine) * f_96547_.f_92710_;
            // The first row of a logical line shows its one-based number padded to two digits;
            // continuation rows show "-".
            g.m_280488_(this.f_96547_, visualLine.continuation() ? "-" : String.format(Locale.ROOT, "%02d", visualLine.logicalLine() + 1), areaX + 5, yy, visualLine.continuation() ? 0xFF6F8FA8 : 0xFF7F8C98);
            if (hasSelection()) {
                // Intersects the selection with this row and converts it to row-relative indices
                // for measuring.
                int start = Math.max(selectionStart(), visualLine.start());
                int end = Math.min(selectionEnd(), visualLine.end());
                if (start < end) {
                    String before = line.substring(0, start - visualLine.start());
                    String selected = line.substring(start - visualLine.start(), end - visualLine.start());
                    int sx = areaX + 30 + f_96547_.m_92895_(before);
                    int ex = sx + f_96547_.m_92895_(selected);
                    g.m_280509_(sx, yy - 1, ex, yy + f_96547_.f_92710_ - 1, 0xA0608CFF);
                }
            }
            // Recovers the whole logical line holding this row so coloring matches across wrapped
            // rows. Example: text "ab\ncdef" and a row starting at 3 give lastIndexOf at 2, so
            // logicalStart 3.
            int logicalStart = text.lastIndexOf("\n", visualLine.start() - 1) + 1;
            int logicalEnd = text.indexOf("\n", visualLine.start()); if (logicalEnd < 0) logicalEnd = text.length();
            String logicalText = text.substring(logicalStart, logicalEnd);
            drawHighlighted(g, line, areaX + 30, yy, Math.max(20, areaW - 38), logicalText, visualLine.start() - logicalStart);
            // Uses the same wrap-point rule as visualIndexForCursor, so only one row draws the
            // caret; the caret is skipped past the right edge.
            if (cursor >= visualLine.start() && cursor <= visualLine.end() && focused && !(cursor == visualLine.end() && row < visual.size() - 1 && visual.get(row + 1).start() == cursor)) {
                String before = line.substring(0, Math.max(0, Math.min(line.length(), cursor - visualLine.start())));
                int cx = areaX + 30 + f_96547_.m_92895_(before);
                if (cx < areaX + areaW - 4) g.m_280509_(cx, yy - 1, cx + 1, yy + f_96547_.f_92710_ - 1, 0xFFFFFFFF);
            }
        }
        // The popup is placed one row below the caret. Its width is the widest label plus 14, at
        // least 120 and at most f_96543_ - 16. It is shifted left if it would pass the right edge.
        List<Completion> options = completions();
        if (!options.isEmpty() && focused) {
            int row = visualIndexForCursor(visual);
            if (row >= firstVisibleLine && row < firstVisibleLine + visible) {
                VisualLine currentLine = visual.get(row);
                String beforeCursor = currentLine.text().substring(0, Math.max(0, Math.min(currentLine.text().length(), cursor - currentLine.start())));
                int caretX = areaX + 30 + f_96547_.m_92895_(beforeCursor);
                int caretY = areaY + 4 + (row - firstVisibleLine + 1) * f_96547_.f_92710_;
                int popupW = 0;
                for (Completion c : options) popupW = Math.max(popupW, f_96547_.m_92895_(c.label()));
                popupW = Math.min(Math.max(120, popupW + 14), Math.max(120, f_96543_ - 16));
                int visibleOptions = Math.min(maxHintsCount, options.size());
                // Clamps scroll and selection here because the list can shrink between key presses
                // as the text changes.
                completionScrollOffset = Math.max(0, Math.min(completionScrollOffset, options.size() - visibleOptions));
                completionIndex = Math.min(completionIndex, options.size() - 1);
                int popupH = visibleOptions * (f_96547_.f_92710_ + 2) + 4;
                int popupX = Math.max(8, Math.min(caretX, f_96543_ - popupW - 8));
                // Open below the caret when it fits, otherwise above it
                int popupY = caretY + popupH < f_96544_ - 28 ? caretY : Math.max(8, caretY - popupH - f_96547_.f_92710_);
                // Stored for m_6050_'s hit test on the next scroll.
                completionPopupX = popupX;
                completionPopupY = popupY;
                completionPopupW = popupW;
                completionPopupH = popupH;
                completionPopupVisibleCount = visibleOptions;
                g.m_280509_(popupX, popupY, popupX + popupW, popupY + popupH, 0xF0202530);
                g.m_280509_(popupX, popupY, popupX + popupW, popupY + 1, 0xFF80BFFF);
                for (int rowIndex = 0; rowIndex < visibleOptions; rowIndex++) {
                    int optionIndex = completionScrollOffset + rowIndex;
                    int yy = popupY + 3 + rowIndex * (f_96547_.f_92710_ + 2);
                    if (optionIndex == completionIndex) g.m_280509_(popupX + 2, yy - 1, popupX + popupW - 2, yy + f_96547_.f_92710_, 0xFF3A5270);
                    String label = trimToWidth(options.get(optionIndex).label(), popupW - 12);
                    g.m_280056_(f_96547_, label, popupX + 4, yy, optionIndex == completionIndex ? 0xFFFFFFFF : 0xFFD4DCE8, false);
                }
                if (options.size() > visibleOptions) {
                    int trackX = popupX + popupW - 4;
                    int trackTop = popupY + 3;
                    int trackBottom = popupY + popupH - 3;
                    g.m_280509_(trackX, trackTop, trackX + 2, trackBottom, 0xFF3B4655);
                    // The thumb size is proportional to the visible share. Example: a 40-pixel
                    // track with 4 of 8 visible gives thumbH 20 and range 20; offset 2 of a
                    // maximum 4 puts the thumb 10 below trackTop.
                    int thumbH = Math.max(8, (trackBottom - trackTop) * visibleOptions / options.size());
                    int thumbRange = Math.max(1, trackBottom - trackTop - thumbH);
                    int thumbY = trackTop + thumbRange * completionScrollOffset / Math.max(1, options.size() - visibleOptions);
                    g.m_280509_(trackX, thumbY, trackX + 2, thumbY + thumbH, 0xFF80BFFF);
                }
            }
        }
        Component footerHint = Component.m_237115_(kind.equals("conditions") ? "screen.brinovel.condition_vars_hint" : "screen.brinovel.action_help_hint");
        int hintY = areaY + areaH + 7;
        int hintWidth = Math.max(40, f_96543_ - areaX * 2);
        // Wraps the footer hint to the area width and draws only the lines that fit above the
        // button row.
        List<FormattedCharSequence> hintLines = this.f_96547_.m_92923_(footerHint, hintWidth);
        int availableHintLines = Math.max(1, (f_96544_ - 32 - hintY) / this.f_96547_.f_92710_);
        for (int lineIndex = 0; lineIndex < Math.min(hintLines.size(), availableHintLines); lineIndex++) {
            g.m_280649_(this.f_96547_, hintLines.get(lineIndex), areaX, hintY + lineIndex * this.f_96547_.f_92710_, 0xFF9BE7A8, false);
        }
        super.m_88315_(g, mx, my, pt);
    }

    /**
     * Colors the whole logical line, then draws the fragment as runs of equal color. Drawing stops
     * at maxWidth, with the last run trimmed to fit.
     */
    private void drawHighlighted(GuiGraphics g, String fragment, int x, int y, int maxWidth, String logicalLine, int fragmentOffset) {
        int baseColor = 0xFFDADADA;
        int markerColor = 0xFF928EFF;
        int operationColor = 0xFFC57EFF;
        int numberColor = 0xFF2CF7FF;
        int logicalColor = 0xFFFFA24A;
        int functionColor = 0xFF78E6D0;
        int actionTagColor = 0xFFFFA6D7;
        int playerColor = 0xFF8BD5FF;
        int globalColor = 0xFF8BFFA0;
        int valueColor = 0xFFF9FF5C;
        int stringColor = 0xFFFFC98B;
        // Color per character of the whole logical line, so wrapped rows keep their highlighting
        int[] colors = new int[logicalLine.length()];
        Arrays.fill(colors, baseColor);
        Matcher matcher = syntax.matcher(logicalLine);
        // find() matches do not overlap, so each character takes at most one group's color; any
        // match outside the named branches is a marker.
        while (matcher.find()) {
            int color;
            if (matcher.group("string") != null) color = stringColor;
            else if (matcher.group("operation") != null) color = operationColor;
            else if (matcher.group("number") != null) color = numberColor;
            else if (matcher.group("logical") != null) color = logicalColor;
            else if (matcher.group("function") != null) color = functionColor;
            else if (matcher.group("actionTag") != null) color = actionTagColor;
            else if (matcher.group("playerProperty") != null) color = playerColor;
            else if (matcher.group("globalProperty") != null) color = globalColor;
            else if (matcher.group("value") != null) color = valueColor;
            else color = markerColor;
            Arrays.fill(colors, matcher.start(), matcher.end(), color);
        }
        // Clamps the fragment range to the logical line so a stale offset cannot index past it.
        int from = Math.max(0, Math.min(fragmentOffset, logicalLine.length()));
        int to = Math.min(logicalLine.length(), from + fragment.length());
        int drawX = x;
        int used = 0;
        int pos = from;
        while (pos < to && used < maxWidth) {
            int color = colors[pos];
            int runEnd = pos + 1;
            while (runEnd < to && colors[runEnd] == color) runEnd++;
            String run = logicalLine.substring(pos, runEnd);
            int runWidth = f_96547_.m_92895_(run);
            if (used + runWidth > maxWidth) {
                String clipped = trimToWidth(run, maxWidth - used);
                if (!clipped.isEmpty()) g.m_280614_(this.f_96547_, Component.m_237113_(clipped), drawX, y, color, false);
                return;
            }
            if (!run.isEmpty()) g.m_280614_(this.f_96547_, Component.m_237113_(run), drawX, y, color, false);
            drawX += runWidth;
            used += runWidth;
            pos = runEnd;
        }
    }

    /**
     * Drops trailing characters one at a time until the measured width fits; it returns "" if not
     * even the first character fits.
     */
    private String trimToWidth(String value, int maxWidth) {
        String visible = value;
        while (!visible.isEmpty() && f_96547_.m_92895_(visible) > maxWidth) visible = visible.substring(0, visible.length() - 1);
        return visible;
    }
}
