package com.zaltetec.reader.widget.view;

/**
 * Set through setClockListener. The tick task reads it via getClockListener.
 */
public interface CustomDigitalClock$ClockListener {
	public void timeEnd();

	public void remainFiveMinutes();
}
