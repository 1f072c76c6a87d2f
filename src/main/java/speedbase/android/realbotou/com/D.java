package speedbase.android.realbotou.com;

public class D {

	public static void log(Object o) {
		System.out.println(o);
	}
}
