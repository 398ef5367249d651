/*
 * Holds a reference to a WebActivity; nothing here reads it.
 */
package unnamed;

import com.zaltetec.reader.business.setting.WebActivity;

public class WebActivityHolder {

    final WebActivity activity;

    public WebActivityHolder(WebActivity activity){
        this.activity = activity;
    }
}
