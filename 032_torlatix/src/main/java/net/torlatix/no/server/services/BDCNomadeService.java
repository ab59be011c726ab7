package net.torlatix.no.server.services;

/**
 * Knowledge base (rights) service of the nomade mode, registered in NomadeExecutionImpl.
 */
public class BDCNomadeService extends AbstractNomadeService {
}
