/*
 * Business rule contract: a typed rule whose launchers are added from object type, category and
 * attribute type ids, whose actions are added from calcul constraints, and which exports as XML.
 */
package net.torlatix.gtp2.interfaces.objects.rule;

import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;

/**
 * Represents a business rule
 *
 */
public interface IGTPRule extends IObjGTPCore
{
	/// IGTPRule specific methods
	String getType();
	List<IGTPRuleLauncher> getLauncherList();
	List<IGTPAction> getActionList();
	void addLauncher(String ObjectTypeId, String CategoryId, String attributeTypeId);
	void addAction(IGTPCalculConstraint constraint);
	
	XMLElement toXML();
}
