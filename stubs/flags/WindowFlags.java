// Stand-in for the StandOut floating-window library's flags: bits a StandOutWindow's getFlags(int id) returns.
package flags;

public class WindowFlags {

    /** A drag on the window body moves the window. */
    public static final int FLAG_BODY_MOVE_ENABLE = 1;

    /** Moves and layout updates keep the window inside the screen. */
    public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 1;

    /** The window never takes the input focus. */
    public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 2;
}
