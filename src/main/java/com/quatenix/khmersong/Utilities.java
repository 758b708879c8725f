package com.quatenix.khmersong;

public class Utilities {

	/**
	 * Formats ms as [h:]m:ss; hours only when nonzero, minutes unpadded, e.g. 65000 gives "1:05"
	 * and 3725000 gives "1:2:05".
	 */
	public String milliSecondsToTimer(long milliseconds){
		String finalTimerString = "";
		String secondsString = "";

		// Convert total duration into time
		   int hours = (int)( milliseconds / (1000*60*60));
		   int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
		   int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
		   // Add hours if there
		   if(hours > 0){
			   finalTimerString = hours + ":";
		   }

		   // Prepending 0 to seconds if it is one digit
		   if(seconds < 10){
			   secondsString = "0" + seconds;
		   }else{
			   secondsString = "" + seconds;}

		   finalTimerString = finalTimerString + minutes + ":" + secondsString;

		  // return timer string
		return finalTimerString;
	}

	
	public int getProgressPercentage(long currentDuration, long totalDuration){
		Double percentage = 0.0;

		// Both values are cut to whole seconds first, e.g. 30500 of 120000 ms gives 30/120 = 25. A
		// zero total gives NaN (0) or Infinity (Integer.MAX_VALUE).
		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);

			// calculating percentage
		percentage =(((double)currentSeconds)/totalSeconds)*100;

		// return percentage
		return percentage.intValue();
		}

	
	/**
	 * Inverse of getProgressPercentage: percent to ms, rounded down to whole seconds, e.g. 25 of
	 * 120000 ms gives 30000.
	 */
	public int progressToTimer(int progress, int totalDuration) {
		int currentDuration = 0;
		totalDuration = totalDuration / 1000;
		double duration = totalDuration;
	currentDuration = (int) ((((double)progress) / 100) * duration);

			// return current duration in milliseconds
		return currentDuration * 1000;
		}
}
