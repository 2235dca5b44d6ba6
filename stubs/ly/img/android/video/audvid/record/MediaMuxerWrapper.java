package ly.img.android.video.audvid.record;

import com.Sylaza.SweetSelfieCandy.utility.ICallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Stand-in for the video muxer: no file is written. It tells its encoders when it is prepared and
 * stopped, and hands the output path to the stop callback.
 */
public class MediaMuxerWrapper {

    private final String outputPath;
    private final ArrayList<MediaEncoder> encoders = new ArrayList<>();

    public MediaMuxerWrapper(File outputFile) {
        outputPath = outputFile.getPath();
    }

    void addEncoder(MediaEncoder encoder) {
        encoders.add(encoder);
    }

    public void prepare() throws IOException {
        for (MediaEncoder encoder : encoders) {
            encoder.listener.onPrepared(encoder);
        }
    }

    public void startRecording() {
    }

    public void stopRecording(ICallBack callBack) {
        for (MediaEncoder encoder : encoders) {
            encoder.listener.onStopped(encoder);
        }
        callBack.onComplete(outputPath);
    }
}
