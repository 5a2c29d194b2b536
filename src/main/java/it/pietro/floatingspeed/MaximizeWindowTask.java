/*
 * Posted as a Runnable to maximize the floating window: it sets the service's minimized flag, puts
 * the app icon into the preview image and fades that preview out, and MaximizeAnimationListener
 * finishes the restore once the fade ends.
 */
package it.pietro.floatingspeed;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import ui.WindowView;

class MaximizeWindowTask implements Runnable
{
	final FloatingSpeed owner;
	
	
	MaximizeWindowTask (FloatingSpeed owner){
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		try{
			owner.minimized = true;
			WindowView window = owner.getWindow(0);

			final View folderView = window
					.findViewById(R.id.folder);
			final ImageView small = (ImageView) window
					.findViewById(R.id.preview);

			Drawable bm = ContextCompat.getDrawable(
					owner.getApplicationContext(), R.drawable.icon);

			small.setImageDrawable(bm);

			// The shared fadeOutAnimation holds only one listener, so it must be set before
			// startAnimation.
			owner.fadeOutAnimation.setAnimationListener(new MaximizeAnimationListener(this,small,folderView));

			small.startAnimation(owner.fadeOutAnimation);

			// Cancels any hideInfoRunnable still queued on alertHandler.
			owner.alertHandler.removeCallbacks(owner.hideInfoRunnable);
		}
		catch(Exception e)
		{
			FileLogger.error("FloatingSpeed", "MaximizeWindow runnable " + e.getMessage());
		}
	}
}
