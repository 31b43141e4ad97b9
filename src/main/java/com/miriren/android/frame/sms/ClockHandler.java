package com.miriren.android.frame.sms;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ClockHandler extends Handler {

    final PlayTimer timer;

    ClockHandler(PlayTimer playTimer, Looper looper) {
        super(looper);
        timer = playTimer;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == PlayTimer.MSG_TICK) {
            timer.playedTime += 4;

            // 保存到本地
            long diff = timer.playedTime - timer.startTime;
            if (diff % 8 == 0) {
                sendEmptyMessage(PlayTimer.MSG_SAVE);
            }

            sendEmptyMessageDelayed(PlayTimer.MSG_TICK, 4 * 1000L);
        }
        else if (msg.what == PlayTimer.MSG_SAVE) {
            timer.save();
        }
    }
}
