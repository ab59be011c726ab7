/*
 * Warning log entry for an LDAP group attribute that has no value. It passes level 2 to LogWarning
 * and exposes date, group and attribute as three detail lines, the last two labelled.
 */
package net.torlatix.inout.formats.directory.ldap.directory.log;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.LogWarning;

public class WarningLdapGroupAttributeEmpty extends LogWarning {
	private static final String precisionGrp = "Groupe : ";
	private static final String precisionAtt = "Attribut : ";
	
	private String group;
	private String attribute;
	private String date;
	
	public WarningLdapGroupAttributeEmpty(String group, String attribute, String date) {
		super(2);
		this.group = group;
		this.attribute = attribute;
		this.date = date;
	}	
	
	@Override
	protected List<String> getPrecision() {
		List<String> temp = new ArrayList<String>();
		temp.add(date);
		temp.add(precisionGrp+group);
		temp.add(precisionAtt+attribute);
		return temp;
	}

	@Override
	public void clean() {
		// The parent's clean runs first, then all three fields are nulled so the entry keeps no
		// group data.
		super.clean();
		this.group = null;
		this.attribute = null;
		this.date = null;
	}
	
}
