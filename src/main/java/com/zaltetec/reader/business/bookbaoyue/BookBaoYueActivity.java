/*
 * Shows the monthly-subscription screen. The user's name and icon come from stored config, and one
 * request fetches the subscription rules and the book list that fill two non-scrolling lists.
 * Tapping a rule parses its month count into monthCount and opens a confirm popup; confirming
 * sends a purchase request that reads that same field. Both requests share syncThread and report
 * back through handleMessage, told apart by the codes 1 (load) and 2 (purchase). A failed purchase
 * shows a second popup with the error, balance and required amount, from which the user can open
 * the recharge screen.
 */
package com.zaltetec.reader.business.bookbaoyue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.bookbaoyue.BaoyueArrayListAdapter.Rule;
import com.zaltetec.reader.business.bookbaoyue.BaoyueArrayListAdapter.Rules;
import com.zaltetec.reader.business.bookbaoyue.BaoyueSortArrayListAdapter.Baoyue;
import com.zaltetec.reader.business.bookbaoyue.BaoyueSortArrayListAdapter.Book;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.business.money.MoneyActivity;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumClientType;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.EnumViewObjectType;
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.view.DisScrollListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 包月界面
 */
public class BookBaoYueActivity extends BaseFragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	//用户信息
	private ImageView userIconView;
	private TextView userNameView, bookCountView;

	//使用规则
	private TextView rulesTitleView;
	private DisScrollListView rulesListView;
	/**
	 * Holds Rule rows; the title2 of a tapped row supplies the month count for a purchase.
	 */
	private BaoyueArrayListAdapter rulesAdapter;

	//全部作品
	private TextView baoyueTitleView;
	private DisScrollListView booksListView;
	/**
	 * Holds Book rows; a tapped row opens the book list or special it points to.
	 */
	private BaoyueSortArrayListAdapter booksAdapter;

	//网络
	private StringSyncThread syncThread;

	//购买
	private PopupWindow buyPopup, resultPopup;
	private TextView buyDescView, balanceView, needMoneyView, errorMsgView;
	/**
	 * Buttons from both popups use this activity as their click listener and are told apart by
	 * view id in onClick.
	 */
	private View buyView, resultView, buyConfirmButton, buyCancelButton, resultRechargeButton,resultCloseButton;

	//购买月数
	private int monthCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_baoyue);
		setupGoback();
		setToobatTitle("包月");

		rulesTitleView = (TextView) findViewById(R.id.rules_title);
		rulesListView = (DisScrollListView) findViewById(R.id.rules_lv);
		rulesAdapter = new BaoyueArrayListAdapter(this, 0);
		rulesListView.setAdapter(rulesAdapter);
		rulesListView.setOnItemClickListener(this);

		userNameView = (TextView) findViewById(R.id.user_name);
		userIconView = (ImageView) findViewById(R.id.user_icon);
		bookCountView = (TextView) findViewById(R.id.book_count);
		// Runs after the user views are found, since loadUserInfo writes into them directly.
		loadUserInfo();

		baoyueTitleView = (TextView) findViewById(R.id.baoyue_title);
		booksListView = (DisScrollListView) findViewById(R.id.sort_lv);
		booksAdapter = new BaoyueSortArrayListAdapter(BookBaoYueActivity.this, 0);
		booksListView.setAdapter(booksAdapter);
		booksListView.setOnItemClickListener(this);

		// The popups and both adapters are ready before loadBaoyueData starts the request, so
		// nothing that its response or a later tap touches is still null.
		initResultPopup();
		initBuyPopup();
		loadBaoyueData();
	}

	/**
	 * 初始化购买结果对话框
	 */
	private void initResultPopup(){

		resultView = getLayoutInflater().inflate(R.layout.baoyue_result, null);
		resultPopup = new PopupWindow(resultView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		resultPopup.setFocusable(true);
		resultPopup.setTouchable(true);
		resultPopup.setOutsideTouchable(true);
		// PopupWindow dismisses on outside touches only when it has a background drawable, so an
		// empty bitmap drawable gives that behaviour without drawing anything.
		resultPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		resultPopup.setAnimationStyle(R.style.AnimBottom);

		balanceView = (TextView) resultView.findViewById(R.id.balance);
		needMoneyView = (TextView) resultView.findViewById(R.id.need_money);
		errorMsgView = (TextView) resultView.findViewById(R.id.error_msg);


		//充值
		resultRechargeButton = resultView.findViewById(R.id.recharge_btn);
		// The null checks let a layout without a recharge or close button still inflate and work.
		if (resultRechargeButton != null) {
			resultRechargeButton.setOnClickListener(this);
		}

		//关闭对话框
		resultCloseButton = resultView.findViewById(R.id.close_btn);
		if (resultCloseButton != null) {
			resultCloseButton.setOnClickListener(this);
		}
	}

	/**
	 * 初始化购买确认菜单
	 */
	private void initBuyPopup(){

		buyView = getLayoutInflater().inflate(R.layout.baoyue_buy, null);
		buyPopup = new PopupWindow(buyView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		buyPopup.setFocusable(true);
		buyPopup.setTouchable(true);
		buyPopup.setOutsideTouchable(true);
		buyPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		buyPopup.setAnimationStyle(R.style.AnimBottom);

		buyDescView = (TextView) buyView.findViewById(R.id.desc);

		//购买包月
		buyConfirmButton = buyView.findViewById(R.id.buy_btn);
		if (buyConfirmButton != null) {
			buyConfirmButton.setOnClickListener(this);
		}

		//取消购买
		buyCancelButton = buyView.findViewById(R.id.cancel_btn);

		if (buyCancelButton != null) {
			buyCancelButton.setOnClickListener(this);
		}
	}

	/**
	 * 显示购买菜单选项
	 */
	private void showBuyPopup(final Rule rule){

		//为空，跳出
		if (rule == null) {
			return;
		}

		String title2 = rule.title2;

		if (StringUtil.strNotNull(title2)) {
			// Takes the text before "个月" as the month count, e.g. title2 "3个月" splits to "3" and
			// sets monthCount to 3; the text must begin with a whole number.
			monthCount = Integer.parseInt(title2.split("个月")[0]);
		}

		//没有找到月，跳出
		if (monthCount <= 0) {
			return;
		}

		if (buyDescView != null) {

			buyDescView.setText(rule.title3);
		}
		// Anchored to the root view, the popup appears at the right edge, centred vertically.
		buyPopup.showAtLocation((View) findViewById(R.id.root), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
	}

	/**
	 * 月购买
	 */
	private void buyVip(){

		// The confirm popup is closed first, so it is gone whatever the request's outcome.
		if (buyPopup != null && buyPopup.isShowing()) {
			buyPopup.dismiss();
		}

		if (monthCount <= 0) {
			return;
		}

		// Builds the relative purchase URL, e.g. monthCount 3 gives
		// "/2/buy_vip?siteType=...&monthCount=3&sd=...", filled with the Android client type and
		// the user's sd value from the application.
		String url = "/2/buy_vip?siteType=" + EnumClientType.ANDROID.getValue()
				+ "&monthCount=" + monthCount
				+ "&sd=" + ReaderApplication.getInstance().getUserSd();

		// Result code 2 routes the response to the purchase branch of handleMessage.
		syncThread = new StringSyncThread(handler, url, 2);
		syncThread.execute(new EnumMethodType[0]);
	}

	/**
	 * 获取用户信息
	 */
	private void loadUserInfo(){

		// An empty stored name shows the guest label instead.
		String userName = ConfigService.getStringValue("userName");
		if (StringUtil.strIsNull(userName)) {
			userNameView.setText("游客");
		}else{
			userNameView.setText(userName);
		}

		String userIcon = ConfigService.getStringValue("userIcon");
		loadUserIcon(userIcon);
	}

	/**
	 * 将用户icon加载到界面
	 * @param url
	 */
	private void loadUserIcon(String url){
		//显示图片
		ImageLoader.getInstance().displayImage(url, userIconView, ImageLoaderUtil.getUserIconDisplayImageOptions());
	}


	/**
	 * 查询包月信息
	 */
	private void  loadBaoyueData(){

		// Result code 1 routes the response through handleMessage to bindData.
		syncThread = new StringSyncThread(handler, "/2/special_baoyue",
				1);
		syncThread.execute(new EnumMethodType[0]);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Both responses arrive as strings in msg.obj and are parsed before the switch on
		// msg.what.
		JSONObject json = JsonUtil.getJSONObject((String) msg.obj);

		Log.d("BookBaoYueActivity", "handleMessage: " + msg);
		Log.d("BookBaoYueActivity", "handleMessage: msg.what = " + msg.what);

		switch (msg.what){
			case 1:
				// Only a successful load fills the lists; a failure leaves them as laid out.
				if (ResultUtil.isSuccess(json)) {
					bindData(json);
				}
				break;
			case 2:
				if (ResultUtil.isSuccess(json)) {
					showToast("包月购买成功");
				}else{
					// On failure the response's data object carries the balance and the amount
					// needed, which fill the result popup along with the server's error message.
					JSONObject data = JsonUtil.getJSONObject(json, "data");
					String errorMsg = ResultUtil.getErrorMsg(json);
					int balance = JsonUtil.getInt(data, "balance");
					int needMoney = JsonUtil.getInt(data, "needMoney");
					JsonUtil.getString(data, "expiresTime");
					errorMsgView.setText(errorMsg);
					balanceView.setText("" + balance);
					needMoneyView.setText("" + needMoney);
					resultPopup.showAtLocation((View) findViewById(R.id.root), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
				}

				break;
		}
		return true;
	}

	/**
	 * 将数据填充到列表
	 * @param json
	 */
	private void bindData(JSONObject json){

		// Reads data.bookCount, data.rules and data.baoyue from the response; with no data object
		// nothing on screen changes.
		JSONObject data = JsonUtil.getJSONObject(json, "data");

		if (data == null) {
			return;
		}

		int bookCount = JsonUtil.getInt(data, "bookCount");
		if (bookCountView != null) {
			bookCountView.setText("" + bookCount);
		}

		//规则插入列表
		JSONObject rulesJson = JsonUtil.getJSONObject(data, "rules");

		Rules rules = new Rules(rulesJson);
		if (rules != null) {

			List<Rule> rulesList = rules.rulesList;
			if (rulesList != null) {
				// addAll appends, so each call of bindData adds to the rows already shown.
				rulesAdapter.addAll(rulesList);
				rulesAdapter.notifyDataSetChanged();
			}

			if (rulesTitleView != null) {
				// A title is replaced only when the response has a non-empty one; otherwise the
				// layout's own text stays.
				if (StringUtil.strNotNull(rules.rules_title)) {
					rulesTitleView.setText(rules.rules_title);
				}
			}
		}

		//全部作品
		JSONObject baoyueJson = JsonUtil.getJSONObject(data, "baoyue");
		Baoyue baoyue = new Baoyue(baoyueJson);
		if (baoyue != null) {

			List<Book> bookList = baoyue.bookList;
			if (bookList != null) {
				booksAdapter.addAll(bookList);
				booksAdapter.notifyDataSetChanged();
			}

			if (baoyueTitleView != null) {
				if (StringUtil.strNotNull(baoyue.baoyue_title)) {
					baoyueTitleView.setText(baoyue.baoyue_title);
				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


		// Both lists share this listener, so the parent's id decides whether a tap starts a
		// purchase or opens a book.
		if (parent.getId() == R.id.rules_lv) {

			Rule rule = rulesAdapter.getItem(position);
			if (rule == null) {
				return;
			}

			showBuyPopup(rule);
		}

		if (parent.getId() == R.id.sort_lv) {

			Book book = booksAdapter.getItem(position);
			if (book != null) {
				openTarget(book.objectType, book.id, book.name);
			}
		}
	}

	private void openTarget(int objectType, int id, String listName){

		// Only BOOK_LIST and SPECIAL targets open a screen; any other type falls through the
		// switch and nothing happens.
		EnumViewObjectType type = EnumViewObjectType.getEnum(objectType);

		switch (type){
			case BOOK_LIST:
				openBookList(id, listName);
				break;
			case SPECIAL:
				openSpecail(id, listName);
				break;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// cancel_btn and buy_btn belong to the buy popup, close_btn and recharge_btn to the
			// result popup.
			case R.id.cancel_btn:

				if (buyPopup != null && buyPopup.isShowing()) {
					buyPopup.dismiss();
				}
				break;
			case R.id.buy_btn:

				buyVip();
				break;
			case R.id.close_btn:

				if (resultPopup != null && resultPopup.isShowing()) {
					resultPopup.dismiss();
				}
				break;
			case R.id.recharge_btn:

				// The result popup stays open while the recharge screen is started.
				startActivity(new Intent(this, MoneyActivity.class));
				break;
		}
	}
}
