/*
 * Save and delete operations for a representation type, each returning a boolean.
 */
package net.torlatix.enginecore.interfaces.core;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

public interface IEngineCoreRepresentationType {

    public boolean save(IEngineRepresentationType engineRepresType);

    public boolean delete(IEngineRepresentationType engineRepresType);
}
