package net.brarevik.core.remoteraising.facades;

/**
 * Facade for the remote raising service.
 */
public interface RemoteRaisingFacade {
}
