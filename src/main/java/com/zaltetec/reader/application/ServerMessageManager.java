/*
 * Polls the server for pushed messages and applies them on the device. getMessage starts a
 * background request keyed by the saved message version. The reply comes back to handleMessage,
 * which stores any messages through ServerMsgService, starts a drain thread if none is running,
 * and then advances and saves the version. The drain reads stored rows in batches, applies
 * bookmark updates or starts a user-info check, broadcasts each message and deletes it. A failed
 * user-info reply logs the user out and asks the shelf to reload.
 */
package com.zaltetec.reader.application;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaltetec.reader.R;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumLocalTType;
import com.zaltetec.reader.dic.EnumMQTTType;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.domain.ServerMsg;
import com.zaltetec.reader.model.service.BookmarkService;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.model.service.ServerMsgService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerMessageManager implements Handler.Callback{
    /**
     * Overwritten by every getMessageManager call, so toasts and broadcasts use the context passed
     * most recently.
     */
    private static Context context;
    private boolean syncing;

    private StringSyncThread syncThread;
    private static ServerMessageManager instance;

    private ServerMessageManager() {
    }

    /**
     * Returns the single instance and creates it on the first call; the class lock keeps two first
     * calls from building two instances.
     */
    public static ServerMessageManager getMessageManager(Context c) {
        synchronized (ServerMessageManager.class) {
            context = c;
            if(instance == null){
                instance = new ServerMessageManager();
            }
            return instance;
        }
    }

    public synchronized void getMessage() {
        // A poll starts only when none is pending and the application reports a network
        // connection; otherwise the call does nothing.
        if(!this.syncing && ReaderApplication.getInstance().isNetworkConnected()){
            this.syncing = true;
            // The request key is the current message version, for example /message?key=41, and the
            // code 1 matches the branch of handleMessage that handles message replies.
            this.syncThread = new StringSyncThread(handler, "/message?key=" + this.messageVersion, 1);
            this.syncThread.execute(new EnumMethodType[0]);
        }
    }

    /**
     * Read once from ConfigService when the instance is built, so the first poll resumes from the
     * version saved after the last successful reply.
     */
    private int messageVersion = ConfigService.getIntValue("config_key_version"); //消息版本号
    private int failCount;
    /**
     * Created while the instance is built, so it is bound to the Looper of the thread that first
     * called getMessageManager, and handleMessage runs on that thread.
     */
    private Handler handler = new Handler(this);
    
    public boolean handleMessage(Message msg){
        String result = (String)msg.obj;
        LogUtil.logd("ServerMessageManager", "result=" + result);
        JSONObject jsonObject = JsonUtil.getJSONObject(result);
        // A reply that is not a JSON object is only logged, and the version is not advanced.
        if(jsonObject == null){
            LogUtil.logd("ServerMessageManager", "error........" + result);
            return true;
        }
        switch(msg.what){
            case 1:
                LogUtil.logd("ServerMessageManager", "get message callback result:" + result);
                if(ResultUtil.isSuccess(jsonObject)){
                    this.failCount = 0;
                    if(JsonUtil.getBoolean(jsonObject, "status")){
                        //说明有消息
                        List<ServerMsg> serverMessages = parseMessages(JsonUtil.getString(jsonObject, "data"));//获取消息列表
                        if(serverMessages != null && serverMessages.size() > 0){
                            ServerMsgService.add(serverMessages);
                        }
                        // Stored messages are drained only when no drain is running. New rows are
                        // picked up by the running loop, which runs on its own thread as it sleeps
                        // between batches.
                        if(!processingQueue){
                            processingQueue = true;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    dispatchStoredMessages();
                                }
                            }).start();
                        }
                    }
                    // The version advances after every successful reply, with or without messages:
                    // a reply to key 41 leads to 42 being saved, and passing the upper bound wraps
                    // it to 0.
                    messageVersion++;
                    if(messageVersion > 2147482647){
                        messageVersion = 0;
                    }
                    ConfigService.saveValue("config_key_version", messageVersion);
                }else {
                    this.failCount++;
                    if(this.failCount < 4){
                        this.syncing = false;
                    }
                }
                // Cleared after every parsed reply to a message request, so the next getMessage
                // call can start another poll.
                this.syncing = false;
                break;
            case 2:
                // Reply to the /userinfo request started by a LOGOUT message; anything but success
                // logs the user out, shows a notice and broadcasts a request to reload the shelf
                // from the database.
                if(!ResultUtil.isSuccess(jsonObject)){
                    ReaderApplication.getInstance().logout();
                    Toast.makeText(context, context.getString(R.string.logout_tip), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("xiandu_local_notify");
                    intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                    context.sendBroadcast(intent);
                }
                break;
        }
        return true;
    }
    
    /**
     * Builds one message per array element; a missing, unparseable or empty array gives an empty
     * list rather than null.
     */
    private List<ServerMsg> parseMessages(String messages){
        JSONArray jsonArray = JsonUtil.getJSONArray(messages);
        List<ServerMsg> serverMessages = new ArrayList<ServerMsg>();
        if(jsonArray != null && jsonArray.length() > 0){
            for(int i = 0; i < jsonArray.length(); i++){
                serverMessages.add(ServerMsg.getServerMsg(JsonUtil.getString(jsonArray, i)));
            }
        }
        return serverMessages;
    }
    
    /**
     * Set on the handler thread and cleared on the drain thread; volatile makes each write visible
     * to the other thread.
     */
    private volatile boolean processingQueue;
    /**
     * Drains the table five rows at a time in ascending id order and pauses 100 ms between
     * batches. It stops only when a read returns no rows. It holds no lock of the manager, so a
     * poll is not kept waiting while it runs.
     */
    private void dispatchStoredMessages() {
        List<ServerMsg> serverMessages;
        do{
            // Always reads the five lowest ids; because each handled row is deleted below, the
            // next read returns the following batch.
            serverMessages = ServerMsgService.list(5);//需要循环出来
            if(serverMessages.size() == 0){
                this.processingQueue = false;
                return;
            }
            this.processingQueue = true;
            for(ServerMsg serverMsg:serverMessages){
                if(serverMsg != null){
                    // 处理
                    JSONObject json = JsonUtil.getJSONObject(serverMsg.getContent());
                    LogUtil.logd("ServerMessageManager", "serverMsg=" + json);
                    int bookId = JsonUtil.getInt(json, "bookId");
                    //处理完之后更新
                    // 未知类型（getEnum 返回 null）不处理，照常广播后删除
                    EnumMQTTType type = serverMsg.getEnumMQTTType();
                    // A null type is mapped to NONE because a switch on a null enum throws
                    // NullPointerException.
                    switch(type == null ? EnumMQTTType.NONE : type){
                        case BOOKMARK:
                            BookmarkService.updateBookmark(bookId, JsonUtil.getInt(json, "chapterId"), 0);
                            break;
                        case LOGOUT:
                            // Starts a separate user-info request with code 2, whose reply is
                            // judged in the case 2 branch of handleMessage.
                            new StringSyncThread(this.handler, "/userinfo", 2).execute(new EnumMethodType[0]);
                            break;
                    }
                    
                    // Every message, known type or not, is broadcast as a JSON object built from
                    // its id, type, time and content.
                    Intent intent = new Intent("xiandu_mqtt_notify");
                    intent.putExtra("serverMsg", new JSONObject(serverMsg.getMap()).toString());
                    context.sendBroadcast(intent);
                    
                    // The row is deleted only after its broadcast; without the delete the loop
                    // would read the same rows again forever.
                    ServerMsgService.del(serverMsg.getId());
                }
            }
            // An interrupt only cuts the pause short, and the loop goes on.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }while(serverMessages.size() > 0);
    }
}
