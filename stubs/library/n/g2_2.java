// Stand-in for library internals (appcompat's menu item hover listener); no logic.
package n;

public interface g2_2 {
    void j(m.n_2 menu, m.q_2 item);

    void t(m.n_2 menu, android.view.MenuItem item);
}
