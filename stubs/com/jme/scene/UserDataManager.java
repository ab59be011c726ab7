package com.jme.scene;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.UserDataManager} (jME 2 is served by no registry):
 * named user data kept for spatials; a bound spatial shares the data of its target.
 */
public class UserDataManager {

    private static final UserDataManager INSTANCE = new UserDataManager();

    private final Map<Spatial, Map<String, Object>> data = new WeakHashMap<Spatial, Map<String, Object>>();

    public static UserDataManager getInstance() {
        return INSTANCE;
    }

    /** Makes {@code spatial} use the user data of {@code target}. */
    public synchronized void bind(Spatial spatial, Spatial target) {
        data.put(spatial, dataOf(target));
    }

    public synchronized void setUserData(Spatial spatial, String key, Object value) {
        dataOf(spatial).put(key, value);
    }

    public synchronized Object getUserData(Spatial spatial, String key) {
        Map<String, Object> map = data.get(spatial);
        return map == null ? null : map.get(key);
    }

    private Map<String, Object> dataOf(Spatial spatial) {
        Map<String, Object> map = data.get(spatial);
        if (map == null) {
            map = new HashMap<String, Object>();
            data.put(spatial, map);
        }
        return map;
    }
}
