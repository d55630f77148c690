package app.theme.callbacks;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontLoader {
    /**
     * Shared across callers and guarded by the class lock of load; entries are never removed.
     */
    private static final Map<String, Typeface> fonts = new HashMap<>();

    /**
     * Loads the typeface of that asset path once and keeps it for later calls.
     */
    public static synchronized Typeface load(Context context, String name) {
        Typeface typeface = fonts.get(name);
        if (typeface == null) {
            // A missing asset throws here, so nothing is cached for that name and the next call
            // tries again.
            typeface = Typeface.createFromAsset(context.getAssets(), name);
            fonts.put(name, typeface);
        }
        return typeface;
    }
}
