/*
 * Operations on an object type: listing every object of that type, and saving or deleting the type
 * with a boolean result.
 */
package net.torlatix.enginecore.interfaces.core;

import java.util.Collection;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineObjectType;

public interface IEngineCoreObjectType {

    public Collection<IEngineObject> getAllObjects(IEngineObjectType engineObjectType);

    public boolean save(IEngineObjectType engineObjectType);

    public boolean delete(IEngineObjectType engineObjectType);
}
