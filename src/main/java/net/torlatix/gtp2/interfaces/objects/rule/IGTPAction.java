/*
 * Rule action contract: its type, object type id, calcul constraint id and an XML form.
 */
package net.torlatix.gtp2.interfaces.objects.rule;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;

public interface IGTPAction extends IObjGTPCore
{
	String getType();
	String getObjectTypeId();
	String getCalculConstraintId();
	XMLElement toXML();
}
