/*
 * Builds the camera screen's two swipeable pages from CustomPagerEnum and sends their button
 * clicks to the owning CameraFragment. instantiateItem inflates the layout for a position and
 * wires its views to one shared listener. That listener switches on the view id and calls the
 * matching fragment method, or opens the gallery or the privacy page. The adapter keeps references
 * to the capture page's sticker and shutter views, so setIvSticker and enableShootButton act on
 * the last capture page it inflated.
 */
package com.Sylaza.SweetSelfieCandy.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.ui.CameraFragment;
import com.Sylaza.SweetSelfieCandy.utility.AppUtilityMethods;

import ly.img.android.ui.widgets.buttons.GalleryButton;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    private CameraFragment cameraFragment;
    private ImageView ivSticker;
    private View shootButton;

    public CustomPagerAdapter(Context context, CameraFragment cameraFragment) {
        mContext = context;
        this.cameraFragment = cameraFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // The position indexes the enum's declared order, so position 0 inflates the capture
        // layout and position 1 the gallery layout.
        CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(customPagerEnum.getLayoutResId(), collection, false);
        if (customPagerEnum.getLayoutResId() == R.layout.view_capture) {
            ivSticker = ButterKnife.findById(view, R.id.ivSticker);
            GalleryButton ivGallery = ButterKnife.findById(view, R.id.galleryButton);
            View showFilterButton = ButterKnife.findById(view, R.id.show_filter_button);
            shootButton = ButterKnife.findById(view, R.id.shutterButton);

            ivSticker.setOnClickListener(onClick);
            showFilterButton.setOnClickListener(onClick);
            shootButton.setOnClickListener(onClick);
            ivGallery.setOnClickListener(onClick);

            // When the fragment has to hand a result back, the gallery button is disabled and the
            // sticker is hidden, but the sticker still gets its tint and image below.
            if (cameraFragment.provideResult) {
                ivGallery.setEnabled(false);
                ivSticker.setVisibility(View.INVISIBLE);
            }

            ivSticker.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            setIvSticker();
        } else if (customPagerEnum.getLayoutResId() == R.layout.view_gallery) {
            View openGallery = ButterKnife.findById(view, R.id.galleryOpen);
            TextView tvPrivacy = ButterKnife.findById(view, R.id.privacy);
            openGallery.setOnClickListener(onClick);
            tvPrivacy.setOnClickListener(onClick);
        }
        // The view is attached to the pager and also returned as the page key, which is why
        // isViewFromObject can compare by identity.
        collection.addView(view);
        return view;
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.shutterButton:
                    cameraFragment.onTakePicture();
                    break;
                case R.id.ivSticker:
                    cameraFragment.openCollageList();
                    break;
                case R.id.show_filter_button:
                    cameraFragment.showFilters();
                    break;
                case R.id.galleryButton:
                    cameraFragment.onOpenGallery((GalleryButton) v);
                    break;
                case R.id.galleryOpen:
                    AppUtilityMethods.getInstance().openGallery(mContext);
                    break;
                case R.id.privacy:
                    Uri webpage = Uri.parse("https://policy.example/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    // The browser intent is started only if some activity can handle it; otherwise
                    // the tap does nothing.
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // The page count follows the enum, so adding a constant adds a page without changing this
        // method.
        return CustomPagerEnum.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * previewPath is parsed as an integer drawable resource id. Nothing happens until the capture
     * page has been inflated and ivSticker has been set.
     */
    public void setIvSticker() {
        if (ivSticker != null) {
            ivSticker.setImageResource(Integer.parseInt(cameraFragment.selectedLayoutDef.previewPath));
        }
    }

    /**
     * shootButton is set only in instantiateItem for the capture page, so that page has to be
     * created before this is called.
     */
    public void enableShootButton(boolean flag) {
        shootButton.setEnabled(flag);
    }
}
