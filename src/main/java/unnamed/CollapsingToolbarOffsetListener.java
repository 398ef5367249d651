/*
 * Animation listener that passes each animation step's current value to the
 * CollapsingToolbarLayout given at construction, through the layout's a method, on every update.
 */
package unnamed;

import android.support.design.widget.CollapsingToolbarLayout;

public class CollapsingToolbarOffsetListener
  implements AnimationListener
{
  public CollapsingToolbarOffsetListener(CollapsingToolbarLayout layout)
  {
    this.layout = layout;
  }
  
  @Override
  public void onAnimationUpdate(AnimationStep step)
  {
    this.layout.a(step.getValue());
  }
  
  final CollapsingToolbarLayout layout;
}
