/*
 * On click, copies payment fields from the plugin's input views into a RequestMsg with a newly
 * generated out-trade number. It then signs a separate map of five of those fields, logs the
 * signature and starts a SubmitPayTask.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.util.HashMap;

public final class SignAndPayClickListener implements View.OnClickListener
{
    private PayPlugin plugin;
    
    public SignAndPayClickListener(PayPlugin plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public final void onClick(View view)
    {
        RequestMsg requestmsg = new RequestMsg();
        requestmsg.setBody(PayPlugin.getBodyEdit(plugin).getText().toString());
        requestmsg.setMchId(PayPlugin.getMchIdEdit(plugin).getText().toString());
        requestmsg.setNotifyUrl(PayPlugin.getNotifyUrlEdit(plugin).getText().toString());
        // The out-trade number is generated once and read back from requestmsg for the map, so
        // both hold the same value.
        requestmsg.setOutTradeNo(PayPlugin.generateOutTradeNo());
        requestmsg.setSellerId(PayPlugin.getSellerIdEdit(plugin).getText().toString());
        requestmsg.setAppId(PayPlugin.getAppIdEdit(plugin).getText().toString());
        // The signed map leaves out appId, which is set on the RequestMsg but not included in the
        // signature.
        HashMap hashmap = new HashMap();
        hashmap.put("body", PayPlugin.getBodyEdit(plugin).getText().toString());
        hashmap.put("mchId", PayPlugin.getMchIdEdit(plugin).getText().toString());
        hashmap.put("outTradeNo", requestmsg.getOutTradeNo());
        hashmap.put("sellerId", requestmsg.getSellerId());
        hashmap.put("notifyUrl", PayPlugin.getNotifyUrlEdit(plugin).getText().toString());
        // The signature is only logged here: it is not set on requestmsg, and SubmitPayTask is
        // built from the plugin alone.
        String s = PayPlugin.sign(plugin, hashmap);
        Log.i("paydemo", (new StringBuilder()).append("sign-->").append(s).toString());
        (new SubmitPayTask(plugin, (byte)0)).execute(new Void[0]);
    }
}
