// Stand-in for library internals (a listenable future); no logic.
package async;

public class Task {
}
