/*
 * Shows the whole seconds left (truncated, so 59999 ms shows 59) on the button and keeps it
 * unclickable, then on finish re-enables it and restores its prompt text.
 */
package com.selnorex.h91b.mytool;

import android.os.CountDownTimer;
import android.widget.Button;

public class MyCountDownTimer extends CountDownTimer {
	private Button btn;

	public MyCountDownTimer(long millisInFuture, long countDownInterval,Button btn) {
		super(millisInFuture, countDownInterval);
		this.btn=btn;
	}
	@Override
	public void onTick( long millisUntilFinished) {
		btn.setText(millisUntilFinished / 1000 + "s后重试");
		btn.setClickable(false);
	}
	@Override
	public void onFinish() {
		btn.setEnabled(true);
		btn.setClickable(true);
		btn.setText("获取验证码");
		
	}

}
