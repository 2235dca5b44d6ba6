package com.Sylaza.SweetSelfieCandy.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.adapter.StickerPagerAdapter;
import com.Sylaza.SweetSelfieCandy.baseclass.BaseActivity;
import com.Sylaza.SweetSelfieCandy.model.DataHelper;
import com.fennelix.stickerview.sticker.ImageStickerConfig;

/**
 * The collage editor: the shots laid into the chosen layout, stickers from the tabs, and the Done
 * item that saves the collage as one picture and opens the done screen.
 */
public class MainFrag extends PhotoGridFrag {

    private ViewPager vpSticker;
    TabLayout tlStickerCat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_main, container, false);
        ButterKnife.bind(this, view);
        vpSticker = view.findViewById(R.id.vpSticker);
        tlStickerCat = view.findViewById(R.id.tlStickerCat);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseActivity activity = (BaseActivity) getActivity();
        activity.getSupportActionBar().show();
        activity.showMenuDone(true);

        // The child fragment manager nests the pages in this fragment, so they are created and
        // destroyed with it.
        vpSticker.setAdapter(new StickerPagerAdapter(getChildFragmentManager(), getActivity(), DataHelper.categories));
        tlStickerCat.setupWithViewPager(vpSticker);
        // setupWithViewPager has already made one tab per page. getTabAt(i) therefore exists for
        // each category, as long as this loop runs after setAdapter and setupWithViewPager.
        for (int i = 0; i < DataHelper.categories.length; i++) {
            tlStickerCat.getTabAt(i).setIcon(DataHelper.categories[i].catRes);
        }
    }

    /**
     * Called by StickerFrag with the tapped sticker's resource id.
     */
    public void addSticker(int resId) {
        stickerHolderView.setEnabled(true);
        stickerHolderView.addStickerView(new ImageStickerConfig(resId));
    }

    /**
     * Saves the collage, as it shows without selection marks, as a new picture and opens the done
     * screen; Back returns here.
     */
    public void onDoneClick() {
        // The selection marks must be cleared before the view is drawn into the bitmap, otherwise
        // they are saved with the collage.
        deselectFrame();
        stickerHolderView.setCurrentEdit(null, false);
        Bitmap bitmap = imageUtility.loadBitmapFromView(frameLayoutCollage);
        // path is null when the JPEG could not be written.
        String path = imageUtility.saveBitmapToPath(bitmap, imageUtility.getOutputMediaFile(null, null, ".jpg").getPath());
        // Recycling is possible here because the JPEG is already written. The done screen gets the
        // path, not this bitmap.
        bitmap.recycle();
        imageUtility.updateGallery(getActivity(), path);
        ((BaseActivity) getActivity()).replaceFragment(DoneFragment.class.getName(), MainFrag.class.getName(), DoneFragment.getBundle(path));
    }

    /**
     * Called after a cell was retaken.
     */
    public void onSaveClick() {
        onDoneClick();
    }

    /**
     * Back to the camera screen.
     */
    public void onBackPressed() {
        // Popping the back stack returns to the fragment that replaced itself with this one.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
