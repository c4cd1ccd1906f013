/*
 * Holds public static final constants: five ints valued 0, 1 or 2 and seven int arrays of lengths
 * from two to twelve. The abstract class has no methods, so its values are only read through these
 * static fields.
 */
package c0;

public abstract class c_2 {
	public static final int e = 0;
	public static final int f = 1;
	public static final int g = 2;
	public static final int i = 0;
	public static final int j = 1;
	public static final int[] a = { 16843173, 16843551, 16844359, 2130903087, 2130903629 };
	public static final int[] b = { 2130903529, 2130903530, 2130903531, 2130903532, 2130903533,
			2130903534, 2130903535 };
	public static final int[] c = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903527,
			2130903536, 2130903537, 2130903538, 2130904178 };
	public static final int[] d = { 16842755, 16842960, 16842961 };
	/**
	 * h repeats the first and third values of d, and l repeats the first value of a.
	 */
	public static final int[] h = { 16842755, 16842961 };
	public static final int[] k = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
			16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
	public static final int[] l = { 16843173, 16844052 };
}
