/*
 * Keeps one shared theme registry. init parses every JSON file under assets/themes with Gson and
 * stores each theme under the name it declares, not under its file name. getCurrentTheme looks up
 * the current name and falls back to the default name, so both must match declared names. The
 * colour setters only change themes that are already read, so they take effect only when called
 * after init. Typefaces are made once per font name and then reused from the cache.
 */
package com.zenbefen.android.themes;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The theme registry: the themes read from assets/themes by name, the current one, the app's
 * overrides, and the typefaces the themes name (system font families).
 */
public final class ThemeManager implements ThemeRegistry {

    private static final String THEMES_DIR = "themes";
    private static final String TAG = "ThemeManager";

    /**
     * Created eagerly with the class, so getInstance returns this one object every time.
     */
    private static final ThemeManager INSTANCE = new ThemeManager();

    private final Map<String, AppTheme> themes = new HashMap<>();
    private final Map<String, Typeface> typefaces = new HashMap<>();
    private boolean debug;
    private String defaultTheme;
    private String currentTheme;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    @Override
    public String getThemePath(String themeId) {
        // Lower-cases the id with the root locale so the path does not change with the device
        // language. For example, "AppTheme" gives "themes/apptheme.json".
        return THEMES_DIR + "/" + themeId.toLowerCase(Locale.ROOT) + ".json";
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void setDefaultTheme(String themeName) {
        defaultTheme = themeName;
    }

    @Override
    public void setCurrentTheme(String themeName) {
        currentTheme = themeName;
    }

    @Override
    public void init(Context context) {
        AssetManager assets = context.getAssets();
        Gson gson = new Gson();
        try {
            // A file that cannot be opened or parsed is logged and skipped, and the loop goes on
            // with the remaining files. Only a failure to list the folder ends init early.
            for (String file : assets.list(THEMES_DIR)) {
                String path = THEMES_DIR + "/" + file;
                try (Reader reader = new InputStreamReader(assets.open(path), StandardCharsets.UTF_8)) {
                    AppTheme theme = gson.fromJson(reader, AppTheme.class);
                    // A later file that declares the same name replaces the earlier theme.
                    themes.put(theme.getName(), theme);
                    // The flag is read here, so setDebug must be called before init for the reads
                    // to be logged.
                    if (debug) {
                        logging.Logs.getInstance().getLogger(TAG).debug("Theme {} read from {}", theme.getName(), path);
                    }
                } catch (IOException | JsonParseException e) {
                    logging.Logs.logError(TAG, "Cannot read theme " + path, e);
                }
            }
        } catch (IOException e) {
            logging.Logs.logError(TAG, "Cannot list " + THEMES_DIR, e);
        }
    }

    @Override
    public void setWidgetColorTag(String themeName, String colorTag) {
        // An unknown name, which includes any name given before init, is ignored.
        AppTheme theme = themes.get(themeName);
        if (theme != null) {
            theme.widgetColorTag = colorTag;
        }
    }

    @Override
    public void setAppColor(String themeName, int color) {
        AppTheme theme = themes.get(themeName);
        if (theme != null) {
            // Stored as an eight-digit "#AARRGGBB" string so that getPrimaryColor can parse it
            // back. For example, 0xFF2196F3 becomes "#FF2196F3".
            theme.primaryColor = AppTheme.toColorString(color);
        }
    }

    @Override
    public void setProjectBackgroundColor(String themeName, int color) {
        AppTheme theme = themes.get(themeName);
        if (theme != null) {
            theme.projectBackgroundColor = AppTheme.toColorString(color);
        }
    }

    @Override
    public void setWidgetBackgroundColor(String themeName, int color) {
        AppTheme theme = themes.get(themeName);
        if (theme != null) {
            theme.widgetBackgroundColor = AppTheme.toColorString(color);
        }
    }

    /**
     * The current theme, else the default one; null before init.
     */
    public AppTheme getCurrentTheme() {
        AppTheme theme = themes.get(currentTheme);
        return theme != null ? theme : themes.get(defaultTheme);
    }

    public AppTheme getAppTheme() {
        return getCurrentTheme();
    }

    /**
     * The typeface of a system font family such as "sans-serif-medium"; the default one for null.
     */
    public Typeface getTypeface(Context context, String font) {
        // HashMap accepts a null key, so the default typeface made for a null font is cached like
        // any named one.
        Typeface typeface = typefaces.get(font);
        if (typeface == null) {
            typeface = Typeface.create(font, Typeface.NORMAL);
            typefaces.put(font, typeface);
        }
        return typeface;
    }
}
