/*
 * Feeds a fixed list of page fragments to a ViewPager, pairing each page with a title from a
 * separate list. Pages that are out of view may have their state saved and be dropped, as
 * FragmentStatePagerAdapter does.
 */
package com.selvidor.modules.main.userinfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class UserInfoMomentAdapter extends FragmentStatePagerAdapter {

	private final List<Fragment> list;
	private final List<String> titliList;

	public UserInfoMomentAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
		super(fm);
		this.list = list;
		titliList = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (titliList != null) {
			// The modulo wraps titles when there are fewer titles than pages; with three titles,
			// page 4 gets title 1.
			return titliList.get(position % titliList.size());
		}
		return "";
	}
}
