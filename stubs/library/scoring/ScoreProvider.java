// Stand-in for library internals (a score function); no logic.
package scoring;

public interface ScoreProvider {
    int score(Object item);
}
