/*
 * Callback for a request made from the QR-code activity. On success with a non-null order it shows
 * a long toast with a fixed message through the application context. On error it defers to the
 * base class and then posts an empty runnable to the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.switfpass.pay.activity.QrcodeActivity;
import com.switfpass.pay.bean.OrderBena;
import com.switfpass.pay.thread.UINotifyListener;

public final class RedPacketNotifyListener extends UINotifyListener
{
    private QrcodeActivity activity;
    
    public RedPacketNotifyListener(QrcodeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onError(Object obj)
	{
		super.onError(obj);
		activity.runOnUiThread(new EmptyRunnable());
	}

	@Override
	public final void onPostExecute()
	{
		super.onPostExecute();
	}

	@Override
	public final void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	public final void onSucceed(Object obj)
	{
		OrderBena orderBena = (OrderBena)obj;
		super.onSucceed(obj);
		if (orderBena != null)
			Toast.makeText(activity.getApplicationContext(), "红包发送成功", Toast.LENGTH_LONG).show();
	}
}
