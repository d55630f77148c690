package app.theme.callbacks;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

public class UrlBuilder {
    /**
     * The home-package lookup for this app, to be put after ServerUrls.BASE_URL.
     */
    public static String buildQuery(Context context) {
        return "/homepkg?pkg=" + Uri.encode(context.getPackageName())
                + "&lang=" + Locale.getDefault().getLanguage();
    }
}
