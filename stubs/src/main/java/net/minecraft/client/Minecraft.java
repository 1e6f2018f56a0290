// Stand-in for Minecraft 1.20.1 net.minecraft.client.Minecraft: the one client with its window, screen and render state.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import standin.Output;

public class Minecraft {
    public static final int WINDOW_WIDTH = 480;
    public static final int WINDOW_HEIGHT = 270;
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    private Minecraft() {
    }

    public static synchronized Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Closes the old screen, then sizes and initialises the new one (null closes the GUI). */
    public void m_91152_(Screen screen) {
        if (f_91080_ == null && screen == null) return;
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        // A null screen here only closes the GUI; the game instead opens the title screen when no
        // level is loaded, or the death screen for a dead player.
        if (screen == null) {
            Output.show("[screen] closed");
            return;
        }
        screen.m_274333_();
        screen.m_6575_(this, WINDOW_WIDTH, WINDOW_HEIGHT);
        Output.show("[screen] " + screen.getTitle().getString());
    }

    /** One client tick: the open screen ticks. */
    public void tick() {
        if (f_91080_ != null) f_91080_.m_86600_();
    }

    public RenderBuffers m_91269_() { return renderBuffers; }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
}
