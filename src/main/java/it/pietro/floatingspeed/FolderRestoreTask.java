/*
 * Restores a folder window from its preview icon, the reverse of what PreviewLayoutTask does.
 */
package it.pietro.floatingspeed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import ui.WindowView;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

class FolderRestoreTask implements Runnable {
	final FolderAnimationListener parent;
	private final int id;
	private final WindowView folder;
	private final ImageView previewView;
	private final StandOutLayoutParams layoutParams;
	private final View folderView;

	FolderRestoreTask(FolderAnimationListener folderAnimationListener, int id,
			WindowView folder, ImageView previewView, StandOutLayoutParams layoutParams,
			View folderView) {
		parent = folderAnimationListener;
		this.id = id;
		this.folder = folder;
		this.previewView = previewView;
		this.layoutParams = layoutParams;
		this.folderView = folderView;
	}

	@Override
	public void run() {
		// Applying again the layout params, it will be used for
		// calculating the new y position

		StandOutLayoutParams attribs = parent.f.getParams(id,
				folder);

		// The drawable is read before the image is cleared, since its height is needed below.
		Drawable d = previewView.getDrawable();
		previewView.setImageDrawable(null);
		// Keeps the vertical centre. An icon at y 300 with height 100 and a window height of 400
		// give 300 - 200 + 50 = 150, and both are centred at 350.
		layoutParams.y = (layoutParams.y - attribs.height / 2)
				+ (d.getIntrinsicHeight() / 2);
		layoutParams.width = attribs.width;
		layoutParams.height = attribs.height;
		parent.f.updateViewLayout(id, layoutParams);
		folderView.setVisibility(View.VISIBLE);
		// Fades in with the shared fadeInAnimation from FloatingSpeed.
		folderView.startAnimation(parent.f.fadeInAnimation);
	}
}
