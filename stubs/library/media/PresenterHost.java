// Stand-in for library internals (media3's preload host); no logic.
package media;

public class PresenterHost {
    public ChannelPresenter presenter;
}
