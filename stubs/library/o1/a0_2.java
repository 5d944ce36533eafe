// Stand-in for library internals (media3's media period callback); no logic.
package o1;

public interface a0_2 {
    void m(Object period);
}
