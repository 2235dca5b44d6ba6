/*
 * Image sticker entry shown in the editor's tool lists. It passes a name and a drawable id to
 * AbstractConfig and keeps a separate resource id for the sticker itself. It records when built
 * whether that resource is SVG, reports the IMAGE type and uses the shared tool list item layout.
 */
package ly.img.android.sdk.configuration;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;

import ly.img.android.R;
import com.fennelix.stickerview.sticker.StickerConfigInterface;
import com.fennelix.stickerview.utils.BitmapFactoryUtils;

public class ImageStickerConfig extends AbstractConfig implements StickerConfigInterface {
    @DrawableRes
    @RawRes
    private final int stickerId;
    private final boolean isSvg;

    /**
     * drawableId goes to the superclass, while stickerId names the sticker resource; the two ids
     * may differ.
     */
    public ImageStickerConfig(@StringRes int name, @DrawableRes @RawRes int drawableId, @DrawableRes @RawRes int stickerId) {
        super(name, drawableId);
        this.stickerId = stickerId;
        isSvg = BitmapFactoryUtils.checkIsSvgResource(stickerId);
    }

    @DrawableRes
    @RawRes
    public int getStickerId() {
        return stickerId;
    }

    @NonNull
    @Override
    public STICKER_TYPE getType() {
        return STICKER_TYPE.IMAGE;
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_tool;
    }

    @Override
    public boolean isSelectable() {
        // Fixed at false for every image sticker entry, so none reports itself as selectable.
        return false;
    }
}
