/*
 * Supplies a ViewPager with two pages: the given all-radios fragment at position 0 and the
 * comments fragment at position 1. getItem returns the same instances each time rather than
 * creating new ones. Page titles are fixed strings, and getCount keeps the pager within positions
 * 0 and 1.
 */
package com.qualetec.raddio.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

class PagerAdapter extends FragmentStatePagerAdapter {
	private final AllRadiosCommentsFragment commentsFragment;
    private AllRadiosFragment allRadiosFragment;

    public PagerAdapter(FragmentManager fragmentManager, AllRadiosFragment allRadiosfragment, AllRadiosCommentsFragment commentsFragment) {
		super(fragmentManager);
		allRadiosFragment = allRadiosfragment;
		this.commentsFragment = commentsFragment;
	}

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return allRadiosFragment;
            case 1:
                return commentsFragment;
        }
        // Positions outside 0 and 1 give null here and in getPageTitle.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Todas las radios";
            case 1:
				return "Comentarios";
        }
        return null;
    }
}
