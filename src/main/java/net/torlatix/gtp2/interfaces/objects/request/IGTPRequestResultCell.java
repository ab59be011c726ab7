package net.torlatix.gtp2.interfaces.objects.request;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;

/**
 * Represents a result cell<br>
 * Limited to a single element of a row
 *
 */
public interface IGTPRequestResultCell
{
	/** Clean resources of the cell (and null all members).
	 * 
	 * If isCommit set, only clean local resources. In other words, only used for gtpClose
	 * 
	 * @param isCommit
	 */
	void clean(boolean isCommit);
	/** Clean resources of the cell (and null all members).
	 * 
	 */
	void clean();
	//Column of the Result
	IGTPRequestResultColumn getColumn();
	//Value of the cell (unique id for object)
	String getValue();
	//Value of the cell to show to the user (Name, Caption..)
	String getVisibleValue();
	/**Get the attribute value (in case of a column of type Attribute)<br>
	 * or<br>
	 * the issue file (in case of a column of type File)
	 * 
	 * @param attributeType the attribute type value to retrieve the desired value. 
	 * @return the attribute value
	 */
	IGTPAttributeValue getAttributeValue(IGTPAttributeType attributeType);
	/**
	 * Same as the overload with an attribute type, for a column whose attribute needs no further
	 * choice.
	 */
	IGTPAttributeValue getAttributeValue();
}
