/*
 * Holds three public int constants; the abstract class has no methods.
 */
package c0;

public abstract class b_2 {
	public static final int a = 2131296454;
	public static final int b = 2131296680;
	public static final int c = 2131296772;
}
