/*
 * Wraps an A3DObjectPropertiesMainPanel that displays one notification's attributes, hiding some
 * and making a fixed set read-only after loading. The constructor lays out the panel, loads the
 * data and then registers an inner observer. That observer sets the modification flag and forwards
 * each change to the observers added through addObserver. cancelModification empties the inner
 * panel, reloads it from the wrapper's object and clears the flag; updateReadOnlyFields locks
 * every field.
 */
package net.torlatix.gtp2.graphics.configuration.notification.detail;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.gtp2.graphics.configuration.notification.wrapper.NotificationWrapper;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectPropertiesMainPanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.shared.constants.A3DFixedConstants;

public class NotificationProperties extends JPanel
{
	// SerialUID
	private static final long				serialVersionUID		= 5623920745286553100L;

	/**
	 * Created lazily once and reused for every load, including reloads after cancel.
	 */
	private A3DObjectPropertiesMainPanel	notificationPanel;
	private IGTPObject						notification;
	/**
	 * These observers receive only modification events, forwarded from the inner panel.
	 */
	private List<IA3DObjectPropertiesMainPanelObserver>	lstObservers;
	/**
	 * Set by the first modification event; only cancelModification clears it after construction.
	 */
	private boolean							modification;
	private boolean							userAccess;

	// ***********************************************************************************
	// Methods
	// ***********************************************************************************
	public NotificationProperties(IGTPObject notification, boolean isUserAccountRightAccess)
	{
		super(new BorderLayout());
		userAccess = isUserAccountRightAccess;
		this.notification = notification;
		this.modification = false;
		// Observers are attached only after the first load has run.
		initGUI();
		initData();
		initEvents();
	}

	private void initEvents()
	{
		getNotificationProperties().addObserver(new IA3DObjectPropertiesMainPanelObserver()
		{
			@Override
			public void onObjectSave()
			{
			}

			@Override
			public void onObjectModified()
			{
				modification = true;
				for (IA3DObjectPropertiesMainPanelObserver obs : getLstObservers())
					obs.onObjectModified();
			}

			@Override
			public boolean onObjectCancelModification(IGTPObject obj)
			{
				return false;
			}

		});
	}

	private void initData()
	{
		List<String> lstHiddenAttributes = new ArrayList<String>();
		// Hidden keys are built as category id, underscore, attribute code; code "2" is always
		// hidden, "604" only without user access.
		lstHiddenAttributes.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "2");
		if (!this.userAccess)
		{
			lstHiddenAttributes.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "604");
		}
		getNotificationProperties().initalizeData(this.notification, null, lstHiddenAttributes);
		HashMap<IGTPAttribute, A3DObjectValue> mapAttributes = getNotificationProperties().getMapOfFields();
		IGTPObject object = getNotificationProperties().getObject();

		// Attributes made read-only after loading
		Map<String, String> mapAtt = new HashMap<String, String>();
		mapAtt.put("4", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
		mapAtt.put("600", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
		mapAtt.put("603", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
		mapAtt.put("602", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
		mapAtt.put("532", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
		mapAtt.put("604", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
		mapAtt.put("350", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
		mapAtt.put("601", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
		for (Map.Entry<String, String> entry : mapAtt.entrySet())
		{
			// Attributes the object lacks are skipped; the lookup is repeated to reach the
			// displayed field.
			if (object.getA3DAttribute(entry.getValue(), entry.getKey()) != null)
				mapAttributes.get(object.getA3DAttribute(entry.getValue(), entry.getKey())).setFieldEditableAfterLoading(false);
		}

	}

	private void initGUI()
	{
		add(getNotificationProperties(), BorderLayout.CENTER);

	}

	public void cancelModification(NotificationWrapper notifWrapper)
	{
		// Resets values, clears the set of modified entries and removes the category panels, so
		// initData repopulates an empty panel.
		getNotificationProperties().resetAttributesValues();
		getNotificationProperties().getEnsModif().clear();
		getNotificationProperties().getPanneauDesCategories().removeAll();

		this.notification = notifWrapper.getObject();
		initData();
		// Cleared after the reload; registered observers are not told about the cancel.
		this.modification = false;

	}

	public void updateReadOnlyFields()
	{
		// Marks every displayed field non-editable, regardless of the fixed read-only set.
		for (A3DObjectValue val : getNotificationProperties().getMapOfFields().values())
			val.setFieldEditableAfterLoading(false);
	}

	// ***********************************************************************************
	//
	// Getters and Setters
	//
	// ***********************************************************************************

	public A3DObjectPropertiesMainPanel getNotificationProperties()
	{
		if (notificationPanel == null)
			notificationPanel = new A3DObjectPropertiesMainPanel();
		return notificationPanel;
	}

	private List<IA3DObjectPropertiesMainPanelObserver> getLstObservers()
	{
		if (lstObservers == null)
			lstObservers = new ArrayList<IA3DObjectPropertiesMainPanelObserver>();
		return lstObservers;
	}

	public boolean isModified()
	{
		return modification;
	}

	public void addObserver(IA3DObjectPropertiesMainPanelObserver obs)
	{
		getLstObservers().add(obs);
	}

	public void removeObserver(IA3DObjectPropertiesMainPanelObserver obs)
	{
		// Removing an observer that was never added leaves the list unchanged.
		getLstObservers().remove(obs);
	}

}
