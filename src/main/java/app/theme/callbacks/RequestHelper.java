package app.theme.callbacks;

import app.theme.the.yellow.car.rotatewatch.ThemeApplication;

public class RequestHelper {
    /**
     * Cancels the home-package lookups still queued, so only the newest one is answered.
     */
    public static void prepare() {
        // Only requests tagged "obj" are cancelled; Volley then delivers neither their answer nor
        // their error.
        ThemeApplication.getRequestQueue().cancelAll("obj");
    }
}
