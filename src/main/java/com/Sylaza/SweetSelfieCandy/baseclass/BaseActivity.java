/*
 * Base activity for the app's screens: it wraps its context with Calligraphy, fetches the utility
 * singletons in onCreate, swaps fragments into R.id.content_main, and starts SubActivity with a
 * tag as the Intent action. The menu items are captured in onCreateOptionsMenu, so the show
 * methods do nothing until the menu exists. checkPermission stores the requested action in a
 * field. After a grant, onRequestPermissionsResult replays that stored action, so the two must
 * stay in step.
 */
package com.Sylaza.SweetSelfieCandy.baseclass;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.ui.CameraFragment;
import com.Sylaza.SweetSelfieCandy.ui.MainActivity;
import com.Sylaza.SweetSelfieCandy.ui.MainFrag;
import com.Sylaza.SweetSelfieCandy.ui.SubActivity;
import com.Sylaza.SweetSelfieCandy.utility.AppUtilityMethods;
import com.Sylaza.SweetSelfieCandy.utility.ImageUtility;
import com.Sylaza.SweetSelfieCandy.utility.PermissionsUtility;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity
{
	/**
	 * Action names for checkPermission, which compares them with equals, so callers must pass
	 * these exact strings.
	 */
	public static final String ACTION_CAMERA = "CAMERA";
	public static final String ACTION_GALLERY = "GALLERY";
	public static final String ACTION_SAVE = "SAVE";
	public static final String ACTION_MY_DOCS = "ACTION_MY_DOCS";
	public static final String ACTION_COLLAGE = "COLLAGE";

	protected MenuItem menuDone, menuReset, menuHome;
	public static int adViewHeight = 0;
	protected AppUtilityMethods appUtilityMethods;
	protected ImageUtility imageUtility;
	protected Uri imageUri;
	protected String action;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping here, before any layout is inflated, lets Calligraphy apply its font handling
		// to every view this activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appUtilityMethods = AppUtilityMethods.getInstance();
		imageUtility = ImageUtility.getInstance();
	}

	/**
	 * tagName must be a fragment class name, because it serves both as the tag and as the class
	 * given to Fragment.instantiate. Any fragment already holding that tag is removed first, so a
	 * new instance receives the new bundle. commitAllowingStateLoss does not throw after state is
	 * saved, but the change may be lost on restore.
	 */
	public void replaceFragment(String tagName, String backStack, Bundle bundle)
	{
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagName);
		if(fragment != null)
			getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();

		fragment = Fragment.instantiate(BaseActivity.this, tagName, bundle);


		// A null backStack means the swap is not added to the back stack, so Back will not return
		// to the previous fragment.
		if(backStack != null)
		{
			getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, tagName).addToBackStack(backStack).commitAllowingStateLoss();
		}
		else
			getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, tagName).commitAllowingStateLoss();
	}

	/**
	 * The tag travels as the Intent action, and a null bundle simply adds no extras.
	 */
	public void launchSubActivity(String tagName, Bundle bundle)
	{
		Intent intent = new Intent(this, SubActivity.class);
		intent.setAction(tagName);
		if(bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
	}

	public void launchSubActivityForResult(String tagName, Bundle bundle, int REQUEST_CODE)
	{
		Intent intent = new Intent(this, SubActivity.class);
		intent.setAction(tagName);
		if(bundle != null)
			intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * The menu fields stay null until onCreateOptionsMenu runs, which is why these setters check
	 * for null.
	 */
	public void showMenuDone(boolean visible)
	{
		if(menuDone != null)
			menuDone.setVisible(visible);
	}

	public void showMenuHome(boolean visible)
	{
		if(menuHome != null)
			menuHome.setVisible(visible);
	}

	public void showMenuGallery(boolean visible)
	{
		if(menuReset != null)
			menuReset.setVisible(visible);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_main, menu);
		menuDone = menu.findItem(R.id.action_done);
		menuHome = menu.findItem(R.id.action_home);
		menuReset = menu.findItem(R.id.action_reset);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		switch(id)
		{
			case R.id.action_done:
				// The lookup uses the class name because replaceFragment tags each fragment with
				// its class name. The click is dropped unless MainFrag exists and is visible.
				MainFrag mainFrag = (MainFrag) getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
				if(mainFrag != null && mainFrag.isVisible())
				{
					mainFrag.onDoneClick();
				}
				break;

			case R.id.action_home:
				Intent intent = new Intent(this, MainActivity.class);
				// CLEAR_TOP finishes the activities above an existing MainActivity in the task
				// instead of stacking another screen on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;

			case android.R.id.home:
				onBackPressed();
				break;

			case R.id.action_reset:
				// The event is consumed with no further action: result stays true, so it is not
				// passed on.
				break;

			default:
				result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * action must be non-null, since equals is called on it. It is stored before any check so that
	 * onRequestPermissionsResult can rerun it. For the camera, the && chain stops at the first
	 * false check, so one missing permission is handled per pass. Each grant replays this method
	 * and moves to the next check until all three pass. CameraFragment is then shown without a
	 * back stack entry.
	 */
	public void checkPermission(String action)
	{
		this.action = action;
		if(action.equals(ACTION_CAMERA)) {
			if (PermissionsUtility.getInstance().checkCameraPermission(this)
					&& PermissionsUtility.getInstance().checkAudioRecordPermission(this)
					&& PermissionsUtility.getInstance().checkStoragePermission(this))
				replaceFragment(CameraFragment.class.getName(), null, null);
		}
		else if(action.equals(ACTION_GALLERY))
		{
			if(PermissionsUtility.getInstance().checkStoragePermission(this))
				appUtilityMethods.openGallery(this);
		}
		else if(action.equals(ACTION_MY_DOCS))
		{
			// only the permission check (and its request) takes effect here
			if(PermissionsUtility.getInstance().checkStoragePermission(this))
			;
		}
		else if(action.equals(ACTION_SAVE))
		{

		}
		else if(action.equals(ACTION_COLLAGE))
		{
			// only the permission check (and its request) takes effect here
			if(PermissionsUtility.getInstance().checkStoragePermission(this))
			;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode){
			case PermissionsUtility.REQUEST_CAMERA:
			case PermissionsUtility.REQUEST_AUDIO_RECORD:
			case PermissionsUtility.REQUEST_STORAGE:
				// Only the first result is examined. An empty grantResults, as when the request is
				// cancelled, counts as a denial and shows the toast.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					checkPermission(action);
				} else {
					Toast.makeText(this, "Please allow permission to access app.",
							Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
