package net.torlatix.facade.specific;

public interface RivpFacade {
	/**
	 * Row bounds and references are passed as strings, so the implementation does any numeric
	 * parsing.
	 */
	int importUlisContract(String fileName, String vendorCode, String folder, String firstRow, String user, String contractReference);
}
