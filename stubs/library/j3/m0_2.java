// Stand-in for library internals (media3's segment index); no logic.
package j3;

public interface m0_2 {
    long a(long value);

    long e(long first, long second);

    long h(long first, long second);

    long k(long first, long second);

    long z(long first, long second);

    long n(long first, long second);

    g1.k_2 o(long value);

    long y(long value);

    boolean q();

    long s();
}
