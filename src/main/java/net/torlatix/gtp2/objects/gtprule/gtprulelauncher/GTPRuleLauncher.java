/*
 * Base for rule launchers: the id getters return null unless a subclass overrides them, parsing is
 * left to subclasses, and toXML yields the bare RULE_LAUNCHERS_ROW element that subclasses fill.
 */
package net.torlatix.gtp2.objects.gtprule.gtprulelauncher;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.rule.IGTPRuleLauncher;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public abstract class GTPRuleLauncher implements IGTPRuleLauncher{

	public GTPRuleLauncher(){
		super();
	}


	public String getObjectTypeId(){
		return null;
	}

	public String getCategoryId(){
		return null;
	}

	public String getAttributeTypeId(){
		return null;
	}


	public abstract void initiateNodeParser(Node nod);

	public XMLElement toXML() {
		return A3DXMLUtils.createXMLElement("RULE_LAUNCHERS_ROW", null);
	}

}
