package com.example.ntzalas.myproject;

import android.content.Context;
import android.os.SystemClock;

/**
 * Run timer. Its thread shows the elapsed time as HH:MM:SS on MainActivity until interrupted;
 * it counts only between start() and pause() or stop().
 */
public class Chronometer implements Runnable {
    public static final long MILLIS_TO_SECONDS = 1000;
    public static final long MILLIS_TO_MINUTES = 60000;
    public static final long MILLIS_TO_HOURS = 3600000;

    // The text last shown; the history row stores it.
    static String valuetimer = "00:00:00";

    private Context mContext;
    private long mStartTime;
    private long mPausedAt = 0;
    private volatile boolean mIsRunning = false;

    public Chronometer(Context context) {
        this(context, SystemClock.elapsedRealtime());
    }

    public Chronometer(Context context, long startTime) {
        mContext = context;
        mStartTime = startTime;
    }

    public void start() {
        // After a pause the start moves on by the paused time, so the count continues.
        if (mPausedAt != 0) {
            mStartTime += SystemClock.elapsedRealtime() - mPausedAt;
            mPausedAt = 0;
        }
        mIsRunning = true;
    }

    public void pause() {
        mIsRunning = false;
        mPausedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        mIsRunning = false;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public void run() {
        // The thread is started before start(), so it waits rather than ends while not running.
        while (!Thread.currentThread().isInterrupted()) {
            if (mIsRunning) {
                long since = SystemClock.elapsedRealtime() - mStartTime;
                int seconds = (int) (since / MILLIS_TO_SECONDS) % 60;
                int minutes = (int) ((since / MILLIS_TO_MINUTES) % 60);
                int hours = (int) (since / MILLIS_TO_HOURS);
                valuetimer = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                ((MainActivity) mContext).updateTimerText(valuetimer);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
