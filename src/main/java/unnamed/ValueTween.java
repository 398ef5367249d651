/*
 * Animates the target's shadow value in a straight line, from wherever it is at the first step to
 * a value the subclass supplies. It snaps to that end value when the animation finishes.
 */
package unnamed;

abstract class ValueTween extends AnimationListenerBase implements AnimationListener {

	final FabAnimatedImpl target;
	
	private float startValue;
	private float endValue;
	
	private boolean started;
	
	ValueTween(final FabAnimatedImpl target) {
		this.target = target;
	}
	
	@Override
	public void onAnimationStep(AnimationStep step) {
		// Start and end are captured on the first step; onAnimationEnd clears the flag, so a
		// reused tween starts again from the value current at that time.
		if (!started) {
			startValue = this.target.shadowDrawable.getCurrentValue();
			endValue = getTargetValue();
			started = true;
		}
		
		// For example, start 2, end 8 and progress 0.5 give 5.
		float newValue = startValue + (endValue - startValue) * step.getProgress();
		this.target.shadowDrawable.setCurrentValue(newValue);
	}

	@Override
	public void onAnimationEnd(AnimationStep currentStep) {
		this.target.shadowDrawable.setCurrentValue(endValue);
		started = false;
	}

	protected abstract float getTargetValue();

}
