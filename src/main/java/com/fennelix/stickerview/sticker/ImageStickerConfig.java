/*
 * Describes an image sticker by a drawable or raw resource id and records, when it is built,
 * whether that resource is SVG. It always reports the IMAGE sticker type.
 */
package com.fennelix.stickerview.sticker;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;

import com.fennelix.stickerview.utils.BitmapFactoryUtils;

public class ImageStickerConfig implements StickerConfigInterface {

    @DrawableRes
    @RawRes
    private final int stickerId;
    private final boolean isSvg;

    /**
     * Builds a sticker from its resource id alone; BitmapFactoryUtils sorts the id into SVG or not
     * right away.
     */
    public ImageStickerConfig(@DrawableRes @RawRes int stickerId) {
        this.stickerId = stickerId;
        isSvg = BitmapFactoryUtils.checkIsSvgResource(stickerId);
    }

    public ImageStickerConfig( @StringRes int name, @DrawableRes @RawRes int drawableId, @DrawableRes @RawRes int stickerId) {
        this.stickerId = stickerId;
        isSvg = BitmapFactoryUtils.checkIsSvgResource(stickerId);
    }

    @Override
    @DrawableRes
    @RawRes
    public int getStickerId() {
        return stickerId;
    }

    @Override
    @NonNull
    public StickerConfigInterface.STICKER_TYPE getType() {
        return StickerConfigInterface.STICKER_TYPE.IMAGE;
    }

}
