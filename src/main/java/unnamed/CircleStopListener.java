/*
 * CircleListener whose stop callback is empty, so the end of the circle animation has no further
 * effect.
 */
package unnamed;

import com.zaltetec.reader.widget.view.CircleView;

public class CircleStopListener implements CircleView.CircleListener {
    final CircleView view;
    public CircleStopListener(CircleView view) {
        this.view = view;
    }
    @Override
    public void stop() {
    }
}
