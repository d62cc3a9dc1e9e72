/*
 * Three distinct int codes, 0 to 2, used as notification types.
 */
package com.evvirio.mph.util;

public class NotificationType {
	
	public static final int REMINDER_MESSAGE = 0;
	
	public static final int RELOGIN_MESSAGE = 1;

	public static final int LIMIT_NUMER = 2;
}
