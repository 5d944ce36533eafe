// Stand-in for library internals (a future's transform function); no logic.
package async;

public interface Mapper {
    Object apply(Object value);
}
