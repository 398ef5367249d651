/*
 * Hosts the home screen's four tab fragments in one container and switches between them by hiding
 * every fragment except the selected one. On creation it registers the shelf-check receiver, binds
 * ShelfCheckService, starts a version-check request and an advertisement request, may pre-download
 * the last book's chapter, and routes any push extra. Version replies come back through
 * handleMessage and may open a normal or forced update dialog, whose positive button opens
 * downloadUrl. Helper classes reach checkBinder through the static accessors, and the binder stops
 * and restarts checking when the app goes to the background and returns. onDestroy undoes the
 * registration and binding, flags the activity as destroyed and cancels both request threads.
 */
package com.zaltetec.reader.business.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.PreDownloadManager;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.business.home.fragment.FindFragment;
import com.zaltetec.reader.business.home.fragment.MineFragment;
import com.zaltetec.reader.business.home.fragment.RecommendFragment;
import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;
import com.zaltetec.reader.business.read.ReadActivity;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.push.PushModel;
import com.zaltetec.reader.service.ShelfCheckService;
import com.zaltetec.reader.service.ShelfCheckService.CheckBinder;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.ItemsView.IItemsViewListener;
import com.zaltetec.reader.widget.TabView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.StatusBarHeightRunnable;
import unnamed.HomeServiceConnection;
import unnamed.HomeRestartDialogListener;
import unnamed.ShelfCheckBroadcastReceiver;
import unnamed.HomeAdHandlerCallback;
import unnamed.HomePreDownloadCallback;
import unnamed.HomePushRouteRunnable;

import zk.qdf.adf.os.OffersManager;

/**
 * 主界面
 */
public class HomeActivity extends BaseFragmentActivity implements
		DialogInterface.OnClickListener, Handler.Callback, IItemsViewListener {


	/**
	 * Index 0 in fragments; it is added hidden at start.
	 */
	private ShelfFragmentGrid shelfFragment;

	private MineFragment mineFragment;

	private FindFragment findFragment;

	private RecommendFragment recommendFragment;

	/**
	 * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
	 * press always gives a gap above 2000 and shows the toast.
	 */
	private long lastBackPressTime;

	/**
	 * The list order sets the tab positions: 0 shelf, 1 recommend, 2 find, 3 mine. clickItem and
	 * onKeyDown index it by TabView position, so the order must match the tabs.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private StringSyncThread checkVersionThread;

	private TabView tabView;

	/**
	 * Built with this activity. It is bound in onCreate and unbound in onDestroy.
	 */
	private ServiceConnection serviceConnection = new HomeServiceConnection(
			this);

	/**
	 * Stays null until setCheckBinder stores a binder. onBackToApp checks for null before using
	 * it.
	 */
	private CheckBinder checkBinder;
	private BroadcastReceiver checkReceiver = new ShelfCheckBroadcastReceiver(this);
	
	/**
	 * The message code for the advertisement reply. It differs from the code 1 used for the
	 * version check.
	 */
	public static final int WHAT_GET_AD_OPEN = 100000;

	// 供辅助类访问私有成员
	public static CheckBinder getCheckBinder(HomeActivity activity) {
		return activity.checkBinder;
	}

	public static CheckBinder setCheckBinder(HomeActivity activity, CheckBinder binder) {
		activity.checkBinder = binder;
		return binder;
	}

	public static void startReadActivity(HomeActivity activity, int bookId, String bookName, int chapterId, int position) {
		activity.openReadActivity(bookId, bookName, chapterId, position);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// The receiver registered here must stay registered until the unregisterReceiver call in
		// onDestroy.
		IntentFilter filter = new IntentFilter("xiandu_intent_filter_service_check");
		registerReceiver(checkReceiver, filter);
		initFragments();
		tabView = (TabView) findViewById(R.id.actvityHome_tabView);
		tabView.setListener(this);
		// Tab 1 matches the recommend fragment, the only one shown by initFragments.
		tabView.setTabSelected(1);
		// A stored value of 0 posts a StatusBarHeightRunnable 1000 ms later on a Handler of the
		// main thread. Any other value goes straight to ReaderApplication.
		int statusBarHeight = ConfigService.getIntValue("config_status_bar_height");
		if (statusBarHeight == 0) {
			Handler handler = new Handler();
			handler.postDelayed(new StatusBarHeightRunnable(this),
					1000);
		}else {
			ReaderApplication.getInstance().setStatusBarHeight(statusBarHeight);
		}
		initVersionTime();
		
		// BIND_AUTO_CREATE creates the service if needed while this binding lasts.
		Intent serviceIntent = new Intent(this, ShelfCheckService.class);
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		checkVersion();//检查版本更新
		loadAdvertisement();//广告
		// The flag is read and then reset to false before acting on it, so the pre-download runs
		// only once per time the flag is set.
		boolean openReadIfFail = ConfigService.getBooleanValue("openRead");
		ConfigService.saveValue("openRead", false);
		if (openReadIfFail) {
			preDownloadLastChapter();
		}
		// Covers a push extra on a fresh start. Later intents arrive through onNewIntent.
		handlePushIntent(getIntent());//推送页面的跳转
	}
	
	
	/**
	 * Takes the book id and name stored under lastBookId and lastBookName.
	 */
	private void preDownloadLastChapter(){
		int bookId = ConfigService
				.getIntValue("lastBookId");
		String bookName = ConfigService.getStringValue("lastBookName");
		
		preDownloadChapter(bookId, bookName);//预缓存最近一本书的章节
	}
	
	/**
	 * Uses reflection to read the resource id of status_bar_height from the internal dimen class,
	 * then turns it into pixels. Any exception leaves the value at 38.
	 */
	public int getStatusBarHeight_1() {
		Class<?> c = null;
		Object obj = null;
		java.lang.reflect.Field field = null;
		int x = 0, statusBarHeight = 38;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Returns the top of the decor view's visible display frame, the space above the content that
	 * the status bar takes.
	 */
	public int getStatusBarHeight_2() {
		Rect frame = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		return statusBarHeight;
	}
	
	/**
	 * 初始化fragment
	 */
	private void initFragments() {
		// Each fragment is created only if its field is still null.
		if (shelfFragment == null) {
			shelfFragment = new ShelfFragmentGrid();
		}

		if (mineFragment == null) {
			mineFragment = new MineFragment();
		}

		if (findFragment == null) {
			findFragment = new FindFragment();
		}

		if (recommendFragment == null) {
			recommendFragment = new RecommendFragment();
		}

		fragments.add(shelfFragment);
		fragments.add(recommendFragment);
		fragments.add(findFragment);
		fragments.add(mineFragment);

		// A single transaction adds all four fragments under tags and shows only index 1.
		@SuppressWarnings("deprecation")
		FragmentTransaction transaction = getSupportFragmentManager()
		.beginTransaction();
		transaction.add(R.id.actvityHome_mainLayout,
				fragments.get(0), "shelfFragment").hide(fragments.get(0));
		transaction.add(R.id.actvityHome_mainLayout,
				fragments.get(1), "recommendFragment").show(fragments.get(1));
		transaction.add(R.id.actvityHome_mainLayout,
				fragments.get(2), "findFragment").hide(fragments.get(2));
		transaction.add(R.id.actvityHome_mainLayout,
				fragments.get(3), "mineFragment").hide(fragments.get(3));
		transaction.commit();
	}
	

	/**
	 * The reply is posted to handler with what = 1, which handleMessage reads as the version
	 * result.
	 */
	private void checkVersion() {
		checkVersionThread = new StringSyncThread(handler,
				"/2/checkversion/android?apkType=1", 1);
		checkVersionThread.execute();
	}
	
	/**
	 * Records the current time only when nothing is stored yet. openUpdateDialog overwrites it
	 * after each successful check.
	 */
	private void initVersionTime() {
		long time = ConfigService.getLongValue("config_get_version_time");
		if (time == 0) {
			ConfigService.saveValue("config_get_version_time", System.currentTimeMillis());
		}
		if (!ReaderApplication.getInstance().isNetworkConnected()) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onDestroy() {
		// 在Activity结束前调用(如：退出程序时)
		OffersManager.getInstance(this).onAppExit();
		super.onDestroy();
		unregisterReceiver(checkReceiver);
		unbindService(serviceConnection);
		// Makes handleMessage ignore replies that arrive after destruction.
		onDestory = true;
		cancelThread(checkVersionThread);
		cancelThread(adThread);
	}
	

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (onDestory) {
			return false;
		}
		// Assumes the message object is the reply string, which it parses as JSON.
		String content = (String) msg.obj;
		JSONObject result = JsonUtil.getJSONObject(content);
		switch (msg.what) {
		case 1:
			LogUtil.logd("WHAT_VERSION_NEW", content);
			if (ResultUtil.isSuccess(result)) {
				openUpdateDialog(JsonUtil.getJSONObject(result, "data"));
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Example: installed 5, lowestVersionCode 6 and codeNum 8 give the forced dialog. Installed 7
	 * gives the normal dialog with updateInf. Installed 8 shows nothing. The time and downloadUrl
	 * are saved either way.
	 */
	public void openUpdateDialog(JSONObject data) {
		ConfigService.saveValue("config_get_version_time",
				System.currentTimeMillis());
		final int codeNum = JsonUtil.getInt(data, "codeNum");
		int lowestVersionCode = JsonUtil.getInt(data, "lowestVersionCode");
		final int versionCode = ReaderApplication.getVersionCode();
		downloadUrl = JsonUtil.getString(data, "downloadUrl");
		if (versionCode < lowestVersionCode) {
			String text = "当前版本已不可用，请升级新版本。";
			showForceUpdateDialog(text);
		} else if (versionCode < codeNum) {
			String text = JsonUtil.getString(data, "updateInf");
			showUpdateDialog(text);
		}
	}

	/**
	 * Set by openUpdateDialog and read when the positive button is pressed.
	 */
	private String downloadUrl;

	/**
	 * Empty text shows no dialog. Parts split on the ASCII or full-width semicolon each end with a
	 * newline, e.g. "a;b；c" becomes "a\nb\nc\n".
	 */
	private void showUpdateDialog(String text) {
		if (StringUtil.strIsNull(text)) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		text.replace(";", "；");
		if (StringUtil.strNotNull(text)) {
			String[] str = text.replace(";", "；").split("；");
			for (int i = 0; i < str.length; i++) {
				buffer.append(str[i]);
				if (i < str.length) {
					buffer.append("\n");
				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				HomeActivity.this);
		builder.setPositiveButton(getString(R.string.text_update_start), this);
		builder.setNegativeButton(getString(R.string.text_cancel), this);
		builder.setTitle(getString(R.string.update_now));
		builder.setMessage(buffer.toString());
		builder.show();
	}

	/**
	 * Formats the text like showUpdateDialog, but the negative button goes to
	 * HomeRestartDialogListener instead of this activity's onClick.
	 */
	private void showForceUpdateDialog(String text) {
		if (StringUtil.strIsNull(text)) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		text.replace(";", "；");
		if (StringUtil.strNotNull(text)) {
			String[] str = text.replace(";", "；").split("；");
			for (int i = 0; i < str.length; i++) {
				buffer.append(str[i]);
				if (i < str.length) {
					buffer.append("\n");
				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				HomeActivity.this);
		builder.setPositiveButton(getString(R.string.text_update_start), this);
		builder.setNegativeButton(getString(R.string.text_cancel),new HomeRestartDialogListener(this));
		builder.setTitle(getString(R.string.update_now));
		builder.setMessage(buffer.toString());
		builder.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			Uri uri = Uri.parse(downloadUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void clickItem(int position, View v) {
		tabView.setTabSelected(position);
		@SuppressWarnings("deprecation")
		FragmentTransaction transaction = getSupportFragmentManager()
		.beginTransaction();
		if (mineFragment == null) {
			mineFragment = new MineFragment();
			fragments.add(mineFragment);
			transaction.add(R.id.actvityHome_mainLayout,
					mineFragment, "mineFragment").hide(mineFragment);
		}
		for (int i = 0; i < fragments.size(); i++) {
			if (position == i) {
				continue;
			}
			transaction.hide(fragments.get(i));
		}
		transaction.show(fragments.get(position));
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the menu key so that nothing else handles it.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The current tab's fragment gets the first chance to consume back, through onBack.
			Fragment fragment = fragments.get(tabView.getTabSelected());
			if (fragment instanceof BaseNetListFragment) {
				boolean isKey = ((BaseNetListFragment)fragment).onBack();
				if (isKey) {
					return true;
				}
			}else if (fragment instanceof ShelfFragmentGrid) {
				boolean isKey = ((ShelfFragmentGrid)fragment).onBack();
				if (isKey) {
					return true;
				}
			}
			// Example: last = 0 and a press at 10000 gives a gap of 10000 > 2000, so the toast
			// shows and last becomes 10000. A press at 11500 gives 1500, so the app finishes and
			// the process exits. A gap of exactly 2000 also exits.
			long now = System.currentTimeMillis();
			long time = now - lastBackPressTime;
			if (time > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = now;
				return true;
			}
			finish();
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void cancelThread(StringSyncThread thread) {
		if (thread != null) {
			thread.cancel(true);
		}
	}

	@Override
	protected void onAppToBack() {
		LogUtil.logd("HomeActivity", "onAppToBack");
		super.onAppToBack();
		if (ShelfCheckService.isBind) {
			checkBinder.stopCheck();
		}
	}

	@Override
	protected void onBackToApp() {
		LogUtil.logd("HomeActivity", "onBackToApp");
		super.onBackToApp();
		if (ShelfCheckService.isBind) {
			if (checkBinder != null) {
				checkBinder.restartCheck();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	


	/**
	 * 广告
	 */
	private StringSyncThread adThread;
	/**
	 * 这个方法获得开屏广告的内容
	 */
	private void loadAdvertisement() {
		ReaderApplication.getInstance().getUserSd();
		// The ad reply goes to its own Handler with HomeAdHandlerCallback under WHAT_GET_AD_OPEN.
		// onDestroy cancels it.
		adThread = new StringSyncThread(new Handler(new HomeAdHandlerCallback(this)),"/1/get/advertisement/bytag?tagId=2", WHAT_GET_AD_OPEN);
		adThread.execute();
	}
	
	
	/**
	 * 预加载章节内容
	 * @param bookId
	 * @param bookName
	 */
	public void preDownloadChapter(int bookId, String bookName) {
		// Each call replaces the stored manager with a new one whose callback carries bookName.
		preDownloadManager = new PreDownloadManager(new HomePreDownloadCallback(this, bookName));
		preDownloadManager.start(bookId);
	}

	private PreDownloadManager preDownloadManager;
	/**
	 * 开启最近看的一本书的阅读页
	 * @param bookId
	 * @param bookName
	 * @param chapterId
	 * @param position
	 */
	private void openReadActivity(int bookId, String bookName, int chapterId, int position) {
		// Passes the book and reading position to ReadActivity as extras keyed bookId, chapterId,
		// position and bookName.
		Intent intent = new Intent(this, ReadActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("chapterId", chapterId);
		intent.putExtra("position", position);
		intent.putExtra("bookName", bookName);
		startActivity(intent);
	}
	
	private void handlePushIntent(Intent intent) {
		// Without a "push" extra it only logs. Otherwise HomePushRouteRunnable runs 500 ms later
		// on the main thread.
		PushModel model = (PushModel) intent.getSerializableExtra("push");
		if (model == null) {
			LogUtil.logd("HomeActivity", "不需要推送跳转");
		}else {
			new Handler().postDelayed(new HomePushRouteRunnable(this, model), 500);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handlePushIntent(intent);
	}
}
