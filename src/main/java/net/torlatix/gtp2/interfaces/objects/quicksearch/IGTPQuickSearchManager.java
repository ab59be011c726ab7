/*
 * Read-only outcome of a quick search: the paths found, the keywords, an id map, and an error flag
 * with its code.
 */
package net.torlatix.gtp2.interfaces.objects.quicksearch;

import java.util.List;
import java.util.Map;

public interface IGTPQuickSearchManager {

	List<IGTPQuickSearchPath> getPathList();

	List<String> getKeywordList();

	boolean hasPath();

	boolean hasKeyword();

	boolean hasError();

	Map<String, String> getIdMap();

	int getErrorCode();
    
}
