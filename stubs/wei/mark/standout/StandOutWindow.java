// Stand-in for the StandOut floating-window library: a foreground service that shows its subclass's views as overlay windows.
package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;

import flags.WindowFlags;
import ui.WindowView;

public abstract class StandOutWindow extends Service {

    private static final String ACTION_SEND_DATA = "wei.mark.standout.SEND_DATA";
    private static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";
    private static final String CHANNEL = "standout";

    /** Closing flag: while it is set, a close hook cannot keep its window open. closeAll() sets it. */
    public boolean closing;

    private final SparseArray<WindowView> windows = new SparseArray<WindowView>();
    private WindowManager windowManager;
    private boolean foreground;

    /** Sends request with data from fromClass's window fromId to window id of the service. */
    public static void sendData(Context context, Class<? extends StandOutWindow> service, int id, int request,
                                Bundle data, Class<?> fromClass, int fromId) {
        context.startService(new Intent(context, service).setAction(ACTION_SEND_DATA)
                .putExtra("id", id).putExtra("request", request).putExtra("data", data)
                .putExtra("fromClass", fromClass == null ? null : fromClass.getName())
                .putExtra("fromId", fromId));
    }

    /** Closes every window of the service. */
    public static void closeAll(Context context, Class<? extends StandOutWindow> service) {
        context.startService(new Intent(context, service).setAction(ACTION_CLOSE_ALL));
    }

    /** The app's name, for the notification. */
    public abstract String getAppName();

    /** The notification's icon. */
    public abstract int getAppIcon();

    /** Fills window id's frame with its view. */
    public abstract void createAndAttachView(int id, FrameLayout frame);

    /** Size and place of window id. */
    public abstract StandOutLayoutParams getParams(int id, WindowView window);

    /** WindowFlags of window id. */
    public int getFlags(int id) {
        return 0;
    }

    /** The notification's message. */
    public String getPersistentNotificationMessage(int id) {
        return "";
    }

    /** Close hook: true keeps the window open. */
    public boolean onClose(int id, WindowView window) {
        return false;
    }

    /** Move hook: sees the touches on a window with FLAG_BODY_MOVE_ENABLE, after it moved. */
    public void onMove(int id, WindowView window, View view, MotionEvent event) {
    }

    /** Body hook: sees every touch on the window. */
    public boolean onTouchBody(int id, WindowView window, View view, MotionEvent event) {
        return false;
    }

    /** Focus hook: the window got or lost the input focus. */
    public boolean onFocusChange(int id, WindowView window, boolean focus) {
        return false;
    }

    /** Drop-down items; windows here have no decoration to show them. */
    public List<DropDownListItem> getDropDownItems(int id) {
        return Collections.emptyList();
    }

    /** Receives what sendData sent. */
    public void onReceiveData(int id, int request, Bundle data, Class<?> fromClass, int fromId) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        int id = intent.getIntExtra("id", 0);
        if (!foreground) {
            foreground = true;
            startForeground(getClass().getName().hashCode() | 1, notification(id));
        }
        if (ACTION_SEND_DATA.equals(intent.getAction())) {
            Class<?> fromClass = null;
            String fromName = intent.getStringExtra("fromClass");
            try {
                fromClass = fromName == null ? null : Class.forName(fromName);
            } catch (ClassNotFoundException e) {
                // the sender is named but not loadable here: handed on as null
            }
            onReceiveData(id, intent.getIntExtra("request", 0), intent.getBundleExtra("data"), fromClass,
                    intent.getIntExtra("fromId", 0));
        } else if (ACTION_CLOSE_ALL.equals(intent.getAction())) {
            closeAll();
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        closeAll();
        super.onDestroy();
    }

    private Notification notification(int id) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL, getAppName(), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(getAppIcon()).setContentTitle(getAppName())
                .setContentText(getPersistentNotificationMessage(id)).setOngoing(true).build();
    }

    /**
     * Shows window id and returns it; a window already shown is returned as it is. A new window
     * takes the input focus only when focus is true and its flags allow it.
     */
    public WindowView show(int id, boolean focus) {
        WindowView window = windows.get(id);
        if (window != null) {
            return window;
        }
        window = new WindowView(this, id);
        createAndAttachView(id, window);
        StandOutLayoutParams params = getParams(id, window);
        if (!focus) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        windowManager.addView(window, params);
        windows.put(id, window);
        return window;
    }

    /** The shown window id, or null. */
    public WindowView getWindow(int id) {
        return windows.get(id);
    }

    /** Applies params to window id; with FLAG_WINDOW_EDGE_LIMITS_ENABLE it stays on the screen. */
    public void updateViewLayout(int id, StandOutLayoutParams params) {
        WindowView window = windows.get(id);
        if (window == null) {
            return;
        }
        if ((getFlags(id) & WindowFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE) != 0) {
            DisplayMetrics screen = getResources().getDisplayMetrics();
            int width = params.width >= 0 ? params.width : window.getWidth();
            int height = params.height >= 0 ? params.height : window.getHeight();
            params.x = Math.max(0, Math.min(params.x, screen.widthPixels - width));
            params.y = Math.max(0, Math.min(params.y, screen.heightPixels - height));
        }
        windowManager.updateViewLayout(window, params);
    }

    /** Closes window id: the close hook runs first and may keep it open unless closing is set. */
    public void close(int id) {
        WindowView window = windows.get(id);
        if (window == null || (onClose(id, window) && !closing)) {
            return;
        }
        windows.remove(id);
        windowManager.removeView(window);
    }

    /** Closes every window. */
    public void closeAll() {
        boolean wasClosing = closing;
        closing = true;
        while (windows.size() > 0) {
            close(windows.keyAt(0));
        }
        closing = wasClosing;
    }

    /** Window layout params: an overlay placed at x, y from the top left. */
    public class StandOutLayoutParams extends WindowManager.LayoutParams {

        public StandOutLayoutParams(int id, int w, int h, int x, int y) {
            super(w, h, x, y,
                    Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                    FLAG_NOT_TOUCH_MODAL | FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            gravity = Gravity.TOP | Gravity.LEFT;
            if ((getFlags(id) & WindowFlags.FLAG_WINDOW_FOCUSABLE_DISABLE) != 0) {
                flags |= FLAG_NOT_FOCUSABLE;
            }
        }
    }

    /** Drop-down item: icon, text and the action it runs. */
    public class DropDownListItem {

        public final int icon;
        public final String description;
        public final Runnable action;

        public DropDownListItem(int icon, String description, Runnable action) {
            this.icon = icon;
            this.description = description;
            this.action = action;
        }
    }
}
