package net.torlatix.gtp2.interfaces.objects.request;

import java.util.List;

/**
 * Represents a Request parameter<br>
 * "Operator" value is only an information. The operator used to filter the query against the GTP Report Builder use is determined by what us filled in "value".<br>
 * For example, if user fill "TTT*", "*" character will be replaced by "%" to perform the request against the Database<br>
 * *** "Systemic value" is stored in a hidden field for every request parameter, as "Visible value" can be slighty different.<br>
 *
 */
public interface IGTPRequestParam
{
	/** Clean resources of the parameter.
	 * 
	 * If isCommit set, only clean local resources. In other words, only used for gtpClose
	 * 
	 * @param isCommit
	 */
	void clean(boolean isCommit);
	/** Clean resources of the parameter.
	 * 
	 */
	void clean();
	
	/** get a list of all operators that can be used with this request parameter
	 * 
	 * @return - the list of all operators that can be used with this request parameter
	 */
	List<String> getLstOperator();
	/** get the systemic parameter name of the parameter.
	 * 
	 * @return the systemic name of the parameter.
	 */
	String getParamName();
	/** get the parameter definition>.
	 * 
	 * @return the parameter question
	 */
	String getQuestion();
	
	/** get the related request.
	 * 
	 * @return the related request.
	 */
	IGTPRequest getRequest();
}
