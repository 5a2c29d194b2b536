/*
 * Resizes window id to the icon and fades the preview in, keeping the window's vertical centre.
 */
package it.pietro.floatingspeed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

class PreviewLayoutTask implements Runnable {
	final PreviewAnimationListener parent;
	private final StandOutLayoutParams layoutParams;
	private final Drawable drawable;
	private final int id;
	private final ImageView previewView;

	PreviewLayoutTask(PreviewAnimationListener previewAnimationListener,
			StandOutLayoutParams layoutParams, Drawable drawable, int id, ImageView previewView) {
		parent = previewAnimationListener;
		this.layoutParams = layoutParams;
		this.drawable = drawable;
		this.id = id;
		this.previewView = previewView;
	}

	@Override
	public void run() {
		// keep the preview vertically centred on the previous window
		layoutParams.y = layoutParams.y + (layoutParams.height / 2)
				- (drawable.getIntrinsicHeight() / 2);
		// Width and height change only after y is computed, because y needs the old height. A y of
		// 100, a height of 400 and an icon of 64 give 100 + 200 - 32 = 268, and both are centred
		// at 300.
		layoutParams.width = drawable.getIntrinsicWidth();
		layoutParams.height = drawable.getIntrinsicHeight();

		parent.f.updateViewLayout(id, layoutParams);
		previewView.setVisibility(View.VISIBLE);
		// FolderRestoreTask later reverses this shift.
		previewView.startAnimation(parent.f.fadeInAnimation);

	}
}
