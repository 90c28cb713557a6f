/*
 * Launches the app's screens. Each public method builds an intent for one activity, adds the
 * extras that screen reads, and hands it to start, which adds FLAG_ACTIVITY_NEW_TASK when the
 * caller is not an Activity. A few methods also reshape the back stack with CLEAR_TOP or by
 * finishing the caller. The class also empties the cache folders and starts the download service.
 */
package com.welrefen.hongbaoshuo.app.util;

import java.io.File;

import org.kymjs.kjframe.bitmap.BitmapConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.base.AppPrefs;
import com.welrefen.hongbaoshuo.app.model.HongBaoDetail;
import com.welrefen.hongbaoshuo.app.model.HongBaoMessage;
import com.welrefen.hongbaoshuo.app.model.HongBaoSendGroup;
import com.welrefen.hongbaoshuo.app.model.HongBaoTemplate;
import com.welrefen.hongbaoshuo.app.model.UserInfo;
import com.welrefen.hongbaoshuo.app.service.DownloadService;
import com.welrefen.hongbaoshuo.app.ui.*;

/**
 * Opens the app's screens with the extras each screen reads from its intent.
 */
public final class Navigator {

	/**
	 * No instances; every member is static.
	 */
	private Navigator() {
	}

	/** An intent for cls with string extras given as key, value pairs. */
	private static Intent intent(Context context, Class<?> cls, String... extras) {
		Intent intent = new Intent(context, cls);
		// Extras come in key, value pairs, so their count must be even; an odd count reads one
		// past the end and throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	private static void start(Context context, Intent intent) {
		// Starting an activity from a non-Activity context, such as the application or a service,
		// requires FLAG_ACTIVITY_NEW_TASK; from an Activity the new screen joins the caller's
		// task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static void start(Context context, Class<?> cls) {
		start(context, new Intent(context, cls));
	}

	public static void openRegister(Context context) {
		start(context, RegisterActivity.class);
	}

	public static void openForgetPassword(Context context) {
		start(context, ForgetPasswordActivity.class);
	}

	public static void showProtocol(Context context) {
		start(context, ProtocolActivity.class);
	}

	/** Back to the home screen that is already at the bottom of the stack. */
	public static void showMain(Context context) {
		// CLEAR_TOP finishes every screen above the existing MainActivity, and SINGLE_TOP hands it
		// this intent through onNewIntent instead of creating it again.
		start(context, new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

	/** Leaves the records screen for the home screen, whose side menu (where records was opened) reopens. */
	public static void goBack(Activity activity) {
		// Set before showMain so the flag is already in place when MainActivity receives the
		// intent.
		AppPrefs.reopenMenu = true;
		showMain(activity);
		// The records screen finishes after the launch, so Back from home does not return to it.
		activity.finish();
	}

	public static void showLogin(Context context) {
		start(context, LoginActivity.class);
	}

	public static void showMore(Context context) {
		start(context, MoreActivity.class);
	}

	public static void showFavorites(Context context) {
		start(context, HongBaoFavoriteActivity.class);
	}

	public static void showMessages(Context context) {
		start(context, HongBaoMyMessageActivity.class);
	}

	public static void showRecords(Context context) {
		start(context, HongBaoRecordActivity.class);
	}

	public static void openRedPacket(Context context) {
		start(context, GetHongBaoActivity.class);
	}

	/** The templates of a subject; templateId "" selects none. */
	public static void openSubject(Context context, String subjectId, String name, String templateId) {
		start(context, intent(context, HongBaoTempletActivity.class, "subject_id", subjectId, "name", name, "template_id", templateId));
	}

	/** The campaign page of a banner. */
	public static void openActivityPage(Context context, String subjectId, String name, String templateId, String detailLink, String btnLink) {
		start(context, intent(context, HongBaoActivityPageActivity.class, "subject_id", subjectId, "name", name, "template_id", templateId,
				"detail_link", detailLink, "btn_link", btnLink));
	}

	public static void openTemplate(Context context, HongBaoTemplate template) {
		start(context, new Intent(context, SendHongBaoActivity.class).putExtra("hongbaotemplate", template));
	}

	public static void showImagePreview(Context context, String url) {
		start(context, intent(context, ImagePreviewActivity.class, "url", url));
	}

	public static void openHelp(Context context) {
		start(context, HongBaoHelpActivity.class);
	}

	/**
	 * Starts the payment flow with the order's total, count, template and amount as string extras;
	 * startBalancePay carries the same keys plus use_balance, channel and remark.
	 */
	public static void openConfirm(Context context, String totalPrice, String num, String templateId, String amount) {
		start(context, intent(context, PayHongbaoActivity.class, "totalPrice", totalPrice, "num", num, "template_id", templateId, "amount", amount));
	}

	public static void startBalancePay(Context context, String totalPrice, String num, String useBalance, String templateId,
			String channel, String remark, String amount) {
		start(context, intent(context, InputPayPasswordActivity.class, "totalPrice", totalPrice, "num", num, "use_balance", useBalance,
				"template_id", templateId, "channel", channel, "remark", remark, "amount", amount));
	}

	public static void startMixedPay(Context context, String channel) {
		// Only the channel travels to the mixed-pay password screen.
		start(context, intent(context, InputPayPasswordCheckActivity.class, "channel", channel));
	}

	public static void startSendHongbao(Context context, String shareLink, String templateName, String id) {
		start(context, intent(context, ShareToFriendActivity.class, "share_link", shareLink, "template_name", templateName, "id", id));
	}

	/** The result page after sharing; the share screen is left so Back does not return to it. */
	public static void jumpAfterShare(Activity activity, String status, String shareLink, String templateName, String id) {
		start(activity, intent(activity, ShareFinishActivity.class, "status", status, "share_link", shareLink, "template_name", templateName, "id", id));
		// Finished after start, so the result page is already launched when the share screen goes.
		activity.finish();
	}

	public static void openDetail(Context context, HongBaoDetail detail) {
		// The detail object travels as one extra, so its class must be Serializable or Parcelable
		// for putExtra to accept it.
		start(context, new Intent(context, CaHongBaoActivity.class).putExtra("caHongBaoDetail", detail));
	}

	/** tab: 0 received, 1 sent. */
	public static void showSendGroup(Context context, HongBaoSendGroup record, int tab) {
		start(context, new Intent(context, PersonalHongBaoRecordDetailActivity.class).putExtra("personalHongBaoRecordDetail", record).putExtra("receive_or_send", tab));
	}

	public static void showMessageDetail(Context context, HongBaoMessage message) {
		start(context, new Intent(context, HongBaoMyMessageDetailActivity.class).putExtra("hongBaoMessage", message));
	}

	public static void navigateToFavorite(Context context, String categoryId, String name) {
		start(context, intent(context, HongBaoFavoriteDetailActivity.class, "category_id", categoryId, "name", name));
	}

	public static void showAccountInfo(Context context, UserInfo user) {
		start(context, new Intent(context, AccountInfoActivity.class).putExtra("user", user));
	}

	public static void showEditProfile(Context context, String nickname, String avatar, String gender) {
		start(context, intent(context, HongBaoEditInformationlActivity.class, "nickname", nickname, "avatar", avatar, "gender", gender));
	}

	public static void showBalance(Context context) {
		start(context, GetAccountBalanceActivity.class);
	}

	/** Back to the balance screen under the withdrawal screens, which closes them; it opens anew with the new balance. */
	public static void showAccountBalance(Context context) {
		// Without SINGLE_TOP, CLEAR_TOP on a standard activity finishes the old balance screen as
		// well and creates a new one.
		start(context, new Intent(context, GetAccountBalanceActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	public static void showWithdraw(Context context) {
		start(context, GetBalanceToAlipayActivity.class);
	}

	public static void showPayPassword(Context context, String channel, String accountName, String cardNo, String money, String bank) {
		// Withdrawal details go to the password screen as strings; openPaySuccess carries only the
		// money.
		start(context, intent(context, InputPayPasswordForGetBalanceActivity.class, "channel", channel, "account_name", accountName,
				"card_no", cardNo, "money", money, "bank", bank));
	}

	public static void openPaySuccess(Context context, String money) {
		start(context, intent(context, GetBalanceSuccessPagerActivity.class, "money", money));
	}

	public static void showChangeLoginPassword(Context context) {
		start(context, EditAccountPasswordActivity.class);
	}

	public static void showSetPayPassword(Context context) {
		start(context, SetAccountPayPasswordActivity.class);
	}

	public static void showResetPayPassword(Context context) {
		start(context, EidtAndFindPayPasswordActivity.class);
	}

	public static void showEditPayPassword(Context context) {
		start(context, EidtPayPasswordActivity.class);
	}

	public static void showFindPayPassword(Context context) {
		start(context, FindPayPasswordActivity.class);
	}

	public static void openAbout(Context context) {
		start(context, AboutHongBaoJunActivity.class);
	}

	public static void openFeedback(Context context) {
		start(context, FeedBackActivity.class);
	}

	/** Empties the folders MoreActivity sums up as the cache size. */
	public static void clearCache(Context context) {
		// Internal files and cache directories come first; the directories themselves stay, and
		// only their contents are removed.
		deleteContents(context.getFilesDir());
		deleteContents(context.getCacheDir());
		// The two external image caches are emptied only when AppContext.hasFeature(FROYO) holds:
		// Universal Image Loader's cache directory and the kjframe bitmap cache under the SD card
		// path.
		if (AppContext.hasFeature(Build.VERSION_CODES.FROYO)) {
			deleteContents(CacheDirUtils.getImageCacheDir(context));
			deleteContents(new File(org.kymjs.kjframe.utils.FileUtils.getSDCardPath() + File.separator + BitmapConfig.CACHEPATH));
		}
	}

	private static void deleteContents(File dir) {
		// listFiles returns null for a plain file or an unreadable or missing path, which ends the
		// recursion there.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Depth first: a directory is emptied before its own delete, since File.delete removes
			// only empty directories.
			deleteContents(file);
			file.delete();
		}
	}

	/** Downloads the update APK at url in DownloadService, titled with the version name. */
	public static void startDownload(Context context, String url, String title) {
		// Started as a service rather than an activity, so start and its NEW_TASK flag are
		// bypassed; url and title go along as extras.
		context.startService(intent(context, DownloadService.class, "url", url, "title", title));
	}
}
