/*
 * Starts minimizing window 0. It puts the app icon into the preview view, attaches a
 * MinimizeAnimationListener and fades out the folder view. The layout changes happen later, in the
 * tasks that the listener posts.
 */
package it.pietro.floatingspeed;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import ui.WindowView;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

class MinimizeWindowTask implements Runnable {
	final FloatingSpeed f;

	MinimizeWindowTask(FloatingSpeed floatingSpeed) {
		f = floatingSpeed;
	}

	@Override
	public void run() {
		try {
			f.minimized = false;
			WindowView view = f.getWindow(0);
			StandOutLayoutParams layoutParams = view
					.getLayoutParams();
			final View folder = view.findViewById(R.id.folder);
			final ImageView preview = (ImageView) view
					.findViewById(R.id.preview);
			final Drawable drawable = ContextCompat.getDrawable(
					f.getApplicationContext(), R.drawable.icon);
			preview.setImageDrawable(drawable);
			// An Animation holds one listener, so this replaces any listener set earlier on the
			// shared fadeOutAnimation.
			f.fadeOutAnimation
					.setAnimationListener(new MinimizeAnimationListener(this,
							folder, preview, layoutParams, drawable));

			folder.startAnimation(f.fadeOutAnimation);
		} catch (Exception e) {
			FileLogger.error("FloatingSpeed", "MinimizeWindow runnable "
					+ e.getMessage());
		}
	}
}
