/*
 * Drives a camera screen that shows a filtered live preview, captures photos for single shots or
 * multi-frame collages, and can record video with audio. A capture starts in onTakePicture, which
 * disables the shoot and switch buttons; CamView then calls onImageCaptured, which applies the
 * current filter, mirrors front-camera shots, draws the sticker layer on top through
 * getImageWithStickerBitmap and saves the result. The saved path finishes the activity with a
 * result when provideResult is set, is collected in imagesList until the selected layout's frame
 * count is reached, or is added to the gallery. Afterwards enableShootButton re-enables the
 * controls or, when a timer interval is chosen, starts the countdown whose end triggers the next
 * capture. onResume and onPause resume and pause the camera, countdown, recording and orientation
 * sensor together, and isActivityPaused keeps late callbacks from touching the UI.
 */
package com.Sylaza.SweetSelfieCandy.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.adapter.CustomPagerAdapter;
import com.Sylaza.SweetSelfieCandy.adapter.LayoutDefAdapter;
import com.Sylaza.SweetSelfieCandy.adapter.StickerPagerAdapter;
import com.Sylaza.SweetSelfieCandy.component.FocusView;
import com.Sylaza.SweetSelfieCandy.component.OnSwipeTouchListener;
import com.Sylaza.SweetSelfieCandy.component.SlowViewPager;
import com.Sylaza.SweetSelfieCandy.model.Category;
import com.Sylaza.SweetSelfieCandy.model.DataHelper;
import com.Sylaza.SweetSelfieCandy.model.LayoutDefMain;
import com.Sylaza.SweetSelfieCandy.model.LayoutDefinition;
import com.Sylaza.SweetSelfieCandy.model.SaveSerializableFile;
import com.Sylaza.SweetSelfieCandy.utility.AppUtilityMethods;
import com.Sylaza.SweetSelfieCandy.utility.ImageUtility;
import com.fennelix.stickerview.sticker.ImageStickerConfig;
import com.fennelix.stickerview.sticker.StickerHolderView;
import com.fennelix.stickerview.utils.LocalDisplay;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import ly.img.android.acs.Cam;
import ly.img.android.acs.CamView;
import ly.img.android.acs.utility.OrientationSensor;
import ly.img.android.sdk.configuration.AbstractConfig;
import ly.img.android.sdk.configuration.PhotoEditorSdkConfig;
import ly.img.android.sdk.views.GlCameraPreview;
import ly.img.android.ui.adapter.DataSourceListAdapter;
import ly.img.android.ui.adapter.FilterAdapter;
import com.Sylaza.SweetSelfieCandy.utility.ICallBack;
import ly.img.android.ui.utilities.ImgLyPreferences;
import ly.img.android.ui.utilities.PermissionRequest;
import ly.img.android.ui.widgets.buttons.GalleryButton;
import ly.img.android.video.audvid.record.MediaAudioEncoder;
import ly.img.android.video.audvid.record.MediaEncoder;
import ly.img.android.video.audvid.record.MediaMuxerWrapper;
import ly.img.android.video.audvid.record.MediaVideoEncoder;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Receives filter picks from the filter list, capture results from CamView and camera state
 * changes, so all three flows end in methods of this fragment.
 */
public class CameraFragment extends Fragment implements DataSourceListAdapter.OnItemClickListener<AbstractConfig.ImageFilterInterface>,
    CamView.OnSizeChangeListener, CamView.CaptureCallback, Cam.OnStateChangeListener {

  // View Visibility Data
  private boolean isRecordingRunning;
  /**
   * Set in onPause and cleared in onResume; recording callbacks check it so they don't show the
   * progress bar or update the gallery while the fragment is paused.
   */
  private boolean isActivityPaused;

  private ProgressBar progressBar;
  /**
   * Handles the gl surface view.
   */
  private GlCameraPreview preview;

  // Views
  private RecyclerView recyclerView;
  private CamView cameraView;
  private ImageView flashButton;
  private ToggleButton hdrToggleButton;
  private ImageButton cameraSwitchButton;
  private View rootView;
  private View filterBar;
  private ImageView btnRecord;
  private ImageView shootButton;
  private View actionBar;
  @BindView(R.id.progressBarForTimer)
  ProgressBar progressBarForTimer;
  /**
   * Created only in the ivTimer click handler, so it is non-null whenever timeInterval is not 0;
   * started by enableShootButton and restarted by onResume.
   */
  private CountDownTimer countDownTimer;

  private FilterAdapter filterAdapter;
  private LayoutDefAdapter defAdapter;
  private CustomPagerAdapter customPagerAdapter;


  // Media Muxer
  private MediaMuxerWrapper mMuxer;

  /**
   * Called by the muxer once recording has stopped, with the output file path as the argument; the
   * work is moved to the UI thread because the progress bar is touched.
   */
  private ICallBack videoRecordCompleteCallback = new ICallBack() {
    @Override
    public void onComplete(final Object object) {
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // When paused, both the progress bar update and the gallery update are skipped; a null
          // path means nothing is added to the gallery.
          if (!isActivityPaused) {
            progressBar.setVisibility(View.GONE);
            final String outputPath = (String) object;
            if (outputPath != null) {
              imageUtility.updateGallery(getActivity(), outputPath);
            }
          }
        }
      });
    }
  };

  /**
   * The listen to the {@link MediaEncoder}.
   */
  private final MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
    // The preview only feeds frames to a video encoder while one is set, so the encoder is
    // attached when it is prepared and detached in onStopped.
    @Override
    public void onPrepared(final MediaEncoder encoder) {
      Log.v("CameraPreviewActivity", "onPrepared:encoder=" + encoder);
      if (encoder instanceof MediaVideoEncoder) {
        preview.setVideoEncoder((MediaVideoEncoder) encoder);
      }
    }

    @Override
    public void onStopped(final MediaEncoder encoder) {
      Log.v("CameraPreviewActivity", "onStopped:encoder=" + encoder);

      if (encoder instanceof MediaVideoEncoder) {
        preview.setVideoEncoder(null);
      }
    }
  };
  private ImageUtility imageUtility;
  public LayoutDefinition selectedLayoutDef;
  private ArrayList<LayoutDefinition> layoutDefinitions;
  /**
   * Paths of the photos captured for the current collage, in capture order; its size is the index
   * of the next frame to fill.
   */
  private ArrayList<String> imagesList;
  public static final String ACTION_IMAGE = "ACTION_IMAGE";
  public static final String ACTION_VIDEO = "ACTION_VIDEO";
  public static final String PROVIDE_RESULT = "PROVIDE_RESULT";
  public static final String RESULT_IMAGE_PATH = "RESULT_IMAGE_PATH";
  public boolean provideResult;
  private Handler handler;
  /**
   * Makes the hint animation of the bottom pager run only once per fragment instance, even if the
   * view is created again.
   */
  private boolean scrollAnimationShown;
  private AppUtilityMethods appUtilityMethods;
  private static final int RESULT_LOAD_IMAGE = 1;
  private static final int RESULT_EDITOR_DONE = 2;
  private boolean goToEdit = true;

  @BindView(R.id.viewPager)
  SlowViewPager viewPager;
  @BindView(R.id.rvFrames)
  RecyclerView rvFrames;
  @BindView(R.id.focusViewFrame)
  FocusView focusViewFrame;
  @BindView(R.id.ivFrameNumber)
  ImageView ivFrameNumber;
  @BindView(R.id.contFilter)
  View contFilter;
  @BindView(R.id.contTimer)
  View contTimer;
  @BindView(R.id.ivTimer)
  ImageView ivTimer;
  @BindView(R.id.ivGrid)
  ImageView ivGrid;
  @BindView(R.id.showHideGrid)
  ImageView showHideGrid;
  @BindView(R.id.stickerHolderView)
  StickerHolderView stickerHolderView;
  @BindView(R.id.ivSticker)
  ImageView ivSticker;
  @BindView(R.id.vpSticker)
  ViewPager vpSticker;
  @BindView(R.id.contSticker)
  View contSticker;
  @BindView(R.id.tlStickerCat)
  TabLayout tlStickerCat;
  private Toast toastFilterName;
  private AbstractConfig.ImageFilterInterface currentFilter;
  /**
   * Countdown length in milliseconds between automatic captures; the timer button cycles it
   * through 0, 1000 and 3000, and 0 means no countdown.
   */
  private int timeInterval;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    imageUtility = ImageUtility.getInstance();
    appUtilityMethods = AppUtilityMethods.getInstance();

    imagesList = new ArrayList<>();

    // Result mode: the first captured photo is returned to the calling activity instead of being
    // collected or added to the gallery.
    if (getArguments() != null && getArguments().containsKey(PROVIDE_RESULT)) {
      provideResult = getArguments().getBoolean(PROVIDE_RESULT);
    }

    LayoutDefMain layoutDefMain = SaveSerializableFile.getInstance().getFrameList(getActivity());
    // Only the first category of the saved frame list is used, and its first layout is the
    // default; both lists must be non-empty or get(0) throws.
    layoutDefinitions = layoutDefMain.categories.get(0).layoutDefinitions;
    selectedLayoutDef = layoutDefinitions.get(0);
    handler = new Handler();

  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    View view = inflater.inflate(R.layout.frag_camera, container, false);

    ButterKnife.bind(this, view);

    // Get views
    initViews(view);

    // Initialize preview
    preview = new GlCameraPreview(getActivity());

    // Add the preview to CamView and bind them.
    cameraView.setPreview(preview);
    cameraView.setOnSizeChangeListener(this);
    cameraView.setOnStateChangeListener(this);

    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    LocalDisplay.init(getActivity());

    // Starts every new view with an empty collage, so frames captured before the view was rebuilt
    // are dropped.
    imagesList.clear();

    // Set adapter for the bottom view pager
    if (customPagerAdapter == null) {
      customPagerAdapter = new CustomPagerAdapter(getActivity(), this);
    }
    viewPager.setAdapter(customPagerAdapter);

    // In result mode the pager stays on its current page and cannot be swiped; otherwise it starts
    // on page 1 so the hint below can scroll it to page 0.
    if (provideResult) {
      viewPager.setPagingEnabled(false);
    } else {
      viewPager.setCurrentItem(1);
    }

    // Previously used settings.
    cameraView.post(new Runnable() {
      @Override
      public void run() {
        cameraView.setCameraFacing(ImgLyPreferences.cameraFacing.get());

        hdrToggleButton.setChecked(
            Cam.SCENE_MODE.HDR == cameraView.setSceneMode(
                ImgLyPreferences.isHDR.get() ? Cam.SCENE_MODE.HDR : Cam.SCENE_MODE.AUTO
            )
        );

        setFlashMode(ImgLyPreferences.flashMode.get());

        if (cameraView.getCameraFacing() == Cam.CAMERA_FACING.FRONT) {
          hdrToggleButton.setVisibility(View.GONE);
        }

        // Plays a slow 2000 ms scroll to page 0 as a hint, then puts the scroll speed back to 250
        // ms once that scroll is done.
        if (!scrollAnimationShown && !provideResult) {
          scrollAnimationShown = true;
          viewPager.setDurationScroll(2000);
          viewPager.setCurrentItem(0, true);
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              viewPager.setDurationScroll(250);
            }
          }, 2000);
        }
      }
    });

    /************************** Set the adapter for pushing data to RecyclerView ******************/
    if (filterAdapter == null) {
      filterAdapter = new FilterAdapter(getActivity(), PhotoEditorSdkConfig.getFilterConfig(), this);
    }
    recyclerView.setAdapter(filterAdapter);
    // The first filter entry is selected at start, matching currentFilter being null, which the
    // swipe handlers treat as index 0.
    filterAdapter.setSelectedPos(0);
    OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

    rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    if (defAdapter == null) {
      // Choosing another layout discards the photos already captured and points the frame overlay
      // and pre-image at the first frame of the new layout.
      defAdapter = new LayoutDefAdapter(getActivity(), layoutDefinitions, new ICallBack() {
        @Override
        public void onComplete(Object object) {
          imagesList.clear();
          selectedLayoutDef = (LayoutDefinition) object;
          customPagerAdapter.setIvSticker();
          setCollagePreImage();
        }
      });
    }
    rvFrames.setAdapter(defAdapter);
    OverScrollDecoratorHelper.setUpOverScroll(rvFrames, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
    setIVTimer();
    setCollagePreImage();


// Set gesture detector for swipe left, right etc.
    cameraView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
      public void onSwipeTop() {
        if (!provideResult) {
          openCollageList();
        }
      }

      public void onSwipeRight() {

        ArrayList<AbstractConfig.ImageFilterInterface> filterInterfaces = PhotoEditorSdkConfig.getFilterConfig();
        // Steps to the previous filter and wraps: with 5 filters, index 3 gives 2, index 0 gives
        // 4, and a current filter not in the list also gives 4.
        int filterPos = filterInterfaces.size() - 1;

        if (currentFilter == null) {
          currentFilter = filterInterfaces.get(0);
        }

        // Filters are matched by reference, so currentFilter must be one of the objects returned
        // by getFilterConfig.
        for (int i = 0; i < filterInterfaces.size(); i++) {
          if (currentFilter == filterInterfaces.get(i)) {
            if (i != 0) {
              filterPos = i - 1;
            }
            break;
          }
        }

        filterAdapter.setSelectedPos(filterPos);
        recyclerView.scrollToPosition(filterPos);
        onItemClick(filterInterfaces.get(filterPos));

      }

      public void onSwipeLeft() {
        ArrayList<AbstractConfig.ImageFilterInterface> filterInterfaces = PhotoEditorSdkConfig.getFilterConfig();
        // Steps to the next filter and wraps: with 5 filters, index 1 gives 2 and index 4 gives 0.
        int filterPos = 0;
        if (currentFilter == null) {
          currentFilter = filterInterfaces.get(0);
        }
        for (int i = 0; i < filterInterfaces.size(); i++) {
          if (currentFilter == filterInterfaces.get(i)) {
            if (i < filterInterfaces.size() - 1) {
              filterPos = i + 1;
            }
            break;
          }
        }
        filterAdapter.setSelectedPos(filterPos);
        recyclerView.scrollToPosition(filterPos);
        onItemClick(filterInterfaces.get(filterPos));
      }

      public void onSwipeBottom() {
        if (contTimer.getVisibility() != View.GONE) {
          contTimer.setVisibility(View.GONE);
          viewPager.setVisibility(View.VISIBLE);
        } else {
          // The switch button is disabled during a capture, so this keeps a swipe from switching
          // the camera while a photo is being taken.
          if (cameraSwitchButton.isEnabled()) {
            onSwitchCamera();
          }
        }
      }

    });
    setTabAdapter();
    stickerHolderView.setEnabled(false);
  }

  private void setTabAdapter() {
    // The sticker pager and the tab icons are both built from DataHelper.categories, so tab i
    // always matches category i.
    final StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), getActivity(), DataHelper.categories);
    vpSticker.setAdapter(pagerAdapter);
    tlStickerCat.setupWithViewPager(vpSticker);
    setupTabIcons();

    tlStickerCat.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        if (vpSticker.getVisibility() != View.VISIBLE) {
          // Selecting or reselecting a tab shows the sticker pager again after addSticker has
          // hidden it.
          vpSticker.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        if (vpSticker.getVisibility() != View.VISIBLE) {
          vpSticker.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  private void setupTabIcons() {
    // Each tab icon is as wide as the action bar is high, minus the 2 dp padding that is also
    // applied on every side.
    int iconSize = appUtilityMethods.getActionBarHeight(getActivity());
    int padding = appUtilityMethods.dipToPixels(getActivity(), 2);
    iconSize = iconSize - padding;


    for (int i = 0; i < DataHelper.categories.length; i++) {
      Category category = DataHelper.categories[i];

      ImageView tabIcon = new ImageView(getActivity());
      ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(iconSize, ViewGroup.LayoutParams.MATCH_PARENT);
      tabIcon.setLayoutParams(lp);
      tabIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
      tabIcon.setPadding(padding, padding, padding, padding);
      // getTabAt(i) relies on setupWithViewPager having created one tab per category page; with
      // fewer tabs it returns null.
      tlStickerCat.getTabAt(i).setCustomView(tabIcon);

      tabIcon.setImageResource(category.catRes);
    }

  }

  /**
   * The sticker pager closes as soon as a sticker is chosen so the new sticker can be seen and
   * placed on the preview.
   */
  public void addSticker(int resId) {
    vpSticker.setVisibility(View.GONE);
    final ImageStickerConfig config = new ImageStickerConfig(resId);
    stickerHolderView.addStickerView(config);
  }

  /**
   * Points the focus frame and the numbered pre-image at the next empty frame: with a 3-frame
   * layout and 1 photo taken, frame index 1 is used.
   */
  private void setCollagePreImage() {

    if (imagesList.size() < selectedLayoutDef.frames.size()) {
      focusViewFrame.setFrame(selectedLayoutDef.frames.get(imagesList.size()));
    }
    ivFrameNumber.setVisibility(View.VISIBLE);

    // When every frame is filled, resource 0 clears the pre-image while the focus view keeps the
    // last frame it was given.
    if (selectedLayoutDef.frames.size() > imagesList.size()) {
      ivFrameNumber.setImageResource(selectedLayoutDef.frames.get(imagesList.size()).preImageForCapture);
    } else {
      ivFrameNumber.setImageResource(0);
    }
  }

  /**
   * Stops a running recording and shows the flash button.
   */
  private void setPhotoMode() {
    // Leaving video mode must end any recording first so the muxer is stopped and its file
    // completed.
    if (isRecordingRunning) {
      stopRecording();
    }

    flashButton.setVisibility(View.VISIBLE);
  }

  /**
   * Show the record button and hides the shooter button.
   */
  private void setVideoMode() {
    btnRecord.setVisibility(View.VISIBLE);
    shootButton.setVisibility(View.GONE);
    flashButton.setVisibility(View.GONE);
  }

  /**
   * Start the camera recording.
   */
  private void startRecording() {

    // The flag is set before the muxer is built, so a later stop still resets the button even if
    // the setup below throws.
    isRecordingRunning = true;
    btnRecord.setImageResource(R.mipmap.recording);

    Log.v("CameraPreviewActivity", "startRecording:");
    try {

      final File outputFilePath = imageUtility.getOutputMediaFile(null, null, ".mp4");
      mMuxer = new MediaMuxerWrapper(outputFilePath);

      // for video capturing
      new MediaVideoEncoder(mMuxer, mMediaEncoderListener, preview.getVideoWidth(), preview.getVideoHeight());
      // for audio capturing
      new MediaAudioEncoder(mMuxer, mMediaEncoderListener);
      mMuxer.prepare();
      mMuxer.startRecording();
    } catch (final IOException e) {
      Log.e("CameraPreviewActivity", "startCapture:", e);
    }
  }

  /**
   * Request the stop of recording.
   */
  private void stopRecording() {
    isRecordingRunning = false;
    btnRecord.setImageResource(R.mipmap.video_capture);

    Log.v("CameraPreviewActivity", "stopRecording:mMuxer=" + mMuxer);

    // mMuxer is cleared after the stop request, so a second call only resets the flag and icon;
    // the progress bar stays visible until videoRecordCompleteCallback hides it.
    if (mMuxer != null) {
      mMuxer.stopRecording(videoRecordCompleteCallback);
      mMuxer = null;
      if (!isActivityPaused) {
        progressBar.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Returns the saved file path under RESULT_IMAGE_PATH with the given action as the activity
   * result, then closes the activity.
   */
  private void finishActivity(String action, String outputPath) {
    Intent data = new Intent();
    data.setAction(action);
    data.putExtra(RESULT_IMAGE_PATH, outputPath);
    getActivity().setResult(Activity.RESULT_OK, data);
    getActivity().finish();
  }

  /**
   * Initialize Views.
   *
   * @param view parent view which contains views which will be initialized.
   */
  private void initViews(final View view) {

    progressBar = view.findViewById(R.id.progressBar);
    // Views
    recyclerView = view.findViewById(R.id.rvFilters);
    cameraView = view.findViewById(R.id.cameraView);
    cameraSwitchButton = view.findViewById(R.id.switchCameraButton);
    flashButton = view.findViewById(R.id.flashButton);
    hdrToggleButton = view.findViewById(R.id.hdrButton);
    actionBar = view.findViewById(R.id.imglyActionBar);
    filterBar = view.findViewById(R.id.filterBar);
    rootView = view.findViewById(R.id.rootView);


    // set listeners and adapter to views.
    cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        onSwitchCamera();
      }
    });
    // btnRecord is not looked up in this method, so this check only acts if it has been set
    // before; recording needs API 18 or later.
    if (btnRecord != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      btnRecord.setVisibility(View.GONE);
    }
    flashButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        onToggleFlashLight((ImageView) view);
      }
    });
    hdrToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        onToggleHdr((ToggleButton) compoundButton, b);
      }
    });

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    setPhotoMode();
  }

  public Bitmap getExactSizeBitmap(String mPath, int width, int height) {
    return imageUtility.getExactSizeBitmap(mPath, width, height);
  }

  public Bitmap getExactSizeBitmap(Bitmap bitmapToScale, int width, int height) {
    return imageUtility.getExactSizeBitmap(bitmapToScale, width, height);
  }


  //  Used For Calling When captured from Camera...called from CamView
  @Override
  synchronized public void onImageCaptured(final String outputPath) {
    Cam.Size size = cameraView.getPreviewSize();
    final Bitmap finalBitmap = preview.getFilter().renderImage(
        getExactSizeBitmap(outputPath, size.width, size.height)
    );

    if (finalBitmap != null) {
      // Front-camera photos are mirrored horizontally with a scale of -1 on x so the saved image
      // matches the mirrored preview.
      if (ImgLyPreferences.cameraFacing.get() == Cam.CAMERA_FACING.FRONT) {

        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        final Bitmap flippedBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix, true);
        getImageWithStickerBitmap(flippedBitmap, new ICallBack() {
          @Override
          public void onComplete(Object object) {

            final Bitmap newBitmap = (Bitmap) object;
            final String path = imageUtility.saveBitmapToPath(newBitmap, outputPath);
            newBitmap.recycle();

            // The saved path goes one of three ways: back to the caller in result mode, into the
            // collage list, or to the gallery.
            if (provideResult) {
              finishActivity(ACTION_IMAGE, path);
            } else if (selectedLayoutDef != null && selectedLayoutDef.layoutID > 2 || goToEdit) {

              // With goToEdit true this branch is taken whenever provideResult is false; when the
              // count reaches framesCount, for example the third photo of a 3-frame layout, the
              // photos are handed to MainActivity.
              imagesList.add(path);

              if (imagesList.size() == selectedLayoutDef.framesCount) {
                ((MainActivity) getActivity()).goToMainFrag(imagesList, selectedLayoutDef.layoutID);
              }

              getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // Pausing and resuming the camera view restarts the preview after the capture.
                  cameraView.onPause();
                  cameraView.onResume();
                }
              });
            } else {
              imageUtility.updateGallery(getActivity(), path);
              getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  cameraView.onPause();
                  cameraView.onResume();
                }
              });
            }
          }
        });


      } else {

        getImageWithStickerBitmap(finalBitmap, new ICallBack() {
          @Override
          public void onComplete(Object object) {

            final Bitmap newBitmap = (Bitmap) object;
            final String path = imageUtility.saveBitmapToPath(newBitmap, outputPath);
            newBitmap.recycle();

            if (provideResult) {
              finishActivity(ACTION_IMAGE, path);
            } else if (selectedLayoutDef != null && selectedLayoutDef.layoutID > 2 || goToEdit) {

              imagesList.add(path);
              if (imagesList.size() == selectedLayoutDef.framesCount) {
                ((MainActivity) getActivity()).goToMainFrag(imagesList, selectedLayoutDef.layoutID);
              }

              getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  cameraView.onPause();
                  cameraView.onResume();
                }
              });
            } else {
              imageUtility.updateGallery(getActivity(), path);
              getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  cameraView.onPause();
                  cameraView.onResume();
                }
              });
            }
          }
        });


      }
    }
    // Posted after getImageWithStickerBitmap posts its work, so the save step and imagesList
    // update run first and setCollagePreImage then sees the new count; it also runs when the
    // filtered bitmap is null.
    getActivity().runOnUiThread(enableShootButton);

  }

  /**
   * Draws a snapshot of the sticker layer onto the photo on the UI thread, then passes the same,
   * now changed, bitmap to the callback on that thread.
   */
  private void getImageWithStickerBitmap(final Bitmap finalBitmap, final ICallBack iCallBack) {

    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Cam.Size size = cameraView.getPreviewSize();

        // size.height is set to the bitmap height before ratio is computed, so ratio is 1, margin
        // equals the navigation bar height, and the offsets are plain pixel differences.
        size.width = finalBitmap.getWidth();
        size.height = finalBitmap.getHeight();

        float ratio = (float) finalBitmap.getHeight() / size.height;

        int navBarHeight = appUtilityMethods.getNavBarHeight(getActivity());
        int margin = (int) (navBarHeight * ratio);

        // Clears the sticker being edited before the snapshot is taken.
        stickerHolderView.setCurrentEdit(null, false);
        Bitmap bmp = imageUtility.loadBitmapFromView(stickerHolderView);

        int newPosX = (int) ((size.width - bmp.getWidth()) * ratio);
        int newPosY = (int) ((size.height - bmp.getHeight()) * ratio);

        float ratioBmp = (float) bmp.getWidth() / bmp.getHeight();
        float ratioFinalBitmap = (float) finalBitmap.getWidth() / finalBitmap.getHeight();

        Canvas canvas = new Canvas(finalBitmap);

        Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        Rect dst;
        // With a 1080x1920 photo, a 1080x1794 sticker view and a 126 px navigation bar, the ratios
        // differ, newPosX is 0 and newPosY is 126, so the stickers are drawn into (0, 252, 1080,
        // 1920).
        if (ratioBmp != ratioFinalBitmap) {
          dst = new Rect(newPosX / 2, newPosY + margin, finalBitmap.getWidth() - newPosX / 2, finalBitmap.getHeight());
        } else {
          dst = new Rect(0, margin, finalBitmap.getWidth(), finalBitmap.getHeight());
        }

        canvas.drawBitmap(bmp, src, dst, null);
        bmp.recycle();

        iCallBack.onComplete(finalBitmap);
      }
    });
  }

  /**
   * If the image-capture was not successfully. The camera will send you an exception object with this method.
   *
   * @param e the exception with the error description.
   */
  @Override
  public void onImageCaptureError(final Exception e) {
    // Gives the controls back without starting the countdown, so a failed capture doesn't start
    // the next one by itself.
    getActivity().runOnUiThread(enableShootButtonOnError);
    Toast.makeText(getActivity(), R.string.check_your_storage, Toast.LENGTH_LONG).show();
  }

  /**
   * This method is called when filter item from the filter adapter is clicked.
   * <p>
   * Use this method to set filter at {@link GlCameraPreview}
   *
   * @param entity Filter selected by the user.
   */
  @Override
  public void onItemClick(final AbstractConfig.ImageFilterInterface entity) {
    // Kept so the swipe handlers know which filter is active; set here so taps, swipes and the
    // random pick all update it.
    currentFilter = entity;

    preview.setFilter(entity);

    // One toast is built once, with a custom TextView, style and font, and then only its text
    // changes, so quick filter changes show a single toast.
    if (toastFilterName == null) {
      toastFilterName = Toast.makeText(getActivity(), entity.getName(), Toast.LENGTH_SHORT);
      toastFilterName.setGravity(Gravity.CENTER, 0, 0);
      TextView textView = new TextView(getActivity());
      ViewPager.LayoutParams params = new ViewPager.LayoutParams();
      textView.setLayoutParams(params);

      // The one-argument setTextAppearance exists only from API 23; older versions need the
      // Context form.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        textView.setTextAppearance(R.style.textWhite30DPMonospace);
      } else {
        textView.setTextAppearance(getActivity(), R.style.textWhite30DPMonospace);
      }

      Typeface type = Typeface.createFromAsset(getResources().getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
      textView.setTypeface(type);
      toastFilterName.setView(textView);
    }

    TextView view = (TextView) toastFilterName.getView();
    view.setText(entity.getName());
    toastFilterName.show();
  }

  /**
   * Take the picture.
   */
  public void onTakePicture() {
    // Both controls stay disabled until enableShootButton or enableShootButtonOnError runs after
    // the capture.
    cameraSwitchButton.setEnabled(false);
    customPagerAdapter.enableShootButton(false);

    File tempFile;
    // Photos that are returned, used in a layout with layoutID above 1, or sent on for editing are
    // saved to the "Temp" folder; the rest go straight to the output folder.
    if (provideResult || (selectedLayoutDef != null && selectedLayoutDef.layoutID > 1) || goToEdit) {
      tempFile = imageUtility.getOutputMediaFile(null, "Temp", ".jpg");

    } else {
      tempFile = imageUtility.getOutputMediaFile(null, null, ".jpg");
    }

    cameraView.capture(tempFile.getPath(), this, shutterCallback);
  }

  /**
   * Switch the camera position front to back and back to front.
   */
  public void onSwitchCamera() {
    // Stores the facing that setCameraFacing returns rather than the one requested, so the
    // preference matches the camera actually opened.
    Cam.CAMERA_FACING currentFacing;
    switch (cameraView.getCameraFacing()) {
      case FRONT:
        currentFacing = cameraView.setCameraFacing(Cam.CAMERA_FACING.BACK);
        // HDR is shown only for the back camera; onViewCreated also hides it when the front camera
        // is restored.
        hdrToggleButton.setVisibility(View.VISIBLE);
        break;
      case BACK:
      default:
        currentFacing = cameraView.setCameraFacing(Cam.CAMERA_FACING.FRONT);
        hdrToggleButton.setVisibility(View.GONE);
        break;
    }

    ImgLyPreferences.cameraFacing.set(currentFacing);
  }

  /**
   * Switch the flash light on and off.
   *
   * @param button sender button.
   */
  public void onToggleFlashLight(final ImageView button) {
    Cam.FLASH_MODE flashMode;

    // Cycles ON to AUTO to OFF and back to ON; any other mode goes to ON. The mode the camera
    // accepted is saved.
    switch (cameraView.getFlashMode()) {
      case ON:
        flashMode = setFlashMode(Cam.FLASH_MODE.AUTO);
        break;
      case AUTO:
        flashMode = setFlashMode(Cam.FLASH_MODE.OFF);
        break;
      case OFF:
      default:
        flashMode = setFlashMode(Cam.FLASH_MODE.ON);
        break;
    }
    ImgLyPreferences.flashMode.set(flashMode);
  }

  /**
   * Toggle the HDR scene mode.
   *
   * @param button  The sender button.
   * @param checked The changed state.
   */
  public void onToggleHdr(final ToggleButton button, final boolean checked) {
    cameraView.setSceneMode(checked ? Cam.SCENE_MODE.HDR : Cam.SCENE_MODE.AUTO);
  }

  /**
   * Forwards permission request results.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  private Cam.FLASH_MODE setFlashMode(final Cam.FLASH_MODE mode) {
    return cameraView.setFlashMode(mode);
  }


  /**
   * Required by OnSizeChangeListener; resizes need no handling here.
   */
  @Override
  public void onCamViewResize(final int w, final int h) {
    // It isn't currently in use.
  }

  /**
   * The camera view will resume, data will from now-on be processed.
   */
  @Override
  public void onResume() {
    super.onResume();
    isActivityPaused = false;
    if (cameraView != null) {
      cameraView.onResume();
    }
    // A countdown cancelled by onPause starts again.
    if (progressBarForTimer != null && progressBarForTimer.getVisibility() == View.VISIBLE) {
      countDownTimer.start();
    }

    /**
     * Start listening the device orientation and add listener that handles device orientation changes.
     */
    OrientationSensor.getInstance().start(true);
  }

  /**
   * The camera view will pausing, data will no longer pushed to this application.
   */
  @Override
  public void onPause() {
    // Set first so recording callbacks that arrive while the steps below run already see the
    // fragment as paused.
    isActivityPaused = true;
    if (cameraView != null) {
      cameraView.onPause();
    }
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    // A recording can't go on without the camera, so it is stopped and its file completed when the
    // fragment pauses.
    if (isRecordingRunning) {
      stopRecording();
    }
    OrientationSensor.getInstance().stop();
    super.onPause();
  }

  /**
   * Returns the {@link CamView} instance which renders the camera preview.
   *
   * @return {@link CamView} instance which renders the camera preview.
   */
  public CamView getCameraView() {
    return cameraView;
  }

  /**
   * Launch System's image selector
   */
  public void onOpenGallery(final GalleryButton button) {

    Intent i = new Intent(Intent.ACTION_PICK,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

    startActivityForResult(i, RESULT_LOAD_IMAGE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A picked gallery image skips the camera and goes straight to MainActivity with its resolved
    // path.
    if (requestCode == RESULT_LOAD_IMAGE
        && resultCode == Activity.RESULT_OK) {

      String mediaPath = imageUtility.selectedImage(getActivity(), data);

      ((MainActivity) getActivity()).goToMainFrag(mediaPath);
    }

  }

  /**
   * Callback when the back-key was pressed.
   *
   * @return true if the callback was handled. Otherwise false to finish the activity.
   */
  public boolean onBackPressed() {
    // Back closes the innermost open layer first: the sticker pager, then any panel that hides the
    // bottom pager, then a running recording; only then does the activity handle it.
    boolean backHandled = true;

    if (vpSticker.getVisibility() != View.GONE) {
      vpSticker.setVisibility(View.GONE);
    } else if (viewPager.getVisibility() != View.VISIBLE) {
      contFilter.setVisibility(View.GONE);
      contTimer.setVisibility(View.GONE);
      contSticker.setVisibility(View.GONE);
      // Closing the panels also ends sticker editing and disables touches on the sticker layer so
      // the stickers can't be moved from the camera screen.
      stickerHolderView.setCurrentEdit(null, false);
      stickerHolderView.setEnabled(false);
      viewPager.setVisibility(View.VISIBLE);
      ivSticker.setVisibility(View.VISIBLE);
    } else if (isRecordingRunning) {
      stopRecording();
    } else {
      backHandled = false;
    }
    return backHandled;
  }

  /**
   * If the camera preview state change this listener interface will be call.
   */
  @Override
  public void onCamViewStateChange(@NonNull final Cam.State state) {
    // Posted to the flash button so the icon and HDR toggle change on the UI thread whatever
    // thread reports the state.
    flashButton.post(new Runnable() {
      @Override
      public void run() {
        int flashRes;
        String flashName;
        final Cam.FLASH_MODE flashMode = cameraView.getFlashMode();
        final Resources resources = getResources();
        switch (flashMode) {
          case AUTO:
            flashRes = R.mipmap.flash_auto;
            flashName = resources.getString(R.string.imgly_camera_preview_flash_auto);
            break;
          case ON:
            flashRes = R.mipmap.flash;
            flashName = resources.getString(R.string.imgly_camera_preview_flash_on);
            break;
          case OFF:
          default:
            flashRes = R.mipmap.flash_off;
            flashName = resources.getString(R.string.imgly_camera_preview_flash_off);
            break;
        }

        flashButton.setImageResource(flashRes);

        // The stored HDR preference and the toggle follow the scene mode the camera reports, not
        // the one last requested.
        boolean isHdr = state.getSceneMode() == Cam.SCENE_MODE.HDR;
        ImgLyPreferences.isHDR.set(isHdr);
        hdrToggleButton.setChecked(isHdr);
      }
    });
  }

  @OnClick({R.id.ivBack, R.id.ivCloseFilter, R.id.ivCloseSticker, R.id.ivSticker, R.id.ivRandom, R.id.ivTimer, R.id.showHideGrid})
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.ivBack:
        getActivity().onBackPressed();
        break;
      case R.id.showHideGrid:
        if (ivGrid.getVisibility() == View.VISIBLE) {
          ivGrid.setVisibility(View.GONE);
          showHideGrid.clearColorFilter();
        } else {
          ivGrid.setVisibility(View.VISIBLE);
          showHideGrid.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        }
        break;

      case R.id.ivCloseFilter:
        contFilter.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        break;
      case R.id.ivTimer:
        // Each press steps the interval 0 to 1000 to 3000 and back to 0 ms.
        if (timeInterval == 0) {
          timeInterval = 1000;
        } else if (timeInterval == 1000) {
          timeInterval = 3000;
        } else if (timeInterval == 3000) {
          timeInterval = 0;
        }

        setIVTimer();

        // The timer is built when the interval is chosen but only started from enableShootButton
        // after a capture. Ticking every 1 ms lets the progress bar fill from 0 to timeInterval.
        // A countdown already running is cancelled and started again with the new interval (or
        // the controls come back at 0).
        boolean countingDown = progressBarForTimer.getVisibility() == View.VISIBLE;
        if (countDownTimer != null) {
          countDownTimer.cancel();
        }
        progressBarForTimer.setVisibility(View.INVISIBLE);
        countDownTimer = new CountDownTimer(timeInterval, 1) {

          public void onTick(long millisUntilFinished) {
            // Progress is the time elapsed: with a 3000 ms interval and 1200 ms left, the bar
            // shows 1800 of 3000.
            progressBarForTimer.setProgress((int) (timeInterval - millisUntilFinished));
          }

          // When the countdown ends the next photo is taken, whose capture starts the countdown
          // again, so a non-zero interval keeps shooting until the timer is set back to 0; the
          // activity check stops this once the fragment is detached.
          public void onFinish() {
            if (getActivity() != null) {
              progressBarForTimer.setVisibility(View.INVISIBLE);
              onTakePicture();
            }
          }

        };
        // If a countdown was running, this either starts the new one or, with interval 0, gives
        // the controls back.
        if (countingDown) {
          enableShootButton.run();
        }
        break;
      case R.id.ivCloseSticker:
        contTimer.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        break;
      case R.id.ivSticker:
        contFilter.setVisibility(View.GONE);
        contTimer.setVisibility(View.GONE);
        contSticker.setVisibility(View.VISIBLE);
        stickerHolderView.setEnabled(true);
        viewPager.setVisibility(View.GONE);
        ivSticker.setVisibility(View.GONE);
        break;
      case R.id.ivRandom:
        ArrayList<AbstractConfig.ImageFilterInterface> filterInterfaces = PhotoEditorSdkConfig.getFilterConfig();
        // Picks a filter index from the range passed to randInt and applies it as a tap would,
        // without scrolling the filter list.
        int randFilterPos = appUtilityMethods.randInt(0, filterInterfaces.size() - 1);
        filterAdapter.setSelectedPos(randFilterPos);
        onItemClick(filterInterfaces.get(randFilterPos));
        break;
    }
  }

  public void openCollageList() {
    contTimer.setVisibility(View.VISIBLE);
    viewPager.setVisibility(View.GONE);
    if (defAdapter != null) {
      // Scrolls the layout list so the layout in use is visible when the panel opens.
      rvFrames.scrollToPosition(defAdapter.selectedPosition);
    }
  }

  private void setIVTimer() {
    if (timeInterval == 0) {
      ivTimer.setImageResource(R.mipmap.timer_none);
    } else if (timeInterval == 1000) {
      ivTimer.setImageResource(R.mipmap.timer_1);
    } else if (timeInterval == 3000) {
      ivTimer.setImageResource(R.mipmap.timer_3);
    }
  }


  /**
   * Run after each successful capture: it moves the frame overlay to the next frame, then
   * re-enables the controls when there is no timer, or starts the countdown to the next capture.
   */
  private Runnable enableShootButton = new Runnable() {
    @Override
    public void run() {
      setCollagePreImage();
      if (timeInterval == 0) {
        cameraSwitchButton.setEnabled(true);
        customPagerAdapter.enableShootButton(true);
      } else {
        // The bar's maximum is set to the interval so onTick's elapsed milliseconds fill it
        // exactly at the end of the countdown.
        progressBarForTimer.setMax(timeInterval);
        progressBarForTimer.setProgress(0);

        progressBarForTimer.setVisibility(View.VISIBLE);
        countDownTimer.start();
      }
    }
  };

  private Runnable enableShootButtonOnError = new Runnable() {
    @Override
    public void run() {
      setCollagePreImage();
      cameraSwitchButton.setEnabled(true);
      customPagerAdapter.enableShootButton(true);
    }
  };

  private Runnable takePicture = new Runnable() {
    @Override
    public void run() {
      if (getActivity() != null) {
        onTakePicture();
      }
    }
  };

  /**
   * Shutter sound.
   */
  private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
    @Override
    public void onShutter() {
      // Plays a system sound effect when the shutter fires, as the capture's audible feedback.
      final AudioManager mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
      mgr.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_RIGHT);
    }
  };

  /**
   * Both preview methods check the running state first, so calling either one twice in a row has
   * no further effect.
   */
  public void stopPreview() {
    if (isCameraRunning()) {
      cameraView.stopPreview(true);
    }
  }

  public void startPreview() {
    if (!isCameraRunning()) {
      cameraView.startPreview();
    }
  }

  private boolean isCameraRunning() {
    return cameraView.isCameraRunning();
  }

  public void showFilters() {
    // Scrolls to the selected filter before the panel opens so the active filter is visible even
    // after swipes changed it.
    recyclerView.scrollToPosition(filterAdapter.getSelectedPos());
    contFilter.setVisibility(View.VISIBLE);
    viewPager.setVisibility(View.GONE);
  }

}
