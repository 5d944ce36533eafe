// Stand-in for library internals (a media control receiver); no logic.
package receiver;

public abstract class ControlReceiver extends android.content.BroadcastReceiver {
}
