/*
 * Rule launcher contract: object type, category and attribute type ids, plus XML.
 */
package net.torlatix.gtp2.interfaces.objects.rule;

import nanoxml.XMLElement;

public interface IGTPRuleLauncher
{
	XMLElement toXML();
	String getObjectTypeId();
	String getCategoryId();
	String getAttributeTypeId();
}
