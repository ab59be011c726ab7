/*
 * Operations on an engine object: listing its child objects and its representations, and saving or
 * deleting it with a boolean result.
 */
package net.torlatix.enginecore.interfaces.core;

import java.util.Collection;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;

public interface IEngineCoreObject {

    /**
     * Returns the objects related to the given one as its children.
     */
    public Collection<IEngineObject> getChildren(IEngineObject engineObject);

    public Collection<IEngineRepresentation> getRepresentations(IEngineObject engineObject);

    public boolean save(IEngineObject engineObject);

    public boolean delete(IEngineObject engineObject);
}
