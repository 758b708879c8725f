package com.quatenix.khmersong;

public class Utime {

	/** Formats seconds as m:ss, or h:mm:ss when there are hours, e.g. 65 gives "1:05". */
	public static String durationInSecondsToString(int seconds) {
		int hours = seconds / 3600;
		int minutes = seconds / 60 % 60;
		int secs = seconds % 60;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format("%d:%02d", minutes, secs);
	}
}
