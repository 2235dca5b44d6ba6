package ly.img.android.acs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * Stand-in for the camera device: its modes and state, and what it sees. The picture is the image
 * file named by the system property "camera.picture", or else a generated scene.
 */
public class Cam {

    public enum CAMERA_FACING {
        FRONT, BACK
    }

    public enum FLASH_MODE {
        ON, AUTO, OFF
    }

    public enum SCENE_MODE {
        AUTO, HDR
    }

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The camera's live state: it tells the mode in force when it is read, not when it was sent.
     */
    public static class State {
        SCENE_MODE sceneMode;

        public State(SCENE_MODE sceneMode) {
            this.sceneMode = sceneMode;
        }

        public SCENE_MODE getSceneMode() {
            return sceneMode;
        }
    }

    public interface OnStateChangeListener {
        void onCamViewStateChange(State state);
    }

    private static String picturePath;
    private static Bitmap picture;

    /**
     * What the camera sees. The returned bitmap is shared: do not change or recycle it.
     */
    public static synchronized Bitmap getPicture() {
        String path = System.getProperty("camera.picture");
        if (picture == null || !TextUtils.equals(path, picturePath)) {
            Bitmap file = !TextUtils.isEmpty(path) ? BitmapFactory.decodeFile(path) : null;
            picture = file != null ? file : createScene();
            picturePath = path;
        }
        return picture;
    }

    /**
     * A 480x640 scene in distinct colours: sky, grass, sun, a red house with a blue door.
     */
    private static Bitmap createScene() {
        Bitmap scene = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scene);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(Color.rgb(120, 190, 240));
        paint.setColor(Color.rgb(60, 170, 70));
        canvas.drawRect(0, 420, 480, 640, paint);
        paint.setColor(Color.rgb(255, 210, 40));
        canvas.drawCircle(370, 110, 60, paint);
        paint.setColor(Color.rgb(210, 40, 40));
        canvas.drawRect(80, 280, 280, 460, paint);
        paint.setColor(Color.rgb(40, 60, 200));
        canvas.drawRect(150, 360, 210, 460, paint);
        return scene;
    }
}
