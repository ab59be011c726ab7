/*
 * Declares business-layer operations for object type constraints and sequences. It has three
 * lookups by id, then a save and delete pair for each of the calcul, query and report constraints
 * and for object type sequences. Each save takes the full object and returns a DOM Node. Each
 * delete takes one String id and returns only a boolean.
 */
package net.torlatix.gtp2.interfaces.core;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;

import org.w3c.dom.Node;

/**
 * Interface du stub de la couche métier
 */
public interface IGTPCoreObjectTypeConstraint {
	public IGTPObjectType getObjectType(String IdObjectType);
	public IGTPAttributeTypeCategory getCategory(String IdCategory);
	/**
	 * The parameter is named IdAttributeTypeCondition.
	 */
	public IGTPAttributeType getAttributeType(String IdAttributeTypeCondition);
	
	public Node saveCalculConstraint(IGTPCalculConstraint newNCC);
	public boolean deleteCalculConstraint(String objectTypeId);
	public Node saveQueryConstraint(IGTPQueryConstraint newNCQ);
	public boolean deleteQueryConstraint(String objectTypeId);
	public Node saveReportConstraint(IGTPReportConstraint newNRC);
	public boolean deleteReportConstraint(String objectTypeId);
	
	/**
	 * Sequences follow the same save and delete pattern as the constraints above.
	 */
	public Node saveObjectTypeSequence(IGTPObjectTypeSequence newNOTS);
	public boolean deleteObjectTypeSequence(String objectTypeId);
}
