/*
 * Supplies an oval outline that fills the drawable's bounds, which are first copied into the
 * inherited bounds rect.
 */
package unnamed;

import android.graphics.Outline;

class OvalDrawable extends BoundsDrawable
{

    @Override
    public void getOutline(Outline outline)
    {
        copyBounds(bounds);
        outline.setOval(bounds);
    }
}
