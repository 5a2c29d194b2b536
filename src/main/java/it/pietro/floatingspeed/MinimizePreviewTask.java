/*
 * Shrinks window 0 to the icon size and fades in the icon preview.
 */
package it.pietro.floatingspeed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

class MinimizePreviewTask implements Runnable {
	final MinimizeAnimationListener parent;
	private final StandOutLayoutParams layoutParams;
	private final Drawable drawable;
	private final ImageView preview;

	MinimizePreviewTask(MinimizeAnimationListener minimizeAnimationListener,
			StandOutLayoutParams layoutParams, Drawable drawable, ImageView preview) {
		parent = minimizeAnimationListener;
		this.layoutParams = layoutParams;
		this.drawable = drawable;
		this.preview = preview;
	}

	@Override
	public void run() {
		// x is set to 0 while y keeps its value, unlike PreviewLayoutTask, which recentres y.
		layoutParams.x = 0;
		layoutParams.width = drawable.getIntrinsicWidth();
		layoutParams.height = drawable.getIntrinsicHeight();
		// Applies the changed params to window 0 before the preview is shown.
		parent.parent.f.updateViewLayout(0, layoutParams);
		preview.setVisibility(View.VISIBLE);
		preview.startAnimation(parent.parent.f.fadeInAnimation);
	}
}
