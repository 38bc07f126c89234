/*
 * Supplies the pager with two MyFragment pages, each built fresh in getItem with the host activity
 * and a 1-based page number in its arguments. Both constructors only store the activity they are
 * given.
 */
package at.ncn.cleanboostbatterysaver.viewpagerdemo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import at.ncn.cleanboostbatterysaver.BT_Details;
import at.ncn.cleanboostbatterysaver.MainActivity;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	// number of page
	final int PAGE_COUNT = 2;
    Activity mainActivity;

	public MyFragmentPagerAdapter(FragmentManager fm, BT_Details actv) {
		super(fm);
		mainActivity=actv;	}
	
	public MyFragmentPagerAdapter(FragmentManager fm, MainActivity actv) {
		super(fm);
		mainActivity=actv;	}

	// overriding getItem
	@Override
	public Fragment getItem(int posi) {
		MyFragment myFragment= new MyFragment(mainActivity);
		Bundle data=new Bundle();
		// Pager position 0 becomes page 1 (info) and position 1 becomes page 2 (status), matching
		// PAGE_COUNT.
		data.putInt("current_page", posi+1);
		myFragment.setArguments(data);
	return myFragment;

	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

}
