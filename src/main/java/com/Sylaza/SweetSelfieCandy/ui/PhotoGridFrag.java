/*
 * Builds a photo collage from a layout definition picked in onCreate, and builds it only after the
 * collage container has been measured. At that point setLayoutDef scales each frame's coordinates
 * to pixels and adds one clip view per frame, each holding an image view. Ordinary frames load
 * through Glide while a background fetch caches the bitmap on the frame. Blur frames get a
 * cropped, blurred bitmap drawn once. Tapping an ordinary frame stores it in selectedFrame and
 * offers a camera retake, and the changeImage overloads then replace that frame's path or bitmap.
 * setMargin and setRadius work only after setLayoutDef has set oldSelectedLayoutDefinition.
 */
package com.Sylaza.SweetSelfieCandy.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.baseclass.BaseActivity;
import com.Sylaza.SweetSelfieCandy.component.BlurBuilder;
import com.Sylaza.SweetSelfieCandy.component.CustomClipView;
import com.Sylaza.SweetSelfieCandy.model.Frame;
import com.Sylaza.SweetSelfieCandy.model.LayoutDefMain;
import com.Sylaza.SweetSelfieCandy.model.LayoutDefinition;
import com.Sylaza.SweetSelfieCandy.model.SaveSerializableFile;
import com.Sylaza.SweetSelfieCandy.utility.ICallBack;
import com.fennelix.stickerview.sticker.StickerHolderView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoGridFrag extends BaseCollageFragment {

    /**
     * Frame last tapped and the target of every changeImage overload; null while nothing is
     * selected.
     */
    private Frame selectedFrame;
    private Frame oldSelectedFrame;

    private LayoutDefinition selectedLayoutDefinition;
    protected boolean goToEditDirect;
    /**
     * Reset to 0 in onCreate; while it is nonzero, blur image views are hidden.
     */
    private int bgRes;

    /**
     * Only read and cleared here: when it equals ACTION_EDIT, the next changeImage(Bitmap) marks
     * the frame edited and sets it back to null.
     */
    private String action;
    /**
     * Multiplier on the requested decode size; at 1 the size is unchanged.
     */
    private final float extraScale = 1f;
    /**
     * Horizontal pixel scale of the current layout, set in setLayoutDef and used for request sizes
     * in setImageParams.
     */
    private float scale = 1;


    /**
     * Margin in pixels kept here so every rebuilt layout gets it again through setMargin.
     */
    private int padding = 3;
    private int radius = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout list for the current image count; only the first category is used.
        LayoutDefMain layoutDefMain = SaveSerializableFile.getInstance().getFrameList(getActivity(), imagesPaths.size());

        ArrayList<LayoutDefinition> layoutDefinitions = layoutDefMain.categories.get(0).layoutDefinitions;

        /* default layaout is set*/
        selectedLayoutDefinition = layoutDefinitions.get(0);
        bgRes = 0;
        // The first image is decoded at a requested 100 by 100 only to learn its aspect ratio,
        // then recycled at once.
        Bitmap bmp = imageUtility.checkExifAndManageRotation(imagesPaths.get(0), 100, 100);
        float width = bmp.getWidth();
        float height = bmp.getHeight();
        bmp.recycle();
        /* check for argument and find layout*/
        if (getArguments() != null && getArguments().containsKey("id")) {
            int layoutId = getArguments().getInt("id");
            // A single square photo requested with layout 0 switches to layout 2; a 100 by 100
            // decode, for example, gives width == height.
            if (imagesPaths.size() == 1 && layoutId == 0 && width == height) {
                layoutId = 2;
            }
            // If no definition has the requested id, the first definition stays selected.
            for (LayoutDefinition layoutDefinition : layoutDefinitions) {
                if (layoutDefinition.layoutID == layoutId) {
                    selectedLayoutDefinition = layoutDefinition;
                    break;
                }
            }
        } else {
            goToEditDirect = true;
        }

        // Layout 0 takes its size from the first photo, so its single frame keeps that photo's
        // aspect ratio; this overwrites the sizes on the definition and its first frame.
        if (selectedLayoutDefinition.layoutID == 0) {


            selectedLayoutDefinition.width = width;
            selectedLayoutDefinition.height = height;
            selectedLayoutDefinition.frames.get(0).width = width;
            selectedLayoutDefinition.frames.get(0).height = height;
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Layout is postponed until the container has real dimensions.
        setWidthHeight(frameLayoutCollage);
        frameLayoutCollage.setBackgroundResource(R.color.white);

    }

    private void setWidthHeight(final View view) {
        if (view == null)
            return;
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            // Global layout fires repeatedly, so the listener removes itself first and runs once;
            // the older method name covers API levels below 16.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    int actionBarHeight = appUtilityMethods.getActionBarHeight(getActivity());
                    // Usable area is the container size minus the action bar height.
                    pointView = new Point(view.getWidth(), view.getHeight() - actionBarHeight);

                    // The first pass applies the default definition. When the view is created
                    // again, the retained previous definition is forced, because without force the
                    // same object would return early.
                    if (oldSelectedLayoutDefinition == null) {
                        setLayoutDef(selectedLayoutDefinition, false);
                    } else {
                        setLayoutDef(oldSelectedLayoutDefinition, true);
                    }

                }
            });
        }
    }


    @Override
    protected void setLayoutDef(LayoutDefinition newLayoutDef, boolean forceApply) {
        // Reapplying the same definition object without force does nothing; otherwise bitmaps of
        // the current layout are freed before the switch.
        if (newLayoutDef == oldSelectedLayoutDefinition && (!forceApply)) return;
        else {
            destroyBitmaps();
            oldSelectedLayoutDefinition = newLayoutDef;
        }

        // The child layout holds the frames and the optional foreground overlay. The sticker
        // holder is added after it so it draws on top, and it starts disabled.
        frameLayoutCollage.removeAllViews();
        ViewGroup.LayoutParams layoutParams = setLayoutParams(newLayoutDef);
        frameLayoutChild = new FrameLayout(getActivity());
        ViewGroup.LayoutParams layoutParamsParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayoutChild.setLayoutParams(layoutParamsParent);

        Drawable foreGroundDrawable = newLayoutDef.getForegroundDrawable(getResources());
        if (foreGroundDrawable != null) {
            frameLayoutChild.setForeground(foreGroundDrawable);
        }

        frameLayoutCollage.addView(frameLayoutChild);

        stickerHolderView = new StickerHolderView(getActivity());
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickerHolderView.setLayoutParams(layoutParams1);
        frameLayoutCollage.addView(stickerHolderView);
        stickerHolderView.setEnabled(false);

        // Definition units map to pixels. For example, a layout 1000 wide shown at 500 px gives
        // scaleX 0.5, so a frame at x 200 lands at 100.
        float scaleX = layoutParams.width / newLayoutDef.width;
        float scaleY = layoutParams.height / newLayoutDef.height;
        scale = scaleX;
        for (int i = 0; i < newLayoutDef.frames.size(); i++) {
            final Frame frame = newLayoutDef.frames.get(i);
            String imagePath;
            // When there are fewer images than frames, extra frames reuse the first image: with 2
            // images and 3 frames, frame index 2 gets image 0.
            if ((imagesPaths.size() - 1) < i) {
                imagePath = imagesPaths.get(0);
            } else {
                imagePath = imagesPaths.get(i);
            }
            addImageView(frame, scaleX, scaleY, imagePath, frameLayoutChild);
        }

        // The empty listener makes the container clickable, so taps that miss an image view are
        // consumed and do nothing.
        frameLayoutChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Both calls walk the new frames' image view parents, so they must run after every frame
        // has been added.
        setMargin(padding);
        setRadius(radius);
    }


    private Drawable createShapeDrawable(Frame frame, Path path) {
        PathShape ps = new PathShape(path, frame.width, frame.height);
        ShapeDrawable pathShape = new ShapeDrawable();
        pathShape.setShape(ps);
        pathShape.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);


        return pathShape;
    }

    private void addImageView(final Frame frame, float scaleX, float scaleY, String imagePath, FrameLayout frameLayoutChild) {
        // Cell size is the frame size times the scale, truncated to int; position is set with setX
        // and setY rather than margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (frame.width * scaleX), (int) (frame.height * scaleY));

        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setX(frame.x * scaleX);
        frameLayout.setY(frame.y * scaleY);
        frameLayout.setLayoutParams(lp);

        FrameLayout.LayoutParams lpTemp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // setMargin and setRadius find this clip view as the image view's parent to apply margin
        // and rounded corners.
        CustomClipView frameLayoutForMargin = new CustomClipView(frame, getActivity());
        frameLayoutForMargin.setLayoutParams(lpTemp);

        ImageView imageView;
        // Blur frames are rendered synchronously here and get no click listener, so they cannot be
        // selected.
        if (frame.isBlur) {
            imageView = new ImageView(getActivity());

            /*Make bitmap for Blur style*/
            Bitmap bitmap = imageUtility.checkExifAndManageRotation(imagePath, lp.width, lp.height);

            Bitmap blurredBitmap = BlurBuilder.blur(getActivity(), bitmap);
            // Computes a cover fit. For a 300x200 cell and a 400x200 blur, the ratio is 2, so
            // height is 200 and width 400; width 400 is not below 300, so it is kept. After the
            // 1.2 enlargement this becomes 480x240 at x -90, y -20.
            float imgRatio = (float) blurredBitmap.getWidth() / blurredBitmap.getHeight();
            float width, height;
            if (blurredBitmap.getWidth() > blurredBitmap.getHeight()) {
                height = lp.height;
                width = (height * imgRatio);
                if (width < lp.width) {
                    width = lp.width;
                    height = (width / imgRatio);
                }
            } else {
                width = lp.width;
                height = (width / imgRatio);
                if (height < lp.height) {
                    height = lp.height;
                    width = (height * imgRatio);
                }
            }
            // The 20% enlargement pushes the blurred edges outside the cell.
            width = width * 1.2f;
            height = height * 1.2f;
            float x, y;
            x = (lp.width - width) / 2;
            y = (lp.height - height) / 2;
            blurredBitmap = Bitmap.createScaledBitmap(blurredBitmap, (int) width, (int) height, true);

            // Opaque white mask at cell size; SRC_IN keeps the drawn pixels only inside the mask,
            // which crops the offset blur to the cell.
            Bitmap maskImage = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            maskImage.eraseColor(Color.WHITE);
            maskImage = Bitmap.createScaledBitmap(maskImage, lp.width, lp.height, true);

            Bitmap mResult = maskImage.copy(maskImage.getConfig(), true);
            Canvas mCanvas = new Canvas(mResult);

            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            mPaint.setXfermode(mode);
            mCanvas.drawBitmap(blurredBitmap, x, y, mPaint);

            // The uncropped blur is freed, and the cropped copy becomes the frame's bitmap.
            blurredBitmap.recycle();
            blurredBitmap = mResult;
            imageView.setImageBitmap(blurredBitmap);
            frame.setDetails(imagePath, imageView);
            frame.bitmap = blurredBitmap;

            if (bgRes != 0) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView = new ImageView(getActivity());
            // Center-crop fills the cell; a tap selects this frame and asks whether to retake it.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame.setDetails(imagePath, imageView);
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp1);
            setImageParams(frame);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFrame = frame;
                    showRetakeDialog();
                }
            });
        }

        frameLayoutForMargin.addView(imageView);
        frameLayout.addView(frameLayoutForMargin);
        frameLayoutChild.addView(frameLayout);
    }

    private void showRetakeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.retakeForThisGrid);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                // The camera is asked to return a result, identified by
                // MainActivity.CAMERA_REQUEST when it comes back.
                bundle.putBoolean(CameraFragment.PROVIDE_RESULT, true);
                ((BaseActivity) getActivity()).launchSubActivityForResult(CameraFragment.class.getName(), bundle, MainActivity.CAMERA_REQUEST);
            }
        });
        // A null listener means Cancel only dismisses the dialog.
        builder.setNeutralButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void setImageParams(final Frame frame) {
        // A cached, unrecycled bitmap is shown directly; otherwise the image is loaded from its
        // path.
        if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
            frame.imageView.setImageBitmap(frame.bitmap);
        } else {
            // Request size is frame size times scale times extraScale; a frame 400 wide at scale
            // 0.5 asks for 200.
            frame.reqWidth = (int) (frame.width * scale * extraScale);
            frame.reqHeight = (int) (frame.height * scale * extraScale);
            // Glide shows the picture straight away over a black placeholder, while the background
            // fetch stores a bitmap on the frame for later reuse.
            Glide.with(getActivity())
                    .load(frame.imagePath)
                    .placeholder(R.color.black)
                    .override(frame.reqWidth, frame.reqHeight)
                    .into(frame.imageView);
            frame.asyncTask = imageUtility.fetchBitmapInBackground(new ICallBack() {
                @Override
                public void onComplete(Object object) {
                    // Results arriving after the fragment is detached, or null results, are
                    // dropped.
                    if (object != null && getActivity() != null) {
                        frame.bitmap = (Bitmap) object;
                    }
                }
            }, frame.imagePath, frame.reqWidth, frame.reqHeight);
        }
    }

    /**
     * Uses only the first path, so an empty list throws. The old bitmap is recycled and cleared so
     * setImageParams reloads from the new path; isEdited resets only when that bitmap existed.
     */
    public void changeImage(ArrayList<String> paths) {
        if (selectedFrame != null) {
            if (selectedFrame.bitmap != null && !selectedFrame.bitmap.isRecycled()) {
                selectedFrame.bitmap.recycle();
                selectedFrame.bitmap = null;
                selectedFrame.isEdited = false;
            }
            // Only the first matching entry is replaced in place, so list order is kept and
            // duplicates of the path elsewhere stay.
            for (int i = 0; i < imagesPaths.size(); i++) {
                if (imagesPaths.get(i).equals(selectedFrame.imagePath)) {
                    imagesPaths.remove(i);
                    imagesPaths.add(i, paths.get(0));
                    break;
                }
            }
            selectedFrame.imagePath = paths.get(0);
            setImageParams(selectedFrame);
        }
    }

    /**
     * Replaces the first matching path entry and decodes the cropped file synchronously at the
     * frame's last request size. It then shows the result and, in a MainFrag, saves at once.
     */
    public void changeImage(String selectedCropImagePath) {
        if (selectedFrame != null) {
            int index = imagesPaths.indexOf(selectedFrame.imagePath);
            if (index >= 0) {
                imagesPaths.set(index, selectedCropImagePath);
            }
            selectedFrame.imagePath = selectedCropImagePath;
            final Bitmap bitmap = imageUtility.getExactSizeBitmap(selectedCropImagePath, selectedFrame.reqWidth, selectedFrame.reqHeight);
            changeImage(bitmap);
            if (this instanceof MainFrag) {
                ((MainFrag) this).onSaveClick();
            }
        }
    }


    /**
     * The path is set first so the frame's path matches the bitmap before it is shown.
     */
    private void changeImage(Bitmap editedBitmap, String selectedCropImagePath) {
        selectedFrame.imagePath = selectedCropImagePath;
        changeImage(editedBitmap);
    }


    /**
     * A non-null bitmap is shown directly by setImageParams; a null one makes it reload from the
     * frame's path.
     */
    public void changeImage(Bitmap editedBitmap) {
        if (selectedFrame != null) {
            selectedFrame.bitmap = editedBitmap;
            if (action != null && action.equals(ACTION_EDIT)) {
                selectedFrame.isEdited = true;
                action = null;
            }
            setImageParams(selectedFrame);
        }
    }

    /**
     * Applies the same margin on all four sides of each ordinary frame's clip view; blur frames
     * are skipped and stay edge to edge.
     */
    public void setMargin(int marginDimen) {
        padding = marginDimen;
        for (int i = 0; i < oldSelectedLayoutDefinition.frames.size(); i++) {

            if (!oldSelectedLayoutDefinition.frames.get(i).isBlur) {
                CustomClipView clipView = (CustomClipView) oldSelectedLayoutDefinition.frames.get(i).imageView.getParent();
                FrameLayout.LayoutParams paramsImage = (FrameLayout.LayoutParams) clipView.getLayoutParams();
                paramsImage.setMargins(marginDimen, marginDimen, marginDimen, marginDimen);
                clipView.setLayoutParams(paramsImage);
            }
        }
    }

    /**
     * Each ordinary frame's clip view gets the radius and is invalidated so the rounded clip is
     * redrawn; blur frames are skipped.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        for (int i = 0; i < oldSelectedLayoutDefinition.frames.size(); i++) {
            Frame frame = oldSelectedLayoutDefinition.frames.get(i);
            if (!frame.isBlur) {
                View imageView = frame.imageView;
                CustomClipView frameLayout = (CustomClipView) imageView.getParent();
                frameLayout.setClipChildren(true);
                frameLayout.RADIUS_IN_PIXELS = radius;
                frameLayout.invalidate();
            }
        }
    }

    /**
     * Clears the highlight on the selected frame's clip view; with nothing selected it only sets
     * the field to null.
     */
    public void deselectFrame() {
        if (selectedFrame != null) {
            CustomClipView frameLayout = (CustomClipView) selectedFrame.imageView.getParent();
            frameLayout.isSelected(false);
        }
        selectedFrame = null;
    }
}
