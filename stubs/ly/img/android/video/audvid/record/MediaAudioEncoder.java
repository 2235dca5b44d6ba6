package ly.img.android.video.audvid.record;

/**
 * Stand-in for the audio encoder (see MediaEncoder).
 */
public class MediaAudioEncoder extends MediaEncoder {

    public MediaAudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        super(muxer, listener);
    }
}
