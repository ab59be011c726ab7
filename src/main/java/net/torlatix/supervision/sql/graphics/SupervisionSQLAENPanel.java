/*
 * Sends the panel's query through the utils facade's AEN query call and returns the NodeList that
 * the generic panel then displays.
 */
package net.torlatix.supervision.sql.graphics;

import net.torlatix.factory.Factory;

import org.w3c.dom.NodeList;

public class SupervisionSQLAENPanel extends SupervisionSQLGenericPanel {
	
	private static final long serialVersionUID = -163729872052861137L;
	
	@Override
	protected NodeList executeRequest(String query){
		return Factory.getFacadeFactory().getUtilsFacade().executeAENGenericQuery(query);
	}

}
