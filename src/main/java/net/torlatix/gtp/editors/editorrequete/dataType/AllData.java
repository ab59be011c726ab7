/*
 * Holds the four tables a request is built from: object types, links between them, aliases and
 * user conditions. Each getter creates its table on first call and then returns that same
 * instance, so these getters never return null.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

public class AllData {
	protected TabObjectTypeForRequest objects;
	protected TabLinkObject links;
	protected TabAlias tabAlias;	
	protected UserConditionTable userConditionTable;
	public TabLinkObject getLinks() {
		if (links == null) links = new TabLinkObject();
		return links;
	}
	public TabObjectTypeForRequest getObjects() {
		if (objects == null) objects = new TabObjectTypeForRequest();
		return objects;
	}
	public TabAlias getTabAlias() {
		if (tabAlias == null) tabAlias= new TabAlias();
		return tabAlias;
	}
	public UserConditionTable getUserConditionTable() {
		if (userConditionTable == null) userConditionTable= new UserConditionTable();
		return userConditionTable;
	}	
	
	
}
