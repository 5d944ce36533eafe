// Stand-in for library internals (media3 session's pending result); no logic.
package control;

public class SessionTicket {
}
