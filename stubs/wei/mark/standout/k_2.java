// Stand-in for the StandOut floating-window library's window layout params: an overlay placed at x, y from the top left.
package wei.mark.standout;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import flags.WindowFlags;

public class k_2 extends WindowManager.LayoutParams {

    public k_2(StandOutWindow outer, int id, int w, int h, int x, int y) {
        super(w, h, x, y,
                Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                FLAG_NOT_TOUCH_MODAL | FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        gravity = Gravity.TOP | Gravity.LEFT;
        if ((outer.a(id) & WindowFlags.FLAG_WINDOW_FOCUSABLE_DISABLE) != 0) {
            flags |= FLAG_NOT_FOCUSABLE;
        }
    }
}
