/*
 * Shared constant values: a key string, two integer image sizes and a display name.
 */
package com.Sylaza.SweetSelfieCandy.utility;

public interface Constants {
    String SELECTED_IMAGES = "SELECTED_IMAGES";
    int CAPTURED_IMAGE_SIZE = 2000;
    int IMAGE_SIZE = 1000;
    String APP_NAME = "Camera Plus";
}
