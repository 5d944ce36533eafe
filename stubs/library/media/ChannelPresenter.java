// Stand-in for library internals (media3's preload manager); no logic.
package media;

public class ChannelPresenter {
    public androidx.media3.exoplayer.analytics.AnalyticsCollector loader;
}
