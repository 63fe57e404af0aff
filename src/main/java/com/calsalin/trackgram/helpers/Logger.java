/*
 * Static log and logError entry points with empty bodies, so calling them has no effect.
 */
package com.calsalin.trackgram.helpers;

public class Logger {

	public static void log(String message) {
	}

	public static void logError(Exception e) {
	}

}
