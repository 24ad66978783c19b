package com.lanvezo.drawing;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * A dialog that shows only the given view, on a window with no title and a transparent
 * background.
 */
public class TransparentProgressDialog extends Dialog {

	public TransparentProgressDialog(Context context, View view) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(view);
	}
}
