// Stand-in for library internals (a stream entry); no logic.
package stream;

public class StreamInfo {
}
