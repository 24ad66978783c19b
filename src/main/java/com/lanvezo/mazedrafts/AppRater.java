/*
 * Counts app launches in private "apprater" preferences and stores the time of the first launch.
 * Once there are at least three launches and a day has passed since the first, it shows a dialog
 * asking the user to rate the app. The dialog shares the same Editor, so its buttons can set
 * "dontshowagain", which stops all later counting and prompting.
 */
package com.lanvezo.mazedrafts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvezo.drawing.TransparentProgressDialog;

public class AppRater 
{
	private final static int DAYS_UNTIL_PROMPT = 1;
	private final static int LAUNCHES_UNTIL_PROMPT = 3;

	/**
	 * Counts launches in the app's private "apprater" preferences.
	 */
	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);

		// After the flag is set, nothing further is counted or stored.
		if (prefs.getBoolean("dontshowagain", false))
		{ 
			return; 
		}
		else
		{
			Editor editor = prefs.edit();

			// Increment launch counter
			long launch_count = prefs.getLong("launch_count", 0) + 1;
			editor.putLong("launch_count", launch_count);

			// Get date of first launch
			Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
			// A stored 0 means no first launch is recorded yet, so this launch's time becomes the
			// start.
			if (date_firstLaunch == 0) {
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", date_firstLaunch);
			}

			// Wait at least n days before opening
			if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
				// The delay is computed in int as 86,400,000 ms for one day. For example, a third
				// launch one hour after the first shows nothing, but a fourth launch two days
				// later shows the dialog.
				if (System.currentTimeMillis() >= date_firstLaunch + 
						(DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
					showRateDialog(mContext, editor);
				}
			}

			// The dialog's show call does not wait for a button, so the count and date are
			// committed right away; button choices commit on their own.
			editor.commit();
		}   
	}

	public static void showRateDialog(final Context mContext, final Editor editor) {
		// load the dialog view
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_rateapp, null);
		
		// create the dialog and bind the xml file
		final Dialog dialogue = new TransparentProgressDialog(mContext, view);
		dialogue.setCanceledOnTouchOutside(true);
		dialogue.setCancelable(true);
		
		//get string title
		final String APP_TITLE = mContext.getString(R.string.app_name);
		final String  APP_PNAME = mContext.getPackageName();
		
		//set the body text
		TextView rateText = (TextView) view.findViewById(R.id.rate_text);
		rateText.setText(mContext.getString(R.string.rate_text_part1) + " " + APP_TITLE + mContext.getString(R.string.rate_text_part2));
		
		
		// Button Rate now
		Button rateAppNow = (Button) view.findViewById(R.id.ratenow);
		String rateNowText = mContext.getString(R.string.rate) + " " + APP_TITLE;
		rateAppNow.setText(rateNowText);
		rateAppNow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag is committed before the store page opens, so the prompt never returns.
				editor.putBoolean("dontshowagain", true);
				editor.commit();
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				// close the dialog
				dialogue.dismiss();
			}
		});

		// Button later
		Button rateAppLater = (Button) view.findViewById(R.id.ratelater);
		// Later only dismisses, so every qualifying launch after this prompts again, because the
		// count keeps rising.
		rateAppLater.setText(R.string.Remind_me_later);
		rateAppLater.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// close the dialog
				dialogue.dismiss();
			}
		});

		// Button never
		Button rateAppNever = (Button) view.findViewById(R.id.ratenever);
		rateAppNever.setText(R.string.No_thanks);
		rateAppNever.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The editor is checked here; the rate button uses it without a check.
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				// close the dialog
				dialogue.dismiss();
			}
		});
		
		// show the dialog
		dialogue.show();
	} 

}
