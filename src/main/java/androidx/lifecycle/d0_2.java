/*
 * Declares four shared static c0_2 instances, built with the arguments 1, 2, 0 and 4.
 */
package androidx.lifecycle;

public abstract class d0_2 implements ViewModelProvider.Factory {
    public static final c0_2 h = new c0_2(1);
    public static final c0_2 i = new c0_2(2);
    public static final c0_2 j = new c0_2(0);
    public static final c0_2 k = new c0_2(4);
}
