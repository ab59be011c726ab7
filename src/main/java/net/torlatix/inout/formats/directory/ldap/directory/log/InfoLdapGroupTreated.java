/*
 * Log entry recording that one LDAP group was processed. It passes level 1 to LogInfo and supplies
 * two detail lines through getPrecision: the date, then the group name behind a fixed label.
 */
package net.torlatix.inout.formats.directory.ldap.directory.log;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.LogInfo;

public class InfoLdapGroupTreated extends LogInfo {
	private static final String precisionGrp = "Groupe : ";

	private String group;
	private String date;
	
	public InfoLdapGroupTreated(String group, String date) {
		super(1);
		this.group = group;
		this.date = date;
	}	
	
	@Override
	protected List<String> getPrecision() {
		List<String> temp = new ArrayList<String>();
		temp.add(date);
		temp.add(precisionGrp+group);
		return temp;
	}

	@Override
	public void clean() {
		super.clean();
		this.group = null;
		this.date = null;
	}
	
}
