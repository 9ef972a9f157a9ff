// Stand-in for Firebase Remote Config, which no registry here serves: with no server, it serves the
// defaults parsed from the XML resource it is given (<entry><key>…</key><value>…</value></entry>),
// read through the running application (where the SDK would use the context its init provider got).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null)).getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read remote config defaults " + resourceId, e);
        }
    }

    /** The value under key as a number, 0 when there is none. */
    public double getDouble(String key) {
        String value = defaults.get(key);
        return value == null ? 0 : Double.parseDouble(value);
    }
}
