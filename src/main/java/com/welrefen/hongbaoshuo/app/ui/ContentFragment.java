/*
 * Builds the home screen: a title bar with a menu toggle and a red-packet button that carries a
 * count badge, a pull-to-refresh scroll area with an auto-scrolling banner carousel, and a
 * three-tab pager of grids. onCreateView inflates the layout and registers a broadcast receiver.
 * onViewCreated then binds the views, restores the badge count from preferences, and fills the
 * banners either from the file cache or through an ApiClient request. A pull-down refresh sets the
 * shared static refreshState to refreshing, reloads the banners and broadcasts a subject-refresh
 * intent, and hideRefresh later marks the state done. The receiver refreshes the badge on push
 * messages and posts grid work when it gets a grid-status broadcast, while the helpers at the end
 * send an unread count to the launcher icon according to the device manufacturer.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.AppStart;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.adapter.BannerPagerAdapter;
import com.welrefen.hongbaoshuo.app.adapter.HomePagerAdapter;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.cache.FileCache;
import com.welrefen.hongbaoshuo.app.base.AppPrefs;
import com.welrefen.hongbaoshuo.app.indicator.CirclePageIndicator;
import com.welrefen.hongbaoshuo.app.model.Banner;
import com.welrefen.hongbaoshuo.app.model.BannerList;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.widget.AutoScrollViewPager;
import com.welrefen.hongbaoshuo.app.widget.BadgeView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * The sliding menu arrives through a constructor argument instead of a no-argument constructor
 * plus arguments, which is what the ValidFragment lint check flags. The menu is later used for
 * tab-dependent touch modes, toggling and reopening.
 */
@SuppressLint("ValidFragment")
public class ContentFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String TAG = "ContentFragment";
    // 刷新状态
    public static final int STATE_IDLE = 0;
    /**
     * Apart from the initial STATE_IDLE, this class assigns only STATE_REFRESHING (in showRefresh)
     * and STATE_DONE (in hideRefresh). The pull listener compares refreshState against
     * STATE_REFRESHING to skip overlapping refreshes.
     */
    public static final int STATE_REFRESHING = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_FAILED = 4;

    // 刷新方式
    public static final int REQUEST_REFRESH = 1;
    public static final int REQUEST_MORE = 2;
    /**
     * Because it is static, the refresh state is shared by every instance of this fragment and
     * outlives any single view, and being public it can be read or changed from outside the class.
     */
    public static int refreshState = STATE_IDLE;

    /**
     * bindViews loads a cached BannerList under this key through FileCache. When that returns
     * null, the banners are fetched from the network instead.
     */
    public static String bannerCacheKey = "banner_key";

    /**
     * Fully qualified launcher activity class, sent with the package name in every badge broadcast
     * so the launcher can find the icon to decorate.
     */
    private final static String ACTIVITY_NAME = AppStart.class.getName();

    // 第一层级的title
    private TextView titleText;
    private ImageView headTitleImage;
    /**
     * context and viewContext are both taken from the container in onCreateView. context feeds
     * adapters, the badge and date formatting, while viewContext feeds the cache lookup and the
     * analytics agent.
     */
    Context context;
    private RelativeLayout leftLayout;
    private Button leftButton;
    private Button rightButton;
    private ContentBroadcastReceiver receiver;
    //推点消息bt
    private Button rightMainButton;
    private SharedPreferences prefs;
    Context viewContext;
    PullToRefreshScrollView refreshLayout;

    private View rootView;

    //top banner 部分
    RelativeLayout bannerLayout;
    FrameLayout defaultFunnyLayout;
    public AutoScrollViewPager bannerPager;
    private CirclePageIndicator indicator;
    List<Banner> banners;
    BannerPagerAdapter bannerAdapter;
    private Banner tempBanner;

    // 图片列表
    public int pageNumber = 1;
    public int pageSize = 10;
    public int pageOffset = 0;
    private long startTime;
    private long pendingTime;
    private BadgeView badgeView;
    /**
     * Mirror of the "gethongbaocount" preference, which updateBadge reads again each time before
     * drawing.
     */
    private int hongbaoCount = 0;


    private HomePagerAdapter homeAdapter;
    ViewPager tabPager;
    private TextView tagFunny, tagLive, tagRelation;
    private List<View> tagViews;
    GridView funnyGrid; // 有趣
    private GridView liveGrid, relationGrid; // 直播
    boolean funnyGridListenerPending = true;
    View firstView, secondView, thirdView;

    private SlidingMenu slidingMenu;

    /**
     * The menu must be non-null, because onPageSelected, onClick and onResume call it without
     * checking.
     */
    public ContentFragment(SlidingMenu menu){
        slidingMenu = menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. container must be non-null here, since its context is read on the next
        // line.
        rootView = inflater.inflate(R.layout.activity_main, container, false);
        context = container.getContext();

        // prefs has to be assigned before onViewCreated, because bindViews reads the badge count
        // from it.
        prefs = AppPrefs.getPreferences();
        //注册receiver 用来接收推送消息
        registerReceiver();
        viewContext=container.getContext();

        return rootView;

    }

    /**
     * Registers on the hosting activity for two custom actions, and onDestroy unregisters it. The
     * high priority only affects delivery order for ordered broadcasts.
     */
    private void registerReceiver() {
        receiver = new ContentBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.hongbaojun.MESSAGE_RECEIVED_ACTION");
        filter.addAction("com.hongbaojun.SUBJECT_REFRESH_STATUS");
        getActivity().registerReceiver(receiver, filter);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Every view field stays null until bindViews runs, so the title styling has to come after
		// it.
		bindViews(view);

        titleText.setTextSize(getResources().getDimension(R.dimen.text_size_17));
		titleText.setTextColor(getResources().getColor(R.color.textcolor_bar));
		titleText.getPaint().setFakeBoldText(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) { 	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	/**
	 * Reacts only when the adapter has more than one page. With 3 pages, index 0 selects tag 1 and
	 * lets a full-screen swipe open the menu, index 2 (count minus one) selects tag 3, and index 1
	 * falls to the middle branch; the last two disable swipe-to-open. Each selection looks the
	 * grid up again and replaces its scroll listener.
	 */
	@Override
	public void onPageSelected(int index) {
        if (homeAdapter != null && homeAdapter.getCount() > 1) {
            if (index == 0) {
                updateTabStyle(R.id.tvTag1);
                slidingMenu.setMode(SlidingMenu.LEFT);
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                // Relies on the selected page's layout already being attached under tabPager,
                // since the two findViewById calls are chained without a null check.
                funnyGrid = (GridView) tabPager.findViewById(R.id.layout_subject_grid_funny).findViewById(R.id.subject_grid_funny);
                funnyGrid.setOnScrollListener(new FirstItemScrollListener(this)); //监听滑到了底部
            } else if(index==(homeAdapter.getCount()-1)) {
                updateTabStyle(R.id.tvTag3);
                slidingMenu.setMode(SlidingMenu.LEFT);
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                relationGrid = (GridView) tabPager.findViewById(R.id.layout_subject_grid_relation).findViewById(R.id.subject_grid_relation);
                relationGrid.setOnScrollListener(new ThirdItemScrollListener(this));
            } else{
                updateTabStyle(R.id.tvTag2);
                slidingMenu.setMode(SlidingMenu.LEFT);
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                liveGrid = (GridView) tabPager.findViewById(R.id.layout_subject_grid_live).findViewById(R.id.subject_grid_live);
                liveGrid.setOnScrollListener(new SecondItemScrollListener(this));
            }
        }
	}

	/**
	 * Order matters: the title bar, refresh layout and banner views are bound first, then the
	 * badge (which needs rightMainButton and prefs), then the banners (which need bannerLayout and
	 * bannerPager), and last the tabs.
	 */
	public void bindViews(View view) {
		// 标题栏
		leftLayout = (RelativeLayout) view.findViewById(R.id.rl_title_bt_left);
		leftButton = (Button) view.findViewById(R.id.title_bt_left);
		titleText = (TextView) view.findViewById(R.id.head_title_textView);
        headTitleImage = (ImageView) view.findViewById(R.id.head_title_imageView);
		rightButton = (Button) view.findViewById(R.id.title_bt_right);
		rightMainButton = (Button) view.findViewById(R.id.title_bt_right_main);

        // 下拉刷新
        refreshLayout = (PullToRefreshScrollView) view.findViewById(R.id.main_scrollview);
        // Only a pull down from the top starts a refresh; pulling up at the bottom does nothing.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(new PullDownRefreshListener());

        //初始化顶部图片部分
        bannerLayout = (RelativeLayout) view.findViewById(R.id.rl_banner);
        defaultFunnyLayout = (FrameLayout) view.findViewById(R.id.fl_default_funny);
        bannerPager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);

        //总数字图片的显示
        badgeView = new BadgeView(context, rightMainButton);
		// 根据按钮个数配置布局策略
		titleText.setVisibility(View.GONE);
        headTitleImage.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		rightMainButton.setVisibility(View.VISIBLE);
		leftLayout.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightMainButton.setOnClickListener(this);
        // hongbao pusher
        hongbaoCount = prefs.getInt("gethongbaocount", 0);
        if (hongbaoCount != 0) {
            updateBadge();
        }

        //初始化banner
        banners = new ArrayList<>();
        BannerList bannerList = (BannerList) FileCache.loadObject(viewContext, bannerCacheKey);
        // With no cached banners, an offline device shows the bundled placeholder images for both
        // the banner and the funny area, while an online one shows plain white until the response
        // arrives. Either way the type 1 request is sent.
        if (bannerList == null) {
            LogUtils.log(TAG,"======无缓存banner的数据");
            if (!NetworkUtils.isNetworkAvailable()) {
                bannerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.banner_default));
                defaultFunnyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_subject));
            }else {
                bannerLayout.setBackgroundDrawable(getResources().getDrawable(R.color.white));
            }
            //如果没有缓存则下载banner
            loadBanners(1);
        }else {
            banners = bannerList.getItems();
            LogUtils.log(TAG, "======已有缓存banner的数据:"+banners.toString());
            // The adapter is created and attached once. On a later bind the existing adapter only
            // gets the new list, on the assumption that it is still attached to bannerPager.
            if (bannerAdapter == null) {
                bannerAdapter = new BannerPagerAdapter(context, banners);
                bannerPager.setAdapter(bannerAdapter);
            } else {
                bannerAdapter.setItems(banners);
            }
            setupBannerPager(); //banner
        }

        //初始化3个Tab
        initTabs();

	}
	
	//bannerPager设置监听滑动用
	final void setupBannerPager(){
        // Binds the dot indicator to the carousel and sets up cyclic paging every 5000 ms. Auto
        // scroll is actually started in onResume and stopped in onPause. 0x33ffffff is white with
        // an alpha of 0x33 out of 0xff, about 20 percent opacity, for the unselected dots.
        indicator.setViewPager(bannerPager);
        indicator.setRadius(10f);
        indicator.setOrientation(CirclePageIndicator.HORIZONTAL);
        indicator.setStrokeWidth(0f);
        indicator.setPageColor(0x33ffffff);
        indicator.setFillColor(Color.WHITE);
        indicator.setSnap(true);
        bannerPager.setInterval(5000);
        bannerPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_NONE);
        bannerPager.setCycle(true);
        bannerPager.setBorderAnimation(true);
    }
	
	/**
	 * 更新BadgeView
	 */
	private void updateBadge() {
        // Reads the preference again so the badge shows whatever count is stored now. For example,
        // 150 shows "99+" and 7 shows "7". A count of zero changes nothing, so the caller must
        // hide the badge beforehand if it should disappear.
        hongbaoCount = prefs.getInt("gethongbaocount", 0);
		if (hongbaoCount != 0) {
			if (hongbaoCount > 99) {
				badgeView.setText("99+");
			} else {
				badgeView.setText(hongbaoCount + "");
			}
            badgeView.setTextSize(9.5f);
			badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badgeView.setTextColor(getResources().getColor(R.color.bg_headbar));
			badgeView.setBadgeBackgroundColor(getResources()
			    .getColor(R.color.bg_gethongbaocount));
			badgeView.show();
		}
	}


    //加载banner
    private void loadBanners(int type) {
		// The type travels with the handler and reaches the parse and failure runnables: 1 for the
		// first load without cache, 2 for a pull-down refresh.
		ApiClient.getBanners(new BannerResponseHandler(type));
    }


	/**
	 * 装载3个Tabs
	 */
	private void initTabs() {
        setupTabPager();
	}

	/**
	 * 装载Tab PagerView
	 */
	private void setupTabPager() {
		tagFunny = (TextView) rootView.findViewById(R.id.tvTag1);
		tagLive = (TextView) rootView.findViewById(R.id.tvTag2);
		tagRelation = (TextView) rootView.findViewById(R.id.tvTag3);
		tagFunny.setOnClickListener(this);
		tagLive.setOnClickListener(this);
		tagRelation.setOnClickListener(this);

		tabPager = (ViewPager) rootView.findViewById(R.id.vpViewPager1);
		homeAdapter = new HomePagerAdapter(getFragmentManager());
		tabPager.setAdapter(homeAdapter);

		// The listener is registered after the adapter is set, and onPageSelected does not fire
		// for the initial page, so no grid scroll listener is attached here.
		tabPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {

        int id = v.getId();
        // Called for every clicked view; ids other than the three tags fall to the default branch
        // and change nothing.
        updateTabStyle(v.getId());
        switch (id) {
            case R.id.tvTag1:
                // Changing the page also triggers onPageSelected, which applies the same style
                // again and attaches that tab's grid listener.
                tabPager.setCurrentItem(0);  //点击切换到有趣界面
                break;
            case R.id.tvTag2:
                tabPager.setCurrentItem(1);
                break;
            case R.id.tvTag3:
                tabPager.setCurrentItem(2);
                break;
            case R.id.rl_title_bt_left:
                slidingMenu.toggle();// 点击显示左侧目录
                break;
            case R.id.title_bt_right_main:
                //点击广播推送的红包图片
                if (!NetworkUtils.isNetworkAvailable()) {
                    AppContext.showToast(R.string.tip_no_internet);
                    return;
                }
                if (AppContext.getInstance().isLogin()) {
                    // commit writes synchronously, so when this fragment resumes, updateBadge
                    // reads zero and leaves the badge hidden.
                    prefs.edit().putInt("gethongbaocount", 0).commit();
                    if (badgeView != null) badgeView.hide();
                    Navigator.openRedPacket(context);
                } else {
                    AppContext.showToast("您未登录或登录信息已过期，请先登录");
                }
                break;
            default:
                break;

        }
    }

    /**
     * The selected tag gets its pressed drawable and text_color_2; the other two get their normal
     * drawables and text_color_1. Unknown ids do nothing.
     */
    private void updateTabStyle(int id) {
        switch (id) {
            case R.id.tvTag1:
                tagFunny.setBackgroundDrawable(getResources().getDrawable(R.drawable.hongbao_left_press));
                tagLive.setBackgroundDrawable(getResources().getDrawable(R.drawable.hongbao_mid));
                tagRelation.setBackgroundDrawable(getResources().getDrawable(R.drawable.hongbao_right));
                tagFunny.setTextColor(getResources().getColor(R.color.text_color_2));
                tagLive.setTextColor(getResources().getColor(R.color.text_color_1));
                tagRelation.setTextColor(getResources().getColor(R.color.text_color_1));
                break;
            case R.id.tvTag2:
                tagFunny.setBackgroundDrawable(getResources().getDrawable(R.drawable.hongbao_left));
                tagLive.setBackgroundDrawable(getResources().getDrawable(R.drawable.hongbao_mid_press));
                tagRelation.setBackgroundDrawable(getResources().getDrawable(R.drawable.hongbao_right));
                tagFunny.setTextColor(getResources().getColor(R.color.text_color_1));
                tagLive.setTextColor(getResources().getColor(R.color.text_color_2));
                tagRelation.setTextColor(getResources().getColor(R.color.text_color_1));
                break;
            case R.id.tvTag3:
                tagFunny.setBackgroundDrawable(getResources().getDrawable(R.drawable.hongbao_left));
                tagLive.setBackgroundDrawable(getResources().getDrawable(R.drawable.hongbao_mid));
                tagRelation.setBackgroundDrawable(getResources().getDrawable(R.drawable.hongbao_right_press));
                tagFunny.setTextColor(getResources().getColor(R.color.text_color_1));
                tagLive.setTextColor(getResources().getColor(R.color.text_color_1));
                tagRelation.setTextColor(getResources().getColor(R.color.text_color_2));
                break;
            default:
                break;
        }
    }

	@Override
	public void onPause() {
		super.onPause();
        // Auto scroll is stopped here and restarted in onResume, and the analytics pause call
        // pairs with the resume call there.
        bannerPager.stopAutoScroll();
        com.umeng.analytics.MobclickAgent.onPause(viewContext); //友盟
	}

	@Override
	public void onResume() {
		super.onResume();
        LogUtils.log(TAG, "====onResume======");
		// 显示未读短消息
		if (badgeView != null) {
			// Hiding first matters because updateBadge only ever shows the badge: when the count
			// is now zero, the badge stays hidden.
			badgeView.hide();
            updateBadge();
		}
        bannerPager.startAutoScroll();
        com.umeng.analytics.MobclickAgent.onResume(viewContext); //友盟
        // A one-shot flag: when it is set, the menu opens on resume and the flag is cleared, so it
        // fires only once.
        if(AppPrefs.reopenMenu){
            slidingMenu.showMenu();
            AppPrefs.reopenMenu=false;
        }
	}

    // 解析单条banner数据
    protected Banner parseBanner(JSONObject object) {
        // Each call creates a new Banner and returns it, so every parsed banner is a separate
        // object even though tempBanner holds only the latest one.
        tempBanner = new Banner();
        tempBanner.setId(JsonUtils.getString(object, "id"));
        tempBanner.setName(JsonUtils.getString(object, "name"));
        tempBanner.setSubjectId(JsonUtils.getString(object, "subject_id"));
        tempBanner.setAdLink(JsonUtils.getString(object, "ad_link"));
        tempBanner.setDetailLink(JsonUtils.getString(object, "detail_link"));
        tempBanner.setBtnLink(JsonUtils.getString(object, "btn_link"));
        return tempBanner;
    }

	/**
	 * failure handling runs on the UI thread through BannerFailureRunnable, while a successful
	 * array response is handed to a background task with BannerParseRunnable. type records which
	 * request produced the response.
	 */
	class BannerResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
		final ContentFragment fragment = ContentFragment.this;

		public int type;
		
		public BannerResponseHandler(int type) {			
			this.type = type;			
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            LogUtils.log(TAG, "获取banner失败");
            try {
				// The server's message is read only for logging. The finally block makes sure the
				// failure runnable is posted even when reading the message throws.
				if (errorResponse!= null&&errorResponse.has("message")) {
					errorResponse.getString("message");
					Log.i(TAG, "==========onFailure===="+ errorResponse.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
                ((MainActivity)ContentFragment.this.context).runOnUiThread( new BannerFailureRunnable(this));
			}
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONArray response) {
			// Only the JSONArray overload is handled. Parsing runs off the main thread through the
			// task executor, not inside the callback.
			org.kymjs.kjframe.http.KJAsyncTask.execute(
					new BannerParseRunnable(this, response, statusCode, headers)
			);
		}
		
	}
    /**
     * 接收推送消息和Tab列表状态的广播
     */
    public class ContentBroadcastReceiver extends BroadcastReceiver {
        final ContentFragment fragment = ContentFragment.this;

        /**
         * Handles both registered actions: push messages carry a JSON string in the "extras"
         * extra, and the refresh-status action carries no data.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.hongbaojun.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                String messge = intent.getExtras().getString("extras");
                JSONObject json;
                try {
                    json = new JSONObject(messge);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    try {
                        json = new JSONObject(messge);
                    } catch (Exception e) {
                        e.printStackTrace();
                        json = null;
                    }
                }
                // When the payload could not be parsed, json is null and the message is dropped. A
                // missing push_type throws the JSONException that is caught below.
                if (json != null) {
                    try {
                        String push_type = json.getString("push_type");
                        // 不同推送类型的消息需要分别处理
                        if ("bis_hongbao".equals(push_type)) {
                            LogUtils.log(TAG, "收到推送的领红包穿透消息：" + push_type);
                            // updateBadge only re-reads the stored count, so the badge changes
                            // only if the count in preferences was already updated before this
                            // broadcast.
                            updateBadge();
                        } else if ("sys_message".equals(push_type)) {
                            // 系统消息
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("com.hongbaojun.SUBJECT_REFRESH_STATUS".equals(intent.getAction())) {
	            LogUtils.log(TAG, "=======收到gridview初始化后的广播======");
	            // Posting to tabPager makes the runnable run on the UI thread after any pending
	            // layout, once the grids have reported that they are initialised.
	            tabPager.post(new GridScrollAttachRunnable(this));
            }
		}
    }

    // 下拉刷新实现
	class PullDownRefreshListener implements
			PullToRefreshBase.OnRefreshListener<ScrollView> {
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

			// Builds an abbreviated date and time for the moment of the pull, shown as the
			// last-updated label even when the refresh itself is skipped.
			String label = DateUtils.formatDateTime(context,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            LogUtils.log(TAG, "mState=====" + refreshState);
			// While refreshState is STATE_REFRESHING, a further pull only updates the label.
			// showRefresh also disables the layout until it finishes.
			if (refreshState != STATE_REFRESHING) {
				//正在刷新时，不再刷新
                showRefresh();
                LogUtils.log(TAG, "下拉刷新中======================");

				// Resets paging to the first page, reloads banners as type 2, and broadcasts so
				// that the tab content can refresh as well.
				pageNumber = 1;
				loadBanners(2);
                //下拉刷新的  包括banner和热门的刷新
                getActivity().sendBroadcast(new Intent("com.hongbaojun.SUBJECT_REFRESH"));
            }
		}
	}


    @Override
	public void onDestroy() {
		super.onDestroy();
        // Pairs with registerReceiver in onCreateView; clearing the field drops the reference to
        // the receiver.
        getActivity().unregisterReceiver(receiver);
        receiver = null;
    }

    /**
     * Sets the shared state first and then shows the spinner, disabling further pulls. The null
     * check allows a call before bindViews has run.
     */
    public void showRefresh() {
        refreshState = STATE_REFRESHING;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            refreshLayout.setEnabled(false);
        }
    }

    public void hideRefresh() {
        // The state becomes STATE_DONE at once, but the visual completion is posted 1000 ms later,
        // so a new pull is already accepted during that second.
        refreshState = STATE_DONE;
        if (refreshLayout != null) {
            LogUtils.log(TAG, "刷新完毕" + refreshLayout);
            refreshLayout.postDelayed(new RefreshCompleteRunnable(this), 1000);
        }
    }


    /**
     * Clamps the count to 0..99: "35" gives "35", "150" would give "99", and "-3" would give "0";
     * a non-numeric value makes Integer.valueOf throw. The branch is chosen by Build.MANUFACTURER,
     * with the first two matched case-insensitively and the third by a lowercase substring; any
     * other device only gets a toast.
     */
    private void showPhoneBadge() {
        String count = "";
        String unReadCount = "35";
        if(TextUtils.isEmpty(unReadCount)){
            count = "0";
        }else {
            count = String.valueOf(Math.max(0, Math.min(Integer.valueOf(unReadCount), 99)));
        }
        LogUtils.log(TAG,"这里这里1111");
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            setXiaomiBadge(count);
            LogUtils.log(TAG, "这里这里Xiaomi");
        } else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            setSamsungBadge(count);
            LogUtils.log(TAG, "这里这里samsung");
        } else if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
            setSonyBadge(count);
            LogUtils.log(TAG, "这里这里sony");
        } else {
            AppContext.showToast("Not Support");
        }
    }

    /**
     * 小米设备
     * @param count
     */
    private void setXiaomiBadge(String count) {
        // 目前小米只要通知到达了，才会有角标
        boolean isSendOk = true;
        // A fixed id makes each call replace the same notification rather than stacking new ones.
        final int notificationId = 101010;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification mNotification = null;
        // Builds a notification, loads a vendor class by name through reflection, sets its private
        // messageCount field, and attaches that object through the notification's public
        // extraNotification field. Any exception, such as ClassNotFoundException on devices
        // without that class, skips the toast and switches to the broadcast fallback.
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle("您有" + count + "未读消息");
            builder.setTicker("您有" + count + "未读消息");
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.common_icon_lamp_light_red);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            mNotification = builder.getNotification();
            Class miuiNotificationClass = Class.forName("android.app.MiuiNotification");
            Object miuiNotification = miuiNotificationClass.newInstance();

            Field field = miuiNotification.getClass().getDeclaredField("messageCount");
            field.setAccessible(true);
            field.set(miuiNotification, count); // 设置信息数

            field = mNotification.getClass().getField("extraNotification");
            field.setAccessible(true);
            field.set(mNotification, miuiNotification);
            AppContext.showToast("Xiaomi=>isSendOk=>" + (isSendOk ? "1" : "0"));
        } catch (Exception e) {
            e.printStackTrace();
            isSendOk = false;
            // 反射失败时改用广播设置角标
            Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            // The component extra has the form "package/activity class", built from the package
            // name and ACTIVITY_NAME.
            localIntent.putExtra("android.intent.extra.update_application_component_name", context.getPackageName() + "/" + ACTIVITY_NAME);
            localIntent.putExtra("android.intent.extra.update_application_message_text", count);
            context.sendBroadcast(localIntent);
        } finally {
            // 必须通知到达了，更新角标才能生效
            if (mNotification != null && isSendOk) {
                mNotificationManager.notify(notificationId, mNotification);
            }
        }
    }

    /**
     * 索尼系列
     * @param str
     */
    private void setSonyBadge(String str) {
        // The string "0" hides the badge and any other value shows it; for example "0" gives false
        // and "12" gives true.
        boolean isShowBadge= !"0".equals(str);
        Intent intent = new Intent();
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", isShowBadge);
        intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", ACTIVITY_NAME);
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", str);
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
        context.sendBroadcast(intent);
        AppContext.showToast("Sony,isSendOk");
    }

    /**
     * 三星系列
     * @param str
     */
    private void setSamsungBadge(String str) {
        // The count travels as a string extra, together with the package and activity class that
        // identify the launcher icon to update.
        Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badgeIntent.putExtra("badge_count", str);
        badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
        badgeIntent.putExtra("badge_count_class_name", ACTIVITY_NAME);
        LogUtils.log(TAG, context.getPackageName() + "===========");
        context.sendBroadcast(badgeIntent);
        AppContext.showToast("Samsumg,isSendOk");
    }

}
