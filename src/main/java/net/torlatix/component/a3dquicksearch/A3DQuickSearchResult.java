/*
 * Holds the outcome of a quick search: the matching paths grouped per view, and an error code in
 * which any negative value marks a failure.
 */
package net.torlatix.component.a3dquicksearch;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

public class A3DQuickSearchResult { 

	protected Map<IGTPView, List<IGTPQuickSearchPath>> pathMap;

	protected int errorCode;

	public A3DQuickSearchResult(Map<IGTPView, List<IGTPQuickSearchPath>> pathMap,
			int errorCode) {
		super();
		this.pathMap = pathMap;
		this.errorCode = errorCode;
	}

	public boolean hasError() {

		// Zero and positive codes all count as success.
		return errorCode < 0;
	}
	
	public void setErrorCode(int errorCode){
		
		this.errorCode = errorCode;
	}

	/**
	 * Only -184 yields a message; every other code, negative ones included, returns null.
	 */
	public String getErrorMessage() {

		String res = null;
		// -184: the search returned too many results
		if (errorCode == -184) {

			res = "La recherche retourne trop de r\u00e9sultats. Veuillez affiner votre demande.";
		}

		return res;
	}

	public Map<IGTPView, List<IGTPQuickSearchPath>> getPathMap() {
		return pathMap;
	}

}
