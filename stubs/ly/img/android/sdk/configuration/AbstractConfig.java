package ly.img.android.sdk.configuration;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import ly.img.android.ImgLySdk;

/**
 * Base of the SDK's configuration entries: a name resource and a drawable resource.
 */
public abstract class AbstractConfig {

    @StringRes
    private final int name;
    @DrawableRes
    private final int drawable;

    public AbstractConfig(@StringRes int name, @DrawableRes int drawable) {
        this.name = name;
        this.drawable = drawable;
    }

    /**
     * The name, resolved from its string resource through the context given to ImgLySdk.init.
     */
    public String getName() {
        return ImgLySdk.getAppContext().getString(name);
    }

    /**
     * Layout of the entry's list item; 0 when the entry has no layout of its own.
     */
    public int getLayout() {
        return 0;
    }

    public boolean isSelectable() {
        return true;
    }

    public interface ImageFilterInterface {
        String getName();

        /**
         * Returns a new bitmap with the filter applied; the given bitmap is left as it is.
         */
        Bitmap renderImage(Bitmap bitmap);
    }
}
