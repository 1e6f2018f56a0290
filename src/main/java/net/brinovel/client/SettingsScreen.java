/*
 * A settings screen with five rows of toggle buttons and Save and Back buttons under them. Each
 * row's button edits one draft field and relabels itself from that field. The five label methods
 * read only the drafts, so a rebuild after a resize still shows the unsaved choices. Save pushes
 * the drafts through the BrinoVelSettings setters in a fixed order, persists them and returns to
 * the parent screen.
 */
package net.brinovel.client;

import net.brinovel.config.BrinoVelSettings;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * All edits go to draft fields. Nothing reaches BrinoVelSettings until Save, and Back throws
 * the drafts away.
 */
public final class SettingsScreen extends Screen {
    private final Screen parent;
    private Button distanceButton;
    private Button commandButton;
    private Button namesButton;
    private Button errorsButton;
    private Button suggestionsButton;
    private int draftDistance;
    private boolean draftShortCommand;
    private boolean draftZoneNames;
    private boolean draftActionErrorsInChat;
    private boolean draftCodeSuggestions;

    public SettingsScreen(Screen parent) {
        super(Component.m_237115_("screen.brinovel.settings.title"));
        this.parent = parent;
        // Loading first makes the drafts start from the stored values rather than from whatever is
        // currently held in memory.
        BrinoVelSettings.load();
        this.draftDistance = BrinoVelSettings.highlightDistance();
        this.draftShortCommand = BrinoVelSettings.shortCommandEnabled();
        this.draftZoneNames = BrinoVelSettings.showZoneNames();
        this.draftActionErrorsInChat = BrinoVelSettings.actionErrorsInChat();
        this.draftCodeSuggestions = BrinoVelSettings.codeSuggestionsEnabled();
    }

    @Override
    protected void m_7856_() {
        int center = this.f_96543_ / 2;
        int buttonWidth = Math.min(300, this.f_96543_ - 40);
        int left = center - buttonWidth / 2;
        // Rows are 30 apart and 24 tall, taking 144 pixels for all five. They start 92 above the
        // vertical middle but never above y 40. At height 240, top is max(40, 28) = 40, so the
        // rows span 40 to 184 and clear the bottom buttons at 204.
        int top = Math.max(40, this.f_96544_ / 2 - 92);

        this.distanceButton = this.m_142416_(Button.m_253074_(distanceLabel(), button -> {
            // Steps through 4, 8, 12 and 16, then wraps back to 4. Any other value, such as a
            // loaded 10, also becomes 4 on the first click.
            this.draftDistance = switch (this.draftDistance) {
                case 4 -> 8;
                case 8 -> 12;
                case 12 -> 16;
                default -> 4;
            };
            button.m_93666_(distanceLabel());
        }).m_252987_(left, top, buttonWidth, 24).m_253136_());

        this.commandButton = this.m_142416_(Button.m_253074_(commandLabel(), button -> {
            this.draftShortCommand = !this.draftShortCommand;
            button.m_93666_(commandLabel());
        }).m_252987_(left, top + 30, buttonWidth, 24).m_253136_());

        this.namesButton = this.m_142416_(Button.m_253074_(namesLabel(), button -> {
            this.draftZoneNames = !this.draftZoneNames;
            button.m_93666_(namesLabel());
        }).m_252987_(left, top + 60, buttonWidth, 24).m_253136_());

        this.errorsButton = this.m_142416_(Button.m_253074_(errorsLabel(), button -> {
            this.draftActionErrorsInChat = !this.draftActionErrorsInChat;
            button.m_93666_(errorsLabel());
        }).m_252987_(left, top + 90, buttonWidth, 24).m_253136_());

        this.suggestionsButton = this.m_142416_(Button.m_253074_(suggestionsLabel(), button -> {
            this.draftCodeSuggestions = !this.draftCodeSuggestions;
            button.m_93666_(suggestionsLabel());
        }).m_252987_(left, top + 120, buttonWidth, 24).m_253136_());

        int bottomY = this.f_96544_ - 36;
        int gap = 8;
        // Save and Back share the row width minus an 8-pixel gap. At a width of 300, each button
        // is (300 - 8) / 2 = 146 wide.
        int half = (buttonWidth - gap) / 2;
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.settings.save"), button -> {
            try {
                BrinoVelSettings.setHighlightDistance(this.draftDistance);
                BrinoVelSettings.setShortCommandEnabled(this.draftShortCommand);
                BrinoVelSettings.setShowZoneNames(this.draftZoneNames);
                BrinoVelSettings.setActionErrorsInChat(this.draftActionErrorsInChat);
                BrinoVelSettings.setCodeSuggestionsEnabled(this.draftCodeSuggestions);
                // Saving runs only after all five setters have taken the drafts, so it stores the
                // complete set.
                BrinoVelSettings.save();
                this.f_96541_.m_91152_(this.parent);
            } catch (RuntimeException ignored) {
            }
        }).m_252987_(left, bottomY, half, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.brinovel.settings.back"), button -> {
            // Resetting the drafts matters only if this same instance is displayed again, because
            // the lambda leaves the screen right after.
            this.draftDistance = BrinoVelSettings.highlightDistance();
            this.draftShortCommand = BrinoVelSettings.shortCommandEnabled();
            this.draftZoneNames = BrinoVelSettings.showZoneNames();
            this.draftActionErrorsInChat = BrinoVelSettings.actionErrorsInChat();
            this.draftCodeSuggestions = BrinoVelSettings.codeSuggestionsEnabled();
            this.f_96541_.m_91152_(this.parent);
        }).m_252987_(left + half + gap, bottomY, half, 20).m_253136_());
    }

    private Component distanceLabel() {
        return Component.m_237110_("screen.brinovel.settings.distance", this.draftDistance);
    }

    private Component commandLabel() {
        return Component.m_237110_("screen.brinovel.settings.short_command", toggle(this.draftShortCommand));
    }

    private Component errorsLabel() {
        return Component.m_237110_("screen.brinovel.settings.errors_chat", toggle(this.draftActionErrorsInChat));
    }

    private Component suggestionsLabel() {
        return Component.m_237110_("screen.brinovel.settings.code_suggestions", toggle(this.draftCodeSuggestions));
    }

    private Component namesLabel() {
        return Component.m_237110_("screen.brinovel.settings.zone_names", toggle(this.draftZoneNames));
    }

    /**
     * Shared by the four boolean labels to pick the enabled or disabled translation.
     */
    private Component toggle(boolean enabled) {
        return Component.m_237115_(enabled ? "screen.brinovel.settings.enabled" : "screen.brinovel.settings.disabled");
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 24, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.brinovel.settings.subtitle"), this.f_96543_ / 2, 42, 0xA0D8FF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
