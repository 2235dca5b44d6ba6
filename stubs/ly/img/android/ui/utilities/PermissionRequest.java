package ly.img.android.ui.utilities;

/**
 * Hook that screens forward their permission results to. Nothing registers for them, so there is
 * no one to pass them on to.
 */
public class PermissionRequest {

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
