/*
 * Shows one visit as a three-tab pane (the visit form, the work recommendations panel and the old
 * visits linked to the visit through its campaign perimeters), then saves or reverts it. initData
 * reads the visit status flags and the two modify rights, and may force read-only mode. The status
 * flags feed createInformationPanel, and both rights gate the OK button in
 * manageVisitModification. The coordinator flag chooses between coordinatorReadOnly and
 * visitorReadOnly, which lock the Excel visit file field, some form attributes and the
 * recommendations panel. visitForm and visitField are built lazily; manageCancel clears visitField
 * and rebuilds the form, so the field is looked up again.
 */
package net.torlatix.ad.graphics.visit.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import net.torlatix.ad.graphics.campain.table.model.VisitWrapper;
import net.torlatix.ad.graphics.prt.PRTMainPanel;
import net.torlatix.ad.graphics.prt.VisitorPRTPanel;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.custom.audits.visit.A3DObjectVisitFileField;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.adapter.IA3DObjectValueAdapter;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;

public class VisitDetailedPanel extends AbstractDetailedPanel
{
	/**
	 * Headers put before the information text: V_R in red when the panel is read-only, V_W in blue
	 * otherwise.
	 */
	public static String		V_R																							= "La visite n'est pas éditable.";
	public static String		V_W																							= "Edition de la visite.";
	/**
	 * Hint that a visitor sees when no other information line applies.
	 */
	private static final String	I_W_PRT																					= "Des préconisations de travaux peuvent être créées pour cette visite";
	private static final long	serialVersionUID																= -2574504607975415640L;

	protected JideTabbedPane	jideTab;
	protected IGTPObject			visit;
	protected Visit						v;
	private VisitorPRTPanel		visitorPRTPanel;
	private A3DObjectPropertiesMainPanel visitForm;
	private OldVisitVisitor		oldVisitVisitor;
	/**
	 * Keyed by visit name, each value being a matching perimeter's old visit map; filled in
	 * createMainComponent before the old visits tab is built from it.
	 */
	private Map<String, Map<String, GMAOObject>>				oldVisitMap;

	protected boolean					isCoordinator;

	/**
	 * Cached by getVisitField; manageCancel sets it back to null so the lookup runs again on the
	 * rebuilt form.
	 */
	private A3DObjectVisitFileField visitField;

	private AuditDiagnosticConfiguration					config;

	/**
	 * Both rights come from initData and must be true for manageVisitModification to change
	 * anything.
	 */
	private boolean						haveVisitRightModify;
	private boolean						havePRTRightModify;

	/**
	 * Set once in initData and read only by createInformationPanel.
	 */
	private boolean						visitPrepared;
	private boolean						visitTerminated;
	private boolean						visitCanceled;
	private boolean						visitValidated;

	public VisitDetailedPanel(IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly, boolean isCoordinator)
	{
		super(objWrapper, isInCreation, readOnly);
		// Set before mainInitialize so the flag is in place while the panel's content is
		// initialised.
		this.isCoordinator = isCoordinator;
		visitField = null;
		mainInitialize(objWrapper, isInCreation, readOnly);
	}

	/**
	 * Returns the first A3DObjectVisitFileField among the form's fields and caches it, or null if
	 * the form has none; visitForm must already exist.
	 */
	private A3DObjectVisitFileField getVisitField()
	{
		if(visitField == null)
		{
			for(A3DObjectValue field : visitForm.getMapOfFields().values())
			{
				if(A3DObjectVisitFileField.class.isInstance(field))
				{
					visitField = (A3DObjectVisitFileField) field;
					break;
				}
			}
		}
		return visitField;
	}

	@Override
	protected void initialize(IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly)
	{
	}

	@Override
	protected Component createMainComponent()
	{
		visit = objWrapper.getObject();

		oldVisitMap = new HashMap<String, Map<String, GMAOObject>>();
		// The wrapper's GMAO object must be a Visit, or this cast fails.
		v = (Visit) getCurrentWrapper().getGMAOObject();

		Map<String, GMAOObject> objectPerimeterMap = v.getCampain().getPerimeterMap();

		AuditDiagnosticCampainPerimeter p = null;

		// Keeps perimeters whose visit has this visit's object id; since every match has the same
		// visit name, a later match replaces an earlier one.
		for(GMAOObject gmaoObj : objectPerimeterMap.values())
		{
			// The cast goes through Object, so each perimeter value must really be an
			// AuditDiagnosticCampainPerimeter or it throws at run time.
			p = (AuditDiagnosticCampainPerimeter) (Object) gmaoObj;
			if(p.getVisit() != null && p.getVisit().getObjectId().equals(v.getObjectId()))
			{
				oldVisitMap.put(p.getVisit().getName(), p.getOldVisitMap());
			}
		}

		// Built after oldVisitMap is filled because the map is passed in when the panel is first
		// created. The visit form is added first, at index 0, which manageCancel selects again.
		OldVisitVisitor oldVisitVisitor = getOldVisitVisitorPanel();
		getJideTabbedPane().addTab("Visite", getVisitForm());
		getJideTabbedPane().addTab("Préconisations Travaux", getPRTPanel());
		getJideTabbedPane().addTab("Anciennes visites", oldVisitVisitor);

		return getJideTabbedPane();
	}

	@Override
	public void initEvents()
	{
		if(!isInReadOnly())
		{
			// Observer only in edit mode: any change in the form marks the visit as modified.
			getVisitForm().addObserver(new IA3DObjectPropertiesMainPanelAdapter()
			{
				@Override
				public void onObjectModified()
				{
					manageVisitModification(true);
				}
			});
		}
	}

	protected void manageVisitModification(boolean modified)
	{
		// We enable OK Button only if all modifications performed are autorized
		if(haveVisitRightModify && havePRTRightModify)
		{
			setModified(modified);
			validationButtonsPanel.setOKButtonEnabled(modified);
			eventObjChanged(isModified());
		}
	}

	@Override
	protected A3DToolTipPanel createInformationPanel()
	{
		A3DToolTipPanel ttp = null;
		String info = "";
		// For a coordinator one of the first two lines is always added, so the empty-info branch
		// below is reached only for a visitor.
		if(isCoordinator && !visitPrepared)
		{
			info += "<br/>La visite a déjà été lancée";
		}

		if(isCoordinator && visitPrepared)
		{
			info += "<br/>La visite est préparée et n'a pas encore été lancée";
		}

		if(!isCoordinator && visitPrepared)
		{
			info += "<br/>La visite n'est pas encore lancée";
		}

		if(!isCoordinator && visitTerminated)
		{
			info += "<br/>La visite est terminée";
		}

		if(!isCoordinator && visitCanceled)
		{
			info += "<br/>La visite a été annulée";
		}

		if(!isCoordinator && visitValidated)
		{
			info += "<br/>La visite a été validée par le coordinateur";
		}

		if(!haveVisitRightModify)
		{
			info += "<br/>" + OT_MODIFY + " \"VISITE\".";
		}

		if(!havePRTRightModify)
		{
			info += "<br/>Vous n'avez pas accès à toutes les préconisations de travaux sous la visite.";
		}

		if(getCurrentWrapper().isArchived())
		{
			info += "<br/>La visite est archivée.";
		}

		// Any non-empty text gets the read-only or editable header. Example: a read-only visitor
		// on a terminated visit sees V_R followed by the terminated line.
		if(A3DStringUtils.stringNotNullOrEmpty(info))
		{
			if(isInReadOnly())
			{
				info = FONT_RED + V_R + FONT_END + info;
			}
			else if(!isInReadOnly())
			{
				info = FONT_BLUE + V_W + FONT_END + info;
			}

			ttp = new A3DToolTipPanel();
			ttp.setInfoText("<html><body>" + info + "</body>" + "</html>");
		}
		else
		{
			if(!isCoordinator)
			{
				info = FONT_BLUE + V_W + FONT_END + "<br/>" + I_W_PRT;
			}

			ttp = new A3DToolTipPanel();
			ttp.setInfoText("<html><body>" + info + "</body>" + "</html>");
		}
		return ttp;
	}

	@Override
	protected A3DValidationButtonsPanel createValidationPanel()
	{
		// Reduces to read-only and not in creation: only then is there no button panel. A
		// read-only panel in creation still gets buttons.
		if(isInReadOnly() && !(isInReadOnly() && isInCreation()))
		{
			return null;
		}
		validationButtonsPanel = new A3DValidationButtonsPanel();
		validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent()
		{
			@Override
			public void onCancelButtonEvent()
			{
				manageCancel();
			}

			@Override
			public void onOkButtonEvent()
			{
				try
				{
					manageOk();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		});
		// OK starts disabled until a form change goes through manageVisitModification(true).
		validationButtonsPanel.setOKButtonEnabled(false);
		return validationButtonsPanel;
	}

	protected A3DObjectPropertiesMainPanel getVisitForm()
	{
		List<String> lst = new ArrayList<String>();
		if(visitForm == null)
		{
			visitForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
			// The form is first initialised without an object, then again with the visit once
			// override rights and uneditable attributes are set.
			visitForm.initalizeData();
			if(getCurrentWrapper() != null && getCurrentWrapper().getObject() != null)
			{
				if(isInReadOnly())
				{
					visitForm.setOverrideRights(isInReadOnly());
				}

				lst = getListUneditableAttributeType();
				visitForm.setListNoEditableA3DIDAttributesType(lst);
				visitForm.initalizeData(getCurrentWrapper().getObject(), null);
				// Because && binds tighter than ||, this reads: read-only, or a coordinator whose
				// rule locks the visit, or a visitor whose rule locks it; the condition is
				// repeated in manageCancel.
				if(isInReadOnly() || isCoordinator && coordinatorReadOnly() || (!isCoordinator && visitorReadOnly()))
				{
					getVisitField().setReadOnly(true);
				}
			}
			// Registered even when there is no object to show; manageCancel calls it again after
			// rebuilding the form.
			observeVisitFormFields();
		}

		return visitForm;
	}

	private void observeVisitFormFields()
	{
		// A change of attribute 538 in the identity category marks the visit as modified.
		visitForm.addObserverField(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "538", new IA3DObjectValueAdapter()
		{

			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue)
			{
				manageVisitModification(true);
			}
		});
	}

	private List<String> getListUneditableAttributeType()
	{
		// Keys have the form "<identity category>_<id>". Example: a visitor on a prepared visit
		// gets 525, 524, 518, 6 and 4; a coordinator on a prepared visit gets only the first
		// three.
		List<String> lst = new ArrayList<String>();
		String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_";

		// Attributes that are never editable from this form
		lst.add(cat + "525");

		lst.add(cat + "524");

		lst.add(cat + "518");

		if(!isCoordinator)
		{

			// Planned date of the visit
			lst.add(cat + "6");
			if(visitorReadOnly())
			{
				lst.add(cat + "4");
			}
		}

		if(isCoordinator && coordinatorReadOnly())
		{
			// Planned date of the visit
			lst.add(cat + "6");

			lst.add(cat + "4");
		}

		return lst;
	}

	public void manageOk() throws IOException
	{
		// Only warns: the save below still proceeds after the dialog.
		if(!checkIfVisitorIsCorrect())
		{
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Remplacement de visiteur", "Le compte utilisateur associé à la visite a été modifié par un coordinateur de campagne. Vous n'êtes plus le visiteur en charge de cette visite. Merci de redémarrer l'application pour prendre en compte cette modification.", 450, 130);
		}
		// Saving is refused while the visit's Excel file is still open.
		if(!getVisitField().isOpenField())
		{
			// If the form is not savable, the visit tab is shown so the user can correct it.
			if(getVisitForm().checkIfObjectIsSavable())
			{
				if(checkIfDateIsCorrect())
				{
					Map<String, Collection<String>> mapSaveReason = null;
					// For status 1350 the real date is set to now before saving.
					if(v.getStatus().getA3DId().equals("1350"))
					{
						v.setRealDate(new Date());
					}

					// save returns a map of reasons; null or empty means success, which clears the
					// modified and creation flags, disables OK and sends the save event.
					if(!A3DUtils.mapNotNullOrEmpty(mapSaveReason = getVisitWrapper().getVisit().save(DeskTopFrame.getDeskTopManager().getUserId(), false, true, true, true)))
					{
						setModified(false);
						setInCreation(false);
						manageVisitModification(false);
						eventObjSave(getCurrentWrapper());
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La Visite a bien été enregistrée.");
					}
					else
					{
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapSaveReason, "Sauvegarde impossible", "L'objet " + ((A3DStringUtils.stringNotNullOrEmpty(getCurrentWrapper().getObjectName())) ? getCurrentWrapper().getObjectName() + " " : "") + "n'est pas sauvegardable.");
					}
				}
				else
				{
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Erreur de saisie : la date prévue de la visite est en dehors des dates de la campagne.");
				}
			}
			else
			{
				getJideTabbedPane().setSelectedComponent(getVisitForm());
			}
		}
		else
		{
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Veuillez enregistrer et fermer le fichier Excel de visite pour pouvoir enregistrer la visite");
		}

	}

	private boolean checkIfDateIsCorrect()
	{
		// The date comes from attribute 6, the planned date. The checks are strict, so a date
		// equal to the campaign start or end still passes.
		Date visitStartDate = A3DDateUtils.createDateFromBDDDate(getVisitForm().getAttributeValueFromA3DConstants(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "6").getValue());
		if(visitStartDate.before(getVisitWrapper().getVisit().getCampain().getDateStart()) || visitStartDate.after(getVisitWrapper().getVisit().getCampain().getDateEnd()))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	private boolean checkIfVisitorIsCorrect()
	{
		boolean res = true;
		// Reads the visitor before and after unloading the visit's and perimeter's relations. The
		// result is false only when the visitor changed and the old visitor is the current user. A
		// null old visitor always passes.
		UserAccount oldVisitor = this.v.getVisitor();
		this.v.unloadRelations();
		this.v.getPerimeter().unloadRelation();
		UserAccount visitor = this.v.getVisitor();
		if(oldVisitor != null && !oldVisitor.equals(visitor))
		{
			if(oldVisitor.getUserId().equals(getUserId()))
			{
				res = false;
			}
		}
		return res;
	}

	@Override
	public void manageCancel()
	{
		// 0 equals both YES_OPTION and OK_OPTION, so when no confirmation is asked the cancel goes
		// ahead.
		int returnVal = 0;
		// We are asking user confirmation if the visit is open (on hold) or if
		// modification have been performed on it
		if(getVisitField().isOpenField() || getVisitField().hasBeenModified())
		{
			returnVal = JOptionPane.showConfirmDialog(getParent(), "Voulez vous vraiment annuler les modifications apportées à la visite?", "Confirmation annulation", JOptionPane.OK_CANCEL_OPTION);
		}
		if(returnVal == JOptionPane.YES_OPTION || returnVal == JOptionPane.OK_OPTION)
		{
			// A read-only or unmodified existing visit simply closes. A visit in creation skips to
			// eventNewObjCanceled.
			if(isInReadOnly() || !isModified())
			{
				if(!isInCreation())
				{
					eventCloseform();
					return;
				}
			}
			if(!isInCreation())
			{
				// Discard the excel file modifications
				getVisitField().reinitLastModification();
				getVisitField().deleteTmpFile();
				// Cleared after the temp file is deleted, so the getVisitField calls below find
				// the field of the rebuilt form.
				visitField = null;

				// We delete modification tract & modification in form
				getVisitForm().resetAttributesValues();

				getVisitForm().getEnsModif().clear();
				// Rebuild the form from the stored object
				getVisitForm().getPanneauDesCategories().removeAll();
				getVisitForm().initalizeData(getCurrentWrapper().getObject(), null);
				if(isInReadOnly() || isCoordinator && coordinatorReadOnly() || (!isCoordinator && visitorReadOnly()))
				{
					getVisitField().setReadOnly(true);
				}
				// The rebuilt fields no longer carry the earlier observer, so it is registered
				// again.
				observeVisitFormFields();
				getJideTabbedPane().setSelectedIndex(0);
				manageVisitModification(false);
			}
			else
			{
				eventNewObjCanceled(getCurrentWrapper());
			}
		}
	}

	private PRTMainPanel getPRTPanel()
	{
		if(visitorPRTPanel == null)
		{
			// visitorReadOnly is always false for a coordinator, so a coordinator's panel is
			// read-only only when the whole panel is.
			visitorPRTPanel = new VisitorPRTPanel((Visit) getCurrentWrapper().getGMAOObject(), getVisitWrapper(), isInReadOnly() || visitorReadOnly(), isCoordinator);
		}

		return visitorPRTPanel;
	}

	private OldVisitVisitor getOldVisitVisitorPanel()
	{
		if(oldVisitVisitor == null)
		{
			oldVisitVisitor = new OldVisitVisitor(oldVisitMap);
		}

		return oldVisitVisitor;
	}

	private JideTabbedPane getJideTabbedPane()
	{
		if(jideTab == null)
		{
			jideTab = new JideTabbedPane();
		}
		return jideTab;
	}

	@Override
	protected void initData()
	{
		// Without a configuration, flags and rights stay false, so manageVisitModification never
		// enables OK.
		if(getADConfiguration() != null)
		{
			visitPrepared = getVisitWrapper().isStatusPrepared();
			visitTerminated = getVisitWrapper().isStatusTerminated();
			visitCanceled = getVisitWrapper().isStatusCanceled();
			visitValidated = getVisitWrapper().isStatusValidated();
			haveVisitRightModify = RightManager.getInstance().getObjectRight("488", 7, getCurrentWrapper().getLstView());
			// With no recommendations, null is passed instead of an empty key set.
			havePRTRightModify = checkObjectRights(!A3DUtils.mapNotNullOrEmpty(getVisitWrapper().getVisit().getPRTMap()) ? null : getVisitWrapper().getVisit().getPRTMap().keySet(), getADConfiguration() != null ? getADConfiguration().getCampainViewMap() : null);
			if(!isInReadOnly())
			{
				// Only narrows: an already read-only panel stays read-only. A missing right or an
				// archived visit forces it.
				setReadOnly(!(haveVisitRightModify && havePRTRightModify) || getCurrentWrapper().isArchived());
			}
		}
	}

	private boolean visitorReadOnly()
	{
		// A visitor is locked once the status id is set and the visit is prepared, canceled,
		// terminated or validated.
		if(!isCoordinator && A3DStringUtils.stringNotNullOrEmpty(getVisitWrapper().getVisit().getStatus().getA3DId()) && (getVisitWrapper().isStatusPrepared() || getVisitWrapper().isStatusCanceled() || getVisitWrapper().isStatusTerminated() || getVisitWrapper().isStatusValidated()))
		{
			return true;
		}

		return false;
	}

	private boolean coordinatorReadOnly()
	{
		// A coordinator is locked once the status id is set and the visit is no longer prepared.
		// An empty status id never locks either role.
		if(isCoordinator && A3DStringUtils.stringNotNullOrEmpty(getVisitWrapper().getVisit().getStatus().getA3DId()) && !getVisitWrapper().isStatusPrepared())
		{
			return true;
		}

		return false;
	}

	public VisitWrapper getVisitWrapper()
	{
		return (VisitWrapper) objWrapper;
	}

	private AuditDiagnosticConfiguration getADConfiguration()
	{
		// Only a non-null result is cached; a null result is looked up again on the next call.
		if(config == null)
		{
			config = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return config;
	}
}
