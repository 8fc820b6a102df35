/**
 * Fixed key codes: negative values for the direction and action keys, and alternates 50, 56, 52
 * and 54, the keypad codes for 2, 8, 4 and 6.
 */
class CMyControls {
	// My key codes
	static public final int MY_KEY_UP = (-1);
	static public final int MY_KEY_DOWN = (-2);
	static public final int MY_KEY_LEFT = (-3);
	static public final int MY_KEY_RIGHT = (-4);
	static public final int MY_KEY_ACTION = (-7);
	static public final int MY_KEY_UP_ALT = (50);
	static public final int MY_KEY_DOWN_ALT = (56);
	static public final int MY_KEY_LEFT_ALT = (52);
	static public final int MY_KEY_RIGHT_ALT = (54);
}
