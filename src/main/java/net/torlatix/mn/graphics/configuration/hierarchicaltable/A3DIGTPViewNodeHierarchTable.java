/*
 * Builds the view-node level of the hierarchical table: for one object type, each view node
 * (IGTPObject) is run through the requests linked to that type in the configuration, and every
 * file or URL cell found becomes a document under that node. setIGTPObjectType and
 * setLstIGTPObjects must be called before initData, which clears the cached child components and
 * the model, then adds only the wrappers holding at least one document. Expanding a row calls
 * manageCreateChildComponent, which builds or reuses a checkbox list of the node's documents and
 * registers this table as its selection listener. valueChanged then reads the checked documents of
 * every list and notifies the IMappingSourceEvent, if one is set.
 */
package net.torlatix.mn.graphics.configuration.hierarchicaltable;

import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.swing.CheckBoxList;

import java.awt.Color;
import java.awt.Component;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import net.torlatix.core.GMAORPDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultCell;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.interfaces.IMappingSourceEvent;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.model.A3DIGTPViewNodeMappingModel;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.IGTPViewNodeMappingDataWrappper;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.renderers.A3DIGTPViewNodeHierarchRenderer;
import net.torlatix.mn.graphics.shared.a3dcheckboxlist.A3DMappingDataCheckBoxList;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingRequestCache;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.table.FitScrollPane;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.lang.Resources;

/**
 * Classe utilisée pour l'affichage des document issus de recette<br>
 * Type objet => Vue (IGTPObjectType => IGTPObject )<br>
 * 
 */
public class A3DIGTPViewNodeHierarchTable extends A3DHierarchTableWithChckBoxList<IGTPViewNodeMappingDataWrappper, DocumentMapFileContainer> {

	private static final long serialVersionUID = 265201978003926396L;
	/**
	 * Object type whose id selects the associated requests in initData and which is passed to the
	 * listener when documents are checked.
	 */
	private IGTPObjectType cObjectType;
	/**
	 * View nodes to scan; when null, initData leaves the model empty and shows no dialog.
	 */
	private Collection<IGTPObject> lstViewNodes;
	/**
	 * Suffixes compared case-insensitively with the end of each file name; null disables
	 * filtering, while an empty collection rejects every file.
	 */
	private Collection<String> allowedFilesExtensions;
	/**
	 * May be null, in which case checking or unchecking documents notifies nobody.
	 */
	private IMappingSourceEvent mappingSrcEvent;
	protected AbstractObjectGenericTableModel<IGTPViewNodeMappingDataWrappper> objectTypeDataModel;

	public A3DIGTPViewNodeHierarchTable(final IMappingSourceEvent mappingSrcEvent) {

		/*
		 * On change la couleur de la table
		 */
		coordinatorTable.setTableStyleProvider(new RowStripeTableStyleProvider(new Color[] { new Color(103, 157, 218), new Color(171, 202, 235) }));
		// The table keeps the height of its rows instead of stretching to fill the scroll pane's
		// viewport.
		coordinatorTable.setFillsViewportHeight(false);
		setMappingSrcEvent(mappingSrcEvent);

	}

	public A3DIGTPViewNodeHierarchTable(final IMappingSourceEvent mappingSrcEvent, final Collection<String> allowedFilesExtensions) {
		this(mappingSrcEvent);
		setAllowedFilesExtensions(allowedFilesExtensions);

	}

	@Override
	protected void initRenderers() {

		super.initRenderers();

		// Every column gets the same renderer, replacing whatever super.initRenderers installed.
		for (int i = 0; i < getTable().getColumnModel().getColumnCount(); i++) {
			getTable().getColumnModel().getColumn(i).setCellRenderer(new A3DIGTPViewNodeHierarchRenderer());
		}

	}

	@Override
	protected ReferentielPatrimoineConfiguration getConfiguration() {
		// Fetched once for the current workspace and kept in the inherited field, so later calls
		// return the cached value.
		if (configuration == null) {
			configuration = GMAORPDataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return (ReferentielPatrimoineConfiguration) configuration;
	}

	@Override
	public void initData() {

		boolean fltExtensions = getAllowedFilesExtensions() != null;
		// Cached child components point to the old wrappers, so they are dropped before the model
		// is rebuilt.
		getLoadedNestedComponents().clear();
		getDataModel().clean();

		if (getLstViewNodes() != null) {
			// Without a configuration or a valid mapping for the user an error dialog is shown and
			// the model stays empty; a valid mapping with no linked request also leaves it empty,
			// but silently.
			if (getConfiguration() != null && getConfiguration().isXmlMappingValid(DeskTopFrame.getDeskTopManager().getUserId())) {
				// Ids of the requests linked to this object type, read from the setup XML for the
				// current user.
				final List<String> lstAssocReq = getConfiguration().getIdsFromSetupXml(DeskTopFrame.getDeskTopManager().getUserId(), getcObjectType().getId(),
						"GTP_REQUETE_V2", "REQUETE_V2_NUM_ID");

				List<IGTPRequest> fltReq = null;

				if (A3DUtils.collectionNotNullOrEmpty(lstAssocReq)) {
					fltReq = getConfiguration().getFilteredRequests(lstAssocReq);
					IGTPViewNodeMappingDataWrappper cViewNodeWrapper = null;
					for (final IGTPObject cIGtpObj : getLstViewNodes()) {
						// A fresh wrapper per view node; it is only added to the model if at least
						// one document is attached.
						cViewNodeWrapper = new IGTPViewNodeMappingDataWrappper(cIGtpObj, null);
						IGTPRequestResult result = null;
						for (final IGTPRequest cReq : fltReq) {

							result = A3DEngineDataParsingRequestCache.getInstance().executeAndCacheRequest(cReq, getcObjectType(), cIGtpObj);


							if (result != null && result.getData() != null && result.getNbRow() > 0) {
								DocumentMapFileContainer fileContainer = null;
								// Declared per request result, so a file id is deduplicated within
								// one result only; the same id returned by two requests gives two
								// containers.
								final Set<String> attIds = new HashSet<String>();
								String fName = null;
								String fAttId = null;
								String fUpDate = null;
								String fComment = null;
								// The row fields are reset so values never carry over from the
								// previous row; fComment is never filled and stays null.
								for (final List<IGTPRequestResultCell> cRow : result.getData()) {
									fName = null;
									fAttId = null;
									fUpDate = null;
									fComment = null;
									// The add check runs after each cell, not after the whole row,
									// so only a date in an earlier column reaches the container:
									// for a row [file, date] the container is built with a null
									// date, and the later date cell finds the id already in
									// attIds.
									for (final IGTPRequestResultCell cCell : cRow) {
										/*
										 * On cherche le nom du fichier et son identifiant
										 */
										if (cCell.getColumn().isFileResultColumn() || cCell.getColumn().isURLResultColumn()) {
											fName = cCell.getVisibleValue();
											final IGTPAttributeValue attValue = cCell.getAttributeValue();
											if (attValue != null) {
												// File columns use the stored file id as key, URL
												// columns use the attribute's raw value.
												fAttId = cCell.getColumn().isFileResultColumn() ? cCell.getAttributeValue().getFileId() : cCell.getAttributeValue()
														.getValue();
											}

										} else if (cCell.getColumn().isDateResultColumn()) {
											/*
											 * On prend une date si elle est présente
											 */
											fUpDate = cCell.getVisibleValue();
										}
										if (A3DStringUtils.stringNotNullOrEmpty(fAttId) && A3DStringUtils.stringNotNullOrEmpty(fName) && !attIds.contains(fAttId)) {

											boolean canAdd = false;
											if (fltExtensions) {
												for (final String cExt : getAllowedFilesExtensions()) {
													// For example ".pdf" accepts "PLAN.PDF"; the first
													// matching suffix ends the search.
													if (fName.toUpperCase().endsWith(cExt.toUpperCase())) {
														canAdd = true;
														break;
													}
												}
											} else {
												canAdd = true;
											}
											if (canAdd) {
												attIds.add(fAttId);
												fileContainer = new DocumentMapFileContainer(DocumentMapFileContainer.MapFileNature.GED, fName, fAttId, fUpDate, fComment,
														cIGtpObj, result);
												cViewNodeWrapper.addEngineData(fileContainer);
											}


										}
									}
								}

							}
						}
						// View nodes without any document are not shown.
						if (cViewNodeWrapper.getEngineData().size() > 0) {
							getDataModel().add(cViewNodeWrapper);
						}
					}
				}
			} else {
				JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
						Resources.getString("net.torlatix.mn.graphics.configuration.parametragerp.absent"),
						Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.absent.title"), JOptionPane.ERROR_MESSAGE);
			}
		}
		getDataModel().invalidateAllCache();
	}

	@Override
	protected AbstractObjectGenericTableModel<IGTPViewNodeMappingDataWrappper> getDataModel() {
		if (objectTypeDataModel == null) {
			objectTypeDataModel = new A3DIGTPViewNodeMappingModel();
		}

		return objectTypeDataModel;
	}

	/**
	 * Un item a été sélectionnné.<br>
	 * Ce composant peut notifier une implémentation de {@link IMappingSourceEvent}<br>
	 * TOUT l'arborescence est parcouru. On emet un message si la liste des checkbox concernée contient au moins un élément.<br>
	 * Si aucun document n'est coché on émet un événement pour supprimer les couches existantes.
	 * 
	 */
	@Override
	public void valueChanged(final ListSelectionEvent e) {
		// The parent's handling runs first, then the checked items are read to decide which event
		// to fire.
		super.valueChanged(e);
		if (getMappingSrcEvent() != null) {

			/*
			 * getCurrentSelectedItems contient la liste des documents actuellement cochés.
			 */
			boolean isEmpty = getCurrentSelectedItems().isEmpty();
			// The map can be non-empty while holding no check: arrays of lengths 0 and 0 give the
			// set {true}, so isEmpty becomes true; lengths 0 and 2 give {true, false}, so it stays
			// false.
			if (!isEmpty) {
				// Si toutes les valeurs === length = 0 alors
				final Set<Boolean> lstEmp = new HashSet<Boolean>();

				for (final Object[] cTab : getCurrentSelectedItems().values()) {
					lstEmp.add(cTab.length == 0);
				}
				isEmpty = !lstEmp.contains(false);
			}
			if (isEmpty) {
				/*
				 * On notifie le parent que rien n'est coché
				 */
				getMappingSrcEvent().fireSourcesSelectionCleared();
			} else {
				/*
				 * On notifie le parent de la nécessité de créer/mettre à jour les couche sur le fond de plan
				 */
				/*
				 * On parcourt TOUT l'arbre pour rapatrier les info liés aux documents.
				 */
				final Collection<String> lstFileNames = new HashSet<String>();
				// Names from every checkbox list are merged into a set, so a name checked in two
				// lists is sent once; only names, not ids, reach the listener.
				for (final Map.Entry<CheckBoxList, Object[]> cSelEntry : getCurrentSelectedItems().entrySet()) {
					for (final Object cSel : cSelEntry.getValue()) {
						lstFileNames.add(((DocumentMapFileContainer) cSel).getFileName());
					}
				}
				getMappingSrcEvent().fireSourceChecked(getcObjectType(), lstFileNames);
			}

		}
	}

	protected Collection<IGTPObject> getLstViewNodes() {
		return lstViewNodes;
	}

	/**
	 * Must be set before initData, which reads it to build the rows.
	 */
	public void setLstIGTPObjects(final Collection<IGTPObject> lstViewNodes) {
		this.lstViewNodes = lstViewNodes;
	}

	protected Collection<String> getAllowedFilesExtensions() {
		return allowedFilesExtensions;
	}

	public void setAllowedFilesExtensions(final Collection<String> allowedFilesExtensions) {
		this.allowedFilesExtensions = allowedFilesExtensions;
	}

	protected IGTPObjectType getcObjectType() {
		return cObjectType;
	}

	public void setIGTPObjectType(final IGTPObjectType cObjectType) {
		this.cObjectType = cObjectType;
	}

	private IMappingSourceEvent getMappingSrcEvent() {
		return mappingSrcEvent;
	}

	public void setMappingSrcEvent(final IMappingSourceEvent mappingSrcEvent) {
		this.mappingSrcEvent = mappingSrcEvent;
	}

	@Override
	protected Component manageCreateChildComponent(final Object value) {

		if (value != null) {
			/**
			 * On se positionne sur une vue. Il faut donc créer une checkboxList contenant ses documents
			 */
			A3DMappingDataCheckBoxList<DocumentMapFileContainer> dataChckbxLst = getLoadedNestedComponents().get(value);

			if (dataChckbxLst == null) {
				// Created once per wrapper and reused until the next initData clears the cache.
				dataChckbxLst = new A3DMappingDataCheckBoxList<DocumentMapFileContainer>(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				// This table listens on every nested list, so a check in any of them triggers
				// valueChanged.
				dataChckbxLst.getCheckBoxListSelectionModel().addListSelectionListener(this);
				dataChckbxLst.insertData(((IGTPViewNodeMappingDataWrappper) value).getEngineData());
				getLoadedNestedComponents().put(value, dataChckbxLst);
			}
			dataChckbxLst.setEnabled(isEnabled());
			setCurrentCheckBoxList(dataChckbxLst);

			manageCheckBoxListSelection(false);
			revalidate();
			return new TreeLikeHierarchicalPanel(new FitScrollPane(dataChckbxLst));
		}

		return null;
	}

}
