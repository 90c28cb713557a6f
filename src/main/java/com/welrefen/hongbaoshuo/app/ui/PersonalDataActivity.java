/*
 * Lets the signed-in user set a nickname and an avatar image and send both to the server. A
 * picture comes from the gallery or the camera and goes through the system crop action into a
 * 200-pixel square file. That file is loaded as avatarBitmap and uploaded at once through
 * avatarCallback, while the nickname is sent later through updateCallback. Fields such as
 * cameraUri, cropFile and cropFilePath carry state from launching an external activity to handling
 * its result, so they are set before each startActivityForResult. saveUser and updateUserInfo
 * persist the returned user and broadcast a user-change action.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.cache.FileCache;
import com.welrefen.hongbaoshuo.app.model.UserInfo;
import com.welrefen.hongbaoshuo.app.ui.dialog.ActionSheetDialog;
import com.welrefen.hongbaoshuo.app.ui.dialog.DialogFactory;
import com.welrefen.hongbaoshuo.app.util.FileUtils;
import com.welrefen.hongbaoshuo.app.util.ImageUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.welrefen.hongbaoshuo.app.widget.AvatarView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PersonalDataActivity extends BaseActivity {

	protected static final String TAG = PersonalDataActivity.class.getSimpleName();

	AvatarView avatarView;
	ImageView clearNameButton;
	private EditText nameEdit;
	private Button saveButton;
	private ToggleButton genderToggle;
	private TextView titleView;

	private final TextWatcher nameWatcher = new ClearButtonWatcher(this);

	/**
	 * REQUEST_CROP shares the value 0 with SOURCE_GALLERY and REQUEST_NONE. They live in separate
	 * spaces (request code, dialog item index, result extra), so the overlap does not collide.
	 */
	public static final int REQUEST_CROP = 0;

	public static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PICK = 2;
	/**
	 * onSourceChosen compares dialog item indexes against SOURCE_GALLERY and matches index 1
	 * through REQUEST_CAMERA. The order of the choose_picture array therefore decides which item
	 * opens which source.
	 */
	public static final int SOURCE_GALLERY = 0;


	private static final int REQUEST_NONE = 0;
	private static final String EXTRA_REQUEST_CODE_KEY = "BUNDLE_KEY_REQUEST_CODE";
	private static final int AVATAR_SIZE = 200;

	/**
	 * Computed once when the class loads, from the external storage root. createCropOutputUri
	 * creates the directory on demand.
	 */
	private static final String PORTRAIT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HongBaoJun/Portrait/";

	UserInfo userInfo;

	/**
	 * cameraUri is kept across the camera round trip. With EXTRA_OUTPUT set, the photo is written
	 * to this Uri, and onActivityResult reads it from the field rather than from the returned
	 * Intent.
	 */
	private Uri cameraUri, cropUri;
	private File cropFile;
	private String cropFilePath;
	private String cameraFilePath;
	private Bitmap cachedBitmap;

	/**
	 * validateInput requires avatarBitmap to be non-null, so a profile can only be submitted after
	 * a cropped image has been loaded.
	 */
	private Bitmap avatarBitmap;
	private String displayName;
	private String nickname;
	String avatarUrl = "";

	UserInfo updatedUser;
	private final com.loopj.android.http.JsonHttpResponseHandler updateCallback = new PersonalDataSaveHandler(this);
	private final com.loopj.android.http.JsonHttpResponseHandler avatarCallback = new PersonalDataAvatarUploadHandler(this);

	private TextView nameLabel;
	/**
	 * saveUser sends this value back under EXTRA_REQUEST_CODE_KEY in the result Intent.
	 */
	private final int defaultMode = REQUEST_NONE;

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_personaldata;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear_username:
			nameEdit.getText().clear();
			nameEdit.requestFocus();
			break;
		case R.id.upload_personal_img:
			showAvatarDialog();
			break;
		case R.id.title_bt_right:
			submitProfile();
			break;
		}
	}

	/**
	 * Uses REQUEST_CROP as its request code, so its result goes straight to onCropDone. That
	 * method reads cropFilePath, not the returned data.
	 */
	private void chooseImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CROP);
	}

	private void showAvatarDialog() {
		final ActionSheetDialog dialog = DialogFactory.createSelectDialog(this);
		dialog.setTitle(R.string.choose_picture);
		dialog.setNegativeButton(R.string.cancle, null);
		dialog.setItems(
				getResources().getStringArray(R.array.choose_picture),
				new PersonalDataDialogItemListener(this, dialog));
		dialog.show();
	}

	/**
	 * Validation comes first, so the wait dialog only appears when a request is actually sent. The
	 * server reply is handled by updateCallback.
	 */
	private void submitProfile() {
		if (!validateInput())
			return;
		nickname = nameEdit.getText().toString();
		genderToggle.getText();
		showWaitDialog(R.string.progress_setting_username);
		ApiClient.updateProfile(nickname

				,"" .equals(genderToggle.getText()) ? "" : "", updateCallback);
	}

	/**
	 * Checks run in order: network, avatar, nickname. The first failure shows its toast and stops.
	 * A nickname that StringUtils.isEmpty rejects also moves focus back to the name field.
	 */
	private boolean validateInput() {
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.tip_no_internet);
			return false;
		}

		if (avatarBitmap == null) {
			AppContext.showToast(R.string.tip_please_upload_img);
			return false;
		}

		nickname = nameEdit.getText().toString();
		if (StringUtils.isEmpty(nickname)) {
			AppContext.showToast(R.string.tip_please_input_personalname);
			nameEdit.requestFocus();
			return false;
		}else{
			return true;
		}


	}


	public void onUriSelected(Uri result) {}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, such as a cancelled camera or crop, ends here and leaves the stored
		// paths as they are.
		if (resultCode != RESULT_OK)
			return;
		// Pick and camera results both feed the crop step, and the crop result triggers the
		// upload, so pictures from either source pass through cropping first.
		switch (requestCode) {
		case REQUEST_PICK:
			startCrop(data.getData());
			break;
		case REQUEST_CAMERA:
			startCrop(cameraUri);
			break;
		case REQUEST_CROP:
			onCropDone();
			break;
		}
	}

	private void startCrop(Uri src) {
		final  Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		// createCropOutputUri runs here and also sets cropFile and cropFilePath, which onCropDone
		// reads when the crop returns. It yields null when external storage is not mounted.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutputUri(src));
		intent.putExtra("crop", "true");
		// An aspect of 1:1 with outputX and outputY of AVATAR_SIZE asks for a 200 by 200 square,
		// scaled up if the selection is smaller.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", AVATAR_SIZE);
		intent.putExtra("outputY", AVATAR_SIZE);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	private Uri createCropOutputUri(Uri src) {
		Uri output = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			final File dir = new File(PORTRAIT_DIR);
			if (!dir.exists()) dir.mkdirs();

			final String fileName = new SimpleDateFormat("").format(new Date());

			// The extension is taken from the source so the crop keeps its format. If the direct
			// path lookup is empty, a content query is tried, and "jpg" is used when no extension
			// is found. For example, a source ending in ".png" gives a ".png" crop file.
			final String imageFilePath = ImageUtils.getPathFromUri(src);
			final String extension = FileUtils.getFileExtension(StringUtils.isEmpty(imageFilePath) ? ImageUtils.queryPathFromUri(this, src) : imageFilePath);
			final String outputFileName = "hb_crop_" + fileName + "." + (StringUtils.isEmpty(extension) ? "jpg" : extension);
			cropFilePath = PORTRAIT_DIR + outputFileName;
			cropFile = new File(cropFilePath);
			cropUri = output = Uri.fromFile(cropFile);
		} else {
			AppContext.showToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		return output;
	}

	private void onCropDone() {
		// cropFile is only touched when cropFilePath is set, and createCropOutputUri assigns both
		// together.
		if (!StringUtils.isEmpty(cropFilePath) && cropFile.exists())
			avatarBitmap = ImageUtils.loadBitmap(cropFilePath, AVATAR_SIZE, AVATAR_SIZE);
		else
			AppContext.showToast("图像不存在，上传失败");

		// The upload starts only when a bitmap is loaded; its reply goes to avatarCallback.
		if (avatarBitmap != null) {
			ApiClient.uploadAvatar(cropFile, avatarCallback);
		}
	}

	/**
	 * Persists the user in AppContext and in the file cache, then returns RESULT_OK with
	 * defaultMode. It broadcasts the user-change action, opens the main screen and closes this
	 * one. The cache write runs asynchronously and may finish after finish().
	 */
	void saveUser(UserInfo user) {
		AppContext.getInstance().saveUserInfo(user);
		new SaveUserTask(this, user, getUserCacheKey()).execute();
		Log.i(TAG, "");
		dismissLoading();
		final Intent data = new Intent();
		data.putExtra(EXTRA_REQUEST_CODE_KEY, defaultMode);
		setResult(RESULT_OK, data);
		sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));
		Navigator.showMain(this);
		finish();
	}

	/**
	 * Does the same persistence and broadcast as saveUser, but with the updatedUser field, and
	 * keeps this screen open.
	 */
	protected void updateUserInfo() {
		AppContext.getInstance().saveUserInfo(updatedUser);
		new SaveUserTask(this, updatedUser, getUserCacheKey()).execute();
		sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));

	}



	/** Stores the user object in the file cache under the given key, off the UI thread. */
	private static final class SaveUserTask extends AsyncTask<Void, Void, Void> {
		/**
		 * A weak reference, so a pending write does not keep the activity alive. get() can return
		 * null once the activity has been collected, and that value is passed to FileCache as is.
		 */
		private final WeakReference<Context> contextRef;
		private final Serializable user;
		private final String cacheKey;

		private SaveUserTask(Context context, Serializable user, String cacheKey) {
			this.contextRef = new WeakReference<Context>(context);
			this.user = user;
			this.cacheKey = cacheKey;
		}

		@Override
		protected Void doInBackground(Void... params) {
			final Context context = contextRef.get();
			FileCache.saveObject(context , user, cacheKey);

			return null;
		}
	}

	/**
	 * Index 0 opens the gallery and index 1 the camera; any other index does nothing.
	 */
	void onSourceChosen(int index) {
		switch (index) {
		case SOURCE_GALLERY: pickFromGallery(); break;
		case REQUEST_CAMERA: takePhoto(); break;
		}
	}

	private void pickFromGallery() {
		// Below API 19, GET_CONTENT is used; from 19 on, ACTION_PICK on the external images
		// collection. Both results arrive under REQUEST_PICK with the chosen image in the Intent
		// data.
		if(Build.VERSION.SDK_INT<19){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, ""), REQUEST_PICK);
		}else{
			final Intent toSelector = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			toSelector.setType("image/*");
			startActivityForResult(Intent.createChooser(toSelector, ""), REQUEST_PICK);
		}

	}

	private void takePhoto() {
		String sdPath = "";
		// sdPath stays empty unless external storage is mounted. The empty check below relies on
		// that to abort with a toast.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HongBaoShuo/Camera/";
			File folder = new File(sdPath);
			if (!folder.exists()) folder.mkdirs();
		}
		if (StringUtils.isEmpty(sdPath)) {
			AppContext.showToast("无法保存照片，请检查SD卡是否挂载");
			return;
		}
		// 照片命名
		final String photoName = ""
				+ new SimpleDateFormat("").format(new Date()) + ".jpg";
		File out = new File(sdPath, photoName);
		// Stored before launching, since onActivityResult needs this Uri to start the crop.
		cameraUri = Uri.fromFile(out);
		cameraFilePath = sdPath + photoName;
		// 相机Intent
		final Intent toCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		toCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(toCamera, REQUEST_CAMERA);
	}

	/**
	 * The key is scoped per login uid; for example, uid 42 gives "my_information42".
	 */
	private String getUserCacheKey() {
		return "my_information" + AppContext.getInstance().getLoginUid();


	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause for Umeng session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
