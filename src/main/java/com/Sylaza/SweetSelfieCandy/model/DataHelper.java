package com.Sylaza.SweetSelfieCandy.model;

import com.Sylaza.SweetSelfieCandy.R;

/**
 * The sticker categories offered in the sticker pager, one tab and page each, in this order.
 */
public class DataHelper {

    /**
     * The array order is the tab order. MainFrag and StickerPagerAdapter both loop over this
     * array, so adding a category adds both its tab and its page.
     */
    public static Category[] categories = {
            new Category(R.drawable.cat_love, R.drawable.sample_love, new int[]{
                    R.drawable.sticker_heart_red, R.drawable.sticker_heart_pink,
                    R.drawable.sticker_kiss_magenta, R.drawable.sticker_ring_rose}),
            new Category(R.drawable.cat_fun, R.drawable.sample_fun, new int[]{
                    R.drawable.sticker_star_yellow, R.drawable.sticker_smile_orange,
                    R.drawable.sticker_square_green, R.drawable.sticker_ring_lime}),
            new Category(R.drawable.cat_cool, R.drawable.sample_cool, new int[]{
                    R.drawable.sticker_shades_black, R.drawable.sticker_bubble_blue,
                    R.drawable.sticker_square_cyan, R.drawable.sticker_ring_purple}),
    };
}
