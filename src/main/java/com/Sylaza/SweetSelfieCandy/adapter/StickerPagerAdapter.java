package com.Sylaza.SweetSelfieCandy.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.Sylaza.SweetSelfieCandy.model.Category;
import com.Sylaza.SweetSelfieCandy.ui.StickerFrag;

/**
 * One StickerFrag page per sticker category, in the order of the array.
 */
public class StickerPagerAdapter extends FragmentStatePagerAdapter {
    private Category[] categories;

    public StickerPagerAdapter(FragmentManager fm, Context context, Category[] categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        Category category = categories[position];
        // Only items and sample1 reach the page. MainFrag reads catRes for the tab icon.
        return StickerFrag.getInstance(category.items, category.sample1);
    }

    @Override
    public int getCount() {
        // MainFrag's icon loop walks the same array, so the tab count and page count match.
        return categories.length;
    }
}
