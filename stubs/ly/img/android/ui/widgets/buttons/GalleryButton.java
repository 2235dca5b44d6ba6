package ly.img.android.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The button that opens the gallery.
 */
public class GalleryButton extends ImageButton {

    public GalleryButton(Context context) {
        super(context);
    }

    public GalleryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
