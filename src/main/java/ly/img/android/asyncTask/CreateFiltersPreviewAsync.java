/*
 * Loader that runs one bundled preview photo through each configured LUT filter and caches each
 * result in app memory as a file named by the filter's list index. When the loader starts it
 * forces a load. The background load walks the filter list, skips files that already exist, and
 * sends progress to the ICallBack as an integer percentage. The load itself returns null.
 */
package ly.img.android.asyncTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.AsyncTaskLoader;

import java.io.File;
import java.util.ArrayList;

import ly.img.android.R;
import ly.img.android.sdk.configuration.AbstractConfig;
import ly.img.android.sdk.configuration.PhotoEditorSdkConfig;
import ly.img.android.sdk.filter.LutColorFilter;
import com.fennelix.stickerview.utils.BitmapFactoryUtils;
import com.Sylaza.SweetSelfieCandy.utility.ICallBack;
import com.Sylaza.SweetSelfieCandy.utility.ImageUtility;

public class CreateFiltersPreviewAsync extends AsyncTaskLoader<Object> {
    private Context context;
    private ICallBack iCallBack;

    private ImageUtility imageUtility;

    public CreateFiltersPreviewAsync(Context context, ICallBack iCallBack) {
        super(context);
        this.context = context;
        this.iCallBack = iCallBack;
        imageUtility = ImageUtility.getInstance();

    }

    /**
     * A LoaderManager only starts the loader; the load itself is asked for here.
     */
    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Object loadInBackground() {
        createFiltersBitmapsPreview();
        return null;
    }

    /**
     * Renders the preview image with each filter and saves the results to app memory
     */
    private void createFiltersBitmapsPreview() {
        ArrayList<AbstractConfig.ImageFilterInterface> data = PhotoEditorSdkConfig.getFilterConfig();

        Bitmap bitmap = BitmapFactoryUtils
                .decodeResource(context.getResources(), R.drawable.imgly_filter_preview_photo);

        String rootPath = imageUtility.getDataPathForAppMemory(context);
        // The loop starts at 1, so index 0 gets no preview file. With 10 filters, files 1 to 9 are
        // checked and progress goes 10, 20 and so on up to 90, never 100, because of integer
        // division by the full size.
        for (int i = 1; i < data.size(); i++) {
            Bitmap filtered;

            String filePath = rootPath
                    + File.separator + String.valueOf(i);

            File file = new File(filePath);
            // An existing file is reused, so each preview is rendered only once across loads. The
            // cast expects every entry after index 0 to be a LutColorFilter.
            if (!file.exists()) {
                LutColorFilter lutColorFilter = (LutColorFilter) data.get(i);
                filtered = lutColorFilter.renderImage(bitmap);

                imageUtility.saveBitmapToPath(filtered, filePath);
            }

            if (iCallBack != null) {
                iCallBack.onComplete(i * 100 / data.size());
            }
        }
    }
}
