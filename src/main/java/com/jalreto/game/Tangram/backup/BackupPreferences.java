/*
 * Turns the app's default SharedPreferences into one JSON text and back. export sorts each stored
 * value into a group named after its Java class, and restore reads the same groups and calls the
 * matching typed put, so an int stays an int and a long stays a long after a round trip. A value
 * of any other class, such as a float or a string set, is written as its String.valueOf text and
 * comes back as a string.
 */
package com.jalreto.game.Tangram.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * The default SharedPreferences as text: {"backup": {"int": {...}, "long": {...}, "boolean":
 * {...}, "string": {...}}}, so each value comes back with its own type.
 */
public class BackupPreferences {
    static final String TAG = "backup";
    /**
     * restore reads these four groups in this order and requires every one, so a text missing any
     * group throws.
     */
    static final String[] TYPES = { "int", "long", "boolean", "string" };

    public static String export(Context context) throws JSONException {
        JSONObject types = new JSONObject();
        for (String type : TYPES) {
            types.put(type, new JSONObject());
        }
        for (Map.Entry<String, ?> e : PreferenceManager.getDefaultSharedPreferences(context).getAll().entrySet()) {
            Object v = e.getValue();
            // Only Integer, Long and Boolean get their own groups; every other value falls into
            // "string".
            String type = v instanceof Integer ? "int" : v instanceof Long ? "long" : v instanceof Boolean ? "boolean" : "string";
            types.getJSONObject(type).put(e.getKey(), type.equals("string") ? String.valueOf(v) : v);
        }
        // With one int preference a = 3 and nothing else, the result holds
        // {"backup":{"int":{"a":3},"long":{},"boolean":{},"string":{}}}.
        return new JSONObject().put(TAG, types).toString();
    }

    /**
     * Replaces the saved values. Everything is read before anything is written, so a text that
     * cannot be read throws and changes nothing.
     */
    public static void restore(Context context, String received) throws JSONException {
        // Throws JSONException when the text is not a JSON object or has no backup key; an empty
        // text throws here too.
        JSONObject types = new JSONObject(received).getJSONObject(TAG);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The clear and the puts only collect in the editor, so an exception anywhere in the loops
        // leaves storage untouched because commit is never reached.
        editor.clear();
        for (String type : TYPES) {
            JSONObject values = types.getJSONObject(type);
            for (Iterator<String> keys = values.keys(); keys.hasNext();) {
                String key = keys.next();
                if (type.equals("int")) {
                    editor.putInt(key, values.getInt(key));
                } else if (type.equals("long")) {
                    editor.putLong(key, values.getLong(key));
                } else if (type.equals("boolean")) {
                    editor.putBoolean(key, values.getBoolean(key));
                } else {
                    editor.putString(key, values.getString(key));
                }
            }
        }
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }
}
