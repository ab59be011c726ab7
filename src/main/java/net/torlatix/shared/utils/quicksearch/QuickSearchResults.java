/*
 * Collection of per-view quick-search results whose found object ids can be pooled into one list
 * and whose nested results are torn down with it.
 */
package net.torlatix.shared.utils.quicksearch;

import java.util.ArrayList;
import java.util.Collection;

import net.torlatix.shared.result.CollectionResult;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;

public class QuickSearchResults extends CollectionResult<QuickSearchResult> {

	private static final long serialVersionUID = 5669292703782611998L;

	@Override
	protected void destroyResult() {
		if(getResult() != null) {
			for(QuickSearchResult path : getResult()) {
				path.destroyResult();
			}
		}
		super.destroyResult();
	}

	public Collection<String> getAllFoundObjIds() {
		Collection<String> res = null;

		if( !inError() && hasResult() ) {
			res = new ArrayList<String>();

			for(QuickSearchResult result : getResult()) {
				// A child gives null when it is in error or has no result, and that null is passed
				// to merge as it is.
				A3DCollectionUtils.merge(res, result.getAllFoundObjIds());
			}
		}

		return res;
	}

}
