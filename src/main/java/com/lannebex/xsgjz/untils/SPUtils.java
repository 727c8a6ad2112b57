/*
 * Static wrapper over one SharedPreferences file named xsg. initSPUtils must run first to open the
 * file and create the shared editor. After that, put stores a value according to its runtime type,
 * and get reads one according to the type of its default. Every write goes through
 * SharedPreferencesCompat, which calls Editor.apply by reflection when it exists and otherwise
 * uses commit.
 */
package com.lannebex.xsgjz.untils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {
    public static final String FILE_NAME = "xsg";
    private static SharedPreferences sp;
    /**
     * Single editor reused by every put; remove and clear each open a fresh one instead.
     */
    private static SharedPreferences.Editor editor;

    public static void initSPUtils(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public static void put(String key, Object object) {
        // The value's class picks the typed setter. Any other type is stored as its toString text,
        // so it reads back only as a String. A null object reaches the last branch and throws
        // NullPointerException.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    public static Object get(String key, Object defaultObject) {
        // The default's class picks the getter; for example, get("hour", 0) calls getInt. A
        // default of another type, or null, returns null without reading. A stored value of a
        // different type makes the typed getter throw ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    public static void clear() {
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    public static boolean contains(String key) {
        return sp.contains(key);
    }

    public static Map<String, ?> getAll() {
        return sp.getAll();
    }

    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the class loads; null if Editor has no public apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            // apply writes to disk asynchronously. If the method is absent or the reflective call
            // throws, commit writes synchronously instead.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }
            editor.commit();
        }
    }
}
