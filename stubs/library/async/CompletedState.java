// Stand-in for library internals (a future's completed state); no logic.
package async;

public class CompletedState {
}
