/*
 * Pairs an object type with one object for quick search. It can be built empty and filled through
 * setters, or built complete through the two-argument constructor.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class EngineQuickSearchMapping {

    private IGTPObjectType objectType;
    private IGTPObject object;

    public EngineQuickSearchMapping() {
    }

    public EngineQuickSearchMapping(IGTPObjectType objectType, IGTPObject object) {

        this.objectType = objectType;
        this.object = object;

    }

    public IGTPObject getObject() {
        return object;
    }

    public IGTPObjectType getObjectType() {
        return objectType;
    }

    public void setObject(IGTPObject object) {
        this.object = object;
    }

    public void setObjectType(IGTPObjectType objectType) {
        this.objectType = objectType;
    }
}
