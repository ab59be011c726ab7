/*
 * Save and delete operations for a representation source, each returning a boolean.
 */
package net.torlatix.enginecore.interfaces.core;

import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;

public interface IEngineCoreRepresentationSrc {

    public boolean save(IEngineRepresentationSource engineRepresSource);

    public boolean delete(IEngineRepresentationSource engineRepresSource);
}
