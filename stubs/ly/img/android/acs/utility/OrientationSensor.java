package ly.img.android.acs.utility;

/**
 * Stand-in for the device orientation sensor: there is no sensor, and nothing in the app reads
 * the orientation, so start and stop do nothing.
 */
public class OrientationSensor {

    private static final OrientationSensor INSTANCE = new OrientationSensor();

    public static OrientationSensor getInstance() {
        return INSTANCE;
    }

    public void start(boolean listen) {
    }

    public void stop() {
    }
}
