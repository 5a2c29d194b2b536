/*
 * Finishes the fade-out step of turning window id into its icon preview. On animation end it hides
 * the folder and posts a PreviewLayoutTask to the preview. Unlike MinimizeAnimationListener, it
 * works for any window id and keeps the preview centred on the window.
 */
package it.pietro.floatingspeed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

class PreviewAnimationListener implements Animation.AnimationListener {
	final FloatingSpeed f;
	private final View folderView;
	private final ImageView previewView;
	private final StandOutLayoutParams layoutParams;
	private final Drawable drawable;
	private final int id;

	PreviewAnimationListener(FloatingSpeed floatingSpeed, View folder,
			ImageView preview, StandOutLayoutParams layoutParams,
			Drawable drawable, int id) {
		f = floatingSpeed;
		folderView = folder;
		previewView = preview;
		this.layoutParams = layoutParams;
		this.drawable = drawable;
		this.id = id;
	}

	@Override
	public void onAnimationEnd(Animation givenAnimation) {
		// Layout should become shown - minimized
		folderView.setVisibility(View.GONE);
		// Posting defers the resize until after this animation callback returns.
		previewView.post(new PreviewLayoutTask(this, layoutParams, drawable,
				id, previewView));
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}
