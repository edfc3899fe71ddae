/*
 * Loads fonts from the assets "fonts" folder by file name and caches each loaded Typeface, so
 * later lookups of the same name reuse one instance.
 */
package com.braratra.helpers;

import android.content.Context;
import android.graphics.Typeface;
import androidx.collection.SimpleArrayMap;

public class TypefaceHelper {

    private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

    private TypefaceHelper() {
    }

    public static Typeface get(Context c, String name) {

        // Locking the shared map makes the check-then-put atomic across threads.
        synchronized (cache) {
            Typeface typeface;

            if (!cache.containsKey(name)) {
                try {
                    typeface = Typeface.createFromAsset(c.getAssets(), String.format("fonts/%s", name));
                    cache.put(name, typeface);
                } catch (RuntimeException ignored) {
                    // A failed load returns null and is not cached, so a later call retries the
                    // asset.
                    typeface = null;
                }
            } else {
                typeface = cache.get(name);
            }

            return typeface;
        }
    }
}
