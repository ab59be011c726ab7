/*
 * Detail panel that edits one notification in a single tab backed by NotificationProperties.
 * createValidationPanel computes the modify right that createInformationPanel later reads, and it
 * also creates the button panel that method disables, so it must run first. OK stays disabled
 * until the properties panel reports a change. OK then saves the wrapped GMAO object and reports
 * the result in a dialog. Cancel closes the form when nothing changed; otherwise, after
 * confirmation, it reloads the properties from notifWrapper.
 */
package net.torlatix.gtp2.graphics.configuration.notification.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.util.Collection;
import java.util.Map;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.configuration.notification.wrapper.NotificationWrapper;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;

public class NotificationDetailedPanel extends AbstractDetailedPanel
{
	private static final long serialVersionUID = 5930260514589182240L;

	private JideTabbedPane										jideTabbedPane;
	private NotificationProperties								notificationProperties;
	/**
	 * The same wrapper passed to the base class, kept with its concrete type so cancel can reload
	 * from it.
	 */
	private final NotificationWrapper							notifWrapper;

	/**
	 * False until createValidationPanel sets it; false makes createInformationPanel lock the form.
	 */
	private boolean												isNotificationRightModify;

	// ***********************************************************************************
	// Methods
	// ***********************************************************************************

	/**
	 * Constructor.
	 */
	public NotificationDetailedPanel(IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly)
	{
		super(objWrapper, isInCreation, readOnly);
		// Throws ClassCastException if the wrapper is not a NotificationWrapper.
		notifWrapper = (NotificationWrapper) objWrapper;
	}

	@Override
	protected Component createMainComponent()
	{
		getJideTabbedPane().addTab("Notification", getNotificationProperties());
		return this.getJideTabbedPane();
	}

	@Override
	protected A3DToolTipPanel createInformationPanel()
	{
		A3DToolTipPanel ttp = new A3DToolTipPanel();
		String infos = "";
		// Missing modify right is the only condition that adds text, so an empty string means the
		// form is editable.
		if (!isNotificationRightModify)
			infos += "<br/>" + OT_MODIFY + " \"NOTIFICATION\".";
		if (infos.isEmpty())
		{
			infos += "Edition d'une notification";
			// Even when editable, OK starts disabled; only the modification observer registered in
			// initEvents enables it.
			validationButtonsPanel.setOKButtonEnabled(false);
		}
		else
		{
			// Locked path: disables the properties panel and both buttons, and makes every loaded
			// field non-editable.
			infos = FONT_RED + "Edition impossible" + FONT_END + infos;
			getNotificationProperties().getNotificationProperties().setEnabled(false);
			validationButtonsPanel.setOKButtonEnabled(false);
			validationButtonsPanel.setCancelButtonEnabled(false);
			getNotificationProperties().updateReadOnlyFields();
		}
		ttp.setHtmlText(infos);
		return ttp;
	}

	@Override
	protected A3DValidationButtonsPanel createValidationPanel()
	{
		this.validationButtonsPanel = new A3DValidationButtonsPanel();

		this.validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent()
		{
			@Override
			public void onCancelButtonEvent()
			{
				manageCancel();
			}

			@Override
			public void onOkButtonEvent()
			{
				manageOK();
			}
		});

		// Modify right on the notification object type
		isNotificationRightModify = RightManager.getInstance().getObjectRight("510", 7, getCurrentWrapper().getLstView());

		// Starts disabled until a modification is reported.
		this.validationButtonsPanel.setOKButtonEnabled(false);

		return this.validationButtonsPanel;
	}

	@Override
	protected void initData()
	{}

	@Override
	protected void initEvents()
	{
		super.initEvents();
		// Any reported change re-enables OK; returning false from the cancel hook leaves that hook
		// with no effect here.
		getNotificationProperties().addObserver(new IA3DObjectPropertiesMainPanelAdapter()
		{
			@Override
			public void onObjectModified()
			{
				validationButtonsPanel.setOKButtonEnabled(true);
				validationButtonsPanel.repaint();
			}

			@Override
			public boolean onObjectCancelModification(IGTPObject obj)
			{
				// Nothing
				return false;
			}
		});
	}

	@Override
	public void manageCancel()
	{
		// With no change the form closes at once. Otherwise a confirmed cancel reloads the values
		// but keeps the form open, and a declined cancel changes nothing.
		if (!getNotificationProperties().isModified())
			eventCloseform();
		else
		{
			boolean response = A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Confirmation d'annulation", "Des modifications sont en cours. Etes-vous sûr de vouloir annuler?", true);

			if (response)
			{
				getNotificationProperties().cancelModification(notifWrapper);
			}
		}
	}

	private void manageOK()
	{
		// When the object is not savable, nothing is saved; the properties tab is selected
		// instead.
		if (getNotificationProperties().getNotificationProperties().checkIfObjectIsSavable())
		{
			// Save
			Map<String, Collection<String>> mapSaveReason = null;
			// save returns a map of refusal reasons; null or empty means success. The assignment
			// inside the test keeps the map for the error dialog.
			if (!A3DUtils.mapNotNullOrEmpty(mapSaveReason = getCurrentWrapper().getGMAOObject().save(DeskTopFrame.getDeskTopManager().getUserId(), false)))
			{
				// On success, clears the modified and creation flags, notifies save listeners, and
				// disables OK until the next change.
				this.setModified(false);
				this.setInCreation(false);
				this.eventObjSave(getCurrentWrapper());

				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La notification a bien été enregistrée.");
				this.validationButtonsPanel.setOKButtonEnabled(false);
			}
			else
			{
				// The name and a trailing space are added only when non-empty, so a name "N1"
				// gives "L'objet N1 n'est pas sauvegardable.".
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapSaveReason, "Sauvegarde impossible", //
						"L'objet " + (A3DStringUtils.stringNotNullOrEmpty(getCurrentWrapper().getObjectName()) ? getCurrentWrapper().getObjectName() + " " : "") + "n'est pas sauvegardable.");
			}
		}
		else
		{
			getJideTabbedPane().setSelectedComponent(getNotificationProperties());
		}
	}

	// ***********************************************************************************
	//
	// Getters and Setters
	//
	// ***********************************************************************************

	private JideTabbedPane getJideTabbedPane()
	{
		// Created on first use, so createMainComponent and manageOK share one tab pane.
		if (jideTabbedPane == null)
			jideTabbedPane = new JideTabbedPane();
		return jideTabbedPane;
	}

	private NotificationProperties getNotificationProperties()
	{
		// Passing true means NotificationProperties hides only the attribute with code "2", never
		// "604".
		if (notificationProperties == null)
			notificationProperties = new NotificationProperties(getCurrentWrapper().getObject(), true);
		return notificationProperties;
	}
}
