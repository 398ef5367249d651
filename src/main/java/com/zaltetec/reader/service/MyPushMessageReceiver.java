package com.zaltetec.reader.service;

import android.content.Context;
import android.widget.Toast;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.application.ServerMessageManager;
import com.zaltetec.reader.application.baidu.BaiduUtils;
import com.zaltetec.reader.dic.EnumMQTTType;
import com.zaltetec.reader.dic.EnumServiceType;
import com.zaltetec.reader.model.service.BookService;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.StringUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Handles the push SDK callbacks: it saves the binding ids, filters pass-through messages and
 * clears the bind state on unbind.
 */
public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = "MyPushMessageReceiver";

	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
	 * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用。
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		LogUtil.logd(TAG, "responseString=" + responseString);
		if (errorCode == 0) {
			// 绑定成功
			//保存百度的id
			if(StringUtil.strIsNull(ConfigService.getStringValue("bd-userId"))){
				ConfigService.saveValue("bd-userId", userId);
				ConfigService.saveValue("bd-channelId", channelId);
				ReaderApplication.getInstance().setBdId(userId);
				ReaderApplication.getInstance().setBcId(channelId);
			}
			// The bind flag is set on every successful bind, even when the ids were already
			// stored.
			BaiduUtils.setBind(context, true);
			LogUtil.logd(TAG, "bind success...==========>");
		} else {
			//绑定失败
			LogUtil.logd(TAG, "===============>errorcode:"+errorCode);
		}
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		LogUtil.logd(TAG, messageString);
		JSONObject msgObject = JsonUtil.getJSONObject(message);
		
		// The book filter runs only when notifications are accepted and the app is in the
		// background. A message is dropped when its book id is 0 or the book is not stored
		// locally.
		if(ConfigService.getBooleanValue("config_accept_notify", true)){//可以接收消息
			if(!ReaderApplication.getInstance().isRunningForeground()){//后台运行，筛选，如果有关注的书籍就进行操作
				JSONObject customObject = JsonUtil.getJSONObject(msgObject, "custom_content");
				String messageTitle = JsonUtil.getString(msgObject, "title");
				String messageDesc = JsonUtil.getString(msgObject, "description");
				int bookId = JsonUtil.getInt(customObject, "bookId");
				long publishTime = JsonUtil.getLong(customObject, "publishDate");
				if(bookId == 0 || BookService.getBook(bookId) == null){//没有这本书
					return;
				}
			}
		}
		// The restart and the download happen only in the foreground, so a background message that
		// passes the filter leads to no further work here.
		if(ReaderApplication.getInstance().isRunningForeground()){
			// The check task is restarted before new messages are fetched.
			ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART, 500);
			//去下载消息
			ServerMessageManager messageManager = ServerMessageManager.getMessageManager(context);
			messageManager.getMessage();
		}
		
	}

	/**
	 * 接收通知点击的函数。 注：推送通知被用户点击前，应用无法通过接口获取通知的内容。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		LogUtil.logd("onSetTags", sucessTags+" || "+failTags+" || "+requestId);
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		LogUtil.logd("onListTags", tags+" || "+requestId);
		Toast.makeText(context, "onListTags..."+tags+" || "+requestId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		LogUtil.logd(TAG, "responseString="+responseString);

		if (errorCode == 0) {
			// 解绑定成功
			LogUtil.logd(TAG, "百度通知解除绑定成功。");
			// This queues a BAIDU_UID task with empty user and channel ids, then clears the bind
			// flag.
			ReaderApplication.getInstance().addTask(EnumMQTTType.BAIDU_UID, 0, "baiduUserId:,channelId:");
			BaiduUtils.setBind(context, false);
		}
	}
}
