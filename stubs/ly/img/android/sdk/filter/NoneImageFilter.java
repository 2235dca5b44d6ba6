package ly.img.android.sdk.filter;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import ly.img.android.sdk.configuration.AbstractConfig;

/**
 * The "no filter" entry: renders a copy with the pixels unchanged.
 */
public class NoneImageFilter extends AbstractConfig implements AbstractConfig.ImageFilterInterface {

    public NoneImageFilter(@StringRes int name, @DrawableRes int drawable) {
        super(name, drawable);
    }

    @Override
    public Bitmap renderImage(Bitmap bitmap) {
        return bitmap.copy(bitmap.getConfig(), true);
    }
}
