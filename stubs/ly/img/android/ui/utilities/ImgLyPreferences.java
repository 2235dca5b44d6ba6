package ly.img.android.ui.utilities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ly.img.android.ImgLySdk;
import ly.img.android.acs.Cam;

/**
 * Camera settings kept in the app's default SharedPreferences, read through ImgLySdk's context.
 */
public class ImgLyPreferences {

    public static final EnumPreference<Cam.CAMERA_FACING> cameraFacing =
            new EnumPreference<>("imgly_camera_facing", Cam.CAMERA_FACING.class, Cam.CAMERA_FACING.BACK);

    public static final BooleanPreference isHDR = new BooleanPreference("imgly_is_hdr", false);

    public static final EnumPreference<Cam.FLASH_MODE> flashMode =
            new EnumPreference<>("imgly_flash_mode", Cam.FLASH_MODE.class, Cam.FLASH_MODE.AUTO);

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(ImgLySdk.getAppContext());
    }

    public static class EnumPreference<T extends Enum<T>> {
        private final String key;
        private final Class<T> type;
        private final T defaultValue;

        EnumPreference(String key, Class<T> type, T defaultValue) {
            this.key = key;
            this.type = type;
            this.defaultValue = defaultValue;
        }

        public T get() {
            String name = preferences().getString(key, null);
            return name == null ? defaultValue : Enum.valueOf(type, name);
        }

        public void set(T value) {
            preferences().edit().putString(key, value.name()).apply();
        }
    }

    public static class BooleanPreference {
        private final String key;
        private final boolean defaultValue;

        BooleanPreference(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean get() {
            return preferences().getBoolean(key, defaultValue);
        }

        public void set(boolean value) {
            preferences().edit().putBoolean(key, value).apply();
        }
    }
}
