/*
 * Moves focus to the touched view on its first press. It returns false so the view still receives
 * and handles the touch itself.
 */
package com.elrolia.bwmb.tools;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives a MyWebView's page the focus when it is touched, so that its inputs take the keyboard.
 */
public class TouchListenerImpl implements View.OnTouchListener {

	private final MyWebView owner;

	public TouchListenerImpl(MyWebView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
			v.requestFocus();
		}
		return false;
	}
}
