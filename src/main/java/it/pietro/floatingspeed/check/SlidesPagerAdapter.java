/*
 * Feeds SlidesFragment pages to a ViewPager with a page indicator, using each page id string both
 * to select the fragment's layout and as the tab title.
 */
package it.pietro.floatingspeed.check;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SlidesPagerAdapter extends
        FragmentPagerAdapter implements com.viewpagerindicator.IconPagerAdapter
{
    protected static String[] pageNames = {"1","2","3","4","5"};
    protected static final int[] pageIcons = {};

    private int pageCount = pageNames.length;

    /**
     * pageNames is static, so each constructor call replaces the list for every adapter:
     * bAlternate gives ids "2" to "6", leaving out the "1" page, while the default gives "1" to
     * "6"; pageCount then follows the new length, 5 or 6.
     */
    public SlidesPagerAdapter(FragmentManager fm,boolean bAlternate) {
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
    public Fragment getItem(int position) {

        return SlidesFragment.newInstance(pageNames[position % pageNames.length]);
    }


    @Override
    public int getCount() {

        return pageCount;
    }

    @Override
    public int getIconResId(int postion) {

        return pageIcons[postion % pageIcons.length];
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return pageNames[position % pageNames.length];
    }

}
