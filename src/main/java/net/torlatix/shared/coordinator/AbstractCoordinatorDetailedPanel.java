package net.torlatix.shared.coordinator;

import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.utils.ColorUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.summary.AbstractSummaryPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IGenericPanelObserver;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.mi.graphics.shared.interfaces.ICommonTableDetailledPanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.coordinator.perimeter.AbstractPerimeterPanel;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;

/**
 * Detail panel for one coordinator with three tabs: the coordinator with its user account, the
 * coordination perimeter and a summary. Access rights decide what is editable, and a cancel puts
 * back the saved perimeter and user account.
 */
public abstract class AbstractCoordinatorDetailedPanel extends AbstractDetailedPanel implements ICommonTableDetailledPanel {

	// Declaration des variables generales
	private static final long serialVersionUID = 5411760701977703066L;

	protected static final String MANAGE_OK_PERIM = "Périmètre de coordination ";
	protected static final String MANAGE_OK_ERROR = "Vous devez sélectionner un lieu.";
	protected static final String MANAGE_CONDITION_ERROR = "Une ou plusieurs conditions ne sont pas valides.";

	protected static final String COORD_PANEL_TITLE = "Info Coordinateur";
	protected static final String USER_ACC_PANEL_TITLE = "Compte utilisateur associé";

	// Declaration des composants.
	protected JideTabbedPane mainTabbedPane;
	protected JPanel coordinatorPanel;
	private CollapsiblePanes collapsiblePanes;
	private CollapsiblePane coordinatorCollapsiblePane;
	private CollapsiblePane userAccountCollapsiblePane;

	// Pannels
	protected AbstractUserAccountDetailedPanel userAccountPanel;
	private A3DObjectPropertiesMainPanel coordinatorPropertiesPanel;
	private A3DToolTipPanel helpPanel;

	// Declaration des ecouteurs.
	private ChangeListener changeListener;

	// Variable qui permette de sauver le status de la collapsible pane du coordinateur
	private boolean coordinatorCollapsed;
	private boolean userAccountCollapsed;

	private boolean saveState;

	// Variables permettant de gérer la sauvegarde
	private boolean restorePerimeter;
	private boolean restoreUserAccount;

	// Variable permettant de sauver l'ancien périmètre
	protected Map<String, GMAOObject> savedPerimeterMap;
	// Variable permettant de sauver l'ancien compte utilisateur
	private GMAOObject savedUserAccount;

	// Variables de droit d'acces
	private boolean isCoordinatorAvailable;
	private boolean isUserAccountAvailable;
	private boolean isUserAccountViewAvailable;
	private boolean isPerimeterAvailable;

	private boolean haveCoordinatorRightModify;
	private boolean haveOTCoordRightModify;
	private boolean haveOTPerimRightModify;

	private boolean havePerimeterAccess;

	public AbstractCoordinatorDetailedPanel(CoordinatorWrapper wrapper, boolean isInCreation) {
		super(wrapper, isInCreation, false);
	}// Fin AbstractCoordinatorDetailedPanel()

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void destroyPanel() {
		// The parent is destroyed first. The sub-panels that own resources are then destroyed
		// before their references are dropped.
		super.destroyPanel();
		mainTabbedPane = null;
		coordinatorPanel = null;
		collapsiblePanes = null;
		coordinatorCollapsiblePane = null;
		userAccountCollapsiblePane = null;
		if( userAccountPanel != null ) {
			userAccountPanel.destroyPanel();
		}
		userAccountPanel = null;
		if( coordinatorPropertiesPanel != null ) {
			coordinatorPropertiesPanel.destroyPanel();
		}
		coordinatorPropertiesPanel = null;
		helpPanel = null;
		changeListener = null;
		// The saved perimeter map is emptied before it is dropped. Because initData takes it from
		// the coordinator's getPerimetersMap(), this may also empty the coordinator's own map.
		if( savedPerimeterMap != null ) {
			savedPerimeterMap.clear();
		}
		savedPerimeterMap = null;
	}//Fin method destroyPanel.

	/**
	 * {@inheritDoc}
	 * 
	 * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#initData()
	 */
	@Override
	protected void initData() {
		// Initialisation:
		// - du périmètre de coordination du Coordinateur.
		// - des flags
		savedPerimeterMap = getCurrentCoordinator().getPerimetersMap();
		// saveState starts true so that the first move away from the coordinator tab records the
		// collapsed state of both panes.
		saveState = true;
		// Both restore flags start false, so a cancel with no change to the perimeter or the
		// account leaves them as they are on the coordinator.
		restorePerimeter = false;
		restoreUserAccount = false;

		// Initialisation de l'accès
		initCoordinatorRights();
	}

	/**
	 * Initialisation de l'accès des objets types manipulés
	 */
	private void initCoordinatorRights() {
		// Every right starts as granted, and each failed check below only turns the panel
		// read-only. Any single missing right is therefore enough.
		setReadOnly(false);

		isUserAccountAvailable = true;
		isPerimeterAvailable = true;
		isCoordinatorAvailable = true;

		haveCoordinatorRightModify = true;
		haveOTCoordRightModify = true;
		haveOTPerimRightModify = true;

		IGTPWorkspace wks = DeskTopFrame.getCurrentWorkspace();
		List<String> lstA3dObjTypeId = new ArrayList<String>();
		lstA3dObjTypeId.add(getCoordinatorA3dObjectTypeId());
		// Objet type du compte utilisateur
		lstA3dObjTypeId.add("4");
		lstA3dObjTypeId.add(getPerimeterA3dObjectTypeId());
		Map<String, Boolean> objTypeRightAccess = RightManager.getInstance().getObjectRightAccess(wks.getId(), lstA3dObjTypeId, getCoordinatorWrapper().getLstView(), true);

		// Each id put in lstA3dObjTypeId must have an entry in the returned map, otherwise
		// unboxing the missing Boolean throws a NullPointerException.
		if( !objTypeRightAccess.get(getCoordinatorA3dObjectTypeId()).booleanValue() ) {
			isCoordinatorAvailable = false;
			setReadOnly(true);
		}

		// The "4" key must match the user account type id added to lstA3dObjTypeId above.
		if( !objTypeRightAccess.get("4").booleanValue() ) {
			isUserAccountAvailable = false;
			setReadOnly(true);
		}

		if( !objTypeRightAccess.get(getPerimeterA3dObjectTypeId()).booleanValue() ) {
			isPerimeterAvailable = false;
			setReadOnly(true);
		}

		// Droit de modification des objets types
		haveOTCoordRightModify = RightManager.getInstance().getObjectRight(getCoordinatorA3dObjectTypeId(), 7, getCoordinatorWrapper().getLstView());
		haveOTPerimRightModify = RightManager.getInstance().getObjectRight(getPerimeterA3dObjectTypeId(), 7, getCoordinatorWrapper().getLstView());

		// The overall modify right needs the coordinator type modify right, access to the user
		// account type and the perimeter type modify right. Missing any one of them makes the
		// whole panel read-only.
		haveCoordinatorRightModify = (haveOTCoordRightModify && isUserAccountAvailable && haveOTPerimRightModify);

		if( !haveCoordinatorRightModify ) {
			setReadOnly(true);
		}

		// The access map is only needed inside this method, so it is emptied once the flags have
		// been read from it.
		objTypeRightAccess.clear();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#createMainComponent() .
	 */
	@Override
	protected Component createMainComponent() {
		return getMainTabbedPane();
	}// Fin createMainComponent.

	/**
	 * Cette méthode cré un panel d'information
	 * 
	 * @return le panel d'information
	 */
	@Override
	protected A3DToolTipPanel createInformationPanel() {
		//		Cette méthode cré un panel d'information
		return manageHelpPanel();
	}// Fin createInformationPanel.

	/**
	 * Cette méthode cré le panneau de validation si les droits sont OK
	 * 
	 * @return le panneau de validation
	 */
	@Override
	protected A3DValidationButtonsPanel createValidationPanel() {
		//		Si les droits sont OK, alors on créé le panneau de validation
		if( !isInReadOnly() ) {

			// The buttons panel is created once and then reused on later calls. In read-only mode
			// it is never created and null is returned.
			if( validationButtonsPanel == null ) {
				// On créé le panel de validation
				validationButtonsPanel = new A3DValidationButtonsPanel();
				// On ajoute les écouteurs.			
				validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
					@Override
					public void onCancelButtonEvent() {
						manageCancel();
					}

					@Override
					public void onOkButtonEvent() {
						manageOK();
					}
				});
				// OK stays disabled until manageObjectChanged reports a first modification.
				validationButtonsPanel.setOKButtonEnabled(false);
			} //Fin if
			return validationButtonsPanel;
		} else {
			return null;
		}
	}// Fin createValidationPanel.

	/**
	 * {@inheritDoc}
	 * 
	 * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#initGUI()
	 */
	@Override
	protected void initGUI() {
		// initUI must run before the standard components are built. It sets havePerimeterAccess
		// and the read-only state of the sub-panels, and manageHelpPanel reads those to build its
		// text.
		initUI();
		// Initialisation des composants graphiques standards.
		super.initGUI();
	}

	/**
	 * cette methode initialise le panel .
	 */
	private void initUI() {
		// Without access to the coordinator type nothing is loaded or saved. havePerimeterAccess
		// then stays false, so the help text also reports the missing perimeter access.
		if( isCoordinatorAvailable ) {
			// On sauvegarde le périmètre de coordination du coordinateur
			savePerimeterMap();
			// On sauvegarde le compte utilisateur associé au coordinateur
			saveUserAccount();
			// On initialise le panel des lieux associés au Coordinateur
			getPerimeterPanel().initData(getCurrentCoordinator());

			// On vérifie si l'utilisateur a l'accès à tous les périmètres du coordinateur 
			havePerimeterAccess = getPerimeterPanel().havePerimeterAccess();

			if( !isCoordinatorAvailable || !isUserAccountAvailable || !isPerimeterAvailable || !havePerimeterAccess ) {
				// Index 1 is the perimeter tab, because getMainTabbedPane adds the tabs as
				// coordinator, perimeter, summary. Changing that order changes which tab is
				// disabled here.
				getMainTabbedPane().setEnabledAt(1, false);
			}

			// En mode lecture seule, le panel du périmètre n'est pas modifiable.
			if( isInReadOnly() ) {
				getPerimeterPanel().setEditable(false);
			}

			// On passe les lieux associés au coordinateurs au panel récapitulatif.
			setPerimeterMapToSummaryPanel();

			// On ajoute les boutons dans la collapsiblePanes qui permettent de "déplier" les pannels du coordinateurs et du compte utilisateur.
			getCollapsiblePanes().addExpansion();

			// On définit l'espace entre les pannels du coordinatuer et du compte utilisateur.
			getCollapsiblePanes().setGap(10);
		}

		// Each call creates a new help panel and overwrites helpPanel, so the text always reflects
		// the current rights and flags.
		manageHelpPanel();
	}// Fin initUI.

	/**
	 * {@inheritDoc}
	 * 
	 * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#initEvents() .
	 */
	@Override
	protected void initEvents() {
		//		On ajoute les écouteurs.
		getMainTabbedPane().addChangeListener(getChangeListener());

		//		Scan de l'ensemble des composants à la recherche de listeners
		addRecursivelyMouseWheelListeners(this);

		// Any attribute change on the coordinator marks the panel as modified, which enables OK
		// and Cancel.
		getCoordinatorPropertiesPanel().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {
			@Override
			public void onObjectModified() {
				manageCoordinatorChanged();
			}
		});

		// The account observer is only added when userAccountPanel exists, which is the case only
		// when the account type is accessible.
		if( isUserAccountAvailable ) {
			userAccountPanel.addObserver(new IA3DObjectPropertiesMainPanelAdapter() {
				@Override
				public void onObjectModified() {
					manageUserAccountChanged();
				}
			});
		}

		getPerimeterPanel().addObserver(new IGenericPanelObserver() {

			@Override
			public void onObjectModified() {
				managePerimeterAndCoverageChanged();
			}
		});
	}// Fin initEvents.

	/**
	 * After a cancel restoreCoordinator reloads the coordinator data, and the observers of both
	 * property panels are added again here. Unlike initEvents, this does not check
	 * isUserAccountAvailable before using userAccountPanel.
	 */
	private void initEventsAfterCancel() {

		getCoordinatorPropertiesPanel().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {
			@Override
			public void onObjectModified() {
				manageCoordinatorChanged();
			}
		});

		userAccountPanel.addObserver(new IA3DObjectPropertiesMainPanelAdapter() {
			@Override
			public void onObjectModified() {
				manageUserAccountChanged();
			}
		});
	}

	/**
	 * Cette méthode retourne un ChangeListener
	 * 
	 * @return un ChangeListener
	 */
	private ChangeListener getChangeListener() {

		// A single listener instance is created lazily and reused.
		if( changeListener == null ) {
			changeListener = new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					manageStateChanged();

				}// Fin stateChanged.
			}; // Fin changeListener.
		}//Fin if changeListener.
		return changeListener;
	}//Fin methode getChangeListener.

	/**
	 * Cette méthode retourne un JideTabbedPane contenant 3 onglet :
	 * <ul>
	 * <li>Un pour le coordinateur et le compte utilisateur associé</li>
	 * <li>Un pour le périmètre de coordination</li>
	 * <li>Un pour le récapitulatif</li>
	 * </ul>
	 * 
	 * @return un JideTabbedPane
	 */
	protected JideTabbedPane getMainTabbedPane() {

		// The tab order fixes the tab indexes that other methods rely on (index 1 is the perimeter
		// tab).
		if( mainTabbedPane == null ) {

			mainTabbedPane = new JideTabbedPane();
			// Création de l'onglet du coordinateur
			mainTabbedPane.addTab(getTitleCoordinatorTab(), getCoordinatorPanel());
			// On définit l'onglet correspondant au périmètre de coordination.
			mainTabbedPane.addTab("Périmètre de coordination", getPerimeterPanel());
			// On définit l'onglet correspondant au récapitulatif.
			mainTabbedPane.addTab("Récapitulatif", getSummaryPanel());
		}//Fin if

		return mainTabbedPane;
	}//Fin methode getMainTabbedPane.

	/**
	 * Cette méthode retourne un Panel pour le coordinateur
	 * 
	 * @return un Panel pour le coordinateur
	 */
	protected JPanel getCoordinatorPanel() {

		if( coordinatorPanel == null ) {
			// On créé ledit panel.
			coordinatorPanel = new JPanel();
			// On lui définit un layout.
			coordinatorPanel.setLayout(new BorderLayout());
			// On ajoute le panel de donnée.
			coordinatorPanel.add(getCollapsiblePanes(), BorderLayout.CENTER);
		}//Fin if

		return coordinatorPanel;
	}//Fin methode getCoordinatorPanel.

	/**
	 * Cette méthode retourne le panel des données du coordinateur et associé au compte utilisateur
	 * 
	 * @return le panel des données du coordinateur
	 */
	protected CollapsiblePanes getCollapsiblePanes() {

		if( collapsiblePanes == null ) {
			// On créé ledit panel.
			collapsiblePanes = new CollapsiblePanes();
			// The coordinator pane is added before the user account pane, so it is shown above it.
			collapsiblePanes.add(getCoordinatorCollapsiblePane());
			collapsiblePanes.add(getUserAccountCollapsiblePane());
		}
		return collapsiblePanes;
	}//Fin méthode getCollapsiblePanes.

	/**
	 * Cette méthode retourne la collapsible pane contenant le panel de consultation du coordinateur
	 * 
	 * @return la collapsible pane du coordinateur
	 */
	protected CollapsiblePane getCoordinatorCollapsiblePane() {

		if( coordinatorCollapsiblePane == null ) {
			coordinatorCollapsiblePane = new CollapsiblePane();
			// Définition de l'image de la collapsible pane
			coordinatorCollapsiblePane.setIcon( ImgResources.getImageIcon(ImgResources.I_INFORMATION_16x16) );

			Container coordinatorCollapsiblePaneContentPane = coordinatorCollapsiblePane.getContentPane();
			coordinatorCollapsiblePaneContentPane.setLayout(new BorderLayout());

			// Gestion de la couleur de la collapsiblePane (miroir couleur des tables et arbres).
			RowStripeTableStyleProvider cellStyle = new RowStripeTableStyleProvider();

			// On définit le titre de la collapsible pane
			coordinatorCollapsiblePane.setTitle(COORD_PANEL_TITLE);

			// Dégradé simple ou multiple
			coordinatorCollapsiblePane.setSteps(1);
			// On définit la couleur de la peoperty pane
			coordinatorCollapsiblePane.setBackground(new Color(ColorUtils.getDerivedColor(cellStyle.getAlternativeBackgroundColors()[0], 0.47F).getRGB()));
			coordinatorCollapsiblePane.setOpaque(true);

			// On met le pannel du coordinateur dans la collapsible pane
			coordinatorCollapsiblePane.setContentPane( getCoordinatorPropertiesPanel() );
		}

		return coordinatorCollapsiblePane;
	}//Fin getCoordinatorCollapsiblePane.

	/**
	 * Cette méthode retourne la collapsible pane contenant le panel de consultation du compte utilisateur associé au coordinateur
	 * 
	 * @return la collapsible pane du compte utilisateur associé au coordinateurs
	 */
	protected CollapsiblePane getUserAccountCollapsiblePane() {

		if( userAccountCollapsiblePane == null ) {
			userAccountCollapsiblePane = new CollapsiblePane();
			// Définition de l'image de la collapsible pane
			userAccountCollapsiblePane.setIcon( ImgResources.getImageIcon(ImgResources.I_USER_16x16) );

			Container userAccountCollapsiblePaneContentPane = userAccountCollapsiblePane.getContentPane();
			userAccountCollapsiblePaneContentPane.setLayout(new BorderLayout());

			// Gestion de la couleur de la collapsiblePane (miroir couleur des tables et arbres).
			RowStripeTableStyleProvider cellStyle = new RowStripeTableStyleProvider();

			if( isUserAccountAvailable ) {
				// userAccountPanel is assigned only when the user account type is accessible and
				// stays null otherwise. Code that uses it has to check isUserAccountAvailable or
				// test for null first.
				userAccountPanel = getUserAccountPanel(getCurrentCoordinator().getUserAccount());

				// On définit le titre de la collapsible pane
				userAccountCollapsiblePane.setTitle(USER_ACC_PANEL_TITLE);

				// Dégradé simple ou multiple
				userAccountCollapsiblePane.setSteps(1);
				// On définit la couleur de la peoperty pane
				userAccountCollapsiblePane.setBackground(new Color(ColorUtils.getDerivedColor(cellStyle.getAlternativeBackgroundColors()[0], 0.47F).getRGB()));
				userAccountCollapsiblePane.setOpaque(true);

				// On met le pannel du compte utilisateur dans la collapsible pane
				userAccountCollapsiblePane.setContentPane( userAccountPanel );

				if( isInReadOnly() ) {
					userAccountPanel.setEditable(false);
				}

				// This flag is only computed when the account is accessible. Otherwise it keeps
				// its default false, and the help text then also shows the missing-view message.
				isUserAccountViewAvailable = true;
				// On vérifie si la Map des vues des utilisateurs est vide ou pas
				if( !A3DUtils.mapNotNullOrEmpty( userAccountPanel.getUserViewMap() ) ) {
					isUserAccountViewAvailable = false;
				}
			}
		}

		return userAccountCollapsiblePane;
	}//Fin getUserAccountCollapsiblePane.

	/**
	 * Cette méthode retourne le panel de données associé
	 * 
	 * @return le panel de données associé
	 */
	protected A3DObjectPropertiesMainPanel getCoordinatorPropertiesPanel() {

		if( coordinatorPropertiesPanel == null ) {
			// On créé le panel du coordinateur.
			coordinatorPropertiesPanel = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
			coordinatorPropertiesPanel.initializeData(getCoordinatorWrapper().getObject(), null, false);
		}//Fin if coordinatorPropertiesPanel

		return coordinatorPropertiesPanel;
	}//Fin methode getCoordinatorPropertiesPanel.

	/**
	 * @return le wrapper du coordinateur
	 */
	private CoordinatorWrapper getCoordinatorWrapper() {
		// This cast assumes objWrapper is the CoordinatorWrapper given to the constructor.
		return (CoordinatorWrapper) objWrapper;
	}

	/**
	 * @return le coordinateur courant.
	 */
	@Override
	public Coordinator getCurrentCoordinator() {
		return getCoordinatorWrapper().getCoordinator();
	}

	/**
	 * Cette méthode gère le changement d'état :
	 * <ul>
	 * <li>On sauve l'état du coordinateur ainsi que le compte utilisateur (par le flag saveState)
	 * <li>Lorsque l'on change d'onglet on restaure l'état du coordinateur et du compte utilisateur pour permettre de retrouver les pannels de données dans l'état exact,
	 * sans de quelque façon qu'ils aient été si ce n'est pas des modifications les uns sur les autres.
	 * </ul>
	 */
	private void manageStateChanged() {
		// Any exception raised while switching tabs, for instance a pane that has not been built
		// yet, is silently ignored.
		try {
			//		si l'onglet courant n'est pas celui du coordinateur alors
			if( getMainTabbedPane().getSelectedComponent() != coordinatorPanel ) {
				//				Si l'état n'est pas sauvegardé, alors
				if( saveState ) {
					// On sauvegarde l'état du coordinateur
					coordinatorCollapsed = coordinatorCollapsiblePane.isCollapsed();
					// On sauvegarde l'état du compte utilisateur
					userAccountCollapsed = userAccountCollapsiblePane.isCollapsed();
					// On "replie" le pannel du Coordinateur
					coordinatorCollapsiblePane.setCollapsed(true);
					// On "replie" le pannel du compte utilisateur
					userAccountCollapsiblePane.setCollapsed(true);
					// On met le flag saveState a false pour que l'on ne sauve qu'une seule fois l'état.
					saveState = false;
				}
			} else {//Fin if Si l'onglet courant n'est pas celui du coordinateur alors 
				// On restaure l'état du coordinateur.
				coordinatorCollapsiblePane.setCollapsed(coordinatorCollapsed);
				// On restaure l'état du compte utilisateur.
				userAccountCollapsiblePane.setCollapsed(userAccountCollapsed);
				// On remet le flag a true pour autoriser ( si l'onglet courant est un autre que TabCoordinator) une sauvegarde de l'état
				saveState = true;
			}//Fin else
		} catch (Exception ex) {}
	}//Fin methode manageStateChanged.

	/**
	 * Cette méthode gère le changement du périmètre de périmètre
	 */
	protected void managePerimeterAndCoverageChanged() {
		//		On flag la restauration du périmètre a vrai
		restorePerimeter = true;
		//		On rempli la Map du périmètre.
		setPerimeterMapToSummaryPanel();
		//		On marque l'objet comme ayant été modifié.
		manageObjectChanged();
	}// Fin managePerimeterAndCoverageChanged.

	/**
	 * Cette méthode transmet le périmètre sélectionné au panel récapitulatif
	 */
	protected void setPerimeterMapToSummaryPanel() {
		// The summary tab is refreshed from the perimeter panel's current map. This happens both
		// at init and on every perimeter change.
		getSummaryPanel().setPerimeterMap(getPerimeterPanel().getPerimeterMap());
	}//Fin methode setPerimeterMapToSummaryPanel.

	/**
	 * Cette méthode gère le changement d'un utilisateur
	 */
	protected void manageUserAccountChanged() {
		//		Si l'utilisateur a changé, alors on le flag.
		restoreUserAccount = true;
		//		On marque l'objet comme ayant été modifié.
		manageObjectChanged();
	}//Fin method manageUserAccountChanged.

	/**
	 * Cette méthode gère le changement du coordinateur (attributs)
	 */
	protected void manageCoordinatorChanged() {
		manageObjectChanged();
	}//Fin methode manageCoordinatorChanged.

	/**
	 * Cette méthode positionne l'objet dans l'état modifié.
	 */
	protected void manageObjectChanged() {
		// Any modification enables both OK and Cancel. Only setModified(false) disables OK again.
		validationButtonsPanel.setOKButtonEnabled(true);
		validationButtonsPanel.setCancelButtonEnabled(true);
		// On le marque comme étant modifié
		setModified(true);
	}// Fin manageObjectChanged.

	/**
	 * Cette méthode gère le click sur le bouton "OK"
	 */
	protected abstract void manageOK();

	/**
	 * Cette méthode gère le click sur le bouton "Cancel"
	 */
	@Override
	public void manageCancel() {

		// Cancel restores the data only when an editable object was modified. A new object is
		// instead reported as cancelled, and an unmodified or read-only form is simply closed.
		if( (!isInReadOnly() && isModified() ) || isInCreation() ) {
			if( !isInCreation() ) {
				// On restaure le coordinateur.
				restoreCoordinator();
				// On initialise l'interface
				initUI();
				// On ajoute les écouteurs.
				initEventsAfterCancel();
				//			On flag l'objet comme n'ayant pas été modifié
				setModified(false);
			} else {//Si l'objet est en création, alors on va a la suite de la fenêtre
				// In creation mode nothing is restored; the cancellation of the new wrapper is
				// passed on instead.
				eventNewObjCanceled(getCurrentWrapper());
			}//Fin else
		} else {
			eventCloseform();
		}
	}// Fin managCancel.

	/**
	 * Cette méthode gère le panel d'information
	 * 
	 * @return le panel d'information
	 */
	private A3DToolTipPanel manageHelpPanel() {

		// On créé le panel d'aide.
		helpPanel = new A3DToolTipPanel();

		String info = "";
		// The first line says whether editing is allowed. Each missing right then adds one <br>
		// line, so several reasons can appear together.
		if( isCoordinatorAvailable && isUserAccountAvailable && isPerimeterAvailable && haveCoordinatorRightModify ) {
			info += getHelpTitleText();
		} else {
			info += getErrorEditPermissionText();
		}

		if( !isCoordinatorAvailable ) {
			info += "<br>Vous n'avez pas accès à l'objet type \"COORDINATEUR\".";
		}

		if( !isUserAccountAvailable ) {
			info += "<br>Vous n'avez pas accès à l'objet type \"COMPTE UTILISATEUR\".";
		}

		if( !isPerimeterAvailable ) {
			info += "<br>Vous n'avez pas accès à l'objet type \"PERIMETRE COORDINATEUR\".";
		}

		if( !havePerimeterAccess ) {
			info += "<br>Vous n'avez pas accès à tous les lieux gérés par ce coordinateur.";
		}

		if( !haveOTCoordRightModify ) {
			info += "<br>Vous n'avez pas le droit de modifier l'objet type \"COORDINATEUR\".";
		}

		if( !haveOTPerimRightModify ) {
			info += "<br>Vous n'avez pas le droit de modifier l'objet type \"PERIMETRE COORDINATEUR\".";
		}

		if( !isUserAccountViewAvailable ) {
			info += "<br>Aucune vue ou vue type des utilisateurs n'est pas définie dans le paramétrage.";
		}

		// On construit le message d'information.
		helpPanel.setInfoText("<html><body>" + info + "</body></html>");

		// On renvoie le panel d'aide.
		return helpPanel;
	}// Fin manageHelpPanel

	@Override
	protected void setModified(boolean modified) {
		super.setModified(modified);
		// Only a reset to unmodified disables OK and clears the restore flags. Setting modified to
		// true leaves them as they are.
		if( !modified ) {
			validationButtonsPanel.setOKButtonEnabled(false);
			restorePerimeter = false;
			restoreUserAccount = false;
		}//Fin if
	}//Fin methode setModified.

	/**
	 * Cette méthode sauve le compte utilisateur du coordinateur courant
	 */
	private void saveUserAccount() {
		savedUserAccount = getCurrentCoordinator().getUserAccount();
	}//Fin methode saveUserAccount.

	/**
	 * Cette méthode restaure le coordinateur
	 */
	@Override
	public void restoreCoordinator() {
		// The pending attribute edits and the category panels are cleared before re-initialising,
		// so the form is rebuilt from the wrapper object alone.
		getCoordinatorPropertiesPanel().resetAttributesValues();
		getCoordinatorPropertiesPanel().getEnsModif().clear();
		getCoordinatorPropertiesPanel().getPanneauDesCategories().removeAll();
		getCoordinatorPropertiesPanel().initalizeData(getCoordinatorWrapper().getObject(), null);

		// Si le flag restorePerimeter est a vrai, alors on restaure le périmètre de coordination du coordinateur.
		if( restorePerimeter ) {
			// The perimeter is put back only if it changed. The map put back is the one read in
			// initData, or whatever savePerimeterMap left in savedPerimeterMap.
			getCurrentCoordinator().setPerimeterMap(savedPerimeterMap);
		}//Fin if

		// Si le flag restoreUserAccount est a vrai, alors on restaure le compte utilisateur associé au coordinateur
		if( restoreUserAccount ) {
			// The account saved by saveUserAccount during initUI is put back only if the account
			// panel reported a change.
			getCurrentCoordinator().setUserAccount((UserAccount) savedUserAccount);
		}//Fin if

		// On flag l'objet comme n'ayant pas été modifié.
		setModified(false);
	}//Fin methode restoreCoordinator.

	/**
	 * @return le titre de l'onglet du coordinateur
	 */
	protected abstract String getTitleCoordinatorTab();

	/**
	 * @return le message de sauvegarde réussie
	 */
	protected abstract String getSaveSuccessMessage();

	/**
	 * @return le message de sauvegarde en "erreur"
	 */
	protected abstract String getSaveErrorMessage();

	/**
	 * @return le panel du périmètre de coordination
	 */
	protected abstract AbstractPerimeterPanel getPerimeterPanel();

	/**
	 * @return le panel du récapitulatif
	 */
	protected abstract AbstractSummaryPanel getSummaryPanel();

	/**
	 * @return le panel du compte utilisateur
	 */
	protected abstract AbstractUserAccountDetailedPanel getUserAccountPanel(UserAccount user);

	/**
	 * @return un élément du périmètre de coordination
	 */
	protected abstract CoordinatorPerimeter createCoordinatorPerimeter(String coordinatorId, String objectId, Coordinator coordinatorObj);

	/**
	 * Sauve la liste du périmètre de coordination
	 */
	protected abstract void savePerimeterMap();

	protected abstract String getTypePerimetre();

	protected abstract String getCoordinatorA3dObjectTypeId();

	protected abstract String getPerimeterA3dObjectTypeId();

	/**
	 * @return le texte dù à l'accso gestion des coordinateurs correctement
	 */
	protected abstract String getHelpTitleText();

	/**
	 * @return le texte dù à un droit d'acces insuffisant
	 */
	protected abstract String getErrorEditPermissionText();

	/**
	 * @return le texte dù à l'accso aux lieux du périmètre du coordinateur
	 */
	protected abstract String getErrorPlacesNotAttached();
}//Fin Class AbstractCoordinatorDetailedPanel.
