// Stand-in for library internals (media3's player component); no logic.
package player;

public class PlayerComponent {
}
