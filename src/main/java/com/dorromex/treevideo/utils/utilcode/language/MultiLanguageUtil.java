/*
 * Saves the chosen language number in the private "treevideo" preferences and applies the matching
 * locale to the application's resources. Later lookups through those resources then use the new
 * locale.
 */
package com.dorromex.treevideo.utils.utilcode.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.dorromex.treevideo.MyApplication;

import java.util.Locale;

/**
 * The app's language, kept in the preferences: 1 English, 2 Chinese, 3 Vietnamese.
 */
public class MultiLanguageUtil {

    private static final String KEY = "languageType";
    private static MultiLanguageUtil instance;

    /**
     * Created lazily on the first call and kept in a static field.
     */
    public static MultiLanguageUtil getInstance() {
        if (instance == null) {
            instance = new MultiLanguageUtil();
        }
        return instance;
    }

    public int getLanguageType() {
        // With nothing saved yet the type is 2, so the app starts in Chinese.
        return MyApplication.getInstance().getSharedPreferences("treevideo", Context.MODE_PRIVATE).getInt(KEY, 2);
    }

    /**
     * The number is saved before the locale changes, so getLanguageType already returns the new
     * value.
     */
    public void updateLanguage(int languageType) {
        MyApplication.getInstance().getSharedPreferences("treevideo", Context.MODE_PRIVATE)
                .edit().putInt(KEY, languageType).apply();
        Resources resources = MyApplication.getInstance().getResources();
        Configuration configuration = resources.getConfiguration();
        // Only 1 and 3 are matched explicitly; any other number, 2 included, falls back to
        // simplified Chinese.
        configuration.setLocale(languageType == 1 ? Locale.ENGLISH
                : languageType == 3 ? new Locale("vi") : Locale.SIMPLIFIED_CHINESE);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
