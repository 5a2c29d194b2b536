package it.pietro.floatingspeed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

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
		preview.setVisibility(View.GONE);
		preview.post(new RevealViewRunnable(this,preview,folder));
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
