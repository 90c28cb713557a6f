/*
 * Drives the "more" settings page: about, feedback, clear cache, check for updates and a follow-us
 * QR code. Taps on rows arrive at onClick, and all except clear cache pass through FastClickGuard
 * first. The dialog field is shared: showCleanCacheDialog and showQrCodeDialog each replace it,
 * and the dialog_left, dialog_right and ib_close cases dismiss whichever is current. initData
 * fills the cache size label, and confirming the clear dialog resets the label.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.util.CacheDirUtils;
import com.welrefen.hongbaoshuo.app.util.FastClickGuard;
import com.welrefen.hongbaoshuo.app.util.FileUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.kymjs.kjframe.bitmap.BitmapConfig;

public class MoreActivity extends BaseActivity implements View.OnTouchListener {

	protected static final String TAG = MoreActivity.class
			.getSimpleName();
	private TextView titleView;
	private Button backButton;
	private TextView rightTitleView;
	private RelativeLayout aboutLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout spareLayout;
	private TextView cacheSizeText;
	private RelativeLayout cleanCacheLayout;
	private Dialog dialog;
	private TextView rightButton;
	private TextView leftButton;
	private LinearLayout dialogLayout;
	private TextView tipView;
	private RelativeLayout backLayout;
	private RelativeLayout checkUpdateLayout;
	private RelativeLayout attentionLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_info;
    }
	@Override
	protected boolean hasTitleBar() {
		return true;
	}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The guard drops a second tap that comes too soon, so a double tap does not open the
            // screen twice.
            case R.id.rl_more_about_hongbaojun:
                if (!FastClickGuard.isFastDoubleClick()) {
                    Navigator.openAbout(this);
                }
                break;
            case R.id.rl_more_feedback:
                if (!FastClickGuard.isFastDoubleClick()) {
                    Navigator.openFeedback(this);
                }
                break;
            // This row has no fast-click guard, so a double tap can build two dialogs, and the
            // field keeps only the second.
            case R.id.rl_more_cleancache:
                showCleanCacheDialog();
                break;
            case R.id.dialog_left:
                dialog.dismiss();
                break;
            case R.id.dialog_right:
                // The label is set to "0KB" directly and not recomputed with updateCacheSize.
                Navigator.clearCache(this);
                cacheSizeText.setText("0KB");
                dialog.dismiss();
                break;
            case R.id.rl_title_bt_left://左上键
                finish();
                break;
            case R.id.rl_more_check_update:
                if (!FastClickGuard.isFastDoubleClick()) {
                    checkUpdate();
                }
                break;
            case R.id.rl_more_attention_me:
                if (!FastClickGuard.isFastDoubleClick()) {
                    showQrCodeDialog();
                }
                break;
            // Closes the QR dialog, which is the current value of the shared field at this point.
            case R.id.ib_close:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Cancelable is left at its default here, so the back key can also close this dialog. If
     * inflating or showing fails, the error is printed and no dialog appears.
     */
    private void showQrCodeDialog(){
        try {
            View view = LayoutInflater.from(this).inflate( R.layout.dialog_showqrcode, null);
            dialog = new Dialog(this, R.style.CustomDialog);
            dialog.setContentView(view);
            ImageButton ib_close = (ImageButton) view.findViewById(R.id.ib_close);
            ib_close.setOnClickListener(this);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void checkUpdate() {
        // Same 2000 ms delay as the update check in MainActivity.
        new Handler().postDelayed(new MoreUpdateTask(this), 2000);
    }

	/**
	 * Uses the shared confirm layout with "确定" on the right (clear) and "取消" on the left. Back and
	 * outside taps are disabled, so only the buttons close it.
	 */
	private void showCleanCacheDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_common_temp, null);
		dialogLayout = (LinearLayout) view.findViewById(R.id.ll_dialog);
		tipView= (TextView) view.findViewById(R.id.dialog_tip);
		leftButton = (TextView) view.findViewById(R.id.dialog_left);
		rightButton = (TextView) view.findViewById(R.id.dialog_right);
		tipView.setText("是否清空缓存?");
		rightButton.setText("确定");
		leftButton.setText("取消");
		rightButton.setOnClickListener(this);
		rightButton.setOnTouchListener(this);
		leftButton.setOnClickListener(this);
		leftButton.setOnTouchListener(this);
		dialog = new Dialog(this, R.style.CustomDialog);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	@Override
	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
		titleView = (TextView) findViewById(R.id.head_title_textView);
		backButton = (Button) findViewById(R.id.title_bt_left);
		rightTitleView = (TextView) findViewById(R.id.title_bt_right);
		aboutLayout = (RelativeLayout) findViewById(R.id.rl_more_about_hongbaojun);
		feedbackLayout = (RelativeLayout) findViewById(R.id.rl_more_feedback);
		cleanCacheLayout = (RelativeLayout) findViewById(R.id.rl_more_cleancache);
		cacheSizeText = (TextView) findViewById(R.id.tv_more_cleancache);
		attentionLayout= (RelativeLayout) findViewById(R.id.rl_more_attention_me);
		checkUpdateLayout= (RelativeLayout) findViewById(R.id.rl_more_check_update);

		backLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		cleanCacheLayout.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		titleView.setText("更多");
		backButton.setText("");
		rightTitleView.setVisibility(View.GONE);
		backButton
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		// Runs after initViews has bound cacheSizeText.
		updateCacheSize();
	}

	/**
	 * Sums the files dir and the cache dir, adding two more locations only from API level 8
	 * (FROYO) on. A total of 0 keeps the literal "0KB"; anything larger is formatted by FileUtils.
	 */
	private void updateCacheSize() {
		// Stays "0KB" unless the summed size is above zero.
		String size = "0KB";
		File filesDir = getFilesDir();
		File cacheDir = getCacheDir();
		long fileSize = 0;
		fileSize += FileUtils.getFileSize(filesDir);
		fileSize += FileUtils.getFileSize(cacheDir);
		// Only from API 8 on does the total include the image cache dir and the bitmap cache
		// folder on external storage.
		if (AppContext.hasFeature(Build.VERSION_CODES.FROYO)) {
			fileSize += FileUtils.getFileSize(CacheDirUtils.getImageCacheDir(this));
			// Built from the SD card path plus BitmapConfig.CACHEPATH from the KJFrame bitmap
			// library.
			File f = new File(org.kymjs.kjframe.utils.FileUtils.getSDCardPath() + File.separator + BitmapConfig.CACHEPATH);
			fileSize += FileUtils.getFileSize(f);
		}
		if (fileSize > 0) {
			// For example, a total of 2048 bytes is passed to FileUtils.formatFileSize, which
			// produces the label text.
			size = FileUtils.formatFileSize(fileSize);
		}
		cacheSizeText.setText(size);
	}

	/**
	 * Same pressed-look handling as the clear-cache dialog needs: ACTION_DOWN sets the selected
	 * side's background and ACTION_UP restores dialog_nor.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.dialog_left:
				dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_left_sel));
				break;
			case R.id.dialog_right:
				dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_right_sel));
				break;
			default:
				break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			System.out.println("ACTION_UP ");
			switch (v.getId()) {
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
		// Returning false lets onClick still receive the tap.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking is paired with MobclickAgent.onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
