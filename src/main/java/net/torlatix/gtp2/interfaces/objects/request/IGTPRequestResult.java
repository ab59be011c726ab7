package net.torlatix.gtp2.interfaces.objects.request;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * Represents a request result
 *
 */
public interface IGTPRequestResult
{
	/** Clean resources of the request.
	 * 
	 * If isCommit set, only clean local resources. In other words, only used for gtpClose
	 * 
	 * @param isCommit
	 */
	void clean(boolean isCommit);
	/** Clean resources of the request.
	 * 
	 */
	void clean();
	/** Model of the result data
	 * LineModel[RowModel[Value;VisibleValue]]
	 * 
	 * @return what has been described just above
	 */
	List<List<IGTPRequestResultCell>> getData();
	/** Get cells in the given row
	 * 
	 * @param row row to retrieve
	 * @return column of the line
	 */
	List<IGTPRequestResultCell> getRow(int row);
	/** A map containing all the returned columns
	 * 
	 * @return a map containing all the returned columns
	 */
	Map<String, IGTPRequestResultColumn> getLstColumn();
	/** Get the index of the given alias in the result
	 * 
	 * @param alias the alias
	 * @return the the index of the given alias in the result
	 */
	int getAliasIndex(String alias);
	/** From generated XML element, build its equivalent IGTPRequestResult object 
	 * 
	 * @param nodeResToParse 'ResultContainer' XML Document
	 */
	void initiateNodeParser(Node nodeResToParse);

	/**
	 * Number of rows in getData; valid row indexes for getRow run from 0 to this count minus one.
	 */
	int getNbRow();
	/**
	 * Number of columns, matching the size of getLstColumn.
	 */
	int getNbColumn();
}
