/*
 * Ends the restore animation of a floating folder window. When the animation finishes it hides the
 * preview image and posts a FolderRestoreTask to the preview's message queue, and that task
 * resizes window id back to its folder size and fades the folder in.
 */
package it.pietro.floatingspeed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import ui.WindowView;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

class FolderAnimationListener implements Animation.AnimationListener {
	final FloatingSpeed f;
	private final ImageView previewView;
	private final int id;
	private final WindowView folder;
	private final StandOutLayoutParams layoutParams;
	private final View folderView;

	FolderAnimationListener(FloatingSpeed floatingSpeed, ImageView imgview,
			int id, WindowView folder, StandOutLayoutParams layoutParams,
			View v_fl) {
		f = floatingSpeed;
		previewView = imgview;
		this.id = id;
		this.folder = folder;
		this.layoutParams = layoutParams;
		folderView = v_fl;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {

		FileLogger.debug("FloatingFolder", "Animation ended");
		// Hidden before the posted task runs, so the icon is gone when the window grows back.
		previewView.setVisibility(View.GONE);
		previewView.post(new FolderRestoreTask(this, id, folder, previewView,
				layoutParams, folderView));

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		FileLogger.debug("FloatingFolder", "Animation started");
	}
}
