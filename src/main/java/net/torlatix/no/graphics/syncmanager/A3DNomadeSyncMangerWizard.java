/*
 * Runs a wizard that collects a user's choices for preparing offline ("nomade") data and then
 * launches the transfer. It starts on a welcome list that holds only the parameters page. It then
 * switches to a page list built once from the user's rights, with the spatial perimeters page
 * first and the password page last. Next and Back skip pages that are neither enabled nor
 * mandatory, and a change of perimeters pushes the chosen places into the dependent pages. Finish
 * opens the local H2 connection, closes the wizard frame and runs the synchroniser in a background
 * SwingWorker; success writes a properties file, while failure purges local data. Pages are
 * created lazily by getters and cached in fields, and only some getters register this wizard as a
 * listener.
 */
package net.torlatix.no.graphics.syncmanager;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonListener;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.utils.SwingWorker;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.facade.UtilsFacade;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.no.core.manager.NomadeDataManager;
import net.torlatix.no.core.manager.PurgeDataManager;
import net.torlatix.no.graphics.syncmanager.logger.A3DNomadeSynchroniser;
import net.torlatix.no.graphics.syncmanager.wizardpages.A3DNomadeAbstractPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.campagnedata.A3DCampainDataPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.campagnedata.CampainSyncPanel;
import net.torlatix.no.graphics.syncmanager.wizardpages.energydata.A3DEnergyDataPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.graphicaldata.A3DGraphicalDataPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.gtpfiles.A3DGtpFilesPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.initial.A3DParametersPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.initial.A3DPasswordPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.spatialperimeter.A3DSpatialPerimeterPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.workrequests.A3DWorkRequestsPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.workrequests.received.ReceivedWorkRequestsSyncPanel;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.constants.A3DNOConstants;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/**
 * Acts as page and button listener only for the pages whose getters register it: parameters,
 * spatial perimeters and graphical data. Events from the other pages never reach this class.
 */
public class A3DNomadeSyncMangerWizard extends WizardDialogPane
        implements PageListener, ButtonListener {
    private static final Logger logger = Logger.getLogger(A3DNomadeSyncMangerWizard.class);

    /**
     * Result of checking the current page before moving forward; INVALID keeps the wizard on the
     * same page.
     */
    public static enum WizardSyncDataStatus {VALID, INVALID}

    private static final long serialVersionUID = -963084680196724555L;

    //Data access manager
    protected final IGTPDataManager gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();

    /**
     * Holds only the parameters page; it is shown at startup, on Back from the perimeters page and
     * on a parameters page event with id 3199.
     */
    private PageList welcomePageList;
    /**
     * Built on first access from the current user's rights and then reused, so the set of pages is
     * fixed for the life of this wizard.
     */
    private PageList wizardPageList;

    //Parameters page
    private A3DParametersPage parametersPage;

    //Spatial Perimeters panel
    private A3DSpatialPerimeterPage spatialPerimetersPage;

    //WorkRequestsPage
    private A3DWorkRequestsPage workRequestPage;

    //Graphical data page
    private A3DGraphicalDataPage graphicalDataPage;

    //Energy data page
    private A3DEnergyDataPage energyDataPage;

    //Campain data page
    private A3DCampainDataPage campainDataPage;

    //Gtp Files Page
    private A3DGtpFilesPage gtpFilesPage;

    //Password page
    private A3DPasswordPage passwordPage;

    public A3DNomadeSyncMangerWizard() {
        super();

        // initUi installs the welcome list and hands the wizard list to the parameters page before
        // the custom navigation actions replace the default ones.
        initUi();
        initComponents();
        initWizardButtonsActions();
    }

    /**
     * Initialize UI
     */
    protected void initUi() {
        WizardStyle.setStyle(2);
        setPreferredSize(new Dimension(900, 600));
        setStepsPaneNavigable(false);

        setPageList(getWelcomePageList());
        // Calling getWizardPageList here builds the full list, and reads the user's rights, at
        // construction time, even though only the welcome list is displayed.
        getParametersPage().setWizardPageList(getWizardPageList());
    }

    /**
     * Init wizard buttons actions
     */
    protected void initWizardButtonsActions() {
        // Replaces the dialog's default navigation so that this class's skip logic picks the
        // target page; the labels are fixed French strings.
        setNextAction(new AbstractAction("Suivant") { // NOT LOCALIZABLE
        	private static final long serialVersionUID = 1L;
            @Override
            public void actionPerformed(ActionEvent e) {
                manageSyncPageNextEvent();
            }
        });
        setBackAction(new AbstractAction("Précédent") { // NOT LOCALIZABLE
        	private static final long serialVersionUID = 1L;
            @Override
            public void actionPerformed(ActionEvent e) {
                manageSyncPagePreviousEvent();
            }
        });
        setFinishAction(new AbstractAction("Terminer") { // NOT LOCALIZABLE
        	private static final long serialVersionUID = 1L;
            @Override
            public void actionPerformed(ActionEvent e) {
                manageSyncPageFinishEvent();
            }
        });
        setCancelAction(new AbstractAction("Annuler") { // NOT LOCALIZABLE
        	private static final long serialVersionUID = 1L;
            @Override
            public void actionPerformed(ActionEvent e) {
            	manageSyncPageCancelEvent();
            }
        });
    }

    /**
     * Toggle page navigability and step pane visibility
     *
     * @param visible True if navigable
     */
    private void updateStepPaneVisibility(boolean visible) {
        // Sets both the pane flag and the steps pane component, so the step titles become
        // clickable or locked together.
        setStepsPaneNavigable(visible);
        getStepsPane().setNavigable(visible);
    }

    /**
     * {@inheritDoc}
     */
    public void buttonEventFired(ButtonEvent evt) {
        // Only NEXT button events are handled; navigation is turned on when the event id equals
        // 3301 and turned off for any other id.
        if (evt.getButtonName().equals("NEXT")) {
            updateStepPaneVisibility(evt.getID() == 3301);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void pageEventFired(PageEvent evt) {
        Object src = evt.getSource();
        int srcId = evt.getID();

        // On the perimeters page, id 3199 unlocks the steps pane only when at least one place is
        // chosen, and id 3200 pushes the new perimeters into the dependent pages.
        if (src.equals(getSpatialPerimetersPage())) {
        	//Steps pane is navigable only once perimeters are chosen
        	if (srcId == 3199) {
        		updateStepPaneVisibility(A3DUtils.mapNotNullOrEmpty(getSpatialPerimetersPage().getPlaceMap()));
        	} else if (srcId == 3200) {
        		manageSpatialPerimetersChanged(getSpatialPerimetersPage());
        	}
        } else if (src.equals(getGraphicalDataPage()) && srcId == 3200) {
        	manageGraphicalDataChanged();
        } else if (src.equals(getParametersPage()) && srcId == 3199) {
        	// The listener is detached while the list and current page are swapped, so page events
        	// raised by those calls are not handled here; it is re-added afterwards.
        	getParametersPage().removePageListener(this);
        	setPageList(getWelcomePageList());
        	setCurrentPage(getParametersPage().getFullTitle());
        	getParametersPage().addPageListener(this);
        }
    }

    /**
     * Manage wizard previous button action event
     */
    protected void manageSyncPagePreviousEvent() {
		A3DNomadeAbstractPage currentPage = (A3DNomadeAbstractPage) getCurrentPage();

		boolean backToMain = true;

		// Back from the perimeters page returns to the welcome list and the parameters page; every
		// other page stays inside the wizard list.
		switch (currentPage.getSyncPageType()) {
			case SPATIAL_PERIMETERS:
				setPageList(getWelcomePageList());
				break;
			default:
				backToMain = false;
				break;
		}

		PageList pLst = getWizardPageList();
    	if (!backToMain) {
        	//Get perimeters page index
			int perimIndex = pLst.getPageIndexByFullTitle(getSpatialPerimetersPage().getFullTitle());
			int nIndex = pLst.getPageIndexByFullTitle(currentPage.getFullTitle());

			boolean found, enabled, mandatory;
			if (nIndex >= 0) {
				nIndex--;
				found = false;
				A3DNomadeAbstractPage cPage = null;
				// Walks backwards to the nearest page that is enabled or mandatory, without going
				// below the perimeters index. For example, with perimeters at 0, a disabled page
				// at 1 and the current page at 2, Back skips 1 and stops at 0 if that page is
				// enabled or mandatory.
				while (!found && nIndex >= perimIndex) {
					cPage = (A3DNomadeAbstractPage) pLst.getPage(nIndex);
					enabled = cPage.isPageEnabled();
					mandatory = cPage.isMandatory();
					if (enabled || mandatory) {
						found = true;
					} else {
						nIndex--;
					}
				}
			} else {
				nIndex = perimIndex;
			}

			boolean hasPerimeters = A3DUtils.mapNotNullOrEmpty(getSpatialPerimetersPage().getPlaceMap());
			// The steps pane stays navigable when places are chosen; otherwise it is navigable
			// only if the target is not the perimeters page.
			setStepsPaneNavigable(hasPerimeters ? true : nIndex != perimIndex);
			setCurrentPage(pLst.getPage(nIndex).getFullTitle());
    	} else {
    		setCurrentPage(getParametersPage().getFullTitle());
    	}
    }

    /**
     * Manage wizard next button action event
     */
    protected void manageSyncPageNextEvent() {
		A3DNomadeAbstractPage currentPage = (A3DNomadeAbstractPage) getCurrentPage();

		WizardSyncDataStatus currentSatus = WizardSyncDataStatus.VALID;
		switch (currentPage.getSyncPageType()) {
			case SPATIAL_PERIMETERS:
				// Leaving the perimeters page re-pushes its places; an empty selection returns
				// INVALID and the page does not change.
				currentSatus = manageSpatialPerimetersChanged(currentPage);
			break;
			case PARAMETERS:
				// The displayed list switches to the one the parameters page builds from the
				// user's choices, while the index lookups below still use the wizard list.
				setPageList(getParametersPage().getUserChoicesPageList());
			break;
			default:
				//nothing interesting to do here
			break;
		}

		if (currentSatus == WizardSyncDataStatus.VALID) {
        	//Get perimeters page index
			PageList pLst = getWizardPageList();
			int perimIndex = pLst.getPageIndexByFullTitle(getSpatialPerimetersPage().getFullTitle());
			int nIndex = pLst.getPageIndexByFullTitle(currentPage.getFullTitle());

			boolean found, enabled, mandatory;
			if (nIndex >= 0) {
				nIndex++;
				found = false;
				A3DNomadeAbstractPage cPage = null;
				// Scans forward from the next index to the first page that is enabled or
				// mandatory, bounded by the page count.
				while (!found && nIndex < pLst.getPageCount()) {
					cPage = (A3DNomadeAbstractPage) pLst.getPage(nIndex);
					enabled = cPage.isPageEnabled();
					mandatory = cPage.isMandatory();
					if (enabled || mandatory) {
						found = true;
					} else {
						nIndex++;
					}
				}
			} else {
				// The parameters page is not in the wizard list, so Next from it lands on the
				// perimeters page.
				nIndex = perimIndex;
			}

			// The steps pane is locked only while the perimeters page is shown, so that page can
			// only be left through Next.
			setStepsPaneNavigable(nIndex != perimIndex);
			setCurrentPage(pLst.getPage(nIndex).getFullTitle());
		}
    }

    /**
     * Manage wizard cancel button action event
     */
	protected void manageSyncPageCancelEvent() {
		// Hides and disposes the frame that holds this pane; the background sync also calls this
		// when it ends, so cancel and finish close the wizard the same way.
		OCUtils.getJFrame(A3DNomadeSyncMangerWizard.this).setVisible(false);
		OCUtils.getJFrame(A3DNomadeSyncMangerWizard.this).dispose();
	}

	/**
	 *Manage finish wizard event
	 */
	protected void manageSyncPageFinishEvent() {
		// Finish requires at least one chosen place, otherwise an error dialog is shown; with
		// places chosen but an empty password, nothing happens.
		Map<String, IGTPObject> nPlaces = getSpatialPerimetersPage().getPlaceMap();
		if (A3DUtils.mapNotNullOrEmpty(nPlaces)) {
			final String nomadePwd = getPasswordPage().getNomadeStgPwd();
			if (A3DStringUtils.stringNotNullOrEmpty(nomadePwd)) {
				// Pages are captured in final locals so the anonymous worker can read them after
				// the wizard frame has been disposed.
				final A3DSpatialPerimeterPage spatialPage = getSpatialPerimetersPage();
				final A3DWorkRequestsPage workReqPage = getWorkRequestsPage();
				final A3DCampainDataPage visitPages = getCampainDataPage();
				final A3DGraphicalDataPage graphPage =  getGraphicalDataPage();
				final A3DEnergyDataPage energPage = getEnergyDataPage();
				final A3DGtpFilesPage gtpPage = getGtpFilesPage();

				// The wizard closes only once the local H2 connection is established; if that
				// fails, the wizard stays open and shows a message.
				if (NomadeDataManager.connectToH2()) { // enabling H2 connection
					OCUtils.getJFrame(A3DNomadeSyncMangerWizard.this).setVisible(false);
					OCUtils.getJFrame(A3DNomadeSyncMangerWizard.this).dispose();

					final A3DNomadeSynchroniser nomadeSynchroniser = new A3DNomadeSynchroniser(Resources.getString("net.torlatix.no.graphics.syncmanager.wizardtitle"));
					nomadeSynchroniser.setLocationRelativeTo(DeskTopFrame.getDesk());
					nomadeSynchroniser.setVisible(true);

					// The fetch runs off the event thread in doInBackground, and done() reacts to
					// its boolean result.
					SwingWorker<Boolean, Void> callSynchWorker = new SwingWorker<Boolean, Void>() {

						@Override
						protected Boolean doInBackground() throws Exception {
							boolean res = nomadeSynchroniser.launchGtpDataFetch(spatialPage, workReqPage, visitPages,
									graphPage, energPage, gtpPage, nomadePwd);
							
							return res;
						}

						@Override
						protected void done() {
							try {
								// get() rethrows any exception from doInBackground, so both a
								// false result and a failure end in a message at 100 and a purge
								// of local data. On success, user rights and versions are fetched
								// and the properties file is written; the boolean that method
								// returns is not checked.
								if (get()) {
									A3DKnowledgeUserDataFactory.getDefaultAdviser().getNomadeUserRights();
									A3DKnowledgeUserDataFactory.getDefaultAdviser().getNomadeVersions();
									createA3dNomadePropertiesFile();

								} else {
									nomadeSynchroniser.fireRapatriementEvent("\n\nLa mise en place de l'environnement nomade a échoué.\n Veuillez contacter votre administrateur.", 100);
									PurgeDataManager.getPurgeDataManager().purgeLocalData();
								}
							} catch (Exception e) {
								logger.error("Erreur launchRapatriement", e);
								nomadeSynchroniser.fireRapatriementEvent("\n\n" + e, 100);
								// erasing old data
								PurgeDataManager.getPurgeDataManager().purgeLocalData();
							}

							// Runs after either outcome; the frame was already hidden and disposed
							// before the worker started.
							manageSyncPageCancelEvent();
						}
					};
					// A SwingWorker is a Runnable, so handing it to the executor runs
					// doInBackground on a pool thread and done() on the event thread; a new pool
					// is created for each finish.
					ExecutorService executor = Executors.newCachedThreadPool();
					executor.execute(callSynchWorker);
				} else {
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(A3DNomadeSyncMangerWizard.this), "Impossible d'établir une connexion à la base locale, il se peut que celle-ci soit déjà utilisée.");
				}
			}
		} else {
			JOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Les périmètres spatiaux sont nécessaires pour synchroniser "
					+ "les données en nomade.", "Absence des périmètres spatiaux", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	protected boolean createA3dNomadePropertiesFile() {
    	UtilsFacade utilsFacade = Factory.getFacadeFactory().getUtilsFacade();
    	
		// The properties content comes from the utils facade as a compressed string; if it is null
		// or empty, nothing is written and false is returned.
		String propertiesFile = utilsFacade.getNomadeA3dPropertiesFile(A3DSystemConstants.DIRRECUPDOC);
		
		if (A3DStringUtils.stringNotNullOrEmpty(propertiesFile)) {
			try {
				File a3dNomadeFile = new File(A3DNOConstants.NO_FOLDER_PATH + "a3d.properties");
				// Any existing file is deleted first; FileWriter then creates it anew at the same
				// path.
				if (a3dNomadeFile != null && a3dNomadeFile.exists()) {
					a3dNomadeFile.delete();
				}
				FileWriter writer = new FileWriter(a3dNomadeFile);
				
				BufferedWriter bufferedWriter = new BufferedWriter(writer, 4096);
				// The decompressed string, not the raw facade value, is what ends up on disk.
				String unzipped = A3DZipUtils.unzip(propertiesFile, "0");
				bufferedWriter.write(unzipped);
				bufferedWriter.flush();
				bufferedWriter.close();
				
				return true;
			} catch (Exception e) {
				logger.error("Erreur dans la sauvegarde du fichier sur le disque");
			}
		} else {
			logger.error("Le fichier a3d.properties en nomade n'a pu être récupéré");
		}
		
		return false;
	}

	/**
	 * Update other A3DNomadeAbstractPages data
	 */
	protected WizardSyncDataStatus manageSpatialPerimetersChanged(A3DNomadeAbstractPage currentPage) {
		// Returns INVALID only when the page has no places; otherwise every enabled dependent page
		// receives the same place list.
		WizardSyncDataStatus res = WizardSyncDataStatus.VALID;

		Map<String, IGTPObject> nPlaces = currentPage.getPlaceMap();
		if (A3DUtils.mapNotNullOrEmpty(nPlaces)) {
			// Copies the map values into a list, since the dependent pages take a List rather than
			// the map.
			List<IGTPObject> lstPlaces = new ArrayList<IGTPObject>(nPlaces.values());
			boolean isModified;
			if (getWorkRequestsPage().isPageEnabled()) {
				getWorkRequestsPage().setDesiredPlaces(lstPlaces);
				ReceivedWorkRequestsSyncPanel dtPanel = getWorkRequestsPage().getReceivedWorkRequests();
				// The panel reports whether its place set changed; only then is its data reloaded
				// and the received panel toggled, so unchanged perimeters keep the earlier
				// selections.
				isModified = dtPanel.setDesiredPlaces(lstPlaces);
				if (isModified) {
					// TODO rajouter le message d'information avec le: 
					// "les demandes de travaux ont changé : il faut mettre à jourles données rapatriées dans les autres pages"
					dtPanel.initDataForRapatriement();
					getWorkRequestsPage().toggleReceivedPanel();
				}
			}

			if (getCampainDataPage().isPageEnabled()) {
				getCampainDataPage().setDesiredPlaces(lstPlaces);
				CampainSyncPanel cmpgPanel = getCampainDataPage().getCampainsPanel();
				isModified = cmpgPanel.setDesiredPlaces(lstPlaces);
				if (isModified) {
					cmpgPanel.initDataForRapatriement();
				}
			}

			if (getEnergyDataPage().isPageEnabled()) {
				//init tree structure
				getEnergyDataPage().initEnergyData(lstPlaces);
			}

			if (getGraphicalDataPage().isPageEnabled()) {
				// The graphical page gets the place map with null document ids; the GTP files page
				// below is initialised whatever its enabled state, even when the user's rights
				// leave it out of the wizard list.
				getGraphicalDataPage().initFilesData(nPlaces, null);
			}

			getGtpFilesPage().initFilesData(nPlaces, null);
		} else {
			res = WizardSyncDataStatus.INVALID;
		}

		return res;
	}

	protected void manageGraphicalDataChanged() {
		if (getGraphicalDataPage().isPageEnabled()) {
			// Called when the graphical page fires id 3200. The chosen document ids of all entries
			// are merged into a set, and that set narrows the GTP files page. For example,
			// {A:[d1,d2], B:[d2]} gives {d1,d2}.
			Map<String, Collection<String>> nGraphData = getGraphicalDataPage().getUserFinalChoice();
			if (A3DUtils.mapNotNullOrEmpty(nGraphData)) {
				Collection<String> lstDocIds = new HashSet<>();
				for (Map.Entry<String, Collection<String>> cEntry: nGraphData.entrySet()) {
					lstDocIds.addAll(cEntry.getValue());
				}
				getGtpFilesPage().initFilesData(getSpatialPerimetersPage().getPlaceMap(), lstDocIds);
			}
		}
	}

    /*
     * Initialize wizard (and create pages)
     */
	private PageList getWelcomePageList() {
        // Created once, with the parameters page as its only element.
        if (welcomePageList == null) {
        	welcomePageList = new PageList();
        	welcomePageList.addElement(getParametersPage());
        }

        return welcomePageList;
    }

	private boolean isCampainVisitor() {
		boolean res = false;

		// The account is looked up for the current workspace and user; a missing account gives
		// false, otherwise the result is true when the account manages any visit.
		UserAccount userAccount = GMAODataManager.getDataManager().getUserAccount(
				DeskTopFrame.getCurrentWorkspace().getId(),
				DeskTopFrame.getDeskTopManager().getUserId());
		if (userAccount != null) {
			res = A3DUtils.mapNotNullOrEmpty(userAccount.getManagedVisitMap(null, null, 0));
		}

		return res;
	}

	private boolean isEFCoordinator() {
		boolean res = false;

		// Same account lookup as isCampainVisitor; the result is true when the account has any
		// linked EF coordinator entry.
		UserAccount userAccount = GMAODataManager.getDataManager().getUserAccount(
				DeskTopFrame.getCurrentWorkspace().getId(),
				DeskTopFrame.getDeskTopManager().getUserId());
		if (userAccount != null) {
			res = A3DUtils.mapNotNullOrEmpty(userAccount.getLinkedEFCoordinatorMap());
		}

		return res;
	}

    private PageList getWizardPageList() {
    	if (wizardPageList == null) {
    		wizardPageList = new PageList();
    		// The order of addition is the Next/Back order: perimeters first, password last, and
    		// each optional page only when its right is allowed. The campaign and energy pages
    		// also need a non-empty account map.
    		wizardPageList.addElement(getSpatialPerimetersPage());

    		if (A3DKnowledgeUserDataFactory.getDefaultAdviser().isTPAllowed()) {
    			wizardPageList.addElement(getWorkRequestsPage());
    		}

    		if (A3DKnowledgeUserDataFactory.getDefaultAdviser().isIFCAllowed()) {
    			wizardPageList.addElement(getGraphicalDataPage());
    		}

    		if (A3DKnowledgeUserDataFactory.getDefaultAdviser().isAuditAllowed() && isCampainVisitor()) {
    			wizardPageList.addElement(getCampainDataPage());
    		}

    		if (A3DKnowledgeUserDataFactory.getDefaultAdviser().isEFAllowed() && isEFCoordinator()) {
    			wizardPageList.addElement(getEnergyDataPage());
    		}

    		if (A3DKnowledgeUserDataFactory.getDefaultAdviser().isGtpAllowed()) {
    			wizardPageList.addElement(getGtpFilesPage());
    		}
    		wizardPageList.addElement(getPasswordPage());
    	}

        return wizardPageList;
    }

    public A3DParametersPage getParametersPage() {
        if (parametersPage == null) {
        	parametersPage = new A3DParametersPage();
        	// Registering as page listener here is how parameters page events reach
        	// pageEventFired.
        	parametersPage.addPageListener(this);
        }

        return parametersPage;
    }

    private A3DSpatialPerimeterPage getSpatialPerimetersPage() {
        if (spatialPerimetersPage == null) {
        	spatialPerimetersPage = new A3DSpatialPerimeterPage();
        	// The perimeters and graphical pages also send button events to buttonEventFired.
        	spatialPerimetersPage.addButtonListener(this);
        	spatialPerimetersPage.addPageListener(this);
        }

        return spatialPerimetersPage;
    }

    private A3DGraphicalDataPage getGraphicalDataPage() {
        if (graphicalDataPage == null) {
        	graphicalDataPage = new A3DGraphicalDataPage();
        	graphicalDataPage.addButtonListener(this);
        	graphicalDataPage.addPageListener(this);
        }

        return graphicalDataPage;
    }

    private A3DWorkRequestsPage getWorkRequestsPage() {
        if (workRequestPage == null) {
        	// This page and the ones created below get no listeners, so their events are not
        	// handled by this wizard.
        	workRequestPage = new A3DWorkRequestsPage();
        }

        return workRequestPage;
    }

    private A3DEnergyDataPage getEnergyDataPage() {
        if (energyDataPage == null) {
        	energyDataPage = new A3DEnergyDataPage();
        }

        return energyDataPage;
    }

    private A3DCampainDataPage getCampainDataPage() {
        if (campainDataPage == null) {
        	campainDataPage = new A3DCampainDataPage();
        }

        return campainDataPage;
    }

    private A3DGtpFilesPage getGtpFilesPage() {
        if (gtpFilesPage == null) {
        	gtpFilesPage = new A3DGtpFilesPage();
        }

        return gtpFilesPage;
    }

    private A3DPasswordPage getPasswordPage() {
        if (passwordPage == null) {
        	passwordPage = new A3DPasswordPage();
        }

        return passwordPage;
    }
}
