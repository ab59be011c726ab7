package net.torlatix.no.server.services;

/**
 * GMAO service of the nomade mode, registered in NomadeExecutionImpl.
 */
public class GMAO2NomadeService extends AbstractNomadeService {
}
