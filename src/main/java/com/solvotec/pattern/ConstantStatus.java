/*
 * Holds only string constants; each value is its own name, lower-cased for the two password kinds.
 */
package com.solvotec.pattern;

/**
 * Password kinds for PatternUtil.loginType, and the event posted when a gesture login has signed
 * the user in (pages listen for it).
 */
public class ConstantStatus {
	public static final String MODIFY_LOGIN_PASSWORD = "modify_login_password";
	public static final String FORGET_LOGIN_PASSWORD = "forget_login_password";
	public static final String SIGN_IN_FINISHED = "SIGN_IN_FINISHED";
}
