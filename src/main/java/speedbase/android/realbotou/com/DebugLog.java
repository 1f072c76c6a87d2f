/*
 * Prints any object's string form to standard output.
 */
package speedbase.android.realbotou.com;

public class DebugLog {

	public static void log(Object o) {
		System.out.println(o);
	}
}
