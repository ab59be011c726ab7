package net.torlatix.no.server.services;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.utils.StringUtils;

public class DelegationGTP15NomadeService {

	/** NomadeFacade */
	protected static NomadeFacade	nomadeFacade	= Factory.getFacadeFactory().getNomadeFacade();

	/**
	 * Donne le statut (1 actif, 0 archivé) aux objets de la liste (identifiants séparés par des virgules).
	 * 
	 * @return ROWSET/ROW/RES : 1 quand des objets ont été mis à jour, 0 sinon
	 */
	public Response changeObjectsStatus(String objIdList, String status, String userId) {
		String[] tabIds = StringUtils.stringToArray(objIdList, ",");
		// A null split result skips the update call and counts as zero objects.
		int nb = (tabIds != null) ? nomadeFacade.changeObjectsStatus_GTP015(tabIds, status, userId) : 0;
		// Only whether some object changed is reported, not how many.
		return nomadeFacade.deleteObjects_GTP004_9(nb > 0 ? "1" : "0");
	}
}
