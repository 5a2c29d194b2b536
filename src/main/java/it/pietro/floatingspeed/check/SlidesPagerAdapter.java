package it.pietro.floatingspeed.check;

import android.support.v4.app.ag_2;
import android.support.v4.app.as_2;
import android.support.v4.app.x_2;

public class SlidesPagerAdapter extends
        as_2 implements com.viewpagerindicator.d_2
{
    protected static String[] pageNames = {"1","2","3","4","5"};
    protected static final int[] pageIcons = {};

    private int pageCount = pageNames.length;

    public SlidesPagerAdapter(ag_2 fm,boolean bAlternate) {
        super(fm);
        
        if (bAlternate)
        {
        	pageNames = new String[]{"2","3","4","5","6"};
        	pageCount = pageNames.length;
        }
        else
        {
	        pageNames = new String[]{"1","2","3","4","5","6"};
	        
	        pageCount = pageNames.length;
        }
    }

    @Override
    public x_2 a(int position) {

        return SlidesFragment.newInstance(pageNames[position % pageNames.length]);
    }


    @Override
    public int b() {

        return pageCount;
    }

    @Override
    public int b(int postion) {

        return pageIcons[postion % pageIcons.length];
    }

    @Override
    public CharSequence c(int position) {

        return pageNames[position % pageNames.length];
    }

}
