package ly.img.android.video.audvid.record;

/**
 * Stand-in for a media encoder: it encodes nothing; it only registers with its muxer and reports
 * to its listener when the muxer prepares and stops.
 */
public abstract class MediaEncoder {

    final MediaEncoderListener listener;

    public MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        this.listener = listener;
        muxer.addEncoder(this);
    }

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }
}
