// Stand-in for library internals (core's input content info); no logic.
package i0;

public class f_2 {
    public f_2(Object uri, Object description, Object linkUri) {
    }
}
