/*
 * Delays the coins dialog for AdColony rewards: a CountDownTimer that ignores its ticks and, when
 * it finishes, asks the handler's activity to show the dialog.
 */
package com.evrario.creditsk.Utils;

import android.os.CountDownTimer;

import com.evrario.creditsk.Activity.Home;

class AdColonyRewardTimer extends CountDownTimer {
    final AdColonyRewardHandler handler;

    AdColonyRewardTimer(AdColonyRewardHandler handler, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.handler = handler;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    /**
     * Reads the activity through the handler, so that activity must be a Home or the cast throws.
     */
    @Override
    public void onFinish() {
        ((Home) handler.activity).showCoinsReceivedDialog();
    }
}
