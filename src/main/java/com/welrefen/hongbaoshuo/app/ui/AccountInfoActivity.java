/*
 * Shows the logged-in user's account screen, with avatar, nickname, masked phone number and the
 * balance, password and logout rows, and sends row taps to other screens through Navigator. The
 * user arrives as the Serializable extra "user" read in initData, and onResume asks ApiClient for
 * fresh user info through an AccountBalanceHandler. Replacing the avatar is a chain of activity
 * results: the gallery (request 2) or the camera (request 1, writing to cameraUri) leads to
 * cropImage, and the crop result (request 0) leads to uploadAvatar of the cropped file. Logout
 * first shows a custom confirm dialog whose buttons are routed through onClick and onTouch, and
 * confirming calls ApiClient.logout. A receiver for the USER_CHANGE action is registered in
 * initViews and unregistered in onDestroy, and the same action is broadcast after logout and after
 * user data is saved.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.welrefen.hongbaoshuo.app.widget.AvatarView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AccountInfoActivity extends BaseActivity implements View.OnTouchListener{

	protected static final String TAG = AccountInfoActivity.class.getSimpleName();

	/**
	 * Set from the intent extra in initData and read by onClick, openProfileEditor,
	 * updateUserViews and saveAndBroadcastUser.
	 */
	UserInfo user;
	// 从相机/相册获取图像
	public static final int PICK_FROM_GALLERY = 0;
	/**
	 * These values are both chooser item indexes for handlePictureChoice and request codes.
	 * REQUEST_CROP shares 0 with PICK_FROM_GALLERY, but gallery picks are started with the literal
	 * 2, so onActivityResult can tell the three results apart.
	 */
	public static final int PICK_FROM_CAMERA = 1;
	public static final int REQUEST_CROP = 0;

	// 默认裁剪尺寸
	private static final int AVATAR_SIZE = 200;
	/**
	 * Replaced by a new object on every parseUserFromJson call.
	 */
	private UserInfo parsedUser;

	// 图像目录
	private static final String PORTRAIT_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/HongBaoShuo/Portrait/";

	// 上传的图像
	private Bitmap avatarBitmap;
	private Uri cameraUri;
	private Uri cropUri;
	private String cameraPath;
	private String cropPath;
	private File cropFile;
	private Bitmap croppedBitmap;
	/**
	 * Extra key under which defaultState is returned to the caller on logout.
	 */
	private static final String REQUEST_CODE_KEY = "BUNDLE_KEY_REQUEST_CODE";

	/**
	 * Request code value returned to the caller
	 */
	private final int defaultState = 0;
	AvatarView avatarView;
	TextView nameText;
	TextView balanceText;
	TextView payPasswordText;
	private TextView telText;
	private RelativeLayout titleLeftLayout;
	private TextView titleText;
	private Button titleLeftButton;
	private Button titleRightButton;
	private RelativeLayout balanceLayout;
	private TextView balanceGetText;
	private RelativeLayout loginPasswordLayout;
	private RelativeLayout payPasswordLayout;
	private Button logoutButton;
	private RelativeLayout spareLayout;
	private RelativeLayout placeholderLayout;
	private RelativeLayout avatarLayout;
	String avatarUrl = "";
	String balance = "";
	int payPasswordStatus = 0;
	
	private LinearLayout dialogLayout;
	/**
	 * Built anew by each showLogoutDialog call. The dialog_left click dismisses it.
	 */
	Dialog confirmDialog;
	private TextView dialogTipText;
	private TextView dialogLeftText;
	private TextView dialogRightText;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_account_info;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}
	
	/**
	 * One handler serves the title bar, the account rows and the logout dialog's two text buttons,
	 * dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_title_bt_left:
				finish();
				break;
			case R.id.iv_account_touxiang:
				if(user!=null){
					com.welrefen.hongbaoshuo.app.util.Navigator.showImagePreview(this,user.getAvatar());
				}
				break;
			case R.id.rl_account_touxiang:
				openProfileEditor();
				break;
			case R.id.rl_account_balance:
				com.welrefen.hongbaoshuo.app.util.Navigator.showBalance(this);
				break;
			case R.id.rl_account_login_password:
				com.welrefen.hongbaoshuo.app.util.Navigator.showChangeLoginPassword(this);
				break;
			case R.id.rl_account_pay_password:
				LogUtils.log(TAG, payPasswordText.getText().toString());
				// The screen is chosen by comparing the label's current text. If the label shows
				// neither string, the tap does nothing.
				if("未设置".equals(payPasswordText.getText().toString())){
					com.welrefen.hongbaoshuo.app.util.Navigator.showSetPayPassword(this);
				}else if("修改/找回".equals(payPasswordText.getText().toString())){
					com.welrefen.hongbaoshuo.app.util.Navigator.showResetPayPassword(this);
				}
				break;
			case R.id.btn_logout:
				showLogoutDialog();
				break;
			case R.id.dialog_left:
				confirmDialog.dismiss();
				break;
			case R.id.dialog_right:
				requestLogout();
				break;
		}
	}

	/**
	 * Dereferences user, so it relies on initData having set it from the intent.
	 */
	private void openProfileEditor() {
		com.welrefen.hongbaoshuo.app.util.Navigator.showEditProfile(this, user.getNickname(),user.getAvatar(),user.getGender());
	}

	/**
	 * Items come from R.array.choose_picture, and taps go to an AccountDialogItemListener that
	 * holds this activity and the dialog.
	 */
	private void showPictureChooser() {
		ActionSheetDialog dialog = DialogFactory.createSelectDialog(this);

		dialog.setTitle(R.string.choose_picture);
		dialog.setNegativeButton(R.string.cancle, null);
		dialog.setItems(getResources().getStringArray(R.array.choose_picture),
				new AccountDialogItemListener(this, dialog));

		dialog.show();
	}

	/**
	 * Index 0 opens the gallery and 1 opens the camera. Any other index is ignored.
	 */
	final void handlePictureChoice(int index) {
		switch (index) {
			case PICK_FROM_GALLERY:
				pickFromGallery();
				break;
			case PICK_FROM_CAMERA:
				launchCamera();
				break;
		}
	}

	@SuppressLint("NewApi")
	private void pickFromGallery() {
		// Below API 19 this uses ACTION_GET_CONTENT. From 19 on it uses ACTION_PICK against
		// MediaStore external images. Both start with request code 2, which onActivityResult sends
		// to cropImage.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);// 采用ForResult打开
		}
	}

	/**
	 * Inflates a fresh view on each call and rebinds the dialog fields that onTouch uses. The
	 * dialog cannot be cancelled by back or by an outside tap, so only its two buttons close it.
	 */
	private void showLogoutDialog() {
		LayoutInflater inflater = LayoutInflater.from(AccountInfoActivity.this);
		View view = inflater.inflate(R.layout.dialog_common_temp, null);
		dialogLayout = (LinearLayout) view.findViewById(R.id.ll_dialog);
		dialogTipText = (TextView) view.findViewById(R.id.dialog_tip);
		dialogLeftText = (TextView) view.findViewById(R.id.dialog_left);
		dialogRightText = (TextView) view.findViewById(R.id.dialog_right);
		dialogTipText.setText("是否退出账号？");
		dialogLeftText.setText("取消");
		dialogRightText.setText("确定");
		dialogLeftText.setOnClickListener(this);
		dialogLeftText.setOnTouchListener(this);
		dialogRightText.setOnClickListener(this);
		dialogRightText.setOnTouchListener(this);
		confirmDialog = new Dialog(AccountInfoActivity.this,R.style.CustomDialog);
		confirmDialog.setContentView(view);
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}

	/**
	 * The server reply is handled by a LogoutHandler holding this activity.
	 */
	protected void requestLogout() {
		ApiClient.logout(new LogoutHandler(this));
	}

	/**
	 * Does the same as logoutAndFinish but leaves the activity open.
	 */
	protected void clearUserSession() {
		AppContext.getInstance().logout();

		Intent data = new Intent();
		// Returns RESULT_OK with defaultState (0) under REQUEST_CODE_KEY.
		data.putExtra(REQUEST_CODE_KEY, defaultState);
		setResult(RESULT_OK, data);

		// Notify the app to reset session
		sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));
	}

	@Override
	public void initViews() {
		// This registration is paired with the unregisterReceiver in onDestroy, so the two must
		// stay balanced.
		IntentFilter intentFilter = new IntentFilter(
				"com.hongbaoshuo.action.USER_CHANGE");
		registerReceiver(userChangeReceiver, intentFilter);

		titleLeftLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleText = (TextView)findViewById(R.id.head_title_textView);
		titleLeftButton = (Button)findViewById(R.id.title_bt_left);
		titleRightButton = (Button)findViewById(R.id.title_bt_right);
		
		avatarView = (AvatarView) findViewById(R.id.iv_account_touxiang);
		balanceText = (TextView) findViewById(R.id.tv_account_balance);
		balanceGetText = (TextView) findViewById(R.id.tv_account_balance_get);
		payPasswordText = (TextView) findViewById(R.id.tv_account_pay_password);
		logoutButton = (Button) findViewById(R.id.btn_logout);

		avatarLayout = (RelativeLayout) findViewById(R.id.rl_account_touxiang);
		nameText = (TextView) findViewById(R.id.tv_account_name);
		telText = (TextView) findViewById(R.id.tv_account_tel);
		balanceLayout = (RelativeLayout) findViewById(R.id.rl_account_balance);
		loginPasswordLayout = (RelativeLayout) findViewById(R.id.rl_account_login_password);
		payPasswordLayout = (RelativeLayout) findViewById(R.id.rl_account_pay_password);

		titleLeftLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		loginPasswordLayout.setOnClickListener(this);
		payPasswordLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		// getExtras is used without a null check. A missing "user" extra leaves user null, which
		// updateUserViews guards against.
		user = (UserInfo) bundle.getSerializable("user");
		
		titleText.setText("账户信息");
		titleLeftButton.setText("");
		titleRightButton.setVisibility(View.GONE);
		// The back drawable replaces the button's text, which is cleared just above.
		titleLeftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		
		updateUserViews();
	}

	private void fetchUserInfo() {
		ApiClient.getUserInfo(new AccountBalanceHandler(this));
	}

	/**
	 * Copies the fields from the JSON into a new UserInfo. status is read as an int and turned
	 * into a string, so 1 becomes "1".
	 */
	protected UserInfo parseUserFromJson(JSONObject jUser) {
		parsedUser = new UserInfo();
		parsedUser.setId(JsonUtils.getString(jUser, "id"));
		parsedUser.setMobile(JsonUtils.getString(jUser, "mobile"));
		parsedUser.setNickname(JsonUtils.getString(jUser, "nickname"));
		parsedUser.setGender(JsonUtils.getString(jUser, "gender"));
		parsedUser.setStatus(JsonUtils.getInt(jUser, "status") + "");
		parsedUser.setAvatar(JsonUtils.getString(jUser, "avatar"));
		
		return parsedUser;
	}

	/**
	 * Clears the session, returns RESULT_OK to the caller, broadcasts USER_CHANGE and then closes
	 * the screen.
	 */
	protected void logoutAndFinish() {
		AppContext.getInstance().logout();

		Intent data = new Intent();
		data.putExtra(REQUEST_CODE_KEY, defaultState);
		setResult(RESULT_OK, data);

		// Notify the app to reset session
		sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));

		finish();
	}

	/**
	 * The key is per user, so uid 42 gives "my_information42".
	 */
	private String getUserInfoCacheKey() {
		return "my_information" + AppContext.getInstance().getLoginUid();
	}

	private void updateUserViews() {
		if (user != null) {
			avatarView.setAvatarUrl(user.getAvatar());
			nameText.setText(user.getNickname()+" ");
			// Keeps the first three characters and characters 7 to 10 with four stars between, so
			// 13812345678 becomes 138****5678. The mobile number must be at least 11 characters
			// long for the substrings.
			telText.setText(user.getMobile().substring(0, 3)+"****"+user.getMobile().substring(7,11));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(userChangeReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored entirely.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case AccountInfoActivity.REQUEST_CROP:
					uploadAvatar();
					break;
				case AccountInfoActivity.PICK_FROM_CAMERA:
					// The camera returns no URI here; it wrote to the cameraUri chosen in
					// launchCamera.
					cropImage(cameraUri);
					break;
				case 2:
					// The gallery returns the chosen image's URI in the result data.
					cropImage(data.getData());
					break;
			}
		}

	}

	private void cropImage(Uri uri) {
		
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// createCropOutput also sets cropPath and cropFile, which uploadAvatar reads when the crop
		// result arrives.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutput(uri));
		intent.putExtra("crop", "true");

		// Asks for a square 1:1 crop scaled to AVATAR_SIZE (200 by 200).
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", AVATAR_SIZE);
		intent.putExtra("outputY", AVATAR_SIZE);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		// The crop result comes back under 0 (REQUEST_CROP), which onActivityResult maps to
		// uploadAvatar.
		startActivityForResult(intent, AccountInfoActivity.REQUEST_CROP);
	}

	/**
	 * 创建图像上传之前的裁剪输出
	 */
	private Uri createCropOutput(Uri uri) {
		Uri resultUri = null;

		// Nothing is written unless external storage is mounted. Otherwise the user is warned and
		// null is returned.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File dir = new File(PORTRAIT_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			String dateFormat = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			String uriPath = ImageUtils.getPathFromUri(uri);
			if (StringUtils.isEmpty(uriPath)) {
				// If no path can be read straight from the URI, this falls back to a lookup using
				// this activity as context.
				uriPath = ImageUtils.queryPathFromUri(this, uri);
			}
			String ext = FileUtils.getFileExtension(uriPath);
			// The crop keeps the source's extension, or falls back to jpg, so photo.png gives
			// hb_crop_<yyyyMMddHHmmss>.png.
			if (StringUtils.isEmpty(ext)) {
				ext = "jpg";
			}

			String cropFileName = "hb_crop_" + dateFormat + "." + ext;
			cropPath = PORTRAIT_DIR + cropFileName;
			cropFile = new File(cropPath);

			cropUri = Uri.fromFile(cropFile);
			resultUri = cropUri;
		} else {
			AppContext.showToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		return resultUri;
	}

	/**
	 * The bitmap is decoded at 200 by 200 only to check that the crop file can be read. The upload
	 * sends cropFile itself, and the loading indicator is dismissed here only when nothing is
	 * sent.
	 */
	private void uploadAvatar() {
		showLoading("正在上传头像...");

		if (!StringUtils.isEmpty(cropPath) && cropFile.exists()) {
			croppedBitmap = ImageUtils.loadBitmap(cropPath, AVATAR_SIZE,
					AVATAR_SIZE);
		} else {
			AppContext.showToast("图像不存在，上传失败");
			croppedBitmap = null;
		}

		if (croppedBitmap != null) {
			ApiClient.uploadAvatar(cropFile,
					new AccountAvatarUploadHandler(this));
		} else {
			dismissLoading();
		}
	}

	/**
	 * Saves the user to AppContext, writes it to FileCache off the main thread under the per-user
	 * key, and then broadcasts USER_CHANGE.
	 */
	protected void saveAndBroadcastUser() {
		AppContext.getInstance().saveUserInfo(user);

		new SaveUserTask(this, user, getUserInfoCacheKey())
				.execute();

		sendBroadcast(new Intent("com.hongbaoshuo.action.USER_CHANGE"));
	}

	/**
	 * Holds the context through a WeakReference and passes whatever contextRef.get() returns to
	 * FileCache.saveObject on the background thread.
	 */
	private class SaveUserTask extends AsyncTask<Void, Void, Void> {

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

			FileCache.saveObject(contextRef.get(), user, cacheKey);

			return null;
		}

	}

	/**
	 * dir stays empty unless external storage is mounted, and then only a toast is shown.
	 * Otherwise the photo goes to Camera/hb_<yyyyMMddHHmmss>.jpg with request code 1.
	 */
	private void launchCamera() {
		String dir = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			dir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/HongBaoShuo/Camera/";

			File folder = new File(dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}

		if (StringUtils.isEmpty(dir)) {
			AppContext.showToast("无法保存照片，请检查SD卡是否挂载");
		} else {
			String dateFormat = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			String cameraFileName = "hb_" + dateFormat + ".jpg";

			cameraUri = Uri.fromFile(new File(dir, cameraFileName));
			// cameraUri is what onActivityResult later crops.
			cameraPath = dir + cameraFileName;

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

			startActivityForResult(intent, AccountInfoActivity.PICK_FROM_CAMERA);
		}
	}
	
	/**
	 * The field initializer runs at construction, before initViews registers the receiver.
	 */
	private final BroadcastReceiver userChangeReceiver = new UserChangeReceiver(this);
	
	@Override
	protected void onResume() {
		LogUtils.log(TAG, "--onResume---");
		super.onResume();
		// User info is refreshed on every resume, including the return from the edit and password
		// screens.
		fetchUserInfo();
		MobclickAgent.onResume(this);
	}
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			switch (view.getId()) {
			case R.id.dialog_left:
				dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_left_sel));
				break;
			case R.id.dialog_right:
				dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_right_sel));
				break;
			default:
				break;
			}

		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			System.out.println("ACTION_UP ");
			switch (view.getId()) {
			case R.id.dialog_left:
				dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_nor));
				break;
			case R.id.dialog_right:
				dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_nor));
				break;
			default:
				break;
			}
		}
		return false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
