// Stand-in for library internals (a function); no logic.
package functions;

public interface Function {
    Object apply(Object value);
}
