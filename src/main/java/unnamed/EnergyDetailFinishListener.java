/*
 * Click listener that finishes the EnergyDetailActivity it was built with, whatever view was
 * tapped.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.home.EnergyDetailActivity;

public class EnergyDetailFinishListener implements View.OnClickListener {
    final EnergyDetailActivity activity;

    public EnergyDetailFinishListener(EnergyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
