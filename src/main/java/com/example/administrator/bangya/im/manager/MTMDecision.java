/*
 * Holds a mutable decision code, one of four constants, initially DECISION_INVALID.
 */
package com.example.administrator.bangya.im.manager;

class MTMDecision {
	public static final int DECISION_INVALID = 0;
	public static final int DECISION_ABORT = 1;
	public static final int DECISION_ONCE = 2;
	public static final int DECISION_ALWAYS = 3;
	int state = DECISION_INVALID;
}
