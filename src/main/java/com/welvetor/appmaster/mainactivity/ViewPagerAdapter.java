package com.welvetor.appmaster.mainactivity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages are the tabs of HelpFragments.list in order. Each fragment keeps its own item id, so after
 * a tab is added or removed every position shows the list's fragment at that position.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return HelpFragments.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return HelpFragments.list.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int position = HelpFragments.list.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public int getCount() {
        return HelpFragments.list.size();
    }
}
