package com.zaltetec.reader.widget.view;

public interface CircleView$CircleListener {
    /**
     * start passes this listener to the animator listener. start(long) supplies a
     * CircleStopListener.
     */
    void stop();
}
