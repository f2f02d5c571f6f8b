// Stands in for ijkplayer's IjkMediaPlayer (not served by any registry): only the option categories the app names.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 2;
}
