// Stand-in for the StandOut floating-window library's drop-down item: icon, text and the action it runs.
package wei.mark.standout;

public class j_2 {

    public final int icon;
    public final String text;
    public final Runnable action;

    public j_2(StandOutWindow outer, int icon, String text, Runnable action) {
        this.icon = icon;
        this.text = text;
        this.action = action;
    }
}
