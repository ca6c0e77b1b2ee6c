/*
 * Delays the coins dialog for StartApp rewards: a CountDownTimer whose ticks do nothing and whose
 * finish asks the handler's activity to show the dialog.
 */
package com.evrario.creditsk.Utils;

import android.os.CountDownTimer;

import com.evrario.creditsk.Activity.Home;

class StartAppVideoTimer extends CountDownTimer {
    final StartAppVideoHandler handler;

    StartAppVideoTimer(StartAppVideoHandler handler, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.handler = handler;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        ((Home) handler.activity).showCoinsReceivedDialog();
    }
}
