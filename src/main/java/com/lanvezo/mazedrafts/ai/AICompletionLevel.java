/*
 * Progress value written by a search thread; volatile so polling threads see each update.
 */
package com.lanvezo.mazedrafts.ai;

public class AICompletionLevel{
	public volatile double completion;
	public AICompletionLevel(){
	}
}
