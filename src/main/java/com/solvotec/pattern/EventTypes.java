package com.solvotec.pattern;

/**
 * Event types the pages post through the event bus.
 */
public class EventTypes {
	/** The account has signed in on another phone; this session is over. */
	public static final String ACTION_CHECK_TOKEN_DUPLICATE = "CHECK_TOKEN_DUPLICATE";
}
