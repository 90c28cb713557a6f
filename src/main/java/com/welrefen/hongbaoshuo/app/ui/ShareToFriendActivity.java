/*
 * Screen that lets the logged-in user share a red-packet link to social platforms through the
 * Umeng social SDK. onCreate reads share_link, template_name and id from the launching intent and
 * builds a fixed title plus a message naming the user and the template; initShareSdk then
 * registers WeChat, QQ, QZone and Sina handlers. Each tapped icon fills a platform-specific
 * content object, sets it on the shared shareController and posts it with its own listener.
 * Leaving through the title-bar button or the Back key calls jumpAfterShare with the action
 * "cancle".
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.util.FastClickGuard;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享红包到朋友
 */
public class ShareToFriendActivity extends BaseActivity {
	protected static final String TAG = ShareToFriendActivity.class.getSimpleName();
	/**
	 * Set to this in onCreate; the WeChat share posts with it.
	 */
	public Context context;
	private TextView headTitleView;
	private Button leftButton;
	private TextView rightButton;

	private ImageView weixinImage;//微信
	private ImageView weixinCircleImage;//微信朋友圈
	private ImageView qqFriendImage;//qq好友
	private ImageView qqSpaceImage;//qq空间
	private ImageView tencentWeiboImage;//腾讯微博
	private ImageView sinaWeiboImage;//新浪微博

	private RelativeLayout titleLeftLayout;

	/**
	 * One service, obtained under the descriptor "com.umeng.share", used by every share method;
	 * each method sets its own content on it just before posting.
	 */
	final UMSocialService shareController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Empty defaults until onCreate runs; getStringExtra replaces the link with null when the
	 * intent lacks share_link.
	 */
	private String shareLink = "";
	private String shareTitle = "";
	private String shareContent = "";

	/**
	 * From the template_name extra; it appears in the share text and is passed to Navigator.
	 */
	private String templateName = "";
	/**
	 * From the id extra; only used when handing off to Navigator.jumpAfterShare.
	 */
	String activityId = "";
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_share;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}
	
	public SocializeListeners.SnsPostListener shareListener;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		shareLink = getIntent().getStringExtra("share_link");
		templateName = getIntent().getStringExtra("template_name");
		activityId = getIntent().getStringExtra("id");
		shareTitle = "你收到了一个红包~";
		// String concatenation turns a missing template name into the text "null"; for a nickname
		// N and template T the message reads "N给你发了一个T，快拆开看看吧~".
		shareContent = AppContext.getInstance().getLoginUser().getNickname() + "给你发了一个" + templateName +"，快拆开看看吧~";
		LogUtils.log(TAG, "====contens:===" + shareContent);
		// Switches on the Umeng social library's own logging.
		com.umeng.socialize.utils.Log.LOG = true;
		// Handlers are registered here in onCreate, before the user can tap any share icon.
		initShareSdk();
	}
	

	 /**
	  * Reads the app ids and keys from string resources and registers the platform handlers.
	  * WeChat uses the wxpt id and key; QQ and QZone share the qq id and key.
	  */
	 private void initShareSdk() {
		String wxAppId = AppContext.getResString(R.string.wxpt_id);
		String qqAppId = AppContext.getResString(R.string.qq_id);
		String appKey = AppContext.getResString(R.string.wxpt_key);
		String qqAppKey = AppContext.getResString(R.string.qq_key);
		// 添加微信平台
		com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this, wxAppId, appKey);
		wxHandler.addToSocialSDK();
		
		com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(ShareToFriendActivity.this, qqAppId, qqAppKey);
		qqSsoHandler.addToSocialSDK();

		com.umeng.socialize.sso.QZoneSsoHandler qZoneSsoHandler = new com.umeng.socialize.sso.QZoneSsoHandler(ShareToFriendActivity.this, qqAppId, qqAppKey);
		qZoneSsoHandler.addToSocialSDK();
		// Sina uses an SSO handler held in the controller's config, which onActivityResult looks
		// up by request code.
		shareController.getConfig().setSsoHandler(new com.umeng.socialize.sso.SinaSsoHandler());

		// Turns off the SDK's own toasts.
		shareController.getConfig().closeToast();
	}
	/**
	 * Dispatches clicks from the views registered in initViews; any other id does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//微信发好友
		case R.id.iv_share_weixin:
			shareToWeixin();
			break;
		//QQ发好友
		 case R.id.iv_share_qqfriend:
			 shareToQQFriend();
		break;
		//QQ发空间
		case R.id.iv_share_qqspace:
			shareToQZone();
			break;
			//腾讯微博
		case R.id.iv_share_tencent_weibo:
			shareToTencentWeibo();
			break;
		case R.id.rl_title_bt_left://左上角返回
			// FastClickGuard drops a rapid second tap, so a quick double tap runs jumpAfterShare
			// and finish only once.
			if (!FastClickGuard.isFastDoubleClick()) {
				jumpAfterShare("cancle");
				finish();
			}
			break;
		}
		
	}

	/**
	 * Posts the share text, link, icon and title to Sina Weibo; the log line records whether
	 * OauthHelper reports the user as already authorized for SINA.
	 */
	private void shareToSinaWeibo() {
		LogUtils.log(TAG, "分享到新浪微博:" + com.umeng.socialize.utils.OauthHelper.isAuthenticated(this, SHARE_MEDIA.SINA) + "===");
		SinaShareContent content = new SinaShareContent();
		content.setShareContent(shareContent);
		content.setTargetUrl(shareLink);
		content.setShareImage(new UMImage(this,R.drawable.share_icon));
		content.setTitle(shareTitle);
		shareController.setShareMedia(content);
		shareController.postShare(this, SHARE_MEDIA.SINA, new SinaShareListener(this));
	}
	
	/**
	 * Passes the action together with the link, template name and id taken from the intent to
	 * Navigator.jumpAfterShare; both back paths use "cancle".
	 */
	protected void jumpAfterShare(String action) {
		LogUtils.log(TAG, "==================分享后的跳转================="+action);
		Navigator.jumpAfterShare(this, action, shareLink, templateName, activityId);
	}

	private void shareToTencentWeibo() {
		LogUtils.log(TAG, "分享到腾讯微博");
		TencentWbShareContent content = new TencentWbShareContent();
		// Unlike the other platforms, the link is also appended directly to the message text with
		// no separator, besides being set as the target URL.
		content.setShareContent(shareContent+shareLink);
		content.setTargetUrl(shareLink);
		
		content.setShareImage(new UMImage(this,R.drawable.share_icon));
		content.setTitle(shareTitle);
		shareController.setShareMedia(content);
		shareController.postShare(this, SHARE_MEDIA.TENCENT, new TencentShareListener(this));
	}

    //微信分享的则代码
	private void shareToWeixin() {
		LogUtils.log(TAG, "分享到微信");
		WeiXinShareContent content = new WeiXinShareContent();
		content.setShareContent(shareContent);
		content.setTargetUrl(shareLink);
		// WeChat uses weixin_share_icon where the QQ and Weibo shares use share_icon.
		content.setShareImage(new UMImage(this,R.drawable.weixin_share_icon));
		content.setTitle(shareTitle);
		shareController.setShareMedia(content);
		// Posts with the stored context rather than this; after onCreate both refer to this
		// activity.
		shareController.postShare(context, SHARE_MEDIA.WEIXIN, new WeixinShareListener(this));
	}
	
	/**
	 * Same content and image as the WeChat share, posted to the WEIXIN_CIRCLE target with its own
	 * listener.
	 */
	private void shareToWeixinCircle() {
		LogUtils.log(TAG, "分享到朋友圈");
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		circleMedia.setTargetUrl(shareLink);
		
		circleMedia.setShareImage(new UMImage(this, R.drawable.weixin_share_icon));
		
		circleMedia.setTitle(shareTitle);
		shareController.setShareMedia(circleMedia);
		shareController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, new WeixinCircleShareListener(this));
	}
	/**
	 * Posts the standard text, link, share_icon and title to a QQ friend.
	 */
	private void shareToQQFriend() {
		LogUtils.log(TAG, "分享到QQ好友");
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTargetUrl(shareLink);
		qqShareContent.setShareImage(new UMImage(this,R.drawable.share_icon));
		qqShareContent.setTitle(shareTitle);
		shareController.setShareMedia(qqShareContent);
		
		shareController.postShare(this, SHARE_MEDIA.QQ, new QqShareListener(this));
	}
	/**
	 * Posts the standard text, link, share_icon and title to QZone.
	 */
	private void shareToQZone() {
		LogUtils.log(TAG, "分享到QQ空间");
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTargetUrl(shareLink);
		qzone.setShareImage(new UMImage(this, R.drawable.share_icon));
		qzone.setTitle(shareTitle);
		shareController.setShareMedia(qzone);
		shareController.postShare(this, SHARE_MEDIA.QZONE, new QzoneShareListener(this));
	}
	
	/**
	 * Binds the title bar and the four share icons and routes their clicks to onClick. initData
	 * uses headTitleView, leftButton and rightButton, so these lookups have to happen first.
	 */
	@Override
	public void initViews() {
		titleLeftLayout = (RelativeLayout) findViewById(R.id.rl_title_bt_left);
		headTitleView = (TextView) findViewById(R.id.head_title_textView);
		leftButton = (Button) findViewById(R.id.title_bt_left);
		rightButton = (TextView) findViewById(R.id.title_bt_right);
		weixinImage = (ImageView) findViewById(R.id.iv_share_weixin);
		qqFriendImage = (ImageView) findViewById(R.id.iv_share_qqfriend);
		qqSpaceImage = (ImageView) findViewById(R.id.iv_share_qqspace);
		tencentWeiboImage = (ImageView) findViewById(R.id.iv_share_tencent_weibo);
		
		titleLeftLayout.setOnClickListener(this);
		weixinImage.setOnClickListener(this);
		qqFriendImage.setOnClickListener(this);
		qqSpaceImage.setOnClickListener(this);
		tencentWeiboImage.setOnClickListener(this);
	}
	@Override
	public void initData() {
		headTitleView.setText("发送至");
		leftButton.setText("取消");
		// The right title button is hidden; GONE also frees its space in the layout.
		rightButton.setVisibility(View.GONE);
		// Resource id 0 removes the left button's background, leaving only the "取消" text.
		leftButton.setBackgroundResource(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 根据requestCode获取对应的SsoHandler
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.log(TAG, "=====requestCode====" + requestCode +"==resultCode===="+resultCode + "======data===="+data);
		UMSsoHandler ssoHandler = shareController.getConfig().getSsoHandler(requestCode);
		// Request codes with no registered SSO handler are ignored.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so super never sees it. jumpAfterShare finishes this
		// screen; unlike the title-bar back, this path has no double-tap guard.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截系统返回键的处理逻辑
			jumpAfterShare("cancle");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public void onResume() {
		// onResume and onPause report this activity to MobclickAgent as a pair, so each change to
		// one needs the matching change in the other.
		super.onResume();
		//友盟统计代码
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//友盟统计代码
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
}
