package net.torlatix.gtp2.interfaces.objects.request;

/**
 * Represents a result collumn
 *
 */
public interface IGTPRequestResultColumn
{
	/** Clean resources of the column (and null all members).
	 * 
	 * If isCommit set, only clean local resources. In other words, only used for gtpClose
	 * 
	 * @param isCommit
	 */
	void clean(boolean isCommit);
	/** Clean resources of the column (and null all members).
	 * 
	 */
	void clean();
	/**
	 * The column name, matching an alias of the request.
	 */
	String getName();
	/**
	 * The column type as a number; use the isXxxResultColumn tests rather than comparing this
	 * value.
	 */
	int getTypeAsInt();
	
	/** The type of the column
	 * 
	 * @return true if the type is FileResultColumn (id : 'GTP.request.result.column.FileResultColumn' )
	 */
	boolean isFileResultColumn();
	
	/** The type of the column
	 * 
	 * @return true is the type is URLResultColumn (id : 'GTP.request.result.column.UrlResultColumn' )
	 */
	boolean isURLResultColumn();
	
	/** The type of the column
	 * 
	 * @return true is the type is DateResultColumn (id : 'GTP.request.result.column.DateResultColumn' )
	 */
	boolean isDateResultColumn();
}
