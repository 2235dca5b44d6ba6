/*
 * Common contract for sticker configs: a resource id, plus a type tag that separates image
 * stickers from text stickers.
 */
package com.fennelix.stickerview.sticker;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

public interface StickerConfigInterface {
    @Nullable
    StickerConfigInterface.STICKER_TYPE getType();

    /**
     * @return 对应的Resource Id
     */
    @DrawableRes
    @RawRes
    int getStickerId();

    enum STICKER_TYPE {
        IMAGE, TEXT
    }


}
