package unnamed;

/**
 * A tween value source which combines elevation and rotation animation values into one.
 */
class SumValueSource extends ValueTween {
    final FabAnimatedImpl source;

    SumValueSource(FabAnimatedImpl source) {
        super(source);
        this.source = source;
    }

    /**
     * Target is elevation plus rotation; for example 4 and 90 give 94.
     */
    @Override protected float getTargetValue() {
        return source.elevation + source.rotation;
    }
}
