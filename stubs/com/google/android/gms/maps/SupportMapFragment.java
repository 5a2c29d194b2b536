// Stand-in for the map library's map fragment: an empty view with a GoogleMap behind it.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        map = new GoogleMap(view);
        for (OnMapReadyCallback callback : waiting) {
            ready(callback);
        }
        waiting.clear();
        return view;
    }

    /** Hands the map to callback on the main thread once the fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Callable from any thread here; the real fragment throws unless it is called on the main
        // thread.
        if (map == null) {
            waiting.add(callback);
        } else {
            ready(callback);
        }
    }

    private void ready(final OnMapReadyCallback callback) {
        final GoogleMap ready = map;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(ready);
            }
        });
    }
}
