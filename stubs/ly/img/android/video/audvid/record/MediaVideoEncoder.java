package ly.img.android.video.audvid.record;

/**
 * Stand-in for the video encoder (see MediaEncoder).
 */
public class MediaVideoEncoder extends MediaEncoder {

    public MediaVideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, int width, int height) {
        super(muxer, listener);
    }
}
