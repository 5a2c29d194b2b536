/*
 * Runs the speed camera alert as a StandOut window service. Callers use the static methods, which
 * send a request code and a Bundle to window ALERT_WINDOW, and onReceiveData acts on the request
 * inside the service. When the window is built, createAndAttachView fills the three TextView
 * fields that later distance requests write to. getParams places the window and getFlags adds the
 * no-focus flag.
 */
package it.pietro.floatingspeed;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import flags.WindowFlags;
import ui.WindowView;
import wei.mark.standout.StandOutWindow;

/**
 * The speed camera alert: a second floating window, below the speed overlay, showing the
 * approaching camera's distance, name and limit. The static starters address its one window.
 */
public final class FloatingAlertAutovelox extends StandOutWindow {

    /**
     * The id of the only window; every static starter addresses it.
     */
    static final int ALERT_WINDOW = 0;

    /**
     * Request codes read by onReceiveData; any other value falls through and is ignored.
     */
    static final int REQUEST_SHOW = 1;
    static final int REQUEST_HIDE = 2;
    static final int REQUEST_DISTANCE = 3;

    /**
     * These are set by createAndAttachView and stay null until the window has been built.
     */
    TextView distanceText;
    TextView nameText;
    TextView limitText;

    public static void showDistanceAlert(Context context, String distance, String name, double maxSpeed) {

        // The keys must match the ones onReceiveData reads: distance, name and maxSpeed.
        Bundle data = new Bundle();
        data.putString("distance", distance);
        data.putString("name", name);
        data.putDouble("maxSpeed", maxSpeed);
        sendData(context, FloatingAlertAutovelox.class, ALERT_WINDOW, REQUEST_DISTANCE, data, null, -2);
    }

    public static void show(Context context) {

        sendData(context, FloatingAlertAutovelox.class, ALERT_WINDOW, REQUEST_SHOW, null, null, -2);
    }

    public static void hide(Context context) {

        sendData(context, FloatingAlertAutovelox.class, ALERT_WINDOW, REQUEST_HIDE, null, null, -2);
    }

    // Closes the window and stops the service.
    public static void close(Context context) {

        closeAll(context, FloatingAlertAutovelox.class);
    }

    /**
     * Show and distance requests create the window when it is missing; a distance request also
     * fills it. Hide keeps the window, so the next show needs no new layout.
     */
    @Override
    public void onReceiveData(int id, int request, Bundle data, Class fromClass, int fromId) {

        switch (request) {
            case REQUEST_DISTANCE: {
                // show runs first, so the window and its text fields exist before the next lines
                // write to them.
                show(id, false).setVisibility(View.VISIBLE);
                // The distance arrives as a string and gets a metre suffix, so "350" shows as "350
                // m".
                distanceText.setText(data.getString("distance") + " m");
                nameText.setText(data.getString("name"));
                double maxSpeed = data.getDouble("maxSpeed");
                // The limit is cut to whole units, so 49.9 shows as 49; zero or a negative value
                // shows as "---".
                limitText.setText(maxSpeed > 0 ? String.valueOf((int) maxSpeed) : "---");
                break;
            }
            case REQUEST_SHOW: {
                show(id, false).setVisibility(View.VISIBLE);
                break;
            }
            case REQUEST_HIDE: {
                // A hide request that finds no window does nothing.
                WindowView window = getWindow(id);
                if (window != null) {
                    window.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void createAndAttachView(int id, FrameLayout frame) {

        // Inflates into frame with attach set to true, then finds the three text views that
        // distance requests fill.
        View view = LayoutInflater.from(this).inflate(R.layout.autovelox_alert, frame, true);
        distanceText = (TextView) view.findViewById(R.id.textViewAlertDistance);
        nameText = (TextView) view.findViewById(R.id.textViewAlertName);
        limitText = (TextView) view.findViewById(R.id.textViewAlertLimit);
    }

    /**
     * Half the screen wide at the right edge, just below the centre, where the speed overlay
     * makes room for it.
     */
    @Override
    public StandOutLayoutParams getParams(int id, WindowView window) {

        DisplayMetrics size = getResources().getDisplayMetrics();
        int width = size.widthPixels / 2;
        // On a 1080x1920 screen: width 540, x = 1080 - 540 - 4 = 536, y = 960 + 50 = 1010.
        return new StandOutLayoutParams(id, width, -2, size.widthPixels - width - 4, size.heightPixels / 2 + 50);
    }

    @Override
    public int getFlags(int id) {
        return super.getFlags(id) | WindowFlags.FLAG_WINDOW_FOCUSABLE_DISABLE;
    }

    @Override
    public String getAppName() {
        return getApplicationContext().getString(R.string.app_name);
    }

    @Override
    public int getAppIcon() {
        return R.drawable.icon;
    }
}
