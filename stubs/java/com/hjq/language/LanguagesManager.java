// Stand-in for MultiLanguages' LanguagesManager: keeps the app's chosen language in
// SharedPreferences and applies it to contexts (attach) and to the application's resources.
package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

public class LanguagesManager {

    private static final String PREFS = "language_setting";
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_COUNTRY = "key_country";

    private static Application application;

    /** Applies the saved language (if any) to the application's resources. */
    public static void init(Application app) {
        application = app;
        Locale locale = savedLocale(app);
        if (locale != null) {
            updateResources(app.getResources(), locale);
        }
    }

    /** base with the saved language, or base itself when none was chosen. */
    public static Context attach(Context base) {
        Locale locale = savedLocale(base);
        if (locale == null) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return base.createConfigurationContext(configuration);
    }

    /** The language of the device. */
    public static Locale getSystemLanguage() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * Saves locale as the app's language and applies it to context and the application.
     * Returns whether the language changed (screens already open must then be recreated).
     */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale current = savedLocale(context);
        prefs(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .apply();
        updateResources(context.getResources(), locale);
        if (application != null && application != context) {
            updateResources(application.getResources(), locale);
        }
        return !locale.equals(current);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Locale savedLocale(Context context) {
        SharedPreferences prefs = prefs(context);
        String language = prefs.getString(KEY_LANGUAGE, null);
        if (language == null) {
            return null;
        }
        return new Locale(language, prefs.getString(KEY_COUNTRY, ""));
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
