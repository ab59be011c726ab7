/*
 * Wraps a Notification as a row of the notification table, exposing the attribute keys the table
 * reads plus typed shortcuts to the concerned object id, the action type and the read state.
 */
package net.torlatix.gtp2.graphics.configuration.notification.wrapper;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.rp.objects.notification.Notification;
import net.torlatix.shared.constants.A3DFixedConstants;

public class NotificationWrapper extends ObjectWrapper {


	public NotificationWrapper(Notification notif) {
		super(notif);
	}

	@Override
	public List<String> getAttributeList()
	{
		// Each key has the form category id, underscore, attribute id, so the first key is the
		// identity category id followed by "_601".
		List<String> list= new ArrayList<>( );
		String cat=A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_";

		list.add(cat+"601");
		list.add(cat+"600");
		list.add(cat+"603");
		list.add(cat+"602");
		list.add(cat+"532");
		list.add(cat+"604");

		return list;

	}

	public Notification getNotification() {
		// The cast holds for objects built through the only constructor, which takes a
		// Notification.
		return (Notification)this.gmaoObject;
	}

	public String getConcernedObjectId() {
		return ((Notification)this.gmaoObject).getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_OBJECT_A3D_ID);
	}

	public IGTPEnumValue getActionType() {
		return ((Notification)this.gmaoObject).getActionTypeValue();
	}

	public boolean isRead(){
		// Attribute 601 is the same attribute that the first table column shows.
		return transformColumnToBoolean(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "601");
	}

}
