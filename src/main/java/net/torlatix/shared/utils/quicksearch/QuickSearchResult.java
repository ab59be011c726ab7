/*
 * Search result for one view type that holds a collection of paths, adding per-path teardown and a
 * list of the distinct object ids at the ends of the paths.
 */
package net.torlatix.shared.utils.quicksearch;

import java.util.ArrayList;
import java.util.Collection;

import net.torlatix.shared.result.CollectionResult;

public class QuickSearchResult extends CollectionResult<QuickSearchPath> {

	private static final long serialVersionUID = -6442731824784729111L;

	private String viewTypeId;

	public String getViewTypeId() {
		return viewTypeId;
	}

	public void setViewTypeId(String viewTypeId) {
		this.viewTypeId = viewTypeId;
	}

	@Override
	protected void destroyResult() {
		// Each path is destroyed first, then the parent's destroyResult runs.
		if(getResult() != null) {
			for(QuickSearchPath path : getResult()) {
				path.destroy();
			}
		}
		super.destroyResult();
	}

	/**
	 * Methode qui renvoie la liste des identifiants (sans doublon) des derniers objets des chemins.
	 */
	public Collection<String> getAllFoundObjIds() {
		Collection<String> res = null;

		if( !inError() && hasResult() ) {
			res = new ArrayList<String>();

			String tmp = null;
			for(QuickSearchPath path : getResult()) {
				// contains on a list is a linear scan; duplicates are dropped and first-seen order
				// is kept.
				if( ! res.contains( tmp = path.getLastNode().getObjNumId() ) ) {
					res.add(tmp);
				}
			}
		}

		return res;
	}

}
