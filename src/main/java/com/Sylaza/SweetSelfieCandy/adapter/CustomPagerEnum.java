/*
 * Maps each pager page, in declared order, to the layout resource it inflates.
 */
package com.Sylaza.SweetSelfieCandy.adapter;

import com.Sylaza.SweetSelfieCandy.R;

public enum CustomPagerEnum {

    RED(R.layout.view_capture),
    BLUE(R.layout.view_gallery);

    private int mLayoutResId;

    CustomPagerEnum(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }

}
