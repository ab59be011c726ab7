package net.torlatix.gtp.model.view;

import net.torlatix.IfcViewerFrame;
import net.torlatix.gtp.model.Patrimoine;

/**
 * La classe pour les liens correspond ŕ un contenu du type&nbsp;:
 * idNfv (identifiant du NodeForView)
 * idView (identifiant de la vue dans la jointure)
 */
public class Link {

	private String idLink;
	private String idView;
	
	public Link(String idNfv, String idView) {
		super();
		this.idLink = idNfv;
		this.idView = idView;
	}
	
	protected void finalize() throws Throwable {
		idLink = null;
		idView = null;
		super.finalize();
	}
	
	public String getIdLink(){
		return idLink;
	}

	/**
	 * Resolved against the current workspace on each call; returns null when no node matches the
	 * link id and view id.
	 */
	public String toString(){
		//effectue une recherche dans la liste des nodes
		NodeForView nfv = Patrimoine.getWorkspace(""+IfcViewerFrame.workspaceId).getDataModel().
			nodeForView(idLink, idView);
		if( nfv == null )
			return null;
		return nfv.toString();
	}
}
