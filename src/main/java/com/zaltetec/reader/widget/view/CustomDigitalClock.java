/*
 * A DigitalClock used as a countdown. Construction registers a ContentObserver on the system
 * settings and picks the 12- or 24-hour pattern. Each attach, and each setEndTime call, which
 * calls onAttachedToWindow directly, creates a new Handler and CountdownClockRunnable and runs the
 * task at once. dealTime turns a count of seconds into a day/hour/minute/second string, with the
 * unit characters set to 16 px. The static accessors expose the end time, handler, task, listener
 * and detached flag to the helper classes built with this clock.
 */
package com.zaltetec.reader.widget.view;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import java.util.Calendar;

import unnamed.CountdownClockRunnable;
import unnamed.ClockContentObserver;

public class CustomDigitalClock extends DigitalClock {
	/**
	 * Public and static, so one value is shared by every clock instance.
	 */
	public static long distanceTime;
	Calendar mCalendar;
	private final static String m12 = "h:mm aa";
	private final static String m24 = "k:mm";
	/**
	 * true after onDetachedFromWindow and false again on every attach; helpers read it through
	 * isDetached.
	 */
	private boolean detached;

	private Handler handler;  
    private Runnable tickTask;  
    private long endTime;
    
    private String timeFormat;
    private ClockContentObserver observer;


    private CustomDigitalClock.ClockListener clockListener;

    // Static accessors for the clock's state
    public static long getEndTime(CustomDigitalClock clock) {
        return clock.endTime;
    }

    public static Handler getClockHandler(CustomDigitalClock clock) {
        return clock.handler;
    }

    public static CustomDigitalClock.ClockListener getClockListener(CustomDigitalClock clock) {
        return clock.clockListener;
    }

    public static Runnable getTickTask(CustomDigitalClock clock) {
        return clock.tickTask;
    }

    public static void refreshTimeFormat(CustomDigitalClock clock) {
        clock.updateTimeFormat();
    }

    public static boolean isDetached(CustomDigitalClock clock) {
        return clock.detached;
    }
         
	public CustomDigitalClock(Context context) {
		super(context);
		init(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}
        //注册一个监听Setting.system数据库字段改变的监听
        observer=new ClockContentObserver(this);
        
		// notifyForDescendants is true, so a change under any Settings.System URI reaches the
		// observer.
		getContext().getContentResolver().registerContentObserver(
                    Settings.System.CONTENT_URI, true, observer);

		// 更新显示格式为12时制或24时制（根据系统设置）
		updateTimeFormat();
	}
	
	/** 
     * 当控件绑定到窗体后调用,互换位置调用没用的  
     * 如果使用handler 必须要等控件绑定到窗体后再调用  
     */  
    @Override  
    protected void onAttachedToWindow() {  
        detached=false;
        super.onAttachedToWindow();  
        // Unregistering first means repeated attaches, including those from setEndTime, keep a
        // single registration instead of stacking duplicates.
        getContext().getContentResolver().unregisterContentObserver(observer);
        getContext().getContentResolver().registerContentObserver(
                    Settings.System.CONTENT_URI, true, observer);
        //实例化Handler  
        handler = new Handler();  
        // A new Handler bound to the calling thread's looper and a new task replace the fields on
        // every call, and run() performs the first tick synchronously.
        tickTask = new CountdownClockRunnable(this);
        tickTask.run();  
      }  
	
	/** 
     * 时间格式转换 
     * @param distanceTime 时长 
     * @return 转换为00天00小时00分钟00秒格式的时间 
     */  
    public static Spanned dealTime(long distanceTime){  
          
        StringBuffer sb = new StringBuffer();  
        // Input is in seconds: 90061 gives day 1, hour 1, minute 1 and second 1, formatted as
        // 1天01小时01分钟01秒.
        long day = distanceTime / (24 * 3600);  
        long hour = distanceTime % ( 24 * 3600 ) / 3600;  
        long minute = distanceTime % ( 24 * 3600 ) % 3600 / 60;  
        long second = distanceTime % ( 24 * 3600 ) % 3600 % 60;  
        String strDay = String.valueOf(day);  
        String strHour = String.valueOf(hour);  
        String strMiniute = String.valueOf(minute);  
        String strSecond = String.valueOf(second);  
        strHour = padTwoDigits(strHour);  
        strMiniute = padTwoDigits(strMiniute);  
        strSecond = padTwoDigits(strSecond);  
        sb.append(strDay).append("天").append(strHour).append("小时").append(strMiniute).append("分钟").append(strSecond).append("秒");  
          
        // The casts below rely on fromHtml returning a mutable spannable.
        Spanned sp = Html.fromHtml(sb.toString());  
        // Span offsets depend on the day's digit count. With one digit the string reads
        // d天hh小时mm分钟ss秒, so 1-2, 4-6, 8-10 and 12-13 cover the unit characters; a two-digit day
        // shifts each span by one. AbsoluteSizeSpan(16) is in pixels.
        if (day >= 10)  
        {  
        	((Spannable)sp).setSpan(new AbsoluteSizeSpan(16), 2, 3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        	((Spannable)sp).setSpan(new AbsoluteSizeSpan(16), 5, 7,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        	((Spannable)sp).setSpan(new AbsoluteSizeSpan(16), 9, 11,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        	((Spannable)sp).setSpan(new AbsoluteSizeSpan(16), 13, 14,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        }else{  
        	((Spannable)sp).setSpan(new AbsoluteSizeSpan(16), 1, 2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        	((Spannable)sp).setSpan(new AbsoluteSizeSpan(16), 4, 6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        	((Spannable)sp).setSpan(new AbsoluteSizeSpan(16), 8, 10,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        	((Spannable)sp).setSpan(new AbsoluteSizeSpan(16), 12, 13,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        }
          
        return sp;  
    }
    
    /**
     * Pads only one-character values: "5" becomes "05", while "12" and an empty string are
     * returned unchanged.
     */
    private static String padTwoDigits(String strSource ){  
        switch (strSource.length()) {  
        case 1:  
            strSource = "0" + strSource ;  
            break;  
        default:  
            break;  
        }  
        return strSource;   
    }
    
    /** 
     * 当控件从窗体解除绑定后调用，记录解除状态 
     */  
    @Override  
    public void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	// The settings observer is released; the handler and its task are left as they are.
    	getContext().getContentResolver().unregisterContentObserver(observer);
    	detached=true;
    } 
	
	public void setEndTime(long endTime){
		this.endTime=endTime;
		// Calls the attach hook directly, so a new end time immediately restarts ticking with a
		// fresh task and re-registers the observer.
		this.onAttachedToWindow();
	}
	
	private boolean use24HourFormat() {
		return android.text.format.DateFormat.is24HourFormat(getContext());
	}


	/**
	 * Exposed through refreshTimeFormat so the settings observer can re-run it when the 12/24-hour
	 * preference changes.
	 */
	private void updateTimeFormat() {
		
		boolean use24HourFormat=use24HourFormat();
		if(use24HourFormat){
			timeFormat=m24;
		}else{
			timeFormat=m12;
		}
	}
	
	public void setClockListener(CustomDigitalClock.ClockListener clockListener){
		this.clockListener=clockListener;
	}

    /**
     * Countdown callbacks, stored by setClockListener and handed to helpers through
     * getClockListener.
     */
    public interface ClockListener {
    	public void timeEnd();

    	public void remainFiveMinutes();
    }
}
