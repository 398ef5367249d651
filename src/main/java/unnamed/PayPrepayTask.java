/*
 * Fetches a prepay token off the main thread and, on success, starts an H5 payment. onPreExecute
 * shows a progress dialog. doInBackground posts the request built by the activity to the payment
 * gateway and parses the XML reply into a map. onPostExecute then dismisses the dialog and either
 * launches the pay plugin or shows a failure toast.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.service.GetPrepayIdResult;
import com.switfpass.pay.utils.Util;
import com.switfpass.pay.utils.XmlUtils;
import com.zaltetec.reader.R;
import com.zaltetec.reader.business.money.PayMainActivity;

import java.util.Map;

public class PayPrepayTask extends AsyncTask<Void, Void, Map<String, String>> {

	final PayMainActivity activity;
	private ProgressDialog progressDialog;

	public PayPrepayTask(final PayMainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		this.progressDialog = ProgressDialog.show(this.activity, this.activity.getString(R.string.app_tip), this.activity.getString(R.string.getting_prepayid));
	}

	@Override
	protected void onPostExecute(Map<String, String> result) {
		handleResult(result);
	}

	/**
	 * Null content means there was no reply or the parse failed; a map whose "status" is anything
	 * other than "0", including a missing status, counts as a rejected request.
	 */
	protected void handleResult(Map<String, String> content) {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
		if (content == null) {
			Toast.makeText(this.activity, this.activity.getString(R.string.get_prepayid_fail), Toast.LENGTH_LONG).show();
		} else {
			if ("0".equalsIgnoreCase(content.get("status"))) {
				Toast.makeText(this.activity, R.string.get_prepayid_succ, Toast.LENGTH_LONG).show();
				RequestMsg msg = new RequestMsg();
				// The amount is read from the amount field's text; text that is not a number makes
				// parseDouble throw here, on the main thread.
				msg.setMoney(Double.parseDouble(PayMainActivity.getAmountView(activity).getText().toString()));
				msg.setTokenId(content.get("token_id"));
				msg.setOutTradeNo(this.activity.outTradeNo);
				msg.setTradeType(MainApplication.PAY_WX_WAP);
				PayPlugin.unifiedH5Pay(this.activity, msg);
			} else {
				Toast.makeText(this.activity, this.activity.getString(R.string.get_prepayid_fail), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected Map<String, String> doInBackground(Void... params) {
		Map<String, String> retMap = null;

		String entity = PayMainActivity.buildPrepayRequest(this.activity);
		String url = "https://paya.swiftpass.cn/pay/gateway";
		Log.d(this.activity.logTag, "doInBackground, url = " + url);
		Log.d(this.activity.logTag, "doInBackground, entity = " + entity);

		byte[] buf = Util.httpPost(url, entity);
		// A null or empty reply leaves retMap null, which handleResult reports as a failure.
		if (buf != null && buf.length != 0) {
			String content = new String(buf);
			Log.d(this.activity.logTag, "doInBackground, content = " + content);

			GetPrepayIdResult prepayIdResult = new GetPrepayIdResult();
			prepayIdResult.parseFrom(content);

			try {
				// Any parse exception is logged and also leaves the result null.
				retMap = XmlUtils.parse(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retMap;
	}

}
