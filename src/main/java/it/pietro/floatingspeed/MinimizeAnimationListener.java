/*
 * Finishes the fade-out step of minimizing a window. When the folder animation ends it hides the
 * folder and posts a MinimizePreviewTask to the preview, which resizes window 0 to the icon and
 * fades the icon in.
 */
package it.pietro.floatingspeed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

class MinimizeAnimationListener implements Animation.AnimationListener {
	/**
	 * Kept so MinimizePreviewTask can reach FloatingSpeed through parent.parent.f.
	 */
	final MinimizeWindowTask parent;
	private final View folder;
	private final ImageView preview;
	private final StandOutLayoutParams layoutParams;
	private final Drawable drawable;

	MinimizeAnimationListener(MinimizeWindowTask minimizeWindowTask, View folder,
			ImageView preview, StandOutLayoutParams layoutParams, Drawable drawable) {
		parent = minimizeWindowTask;
		this.folder = folder;
		this.preview = preview;
		this.layoutParams = layoutParams;
		this.drawable = drawable;
	}

	@Override
	public void onAnimationEnd(Animation givenAnimation) {
		// Layout should become shown - minimized
		folder.setVisibility(View.GONE);
		preview.post(new MinimizePreviewTask(this, layoutParams, drawable,
				preview));
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}
