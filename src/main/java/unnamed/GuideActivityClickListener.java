/*
 * Click handler that leaves the guide by calling GuideActivity.openHome on the activity it was
 * built with.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.GuideActivity;

public class GuideActivityClickListener implements View.OnClickListener
{
    final GuideActivity activity;

    public GuideActivityClickListener(GuideActivity activity) {
         this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        GuideActivity.openHome(activity);
    }
}
