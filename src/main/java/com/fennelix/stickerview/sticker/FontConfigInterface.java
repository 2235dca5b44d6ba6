/*
 * Contract for objects that pick a font for text, exposing a nullable Typeface getter.
 */
package com.fennelix.stickerview.sticker;

import android.graphics.Typeface;
import android.support.annotation.Nullable;

public interface FontConfigInterface {
    /**
     * 获取合适的Typeface
     *
     * @return 返回Typeface, 使用系统默认Typeface时返回null
     */
    @Nullable
    Typeface getTypeface();
}
