/*
 * Supplies a ValueTween with its target value, which is read live from the shared
 * FabAnimatedImpl's targetValue field on every call.
 */
package unnamed;

class HolderProgressSource extends ValueTween {
    final FabAnimatedImpl impl;

    HolderProgressSource(FabAnimatedImpl impl) {
        super(impl);
        this.impl = impl;
    }

    @Override
    protected float getTargetValue() {
        return impl.targetValue;
    }
}
