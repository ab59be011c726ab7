package net.torlatix.no.server.services;

/**
 * Authentication service of the nomade mode, registered in NomadeExecutionImpl.
 * No facade calls it by name yet: it holds no operation.
 */
public class AuthNomadeService extends AbstractNomadeService {
}
