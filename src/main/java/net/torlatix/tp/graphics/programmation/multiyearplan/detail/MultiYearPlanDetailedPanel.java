package net.torlatix.tp.graphics.programmation.multiyearplan.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.adapter.IA3DObjectValueAdapter;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.interfaces.IAbstractObjectWrapperTreeTableObserver;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.programmation.multiyearplan.detail.treetable.MultiYearPlanEnvelopeTreeTable;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.model.MultiYearPlanWrapper;
import net.torlatix.tp.objects.program.MultiYearPlan;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

public class MultiYearPlanDetailedPanel extends AbstractDetailedPanel
{
	/**
	 * Constantes.
	 */
	private static final long serialVersionUID = 1456576694317967333L;

	private static final String ERR_NO_PLACE = "Vous devez sélectionner au moins un lieu pour le plan pluriannuel.";
	private static final String ERR_NO_BUDGET = "Le plan pluriannuel doit concerner au moins une enveloppe budgétaire";

	public static String MYP_R = "Le plan pluriannuel n'est pas éditable.";
	public static String MYP_W = "Edition du plan pluriannuel.";
	
	public static final String I_W_E = "Les enveloppes budgétaires doivent être validées et de type Travaux.";
	public static final String I_W_D = "Les dates des enveloppes budgétaires doivent être comprises entre les dates du plan pluriannuel.";
	public static final String I_W_P = "Au moins un des lieux des enveloppes doit se trouver en dessous d'un des lieux du plan.";
	/**
	 * Attributs.
	 */
	private JideTabbedPane jideTab;
	private A3DObjectPropertiesMainPanel multiYearPlanForm;
	private A3DObjectChoicePanel placeChoicePanel;
	
	private TravauxProgrammationConfiguration config;
	
	private Map<String, IGTPObject> backupPlaceMap;
	private Map<String, IGTPObject> placeMap;
	private Map<String, IGTPObject> reachablePlaceMap;
	
	private MultiYearPlanEnvelopeTreeTable myEnvelopeTreeTable;
	
	private String dateDebut, dateFin, periode;
	
	private boolean havePlaceAccess, haveMultiYearPlanRightModify, haveEnvelopeAccess, planClosed, planValidated;
	
	private ObjectChoiceAdapterObserver placesCheckObserver;

	/**
	 * Constructeur de la classe.
	 * 
	 * <b><i> - MultiYearPlanDetailedPanel :</i></b><br>
	 * 
	 * <p>
	 * <i> - Effet : </i> Construite un panel permettant la gestion d'un plan pluriannuel (création / modification).
	 * </p>
	 * 
	 * @param objWrapper
	 *            : Wrapper du plan pluriannuel dont il faut créer le panneau détail.
	 * @param isInCreation
	 *            : Vrai si l'on est dans le cas d'une création de plan pluriannuel.
	 * @param readOnly
	 *            : Vrai si le panneau détail est en lecture seule.
	 */
	public MultiYearPlanDetailedPanel(IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly)
	{
		super(objWrapper, isInCreation, readOnly);
	}

	
	@Override
	protected Component createMainComponent()
	{
		getJideTabbedPane().addTab("Plan pluriannuel", getMultiYearPlanForm());
		getJideTabbedPane().addTab("Lieux", getPlacesChoicePanel());
		getJideTabbedPane().addTab("Enveloppes", getMultiYearEnvelopeTreeTable());
		
		// Called after all three tabs exist because it disables tab index 2.
		manageEnvelopePanel();
		
		return getJideTabbedPane();
	}
	
	
	/**
	 * Méthode retournant le panneau de choix des lieux du plan pluriannuel.
	 * 
	 * @return panneau de choix des lieux du plan pluriannuel.
	 */
	private A3DObjectChoicePanel getPlacesChoicePanel()
	{
		// Si le panneau de choix des lieux n'a pas encore été construit.
		if(placeChoicePanel == null)
		{
			// Récupère le type de relation des lieux.
			IGTPRelationType relationType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_REL_MULTI_YEAR_PLAN_CONTAIN_PLACE_A3D_ID);
			// Stays null when the relation type cannot be found; the choice panel then gets null
			// object types.
			List<String> lstOTid = null;

			// Récupère les identifiants des objets types de cette relation.
			if(relationType != null)
				lstOTid = new ArrayList<String>(relationType.getContentMap().keySet());

			// Mémorise la liste des vues spatiales de la configuration générale .
			Map<IGTPViewType, List<IGTPView>> viewMap = null;

			viewMap = getTPConfiguration().getSpatialViewMap();

			// Construit le panneau de choix des lieux.
			placeChoicePanel = new A3DObjectChoicePanel(lstOTid, false);
			placeChoicePanel.setMapOfView(viewMap);
			// Place checking is off when the plan is read-only, locked or validated.
			placeChoicePanel.setEnabled(isNotAvailable() == false);

			// Sélectionne les lieux du plan pluriannuel.
			placeMap = getMultiYearPlanWrapper().getMultiYearPlan().getPlaceMap();

			if(placeMap != null)
			{
				// A copy, so that later changes to placeMap do not change the values restored on
				// cancel.
				backupPlaceMap = new HashMap<String, IGTPObject>(placeMap);
				placeChoicePanel.setSelection(placeMap, getSearchedObjPathByViewMap());
			}

			// Ajoute les observers si nécessaire.
			if(isNotAvailable() == false)
				placeChoicePanel.addObserver(getPlacesCheckObserver());
		}

		return placeChoicePanel;
	}
	
	
	/**
	 * Récupération de l'observeur des cases à cocher des lieux.
	 * 
	 * Création si nécessaire.
	 * 
	 * @return l'observeur des cases à cocher des lieux
	 */
	protected ObjectChoiceAdapterObserver getPlacesCheckObserver()
	{
		// Création et Valorisation si nécessaire de l'observeur.
		if(placesCheckObserver == null)
		{
			// Built only once so that the same instance can be removed and added again in
			// manageCancel.
			placesCheckObserver = new ObjectChoiceAdapterObserver()
			{
				@Override
				public void onCheckBoxStateChanged(Map<IGTPObject, List<IGTPViewNode>> selectedViewNodes)
				{
					manageCheckedObject();
				}

				
				@Override
				public boolean onCheckBoxStateWillChange(A3DXMLTreeNode currentNode)
				{
					// Définition et initialisation de l'attribut de retour.
					boolean unChecked = true;
					
					// Si décocher ce lieu va supprimer des enveloppes cochées.
					if(isUncheckedObjectWillDeleteEnvelope(currentNode))
					{
						// Si l'utilisateur valide le choix.
						if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(MultiYearPlanDetailedPanel.this),
								"Message","Des enveloppes actuellement cochées vont être supprimées." +
										" Voulez vous continuer?", true))
						{
							// On doit décocher l'enveloppe.
							unChecked = true;
							
							// On décoche les enveloppes correspondantes.
							getMultiYearEnvelopeTreeTable().uncheckedEnvelope((IGTPObject)currentNode.getUserData().getContentObject());
						}
						// Si l'utilisateur ne valide pas la suppression.
						else
							unChecked = false;
					}
					// Runs on every pending change, confirmed or not, after any envelopes tied to
					// the place have been unchecked.
					getMultiYearEnvelopeTreeTable().setChecked(false);
					
					// Returning false cancels the uncheck when the user refuses to lose envelopes.
					return unChecked;
				}
			};
		}
		return placesCheckObserver;
	}
	
	
	/**
	 * Détermine si le lieu concerné par la suppression va supprimer une enveloppe actuellement affichée. 
	 * 
	 * @return Vrai si une enveloppe va être supprimée dans le cas contraire Faux.
	 */
	protected boolean isUncheckedObjectWillDeleteEnvelope(A3DXMLTreeNode currentNode)
	{ 
		// Définition et initialisation de la variable de retour.
		// Les enveloppes contenue dans un lieu seront elles supprimer si on supprime le lieu sur lequel on se trouve ?
		boolean willDeleted = false;
		
		// Les enveloppes contenue dans un lieu ne seront elles pas supprimer si on supprime le lieu sur lequel on se trouve ?
		boolean willNotDeleted = true;
		
		// Counts, for the envelope being examined, how many other checked places still contain it.
		int containsEnvelopeUncheckedPlace = 0;
		
		// On vérifie que les lieux soit valorisé.
		if(A3DUtils.mapNotNullOrEmpty(placeMap))
			// On parcourt tous les lieux actuellement cochés.
			for(IGTPObject place : placeMap.values())
			{
				// On récupère le lieu dans contenu dans le noeud sélectionné.
				if (currentNode != null && currentNode.getUserData() != null && currentNode.getUserData().getContentObject() != null)
					if (currentNode.getUserData().getContentObject() instanceof IGTPObject)
					{
						IGTPObject lieu = (IGTPObject)currentNode.getUserData().getContentObject();
						
						// Si on a le même lieu.
						if (lieu.equals(place))
						{
							// On détermine si les enveloppes concernés par le lieu à supprimer seront supprimées. 
							willDeleted = getMultiYearEnvelopeTreeTable().isPlaceContainsEnvelope(lieu);
							
							// Récupération des enveloppes contenues par le lieu que l'on souhaite décoché qui seront supprimées.
							if(A3DUtils.mapNotNullOrEmpty(getMultiYearEnvelopeTreeTable().getEnvelopeFromUncheckedPlaceMap()))
								// On parcours les enveloppes contenues dans le lieu à supprimer qui seront supprimées.
								for(GMAOObject env : getMultiYearEnvelopeTreeTable().getEnvelopeFromUncheckedPlaceMap().values())
								{
									// On parcourt tous les lieux actuellement cochés.
									for(IGTPObject p : placeMap.values())
										if(p.equals(lieu) == false)
											if(getMultiYearEnvelopeTreeTable().isPlaceContainsEnvelopeFromUncheckedPlace(p, env))
												containsEnvelopeUncheckedPlace++;
									
									// Si aucun autre lieu coché ne contient l'enveloppe.
									if (containsEnvelopeUncheckedPlace == 0)
										// on a au moins une enveloppe qui sera supprimée si on supprime le lieu.
										willNotDeleted = false;
									
									// The counter is reset for each envelope so that one
									// envelope's matches never hide another envelope that would be
									// lost.
									containsEnvelopeUncheckedPlace = 0;
								}
						}
					}
			}
		// True only when the place holds at least one envelope and at least one of the envelopes
		// dropped with it is held by no other checked place; an envelope still covered by another
		// checked place does not count.
		return (willDeleted && willNotDeleted == false);
			
	}
	
	
	@Override
	public void manageCancel()
	{
		// A new plan is always discarded on cancel; an existing one is reloaded only if it is
		// editable and changed, otherwise the form simply closes.
		if((isInReadOnly() == false && isModified()) || isInCreation())
		{
			if(isInCreation() == false)
			{
				getMultiYearPlanForm().resetAttributesValues();
				getMultiYearPlanForm().getEnsModif().clear();
				getMultiYearPlanForm().getPanneauDesCategories().removeAll();
				getMultiYearPlanForm().initalizeData(getCurrentWrapper().getObject(), null);
				observMultiYearPlanFormField();
				initPreviousValues();
				// The observer is detached while the saved places are reselected so that the
				// restore does not ask for confirmation or uncheck envelopes; manageCheckedObject
				// is then run once by hand.
				getPlacesChoicePanel().removeObserver(getPlacesCheckObserver());
				getPlacesChoicePanel().unselectAllNode();
				// backupPlaceMap holds the places last saved, or those read when the panel was
				// built; it stays null if the plan had none.
				getPlacesChoicePanel().setSelection(backupPlaceMap, getSearchedObjPathByViewMap());

				manageCheckedObject();

				getPlacesChoicePanel().addObserver(getPlacesCheckObserver());

				MultiYearPlan myp = getMultiYearPlanWrapper().getMultiYearPlan();
				
				// Sélectionne les enveloppes qui seront associées au plan pluriannuel.
				Map<String, GMAOObject> map = myp.getEnvelopeMap();
				// Checks the envelopes stored on the plan again after the tree was rebuilt from
				// the restored places.
				myEnvelopeTreeTable.setChecked(map.keySet(), true);
				
				getJideTabbedPane().setSelectedIndex(0);
				
				// Runs last because manageCheckedObject above marks the panel modified.
				manageMultiYearPlanModification(false);
			}
			else
				eventNewObjCanceled(getCurrentWrapper());
		}
		else
			eventCloseform();
	}

	
	@Override
	public void initEvents()
	{
		addRecursivelyMouseWheelListeners(this);
		
		if(isInReadOnly() == false)
		{
			getMultiYearPlanForm().addObserver(new IA3DObjectPropertiesMainPanelAdapter()
			{
				@Override
				public void onObjectModified()
				{
					manageMultiYearPlanModification(true);
				}
			});
			
			getMultiYearEnvelopeTreeTable().addObserver(new IAbstractObjectWrapperTreeTableObserver()
			{
				@Override
				public void onRowModified(ITreeTableObjectWrapper row)
				{
					manageMultiYearPlanModification(true);
				}
			});
		}
	}
	
	
protected void manageMultiYearPlanModification(boolean modified)
{
	setModified(modified);
	
	// The buttons panel is null for read-only plans, see createValidationPanel.
	if(validationButtonsPanel != null)
		validationButtonsPanel.setOKButtonEnabled(modified);

	eventObjChanged(isModified());
}


/**
 * Traitement des cases à cocher.
 */
protected void manageCheckedObject()
	{
		// Mémorise les lieux cochés dans le panneau de choix des lieux.
		placeMap = getPlacesChoicePanel().getCheckedObjectsMap();

		// Met à jour l'arbre listant les enveloppes possibles.
		myEnvelopeTreeTable.manageEnvelopeFromCheckedPlaces(placeMap);
		
		// Permet de savoir s'il faut griser l'onglet enveloppe.
		manageEnvelopePanel();

		// Any place check, including the replay during cancel, marks the plan modified and enables
		// OK.
		manageMultiYearPlanModification(true);
	}
	
	
	/**
	 * Méthode retournant le panneau permettant la saisie des informations du plan pluriannuel.
	 * 
	 * @return panneau permettant la saisie des informations du plan pluriannuel.
	 */
	private A3DObjectPropertiesMainPanel getMultiYearPlanForm()
	{
		// Si le panneau de saisie des informations n'a pas encore été construit.
		if(multiYearPlanForm == null)
		{
			// Construit le panneau de saisie du plan pluriannuel.
			multiYearPlanForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
			multiYearPlanForm.initalizeData();

			// Initialise de panneau à partir de l'objet à afficher.
			if(getCurrentWrapper() != null && getCurrentWrapper().getObject() != null)
			{
				if(isInReadOnly())
					multiYearPlanForm.setOverrideRights(isInReadOnly());
				// Définit les attributs à rendre non éditables.
				multiYearPlanForm.setListNoEditableA3DIDAttributesType(getlstNoEditabledAttributes());
				multiYearPlanForm.initalizeData(getCurrentWrapper().getObject(), null);
			}

			// Must run before the field observers are added so that the first notification is
			// compared with the stored values and does not recompute the end date needlessly.
			initPreviousValues();

			observMultiYearPlanFormField();
		}

		return multiYearPlanForm;
	}
	
	/**
	 * Traitement de la modification de la périodicité.
	 * @param at : attribut concerné
	 * @param atValue : valeur de l'input qui a été modifiée
	 */
	protected void manageChangedPeriod(IGTPAttribute at, IGTPAttributeValue atValue)
	{
		if (atValue != null)
		{
			// A value equal to the stored one is ignored, so the end date is only recalculated on
			// a real change.
			if (!atValue.getValue().equals(periode))
			{
				periode = atValue.getValue();
				calculateEndDate();
			}
		}
		else
		{
			periode = null;
			calculateEndDate();
		}
		manageEnvelopePanel();
	}
	
	/**
	 * Initialisation les valeurs de la date de démarrage et de la période avant d'ouvrir la fiche d'objet du PP
	 */
	protected void initPreviousValues()
	{
		// The start date decides everything: with no start date, the end date and period are
		// cleared even if the plan holds them.
		if (getMultiYearPlanWrapper().getMultiYearPlan().getDateStart() != null)
		{ 
			dateDebut = A3DDateUtils.formatDateToBDD(getMultiYearPlanWrapper().getMultiYearPlan().getDateStart());
			dateFin = A3DDateUtils.formatDateToBDD(getMultiYearPlanWrapper().getMultiYearPlan().getDateEnd());
			periode = String.valueOf(getMultiYearPlanWrapper().getMultiYearPlan().getPeriodNumber());
		}
		else
		{
			// Pas de date de début : les valeurs sont réinitialisées
			dateDebut = null;
			dateFin = null;
			periode = null;
		}
	}
	
	/**
	 * Observe les attributs spécifiques du dialog de creation/modification du plan pluriannuel
	 */
	protected void observMultiYearPlanFormField()
	{
		// observe la date de début pour calculer automatiquement la date de fin à chaque modification
		multiYearPlanForm.addObserverField(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,"409",new IA3DObjectValueAdapter()
		{
			public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue)
			{
				// Permet de savoir s'il faut actualiser la plage de dates sur laquelle le PP est valide dans l'arbre à valider des enveloppes
				manageChangedStartDate(at,atValue);
			}
		});
		// Pareil pour la périodicité...
		multiYearPlanForm.addObserverField(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,"485",new IA3DObjectValueAdapter()
		{
			public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue)
			{
				// Permet de savoir s'il faut actualiser la plage de dates sur laquelle le PP est valide dans l'arbre à valider des enveloppes
				manageChangedPeriod(at,atValue);
			}
		});
	}
	
	private List<String> getlstNoEditabledAttributes()
	{
		List<String> lst = new ArrayList<String>();
		// Keys are built as category id, underscore, attribute id. Attributes 488, 410 and 592 are
		// never editable; 409 and 485 are locked only when the plan is not editable.
		String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_";
		lst.add(cat+"488");
		
		if(isNotAvailable())
		{
			lst.add(cat+"409");
			lst.add(cat+"485");
		}
		lst.add(cat+"410");
		lst.add(cat+"592");
		return lst;
	}
	
	/**
	 * Méthode retournant l'arbre des enveloppes validant le plan pluriannuel.
	 * @return arbre des enveloppes validant le plan pluriannuel.
	 */
	private MultiYearPlanEnvelopeTreeTable getMultiYearEnvelopeTreeTable()
	{
		if(myEnvelopeTreeTable == null)
		{
			myEnvelopeTreeTable = new MultiYearPlanEnvelopeTreeTable(getCurrentWrapper(), isNotAvailable());
			IGTPAttributeValue ddAttValue =	getMultiYearPlanWrapper().getMultiYearPlan().getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID);
			IGTPAttributeValue dfAttValue = getMultiYearPlanWrapper().getMultiYearPlan().getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID);
			// Dates and places are only given to the tree when the plan already has places and
			// both dates. The tree is then filled from reachablePlaceMap, which initData must have
			// built beforehand.
			if(placeMap != null && ddAttValue != null && dfAttValue != null)
			{
			Date dd = A3DDateUtils.createDateFromBDDDate(getMultiYearPlanWrapper().getMultiYearPlan().getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID).getValue());
			Date df = A3DDateUtils.createDateFromBDDDate(getMultiYearPlanWrapper().getMultiYearPlan().getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID).getValue());
			myEnvelopeTreeTable.setDates(dd, df);
			myEnvelopeTreeTable.manageEnvelopeFromCheckedPlaces(reachablePlaceMap);
			}
		}
		return myEnvelopeTreeTable;
	}
	
	/**
	 * Traitement de la modification de la date de début.
	 * @param at : attribut concerné
	 * @param atValue : valeur de l'input qui a été modifiée
	 */
	public void manageChangedStartDate(IGTPAttribute at, IGTPAttributeValue atValue)
	{
		if (atValue != null)
		{
			if (atValue.getValue().equals(dateDebut) == false)
			{
				dateDebut = atValue.getValue();
				calculateEndDate();
			}
		}
		else
		{
			dateDebut = null;
			calculateEndDate();
		}
		manageEnvelopePanel();
	}

/**
 * Activé ou désactive le panneau des enveloppes budgétaires.
 */
	public void manageEnvelopePanel()
	{
		// Tab index 2 is the envelopes tab; its order is fixed by createMainComponent. The tab is
		// enabled only with places, a start date, an end date, a period and a non-empty tree.
		if (!A3DUtils.mapNotNullOrEmpty(placeMap)
				|| dateDebut == null
				|| dateFin == null
				|| periode == null
				|| getMultiYearEnvelopeTreeTable().isEmpty())
			getJideTabbedPane().setEnabledAt(2, false);
		else
			getJideTabbedPane().setEnabledAt(2, true);
	}
	
	/**
	 * Met à jour la date de fin du plan pluriannuel à partir de la date de début et de la période
	 * Calcul de la date de fin grâce à la date de début +/- 1 jour
	 * Mise à jour des enveloppes correspondantes au nouveau période de validité
	 */
	private void calculateEndDate()
	{
		if (dateDebut != null && periode != null)
		{
			GregorianCalendar gc = A3DDateUtils.createCalendarFromBDDDate(dateDebut);
			A3DDateUtils.addTimeToCalendar(gc, periode); // Ajout la période renseignée
			dateFin = A3DDateUtils.formatDateToBDD(gc.getTime());
			Calendar cal = Calendar.getInstance();
			cal.setTime(A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(dateDebut)));
			// Feb 29 of a leap year is left as computed; every other start date has one day
			// subtracted, so a 1-year plan starting 2024-03-01 ends 2025-02-28, the day before the
			// anniversary. The check uses getMaximum of DAY_OF_YEAR on the calendar, not the
			// actual length of the start date's year.
			if (cal.get(Calendar.MONTH) == 1 && 
				cal.getMaximum(Calendar.DAY_OF_YEAR) > 365 &&
				cal.get(Calendar.DAY_OF_MONTH) == 29) 
			{
				//Si la date de début est le 29 février d'une année bissextile
				//La date de fin ne doit pas etre modifiée
				//Le 28 fevrier ne doit pas etre prise car c'est pas le jour qui suit exactement un an
			}
			else
				gc.add(Calendar.DAY_OF_YEAR,  -1); // Enleve un jour
			
			
			dateFin = A3DDateUtils.formatDateToBDD(gc.getTime()); // Met à jour la date de fin
			// Writing the computed end date into the form field raises the field observer, which
			// would put another date back; the observer is turned off around setUserValue and
			// turned on again right after. The field is left alone when the attribute is missing,
			// not shown in the form, or not editable, while dateFin is still updated.
			IGTPAttribute observed = getMultiYearPlanForm().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID);
			//On passe le drapeau ObjectValueObserver a false car le set value (via users value) lance un observer qui va replacer une autre date
			//alors on bypass l'observer avec ce drapeau
			if (observed != null && getMultiYearPlanForm().getMapOfFields().containsKey(observed))
			{
				A3DObjectValue currentValue = getMultiYearPlanForm().getMapOfFields().get(observed);
	            IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
	            IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
	            newValue.setValue(dateFin);
	            if(currentValue.isAttributeEditionAllowed())
	    		{
	                currentValue.setEnabledObjectValueObserver(false);
	                currentValue.setUserValue(newValue);
	                currentValue.setEnabledObjectValueObserver(true);
	    		}
			}
		}
		else //La date de début est null ou la période est null ===> on vide la date de fin
		{
			dateFin = null;
			IGTPAttribute observed = getMultiYearPlanForm().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID);
			//On passe le drapeau ObjectValueObserver a false car le set value (via users value) lance un observer qui va replacer une autre date
			//alors on bypass l'observer avec ce drapeau
			if (observed != null && getMultiYearPlanForm().getMapOfFields().containsKey(observed))
			{
				A3DObjectValue currentValue = getMultiYearPlanForm().getMapOfFields().get(observed);
	            IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
	            IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
	            newValue.setValue(null);
	            if(currentValue.isAttributeEditionAllowed())
	    		{
	                currentValue.setEnabledObjectValueObserver(false);
	                currentValue.setUserValue(newValue);
	                currentValue.setEnabledObjectValueObserver(true);
	    		}
			}
		}
		
		// The envelope tree is always given the new date range, including a null end date when the
		// start date or the period is cleared.
		getMultiYearEnvelopeTreeTable().manageChangedMainInformations(dateDebut, dateFin);
	}
	
	/**
	 * Accesseur du Wrapper du plan pluriannuel.
	 * 
	 * @return le wrapper du plan pluriannuel.
	 */
	public MultiYearPlanWrapper getMultiYearPlanWrapper()
	{
		// The cast assumes the panel was always built with a MultiYearPlanWrapper.
		return (MultiYearPlanWrapper)objWrapper;
	}
	
	
	@Override
	protected A3DValidationButtonsPanel createValidationPanel()
	{
		// Pas de buttons si en consultation.
		if(isInReadOnly() && (isInReadOnly() == false || isInCreation() == false))
			return null;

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
				manageOk();
			}
		});
		// OK stays disabled until a modification is reported.
		validationButtonsPanel.setOKButtonEnabled(false);

		return validationButtonsPanel;
	}
	
	protected void manageOk()
	{
		MultiYearPlan currMYP = getMultiYearPlanWrapper().getMultiYearPlan();
		
		// S'assure que les informations saisies permettent de sauvegarder le plan pluriannuel.
		if(getMultiYearPlanForm().checkIfObjectIsSavable())
		{
			// S'assure qu'au moins un lieu a été choisi.
			if(A3DUtils.mapNotNullOrEmpty(placeMap))
			{
				// S'assure qu'au moins une enveloppe a été choisi.
				if(A3DUtils.mapNotNullOrEmpty(myEnvelopeTreeTable.getCheckedGMAO()))
				{
					Map<String, IGTPObject> checkedPlacesMap = placeChoicePanel.getCheckedObjectsMap();
					currMYP.setPlaceMap(checkedPlacesMap);
					
					Map<String, GMAOObject> checkedEnvelopeMap =  myEnvelopeTreeTable.getCheckedGMAO();
					currMYP.setEnvelopeMap(checkedEnvelopeMap);
					Map<String, Collection<String>> mapSaveReason = null;
					// Save reports failures as a map of reasons; an empty or null map means
					// success.
					if(A3DUtils.mapNotNullOrEmpty(mapSaveReason = getMultiYearPlanWrapper().getMultiYearPlan().save(
							DeskTopFrame.getDeskTopManager().getUserId(),
							false, true, true, true)) == false)
					{
						setModified(false);
						setInCreation(false);
						backupPlaceMap = (checkedPlacesMap != null) ? new HashMap<String, IGTPObject>(checkedPlacesMap) : null;
						eventObjSave(getCurrentWrapper());
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(MultiYearPlanDetailedPanel.this),
								"Le plan pluriannuel a bien été enregistré.");
						manageMultiYearPlanModification(false);
					}
					else
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
								OCUtils.getJFrame(MultiYearPlanDetailedPanel.this), mapSaveReason,
								"Sauvegarde impossible",
								"L'objet " + (A3DStringUtils.stringNotNullOrEmpty(getCurrentWrapper().getObjectName()) ? getCurrentWrapper().getObjectName() + " " : "")
								+ "n'est pas sauvegardable.");
				}
				else
				{
					// The envelopes tab is selected only if enabled, since a disabled tab may be
					// empty.
					if (getJideTabbedPane().isEnabledAt(2))
						getJideTabbedPane().setSelectedComponent(getMultiYearEnvelopeTreeTable());
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(MultiYearPlanDetailedPanel.this),ERR_NO_BUDGET);
				}
			}
			else
			{
				getJideTabbedPane().setSelectedComponent(getPlacesChoicePanel());
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(MultiYearPlanDetailedPanel.this),ERR_NO_PLACE);
			}
		}
		else
			getJideTabbedPane().setSelectedComponent(getMultiYearPlanForm());
				
		
	}
	
	
	/**
	 * Accesseur pour savoir si le plan pluriannuel est éditable ou non (plan verrouillé ou validé = non éditable).
	 * 
	 * @return vrai si c'est non editable.
	 */
	private boolean isNotAvailable()
	{
		// Not editable when read-only, locked or validated; read-only itself is set in initData
		// from rights, access and archiving.
		return isInReadOnly() || planClosed || planValidated;
	}
	
	/**
	 * Accesseur du JideTabbedPane de la fiche.
	 * @return tabbedPane de la fiche
	 */
	private JideTabbedPane getJideTabbedPane()
	{
		if(jideTab == null)
			jideTab = new JideTabbedPane();
		return jideTab;
	}
	
	/**
	 * Accesseur de la configuration de la programmation des travaux.
	 * @return config : configuration de la programmation des travaux.
	 */
	private TravauxProgrammationConfiguration getTPConfiguration()
	{
		if(config == null)
		{
			config = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return config;
	}

	
	/**
	 * Initialisation des données ncécessitant précédemment la création du panneau et initialisation du wrapper. 
	 */
	@Override
	protected void initData()
	{
		if(getTPConfiguration() != null)
		{
			planClosed = getMultiYearPlanWrapper().getMultiYearPlan().getLockedPlan();
			planValidated = getMultiYearPlanWrapper().getMultiYearPlan().isStatusValidated();
			
			haveMultiYearPlanRightModify = RightManager.getInstance().getObjectRight("467",
					7, getCurrentWrapper().getLstView());
			
			// On récupère la liste des lieux liés au plan, avant de voir s'ils sont accessibles !
			Collection<String> objIds = null;
			if(A3DUtils.mapNotNullOrEmpty(getMultiYearPlanWrapper().getMultiYearPlan().getPlaceMap()))
				objIds = getMultiYearPlanWrapper().getMultiYearPlan().getPlaceMap().keySet();
			// Checks which of the plan's places the user can reach through the configured spatial
			// views.
			Collection<String> reachableObjects = getReachableObjects(objIds, (getTPConfiguration() != null) ?
					getTPConfiguration().getSpatialViewMap() : null, true);
			
			reachablePlaceMap = new HashMap<String, IGTPObject>();
			// Analyse de la liste des objets accessible par rapport à ceux associés au plan pluriannuel pour déterminer si l'utilisateur a accès à tous les lieux associés au plan.
			if(A3DUtils.listNotNullOrEmpty(objIds))
				if(A3DUtils.listNotNullOrEmpty(reachableObjects))
				{
					// Access is full only if every place of the plan is reachable. A plan with no
					// places counts as full access; places exist but none reachable counts as no
					// access.
					havePlaceAccess = reachableObjects.containsAll(objIds);
					for(String reachObjId : reachableObjects)
						reachablePlaceMap.put(reachObjId, getMultiYearPlanWrapper().getMultiYearPlan().getPlaceMap().get(reachObjId));
				}
				else
					havePlaceAccess = false;
			else
				havePlaceAccess = true;
			
			// Droit d'accès aux enveloppes budgétaires.
			BudgetCostConfiguration bcConf = GMAODataManager.getBCDataManager().getBudgetCostConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			
			// Without the budget configuration or its view map, envelope access stays false, which
			// forces read-only.
			haveEnvelopeAccess = false;
			
			if(bcConf != null)
			{
				if(A3DUtils.mapNotNullOrEmpty(bcConf.getBudgetCostMap()))
				{
					haveEnvelopeAccess =
						RightManager.getInstance().getObjectRightAccess(getWorkspaceId(),
								"482", bcConf.getBudgetCostMap());
				
				}
				else
					log("Impossible de récupérer la(es) vue(s) type(s) des enveloppes budgétaires depuis l'objet de paramétrage du module BUDGET SUIVI DES COUTS.", true);
			}
			else
				log("Impossible de récupérer l'objet de paramétrage du module BUDGET SUIVI DES COUTS.", true);
			
			// Définit s'il faut affecter le panneau de lecture seule en fonction des droits obtenus.
			setReadOnly(haveMultiYearPlanRightModify == false || havePlaceAccess == false || haveEnvelopeAccess == false || getCurrentWrapper().isArchived());
		}
	}

	
	@Override
	protected A3DToolTipPanel createInformationPanel()
	{
		A3DToolTipPanel ttp = null;

		// Construction de l'infobulle en fonction des droits obtenus.
		String info = "";

		if(planClosed)
			info += "<br/>Le plan pluriannuel est verrouillé.";
		
		if(planValidated)
			info += "<br/>Le plan pluriannuel est validé.";
		
		if(haveMultiYearPlanRightModify == false)
			info += "<br/>" + OT_MODIFY + " \"PLAN PLURIANNUEL\".";

		if(havePlaceAccess == false)
			info += "<br/>Vous n'avez pas accès à tous les lieux concernés par le plan pluriannuel.";

		if(haveEnvelopeAccess == false)
			info += "<br/>" + OT_ACCESS + " \"ENVELOPPE BUDGETAIRE\".";

		if(getCurrentWrapper().isArchived())
			info += "<br/>Le plan pluriannuel est archivé.";
		
		// Any restriction shows a red or blue header followed by the reasons; with none, the
		// envelope rules for editing are listed instead.
		if(A3DStringUtils.stringNotNullOrEmpty(info))
		{
			if(isInReadOnly())
				info = FONT_RED + MYP_R + FONT_END + info;
			else if(isInReadOnly() == false)
				info = FONT_BLUE + MYP_W + FONT_END + info;
			
			ttp = new A3DToolTipPanel();
			ttp.setInfoText("<html>" +
					"<body>" +
					info+
					"</body>" +
					"</html>");
		}
		else
		{
			info = FONT_BLUE + MYP_W + FONT_END +
					"<br/>" + I_W_E +
					"<br/>" + I_W_D +
					"<br/>" + I_W_P;

			ttp = new A3DToolTipPanel();
			ttp.setInfoText("<html>" +
					"<body>" +
					info+
					"</body>" +
					"</html>");
		}

		return ttp;
	}
}
