/*
 * Counts whole seconds on a java.util.Timer up to a set duration and reports each tick and the end
 * to one listener, through a single shared instance. init sets duration and repeat and builds the
 * timer; start schedules ticks one second apart; pause stops it but keeps the count; reset stops
 * it and zeroes the count. A cancelled Timer cannot be scheduled again, so each restart builds a
 * fresh Timer and task.
 */
package com.zaltetec.reader.application;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.CountTimerTask;

public class CountTimeManager {
	private int duration;
	private Timer timer;
	private TimerTask timerTask;
	private int elapsed;
	private int state;
	public static final int STATE_TIMER_RUNNING = 1;
	public static final int STATE_TIMER_PAUSE = 2;
	private boolean timerActive = false;
	private boolean repeat = false;
	public OnTimerChangeListener mOnTimerChangeListener;

	private static CountTimeManager instance;

	/**
	 * 供计时任务每秒调用
	 */
	public static void tick(CountTimeManager manager) {
		manager.onTick();
	}

	private CountTimeManager() {
	}

	public static CountTimeManager getInstance() {
		if (instance == null) {
			instance = new CountTimeManager();
		}
		return instance;
	}

	/**
	 * 初始化定时器
	 * 
	 * @param duration
	 * @param repeat
	 */
	public void init(int duration, boolean repeat) {
		this.duration = duration;
		this.repeat = repeat;
		createTimer();
	}

	/**
	 * 创建定时器
	 */
	private void createTimer() {
		timer = new Timer();
		timerTask = new CountTimerTask(this);
		timerActive = true;
	}

	/**
	 * 启动定时
	 */
	public void start() {
		// After a pause or a finished run the old Timer is gone, so a new one is made first.
		if (!timerActive) {
			createTimer();
		}
		timer.schedule(timerTask, 1000, 1000);
		state = STATE_TIMER_RUNNING;
	}

	/**
	 * 暂停定时
	 */
	public void pause() {
		// Saved and restored because cancelTimer zeroes the count.
		int pausedElapsed = elapsed;
		cancelTimer();
		elapsed = pausedElapsed;
		state = STATE_TIMER_PAUSE;
	}

	/**
	 * 复位定时
	 */
	public void reset() {
		cancelTimer();
		createTimer();
		elapsed = 0;
	}

	/**
	 * 取消定时
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		// Clearing elapsed here makes a later start count again from 0; pause keeps its progress.
		elapsed = 0;
		timerActive = false;
	}

	/**
	 * A listener must be set before start, as it is called without a null check. With duration 3
	 * and repeat on, ticks report 1, 2, 3, then the count returns to 0, a new timer starts and
	 * onRepeatModeFinish fires.
	 */
	private void onTick() {
		elapsed = elapsed + 1;
		mOnTimerChangeListener.onTimerChange(elapsed);
		if (elapsed == duration) {
			cancelTimer();
			if (repeat) {
				start();
				mOnTimerChangeListener.onRepeatModeFinish();
			} else {
				mOnTimerChangeListener.onTimerFinish();
			}
		}
	}

	public void setOnTimerChangeListener(OnTimerChangeListener onTimerChangeListener) {
		this.mOnTimerChangeListener = onTimerChangeListener;
	}

	/**
	 * 功能描述：时间变换监听器
	 */
	public interface OnTimerChangeListener {
		public void onTimerChange(int elapsed);
		public void onTimerFinish();
		public void onRepeatModeFinish();
	}
}
