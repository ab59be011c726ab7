/*
 * Declares a constraint that carries a formula for an attribute of an object type. On top of the
 * base constraint it adds flags for auto-load, execution on creation, recalculation, read-only and
 * automatic mode. Besides the stored formula, it offers a user form of the formula that is both
 * read and written with lists of object type ids and attribute type ids. It also exposes a
 * string-to-string mapping with its inverse, one request or a list of requests, a list of rules,
 * and a three-level string-keyed map that ends in attribute types.
 */
package net.torlatix.gtp2.interfaces.objects.objecttype;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.rule.IGTPRule;

public interface IGTPCalculConstraint extends IGTPObjectTypeConstraint {
	
	
	public void setAutoLoad(boolean pAutoLoad);
	
	
	public void setExecOnCreation(boolean pExecOnCreation);
	
	
	public void setRecalculer(boolean pRecalculer);
	
	
	public String getFormula();
	
	
	public String getUserFormula(List<String>pListObjTypeIds, List<String>pListAttributeTypeIds);

	
	public boolean isReadOnly();

	
	public boolean isRecalculer();

	
	public boolean isRequestCalculConstraint();
	

	public int isMapped(String pMapKey);
	
	
	/*
	 * MODIFICATEURS EN ECRITURE
	 */
	
	public void setReadOnly(boolean pReadOnly);
	
	
	public void setAutomatic(boolean pAutomatic);
	

	public Map<String, String> getMapping();
	
	public Map<String, String> getInverseMapping();

	public void setFormula(String pFormula);
	
	
	public void setUserFormula(String pFormula, List<String> pLstObjTypeId, List<String> pLstAttributeTypeId);


	public void setMapping(Map<String, String> pMapping);
	
	public IGTPRequest getRequest();

	@Override
	public String getDefaultValue();

	public boolean isUseObjectId();

	public List<IGTPRequest> getRequestList();

	public Map<String, Map<String, Map<String, IGTPAttributeType>>> getAttributeTypeMap(boolean pForMaintenance);

	public void setRuleList(List<IGTPRule> lrule);

	public List<IGTPRule> getRuleList();
}
