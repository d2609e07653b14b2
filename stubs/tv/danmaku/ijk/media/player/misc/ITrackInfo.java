/*
 * Stand-in for ijkplayer's tv.danmaku.ijk.media.player.misc.ITrackInfo: one track of the playing
 * media, as android.media.MediaPlayer reports it.
 */
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int getTrackType();
}
