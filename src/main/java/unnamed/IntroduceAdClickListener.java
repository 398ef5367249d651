/*
 * Click handler that opens the ad's jump URL, set by IntroduceAdHandler when it built the
 * listener, through the fragment's showADWeb.
 */
package unnamed;

import android.view.View;

class IntroduceAdClickListener implements View.OnClickListener {
    final String url;
    final IntroduceAdHandler owner;

    IntroduceAdClickListener(IntroduceAdHandler owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.showADWeb(url);
    }
}
