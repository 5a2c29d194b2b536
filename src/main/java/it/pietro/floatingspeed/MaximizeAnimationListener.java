/*
 * Runs when the fade-out started by MaximizeWindowTask ends and hands the restore to
 * FolderAnimationListener, so maximizing finishes the same way as leaving the corner.
 */
package it.pietro.floatingspeed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import ui.WindowView;

class MaximizeAnimationListener implements Animation.AnimationListener
{
	final MaximizeWindowTask owner;
	private final ImageView preview;
	private final View folder;

	MaximizeAnimationListener (MaximizeWindowTask owner,ImageView small,View folderView){
		super();
		this.owner = owner;
		this.preview = small;
		this.folder = folderView;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// The same restore as leaving the corner: hide the preview and post FolderRestoreTask.
		WindowView window = owner.owner.getWindow(0);
		// A fresh FolderAnimationListener is built for window 0 with that window's current layout
		// params, and its onAnimationEnd is called directly; it is never attached to an animation.
		new FolderAnimationListener(owner.owner, preview, 0, window, window.getLayoutParams(), folder).onAnimationEnd(animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
