/*
 * Calls hideAdivewPage on the reading fragment only once an animation has finished playing. Start
 * and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.zaltetec.reader.business.read.ReadFragment;

public class ReadFragmentAnimationListener implements Animation.AnimationListener {
	final ReadFragment fragment;

	public ReadFragmentAnimationListener(final ReadFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.hideAdivewPage();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
