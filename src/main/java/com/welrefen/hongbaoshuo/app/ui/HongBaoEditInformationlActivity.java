/*
 * Lets the user edit their profile's nickname, gender and avatar, then saves the changes to the
 * server and locally. initData fills the form from the launching Intent's "nickname", "avatar" and
 * "gender" extras. Saving checks the input and sends it through ApiClient.updateProfile. A new
 * avatar goes through a chain of activity results: a gallery pick or camera shot leads to
 * startCrop, which writes a square crop to a file, and uploadCroppedAvatar then uploads that file.
 * cameraUri, croppedImagePath and croppedFile are set before an external activity starts and read
 * when its result returns. saveUser and sendUserUpdate store the user in AppContext, cache it in
 * the background and broadcast USER_CHANGE.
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
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.h.a.a.BottomView;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.adapter.BottomTabAdapter;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.cache.FileCache;
import com.welrefen.hongbaoshuo.app.model.UserInfo;
import com.welrefen.hongbaoshuo.app.ui.dialog.ActionSheetDialog;
import com.welrefen.hongbaoshuo.app.ui.dialog.DialogFactory;
import com.welrefen.hongbaoshuo.app.util.FileUtils;
import com.welrefen.hongbaoshuo.app.util.ImageUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.welrefen.hongbaoshuo.app.widget.AvatarView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HongBaoEditInformationlActivity extends BaseActivity {

	/**
	 * Request code for gallery picks; its result URI is passed straight into startCrop.
	 */
	private static final int REQUEST_PICK_IMAGE = 2;
	private static final String KEY_REQUEST_CODE = "BUNDLE_KEY_REQUEST_CODE";
	/**
	 * Edge length of the square avatar, used both as the crop size and as the decode bound in
	 * uploadCroppedAvatar.
	 */
	private static final int AVATAR_SIZE_PX = 200;
	public static final int GENDER_FEMALE = 0;
	public static final int GENDER_MALE = 1;
	protected static final String TAG = HongBaoEditInformationlActivity.class.getSimpleName();
	/**
	 * Worked out once when the class loads, from the external storage root; every cropped avatar
	 * file is written under this folder.
	 */
	private final static String PORTRAIT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HongBaoShuo/Portrait/";
	private String cameraImagePath;
	/**
	 * Set by createCropOutputUri and read by uploadCroppedAvatar; it stays null until a crop
	 * output has been planned.
	 */
	private String croppedImagePath;


	private ListView optionListView;
	private EditText nicknameEdit;
	private TextView saveText;
	ArrayList<String> options;
	private RelativeLayout leftLayout;
	private RelativeLayout genderLayout;
	private TextView titleView;
	private Button leftButton;
	AvatarView avatarView;
	TextView sexText;
	UserInfo user;
	UserInfo editedUser;
	private String nickname;
	String avatarUrl = "";
	private String nicknameInput;
	private String selectedImagePath;
	/**
	 * Holds the camera's output file URI while the camera activity runs, because the result for
	 * request code 1 is cropped from this field rather than from the returned Intent.
	 */
	private Uri cameraUri;
	private final int defaultMode = 0;
	private Bitmap defaultAvatar;
	private Uri croppedUri;
	private File croppedFile;
	private Bitmap croppedBitmap;
	/**
	 * Request code whose OK result means the crop output file is ready to upload.
	 */
	public static final int REQUEST_CROP = 0;

	/**
	 * Both handlers get this activity and are reused for every request; the server responses are
	 * processed inside them.
	 */
	private final JsonHttpResponseHandler updateCallback = new EditInformationHandler(this);
	private final JsonHttpResponseHandler avatarCallback = new EditInformationAvatarUploadHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_personaldata;
	}
	
	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 标题栏
		case R.id.rl_title_bt_left:
			finish();
			break;
		case R.id.title_bt_right:
			saveProfile();
			break;
		// 性别 修改区域
		case R.id.rl_edit_sex:
			// Chooses which option row is marked as selected in the picker, based on the current
			// gender text.
			showSexPicker("".equals(sexText.getText()) ? 0 : 1);
			break;
		case R.id.upload_personal_img:
			showPhotoDialog();
			break;
		case R.id.iv_clear_username:
			// Empties the nickname field and gives it focus so the user can type a new one
			// straight away.
			nicknameEdit.getText().clear();
			nicknameEdit.requestFocus();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows gender choices in a bottom sheet; options must already be built by initData, or the
	 * adapter gets a null list.
	 */
	private void showSexPicker(int selectedIndex) {
		BottomView bottomDialog = new BottomView(this,
				R.style.BottomViewTheme_Transparent, R.layout.bottom_view);
		bottomDialog.setAnimation(R.style.BottomToTopAnim);
		bottomDialog.showBottomView(false);
		optionListView = (ListView) bottomDialog.getView().findViewById(
				R.id.lv_list);
		BottomTabAdapter adapter = new BottomTabAdapter(this, options, selectedIndex);
		optionListView.setAdapter(adapter);
		// The listener gets the adapter and the dialog so it can act on the chosen row and close
		// the sheet.
		optionListView.setOnItemClickListener(new SelectItemListener(this,adapter,bottomDialog));
	}

	private void openGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CROP);
	}

	private void saveProfile() {
		// No request is sent unless the device is online and the nickname is non-empty.
		if (!validateProfileInput()) {
			return;
		}
		nicknameInput = nicknameEdit.getText().toString();
		CharSequence genderInput = sexText.getText();
		String gender = "".equals(genderInput) ? "" : "";
		// The server reply is handled asynchronously by updateCallback.
		ApiClient.updateProfile(nicknameInput, gender, updateCallback);
	}
	

	
	/**
	 * The order matters: user info is stored and caching starts before the broadcast, so receivers
	 * that reload the user see the new data; finish() comes last.
	 */
	void saveUser(UserInfo user) {
		AppContext.getInstance().saveUserInfo(user);

		// 缓存
		new SaveUserTask(this, user, getUserCacheKey()).execute();
		Log.i(TAG, "");
		dismissLoading();

		Intent userChanged = new Intent("com.hongbaoshuo.action.USER_CHANGE");
		sendBroadcast(userChanged);

		finish();
	}

	private boolean validateProfileInput() {
		boolean flag = true;
		// The nickname is checked only when the network is up; for example, offline with an empty
		// nickname shows only the no-internet toast.
		if (!NetworkUtils.isNetworkAvailable()) {
			flag = false;
			AppContext.showToast(R.string.tip_no_internet);
		} else {
			nicknameInput = nicknameEdit.getText().toString();
			if (StringUtils.isEmpty(nicknameInput)) {
				flag = false;
				AppContext
						.showToast(R.string.tip_please_input_personalname);
				nicknameEdit.requestFocus();
			}
		}
		return flag;
	}

	@Override
	public void initViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleView = (TextView) findViewById(R.id.head_title_textView);
		leftButton = (Button) findViewById(R.id.title_bt_left);
		saveText = (TextView) findViewById(R.id.title_bt_right);

		avatarView = (AvatarView) findViewById(R.id.upload_personal_img);
		sexText = (TextView) findViewById(R.id.tv_edit_sex);
		genderLayout = (RelativeLayout) findViewById(R.id.rl_edit_sex);
		nicknameEdit = (EditText) findViewById(R.id.tv_edit_nickname);

		// The activity itself handles taps on the back area, the save text, the avatar and the
		// gender row through onClick.
		leftLayout.setOnClickListener(this);
		saveText.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		titleView.setText("");
		leftButton.setText("");
		saveText.setText("");
		leftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		// Requires the launching Intent to carry extras; getExtras() is dereferenced three times
		// without a check.
		nickname = getIntent().getExtras().getString("nickname");
		avatarUrl = getIntent().getExtras().getString("avatar");
		String gender = getIntent().getExtras().getString("gender");
		// "1" and "0" follow GENDER_MALE and GENDER_FEMALE; any other value leaves the gender text
		// as set in the layout.
		if ("1".equals(gender)) {
			sexText.setText("");
		} else if ("0".equals(gender)) {
			sexText.setText("");
		}
		nicknameEdit.setText(nickname + "");
		avatarView.setAvatarUrl(avatarUrl);
		// Moves the cursor to the end of the prefilled nickname so typing appends to it.
		Editable etext = nicknameEdit.getText();
		if (etext instanceof Spannable) {
			Selection.setSelection((Spannable) etext, etext.length());
		}
		// Builds the option list the gender picker needs.
		initSexOptions();
	}

	private void initSexOptions() {
		options = new ArrayList<String>();
		options.add("");
		options.add("");
	}

	public void cropImage(Uri uri) {
		selectedImagePath = ImageUtils.queryPathFromUri(HongBaoEditInformationlActivity.this,
				uri);
		LogUtils.log(TAG, "====ImagePath====="+selectedImagePath);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		Log.i(TAG, uri.getPath()+"::"+uri.getHost());
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so an aborted step ends the avatar chain
		// silently.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CROP:
				uploadCroppedAvatar();
				break;
			// Code 1 is the camera capture; the shot is read from the file that
			// takePhotoWithCamera chose earlier.
			case 1:
				startCrop(cameraUri);
				break;
			case REQUEST_PICK_IMAGE:
				startCrop(data.getData());
	            break;
			}
		}
	}
	
	private void startCrop(Uri source) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		// The crop is written to a file rather than returned in the Intent; this call also records
		// croppedFile and croppedImagePath for the upload step.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutputUri(source));
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1); // 输出是X方向的比例	
		intent.putExtra("aspectY", 1);
		// A 1:1 aspect ratio at 200 by 200 pixels gives a square avatar.
		intent.putExtra("outputX", AVATAR_SIZE_PX); // 输出X方向的像素
		intent.putExtra("outputY", AVATAR_SIZE_PX);
		intent.putExtra("scale", true);// 是否保留比例,裁剪图片会比例缩放后放到正方形内
		intent.putExtra("scaleUpIfNeeded", true);// 译为：按需放大
		startActivityForResult(intent, REQUEST_CROP);
	}
	
	/**
	 * Plans the crop output file under PORTRAIT_DIR, creating the folder if needed, and returns
	 * null with a toast when external storage is not mounted.
	 */
	private Uri createCropOutputUri(Uri imageCaptureUri) {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File path = new File(PORTRAIT_DIR);
			if (!path.exists()) {
				path.mkdirs();
			}
			SimpleDateFormat format = new SimpleDateFormat("");
			String date = format.format(new Date()); 
			// The source path is resolved from the URI directly, with a content resolver query as
			// the fallback; only its extension is kept.
			String fileName = ImageUtils.getPathFromUri(imageCaptureUri);
			if (StringUtils.isEmpty(fileName)) {
				fileName = ImageUtils.queryPathFromUri(this, imageCaptureUri);
			}
			String ext = FileUtils.getFileExtension(fileName);
			// The name joins a timestamp and the source's extension, and falls back to jpg when no
			// extension is found.
			fileName = "hb_crop_"+date + "." + (StringUtils.isEmpty(ext) ? "jpg" : ext);
			croppedImagePath = PORTRAIT_DIR + fileName;
			croppedFile = new File(croppedImagePath);
			croppedUri = Uri.fromFile(croppedFile);
			return croppedUri;
		}
		AppContext.showToast("无法保存上传的头像，请检查SD卡是否挂载");
		return null;
	}
	
	private void uploadCroppedAvatar() {
		// The short-circuit skips croppedFile when no path was planned, so it is never read as
		// null here.
		if (StringUtils.isEmpty(croppedImagePath) || !croppedFile.exists()) {
			AppContext.showToast("图像不存在，上传失败");			
			croppedBitmap = null;
		} else {
			// The decoded bitmap only confirms that the file is a readable image; the upload sends
			// the file itself.
			croppedBitmap = ImageUtils.loadBitmap(croppedImagePath, AVATAR_SIZE_PX, AVATAR_SIZE_PX);
		}
		if (croppedBitmap != null) {
			ApiClient.uploadAvatar(croppedFile, avatarCallback);
		}
	}

	/**
	 * Does the same store, cache and broadcast as saveUser, but for editedUser, and leaves the
	 * screen open.
	 */
	protected void sendUserUpdate() {
		AppContext.getInstance().saveUserInfo(editedUser);

		// 缓存用户信息
		new SaveUserTask(this, editedUser,
				getUserCacheKey()).execute();

		// 发送通知广播
		Intent userChanged = new Intent("com.hongbaoshuo.action.USER_CHANGE");
		sendBroadcast(userChanged);
	}

	private void showPhotoDialog() {
		final ActionSheetDialog dialog = DialogFactory.createActionSheet(this);
		dialog.setTitle(R.string.choose_picture);
		dialog.addCancelButton(R.string.cancle, null);
		dialog.addItems(getResources().getStringArray(R.array.choose_picture),
				new EditInformationDialogItemListener(this, dialog));
		dialog.show();
	}

	/**
	 * Index 0 picks from the gallery and index 1 takes a photo; other indexes do nothing.
	 */
	final void onPhotoChoice(int which) {
		switch (which) {
		case /* PICK_FROM_FILE */0:
			pickFromGallery();
			break;
		case /* TAKE_PHOTO */1:
			takePhotoWithCamera();
			break;
		default:
			break;
		}
	}

	private void pickFromGallery() {
		Intent intent;
		// Below API 19 a generic GET_CONTENT chooser is used; from 19 on, ACTION_PICK queries the
		// external MediaStore images directly. Both report back under REQUEST_PICK_IMAGE.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

			startActivityForResult(Intent.createChooser(intent, ""),
					REQUEST_PICK_IMAGE);
		} else {
			intent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, ""),
					REQUEST_PICK_IMAGE);
		}
	}

	private void takePhotoWithCamera() {
		String dir = "";
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			dir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/HongBaoShuo/Camera/";
			File outDir = new File(dir);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
		}
		// dir is still empty only when external storage was not mounted, so no camera is launched.
		if (StringUtils.isEmpty(dir)) {
			AppContext.showToast("无法保存照片，请检查SD卡是否挂载");
		} else {
			SimpleDateFormat format = new SimpleDateFormat("");
			String date = format.format(new Date()); 
			String fileName = "" + date + ".jpg";
			File outFile = new File(dir, fileName);

			// Kept in a field because with EXTRA_OUTPUT set the camera saves to this file and may
			// return no URI in its result.
			cameraUri = Uri.fromFile(outFile);
			cameraImagePath = dir + fileName;

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

			startActivityForResult(intent, 1);
		}
	}
	
	private String getUserCacheKey() {
		// The key is unique per user; for example, uid 42 gives "my_information42".
		return "my_information"+AppContext.getInstance().getLoginUid();
	}
	
	/**
	 * Writes one Serializable to FileCache off the main thread. The context is held weakly so the
	 * pending task does not keep the activity alive.
	 */
	private class SaveUserTask extends AsyncTask<Void, Void, Void> {

		private final WeakReference<Context> contextRef;
		private final Serializable payload;
		private final String cacheKey;

		private SaveUserTask(Context context, Serializable payload,
				String cacheKey) {
			this.contextRef = new WeakReference<Context>(context);
			this.payload = payload;
			this.cacheKey = cacheKey;
		}

		@Override
		protected Void doInBackground(Void... params) {
			FileCache.saveObject(contextRef.get(), payload, cacheKey);
			return null;
		}		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics SDK can record this screen's session.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
