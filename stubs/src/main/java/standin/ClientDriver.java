// Stand-in game: drives the client as a player would (mouse, keyboard, one rendered frame) and describes what it shows.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;

public final class ClientDriver {
    /**
     * This is always the standing eye height, so frame() puts the camera 1.62 above the feet even
     * while the player sneaks. The game lowers a crouching player's eyes to 1.27.
     */
    public static final double EYE_HEIGHT = 1.62;

    private ClientDriver() {
    }

    private static Minecraft mc() { return Minecraft.m_91087_(); }

    private static Screen screen() {
        Screen screen = mc().f_91080_;
        if (screen == null) throw new IllegalStateException("no screen is open");
        return screen;
    }

    /** One render pass of the open screen, as the game draws between inputs. */
    private static GuiGraphics render(Screen screen, int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_280264_(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }

    public static List<AbstractWidget> widgets() {
        List<AbstractWidget> out = new ArrayList<>();
        for (GuiEventListener child : screen().children()) if (child instanceof AbstractWidget w) out.add(w);
        return out;
    }

    public static String describeScreen() {
        Screen screen = mc().f_91080_;
        if (screen == null) return "no screen";
        GuiGraphics graphics = render(screen, -1, -1);
        StringBuilder out = new StringBuilder("Screen: ").append(screen.getTitle().getString()).append('\n');
        List<AbstractWidget> widgets = widgets();
        for (int i = 0; i < widgets.size(); i++) out.append("  ").append(i + 1).append(". ").append(describe(widgets.get(i))).append('\n');
        for (GuiGraphics.Text t : graphics.texts()) {
            if (t.widget() == null) out.append(String.format("  | %s  (%d,%d #%06X)%n", t.text(), t.x(), t.y(), t.color() & 0xFFFFFF));
        }
        for (GuiGraphics.Blit b : graphics.blits()) {
            if (b.widget() == null) out.append(String.format("  | [image %s]  (%d,%d %dx%d)%n", b.texture(), b.x(), b.y(), b.width(), b.height()));
        }
        return out.toString().stripTrailing();
    }

    private static String describe(AbstractWidget w) {
        StringBuilder s = new StringBuilder();
        if (w instanceof EditBox box) {
            s.append("[").append(w.getMessage().getString()).append("] \"").append(box.m_94155_()).append('"');
            if (box.m_94155_().isEmpty() && box.getHint() != null && !box.getHint().getString().isEmpty()) s.append(" hint: ").append(box.getHint().getString());
        } else {
            s.append("<").append(w.getMessage().getString()).append(">");
        }
        if (w.getTooltip() != null) s.append(" tooltip: ").append(w.getTooltip().message().getString());
        if (!w.f_93623_) s.append(" (inactive)");
        if (!w.visible) s.append(" (hidden)");
        if (w.m_93696_()) s.append(" (focused)");
        return s.toString();
    }

    /** Clicks the widget with this 1-based number, or with this label (exact, then ignoring case, then contained; tooltips too). */
    public static void click(String labelOrIndex) {
        AbstractWidget target = find(labelOrIndex.trim());
        click(target.m_252754_() + target.m_5711_() / 2.0, target.m_252907_() + target.m_93694_() / 2.0);
    }

    public static void click(int number) {
        click(String.valueOf(number));
    }

    private static AbstractWidget find(String key) {
        List<AbstractWidget> widgets = widgets();
        if (key.matches("\\d+")) {
            int n = Integer.parseInt(key);
            if (n < 1 || n > widgets.size()) throw new IllegalArgumentException("no widget number " + n + " (1-" + widgets.size() + ")");
            return widgets.get(n - 1);
        }
        for (int pass = 0; pass < 3; pass++) {
            for (AbstractWidget w : widgets) {
                List<String> names = new ArrayList<>(List.of(w.getMessage().getString()));
                if (w.getTooltip() != null) names.add(w.getTooltip().message().getString());
                for (String name : names) {
                    boolean match = switch (pass) {
                        case 0 -> name.equals(key);
                        case 1 -> name.equalsIgnoreCase(key);
                        default -> !name.isEmpty() && name.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
                    };
                    if (match) return w;
                }
            }
        }
        throw new IllegalArgumentException("no widget '" + key + "'");
    }

    /** A left click: press, then release on whatever screen is open by then. */
    public static void click(double x, double y) {
        Connection.input(() -> {
            Screen screen = screen();
            render(screen, (int) x, (int) y);
            screen.m_6375_(x, y, 0);
            if (mc().f_91080_ != null) mc().f_91080_.m_6348_(x, y, 0);
        });
    }

    /** Left button down at (x1,y1), moved to (x2,y2) in a few steps, released there. */
    public static void drag(double x1, double y1, double x2, double y2) {
        Connection.input(() -> dragNow(x1, y1, x2, y2));
    }

    private static void dragNow(double x1, double y1, double x2, double y2) {
        Screen screen = screen();
        render(screen, (int) x1, (int) y1);
        screen.m_6375_(x1, y1, 0);
        double lastX = x1, lastY = y1;
        // There are always at most four evenly spaced mouseDragged calls, and they stop early once
        // another screen opens. Real input sends one drag event for each cursor movement, however
        // many that is.
        for (int step = 1; step <= 4 && mc().f_91080_ == screen; step++) {
            double x = x1 + (x2 - x1) * step / 4, y = y1 + (y2 - y1) * step / 4;
            screen.m_7979_(x, y, 0, x - lastX, y - lastY);
            lastX = x;
            lastY = y;
        }
        if (mc().f_91080_ != null) mc().f_91080_.m_6348_(x2, y2, 0);
    }

    /** Types the text one character at a time; a newline presses Enter. */
    public static void type(String text) {
        Connection.input(() -> typeNow(text));
    }

    private static void typeNow(String text) {
        for (char c : text.toCharArray()) {
            if (c == '\n') {
                key("enter", false, false);
                continue;
            }
            Screen screen = screen();
            render(screen, -1, -1);
            // Only charTyped is sent, with modifiers 0. A real key press reaches keyPressed first,
            // so anything a screen binds to a letter or digit key in keyPressed does not fire when
            // text is typed here.
            screen.m_5534_(c, 0);
        }
    }

    public static void key(String name, boolean ctrl, boolean shift) {
        int code = keyCode(name);
        Connection.input(() -> {
            Screen screen = screen();
            render(screen, -1, -1);
            // Only keyPressed is sent, with scancode 0. The game also sends keyReleased when the
            // key comes up, and charTyped for printable keys, so key("a") types no character.
            screen.m_7933_(code, 0, (ctrl ? GLFW.GLFW_MOD_CONTROL : 0) | (shift ? GLFW.GLFW_MOD_SHIFT : 0));
        });
    }

    public static int keyCode(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.length() == 1 && n.charAt(0) >= 'a' && n.charAt(0) <= 'z') return GLFW.GLFW_KEY_A + (n.charAt(0) - 'a');
        if (n.length() == 1 && n.charAt(0) >= '0' && n.charAt(0) <= '9') return GLFW.GLFW_KEY_0 + (n.charAt(0) - '0');
        return switch (n) {
            case "enter", "return" -> GLFW.GLFW_KEY_ENTER;
            case "kp_enter" -> GLFW.GLFW_KEY_KP_ENTER;
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            case "delete", "del" -> GLFW.GLFW_KEY_DELETE;
            case "left" -> GLFW.GLFW_KEY_LEFT;
            case "right" -> GLFW.GLFW_KEY_RIGHT;
            case "up" -> GLFW.GLFW_KEY_UP;
            case "down" -> GLFW.GLFW_KEY_DOWN;
            case "home" -> GLFW.GLFW_KEY_HOME;
            case "end" -> GLFW.GLFW_KEY_END;
            case "page_up", "pageup" -> GLFW.GLFW_KEY_PAGE_UP;
            case "page_down", "pagedown" -> GLFW.GLFW_KEY_PAGE_DOWN;
            case "tab" -> GLFW.GLFW_KEY_TAB;
            case "escape", "esc" -> GLFW.GLFW_KEY_ESCAPE;
            case "space" -> GLFW.GLFW_KEY_SPACE;
            case "insert" -> GLFW.GLFW_KEY_INSERT;
            default -> throw new IllegalArgumentException("unknown key '" + name + "'");
        };
    }

    /** The mouse wheel; a positive amount scrolls up (back toward the top). */
    public static void scroll(double amount, double x, double y) {
        Connection.input(() -> {
            Screen screen = screen();
            render(screen, (int) x, (int) y);
            screen.m_6050_(x, y, amount);
        });
    }

    public static void scroll(double amount) {
        Screen screen = screen();
        scroll(amount, screen.f_96543_ / 2.0, screen.f_96544_ / 2.0);
    }

    /** Renders one world frame: every stage is posted with a camera at the player's eyes; returns what was drawn. */
    public static String frame() {
        Minecraft mc = mc();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return "no player";
        Camera camera = new Camera();
        // The camera takes the yaw of the player's nearest cardinal direction and a pitch of 0.
        // The game renders from the player's exact yaw and pitch, so looking 30 degrees down or 45
        // degrees to the side looks the same here as facing straight along the axis.
        float yRot = switch (player.m_6350_()) {
            case NORTH -> 180.0F;
            case WEST -> 90.0F;
            case EAST -> -90.0F;
            default -> 0.0F;
        };
        camera.set(new Vec3(player.m_20185_(), player.m_20186_() + EYE_HEIGHT, player.m_20189_()), yRot, 0.0F);
        mc.m_91290_().prepare(camera);
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        buffers.reset();
        PoseStack poseStack = new PoseStack();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.stages()) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, camera));
            if (!poseStack.clear()) throw new IllegalStateException("pose stack not popped after " + stage);
        }
        buffers.m_109911_();
        List<String> drawn = buffers.drawn();
        return drawn.isEmpty() ? "nothing drawn" : String.join("\n", drawn);
    }
}
