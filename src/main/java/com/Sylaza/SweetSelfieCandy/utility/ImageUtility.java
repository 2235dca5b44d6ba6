package com.Sylaza.SweetSelfieCandy.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files and bitmaps: where pictures are stored, decoding them upright at a wanted size, saving
 * them as JPEG.
 */
public class ImageUtility {

    private static ImageUtility instance;
    /**
     * The counter is per process and never reset. Together with the exists loop it keeps names
     * unique within the same second.
     */
    private int fileCounter;

    private ImageUtility() {
    }

    /**
     * synchronized means two threads never create two instances.
     */
    public static synchronized ImageUtility getInstance() {
        if (instance == null) {
            instance = new ImageUtility();
        }
        return instance;
    }

    /**
     * Folder in the app's private storage holding the filter previews, one file per filter index.
     */
    public String getDataPathForAppMemory(Context context) {
        File dir = new File(context.getFilesDir(), "filterPreviews");
        // This runs on every call and does nothing when the folder already exists.
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * The app's folder in the public pictures directory of the external storage (the FileProvider's
     * external-path).
     */
    private File getAppPicturesDir() {
        // The folder is named Constants.APP_NAME inside the shared Pictures directory of external
        // storage.
        return new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), Constants.APP_NAME);
    }

    /**
     * Shots that only feed a collage or the editor are kept here until MainActivity finishes.
     */
    public File getTempDir() {
        return new File(getAppPicturesDir(), "Temp");
    }

    /**
     * A new file named by the time and a counter, in the app's pictures folder or its sub-folder
     * {@code folder}. {@code first} is put in front of the name when given.
     */
    public synchronized File getOutputMediaFile(String first, String folder, String extension) {
        // The method is synchronized, so threads of this process can't draw the same counter value
        // or pass the exists check for the same name.
        File dir = folder == null ? getAppPicturesDir() : new File(getAppPicturesDir(), folder);
        dir.mkdirs();
        // Locale.US keeps the digits ASCII whatever the device language.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String prefix = first == null ? "IMG_" : first;
        File file;
        // A name looks like IMG_yyyyMMdd_HHmmss_7.jpg. The counter is raised until no file of that
        // name exists.
        do {
            file = new File(dir, prefix + stamp + "_" + (fileCounter++) + extension);
        } while (file.exists());
        return file;
    }

    /**
     * Writes the bitmap as a JPEG at path and returns path, or null when it could not be written.
     */
    public String saveBitmapToPath(Bitmap bitmap, String path) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality is 95 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // This runs on every path. When the stream could not be opened, out is still null and
            // closeQuietly skips it.
            closeQuietly(out);
        }
    }

    /**
     * Lets the media scanner add the file to the gallery.
     */
    public void updateGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public void deleteFile(String path) {
        new File(path).delete();
    }

    /**
     * The picture returned by the image picker, copied into a Temp file.
     */
    public String selectedImage(Context context, Intent data) {
        return selectedImage(context, data.getData(), ".jpg");
    }

    /**
     * Copies the content behind uri into a new Temp file and returns its path, or null when it
     * can't be read.
     */
    public String selectedImage(Context context, Uri uri, String extension) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // The copy goes to the Temp folder, which is kept only until MainActivity finishes.
            File file = getOutputMediaFile(null, "Temp", extension);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // The content is copied in 8 KB chunks until read reports the end with -1.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed here, even after a failure part way through the copy.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Decodes the picture at about width x height (power-of-two sampling, never below the wanted
     * size) and turns it upright by its EXIF orientation.
     */
    public Bitmap checkExifAndManageRotation(String path, int width, int height) {
        return decode(path, width, height, true);
    }

    private Bitmap decode(String path, int width, int height, boolean applyExif) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        if (applyExif) {
            try {
                orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Matrix matrix = new Matrix();
        boolean sideways = false;
        // NORMAL, UNDEFINED and any other value leave the matrix as identity, so no rotated copy
        // is made.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                sideways = true;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                sideways = true;
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Rotating and then mirroring gives the transpose. Swapping the two calls would
                // give the other diagonal, which is TRANSVERSE.
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                sideways = true;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postRotate(270);
                matrix.postScale(-1, 1);
                sideways = true;
                break;
        }

        // The wanted size is for the upright picture, so it is swapped for a sideways stored one.
        int reqWidth = sideways ? height : width;
        int reqHeight = sideways ? width : height;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size is read here, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles while a further halving would still cover both requested sides.
        // For example, 4000x3000 with a request of 1000x750 stops at 4 and decodes 1000x750,
        // because 8 would give 500 wide.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // decodeFile returns null for a file it can't decode, and null is returned as is.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        if (bitmap == null || matrix.isIdentity()) {
            return bitmap;
        }
        // filter true smooths the rotated pixels. createBitmap may return its source, which must
        // then stay alive.
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (upright != bitmap) {
            bitmap.recycle();
        }
        return upright;
    }

    public Bitmap getExactSizeBitmap(String mPath, int width, int height) {
        return getExactSizeBitmap(mPath, width, height, false);
    }

    /**
     * skipExif: true decodes the picture as stored, ignoring its EXIF orientation.
     */
    public Bitmap getExactSizeBitmap(String mPath, int width, int height, boolean skipExif) {
        // The picture is decoded sampled and upright first, never smaller than the target, and
        // then brought to the target size.
        Bitmap originalBmp = decode(mPath, width, height, !skipExif);

        Bitmap finalBitmap = getExactSizeBitmap(originalBmp, width, height);
        // Recycles the rotated source only when a new bitmap was made, so the returned one is never
        // freed.
        if (finalBitmap != originalBmp) {
            originalBmp.recycle();
        }
        return finalBitmap;
    }

    /**
     * Changes only one of the two target sides so the source aspect ratio is kept. A portrait source
     * keeps height and derives width; a landscape or square source keeps width and derives height.
     * Example: a 3000x4000 source with a 1080x1920 target becomes 1440x1920.
     */
    public Bitmap getExactSizeBitmap(Bitmap bitmapToScale, int width, int height) {

        // Get the source size
        float widthRatio = (float) bitmapToScale.getWidth() / bitmapToScale.getHeight();

        if (bitmapToScale.getHeight() > bitmapToScale.getWidth()) {
            // The cast truncates, so a derived side can come out one pixel short. For example,
            // 1000 x 0.6666667 gives 666.
            width = (int) ((float) height * widthRatio);
        } else {
            height = (int) ((float) width / widthRatio);
        }

        return resizeBitmap(bitmapToScale, width, height);

    }

    /**
     * Scales about the centre of the target. The source is drawn centred at its own size, and the
     * matrix stretches it to fill newWidth by newHeight, with bitmap filtering for smoother output.
     */
    private Bitmap resizeBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float ratioX = (float) newWidth / bitmapToScale.getWidth();
        float ratioY = (float) newHeight / bitmapToScale.getHeight();
        float middleX = newWidth / 2.0f;
        float middleY = newHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // The source is drawn centred at its own size and then scaled about the middle of the
        // target, which maps its corners onto the target's corners. For example, a 2000x1500
        // source into 1000x750 is drawn from (-500,-375) to (1500,1125), and a scale of 0.5 about
        // (500,375) lands it on (0,0) to (1000,750).
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);

        canvas.drawBitmap(bitmapToScale, middleX - bitmapToScale.getWidth() / 2, middleY - bitmapToScale.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    /**
     * What the view currently shows, at the view's size.
     */
    public Bitmap loadBitmapFromView(View view) {
        // The view must be laid out. A width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes the picture at width x height off the main thread and hands it to the callback on
     * the main thread. A cancelled task never calls back.
     */
    public AsyncTask<String, Void, Bitmap> fetchBitmapInBackground(final ICallBack iCallBack, String path, final int width, final int height) {
        // execute runs tasks on AsyncTask's serial executor, so several fetches run one after
        // another, not in parallel.
        return new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                // params[0] is the path given to execute.
                return getExactSizeBitmap(params[0], width, height);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                iCallBack.onComplete(bitmap);
            }
        }.execute(path);
    }
}
