/*
 * Wraps an IUiListener so that a login-check response reaches it as a new JSON object holding only
 * "ret" and "msg". onComplete reads ret and takes "success" as msg when ret is 0, or the
 * response's own msg otherwise. onError and onCancel are forwarded unchanged.
 */
package unnamed;

import com.tencent.connect.auth.AuthAgent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckLoginListener implements IUiListener
{
    
    final AuthAgent agent;
    
    /**
     * May be null, in which case every callback stops here, although onComplete still logs a null
     * or malformed response.
     */
    IUiListener listener;
    
    public CheckLoginListener(final AuthAgent agent, final IUiListener listener)
    {
        this.agent = agent;
        this.listener = listener;
    }
    
    @Override
    public void onComplete(final Object jsonObject)
    {
        // A null response is only logged, and the wrapped listener gets no callback for it.
        if (jsonObject == null)
        {
            com.tencent.open.a.f.e("CheckLoginListener", "response data is null");
        }
        else
        {
            final JSONObject jsonObject2 = (JSONObject)jsonObject;
            try
            {
                // getInt throws JSONException when ret is missing or not numeric, and getString
                // does the same for a missing msg when ret is not 0. The catch then logs, and
                // nothing is sent on. Example: {"ret":0} becomes {"ret":0,"msg":"success"}, and
                // {"ret":5,"msg":"x"} becomes {"ret":5,"msg":"x"}.
                final int int1 = jsonObject2.getInt("ret");
                String string = "success";
                if (int1 == 0)
                {
                    string = "success";
                }
                else
                {
                    string = jsonObject2.getString("msg");
                }
                if (this.listener != null)
                {
                    this.listener.onComplete(new JSONObject().put("ret", int1).put("msg", (Object)string));
                }
            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
                com.tencent.open.a.f.e("CheckLoginListener", "response data format error");
            }
        }
    }
    
    @Override
    public void onError(final UiError uiError)
    {
        if (this.listener != null)
        {
            this.listener.onError(uiError);
        }
    }
    
    @Override
    public void onCancel()
    {
        if (this.listener != null)
        {
            this.listener.onCancel();
        }
    }
}
