package com.lanvezo.drawing;

import android.os.Handler;
import android.os.Looper;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows a title and a text under the board. It may be called from any thread; the views are
 * changed on the UI thread, and a new text is scrolled back to its start.
 */
public class UnderTextHandler {

	private final ScrollView scroller;
	private final TextView titleView;
	private final TextView textView;
	private final Handler uiThread = new Handler(Looper.getMainLooper());

	public UnderTextHandler(ScrollView scroller, TextView titleView, TextView textView) {
		this.scroller = scroller;
		this.titleView = titleView;
		this.textView = textView;
	}

	public void setText(final String title, final String text) {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				if (!title.contentEquals(titleView.getText()) || !text.contentEquals(textView.getText())) {
					titleView.setText(title);
					textView.setText(text);
					scroller.scrollTo(0, 0);
				}
			}
		});
	}
}
