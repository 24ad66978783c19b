package com.lanvezo.mazedrafts;

import android.content.Context;

public class Uts {

	/**
	 * Non-negative remainder: (-1, 4) gives 3. dividier must be positive or a negative dividend
	 * loops forever.
	 */
	public static int remainderSpecial(int dividend, int dividier){
		int normalizedDividend = dividend;
		while(normalizedDividend < 0){
			normalizedDividend+=dividier;
		}
		return normalizedDividend%dividier;
	}
	
	/**
	 * A daemon thread for an AI's search pool, so a pool left behind never keeps the program from
	 * ending.
	 */
	public static Thread daemonThread(Runnable runnable){
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		return thread;
	}

	public static boolean isProVersion(Context context){
		String packageName = context.getPackageName();
		return packageName.endsWith("pro");
	}
	
}
