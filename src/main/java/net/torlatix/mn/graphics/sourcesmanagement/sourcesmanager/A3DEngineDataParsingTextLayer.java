/*
 * Builds 3D text labels for engineering objects that are mapped to engine scene graphs, and tracks
 * them so they can be shown, hidden, rebuilt or removed. To create text, launchScnGraphTextQuery
 * or computeTextStyleData finds a data source object, and launchScnGraphTextStyleCondition walks
 * the graphical view types to collect candidate object types. checkTextRenderingPossibilities then
 * adds each mapped, unarchived instance to a text model, and
 * checkTextGtpDataRenderingPossibilities calls createTextRepresentation for each instance, which
 * sends the styled entries to the communication center once per mapped father. The shared state is
 * textCache (for each scene graph, father engine UUID to text UUIDs) and createdComponent, which
 * is cleared after each launch pass. Removal and update unlink text UUIDs through the
 * communication center and prune both caches and the text workers' mapping containers.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.enginecore.datautils.EngineGtpDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.interfaces.communication.ICommunicationContoller;
import net.torlatix.interfaces.communication.IText3DController;
import net.torlatix.interfaces.scene.ISceneGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmeTextCreator;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.objects.A3DEngineTextData;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ConditionWrapper;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ConditionWrapperValue;
import net.torlatix.mn.graphics.shared.A3DSupportedParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsing;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingWorker;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.textmemorymodel.A3DEngineTextGtpManager;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.textmemorymodel.data.A3DEngineTextGtpData;
import net.torlatix.mn.objects.setting.MaquetteNumeriqueConfiguration;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.Base64Coder;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Imports des données du MN Active3D dans Jmonkey Engine.
 */
public abstract class A3DEngineDataParsingTextLayer extends A3DEngineDataParsingCicLayer implements
		IText3DController {

	private static final Logger logger = Logger.getLogger(A3DEngineDataParsingTextLayer.class);

	/**
	 * For each scene graph creator, maps a father engine UUID (a rendered graphic element) to the
	 * UUIDs of the text objects rendered under it. It is filled in
	 * checkTextGtpDataRenderingPossibilities and read by show, remove and update. getTextCache
	 * creates it lazily, so it must always be reached through that getter.
	 */
	private Map<ISceneGraphCreator, Map<UUID, Collection<UUID>>> textCache;

	/**
	 * liste de composants créés; pour ne pas créer plusieurs fois des textes
	 * <ul>
	 * <li><b>CLE (IGTPObject) :</b> Composants créés</li>
	 * <li><b>VALEUR (Collection<IGTPObject>):</b> Le composant lui même</li>
	 * </ul>
	 */
	private Map<IGTPObject, Collection<IGTPObject>> createdComponent;

	/**
	 * Cached by getSystemAvaibledFonts on the first call that succeeds. It also acts as a gate:
	 * while it is null, checkTextRenderingPossibilities builds no text at all.
	 */
	private static List<String> systemAvaibledFonts;

	/**
	 * Créer une représentation textuelle.
	 * 
	 * @param scnGraphCreator
	 * @param gtpTextData
	 * @param mappedFatherIds
	 * @param gtpTextObj
	 * @return L'identifiant of the Text Rendered or <b>null</b> if nothing has been done.
	 */
	@Override
	public UUID createTextRepresentation(ISceneGraphCreator scnGraphCreator,
			A3DEngineTextGtpData gtpTextData, Collection<UUID> mappedFatherIds, IGTPObject gtpTextObj) {
		// The communication center is a singleton, and this controller registers itself with it on
		// every call before any text is rendered.
		final ICommunicationContoller comCtr = A3DJMEDataCommunicationCenter.getInstance();
		// On demande à enregistrer les rendus textes
		comCtr.registerExternalTextController(this);

		// Collects one styled text entry per value to display, attribute values first and then
		// request rows, and passes them to renderText in that order.
		final List<A3DEngineTextData> attStg = new ArrayList<A3DEngineTextData>();
		// Styles keyed by attribute type id. When there are none, the attribute section is skipped
		// and only request rows can produce text.
		final Map<String, A3DEngineTextData> setupAttTypeStyles = gtpTextData.getSetupAttTypeStyles();
		if (!setupAttTypeStyles.isEmpty()) {
			final NodeList xmlData = gtpTextData.getAttValuesXml();
			if (xmlData != null) {
				// Maps an attribute type id (key) to its category (value). The pair is used both
				// for the object attribute lookup and to build the XML node name.
				final Map<String, String> attAndCat = gtpTextData.getPerCatAttribType();
				Node cNode = null;
				// Every row whose OBJ_ID equals the object id is processed, so several matching
				// rows each add their own entries.
				for (int i = 0; i < xmlData.getLength(); i++) {
					cNode = xmlData.item(i);
					final String idObj = A3DXMLUtils.tryToGetValue(cNode, "OBJ_ID");
					if (A3DStringUtils.stringNotNullOrEmpty(idObj)
							&& idObj.equals(gtpTextObj.getId())) {
						for (Map.Entry<String, String> cAttEntry : attAndCat.entrySet()) {
							String valueToShow = null;
							// The attribute type decides where the value comes from:
							// enumeration-like types are read from the live object, and all other
							// types from the XML row.
							final IGTPAttributeType currentAttributeType = GTPDataFactory
									.getGTPDataFactory().getDataManager().getAttributeType(
											cAttEntry.getKey());
							if (currentAttributeType != null
									&& (currentAttributeType.isEnumeration()
											|| currentAttributeType.isFilteredEnumeration() || currentAttributeType
											.isMultipleChoice())) {
								// Enumeration, filtered enumeration and multiple-choice values are
								// read from the object in the data manager by category and type
								// id. Only the first enum value is shown, so a multiple choice
								// displays its first choice only.
								final IGTPAttribute cAttribute = gtpDataManager.getObject(idObj)
										.getAttribute(cAttEntry.getValue(), cAttEntry.getKey());
								if (cAttribute != null) {
									final IGTPAttributeValue cValue = gtpDataManager.getObject(idObj)
											.getAttribute(cAttEntry.getValue(), cAttEntry.getKey())
											.getValue();
									// The value must exist, its enum list must be non-empty and
									// its first element non-null. Otherwise valueToShow stays null
									// and no text is produced for this attribute.
									if (cValue != null
											&& A3DUtils.collectionNotNullOrEmpty(cValue
													.getLstEnumValue())
											&& cValue.getLstEnumValue().get(0) != null) {
										valueToShow = cValue.getLstEnumValue().get(0).getValue();
									}
								}
							} else {
								// The node name is the prefix, then the category, "_" and the type
								// id. For example, category "C1" and type "T7" look up CST_NODE_P
								// + "C1_T7".
								valueToShow = A3DXMLUtils.tryToGetValue(cNode, A3DEngineTextGtpData.CST_NODE_P
										+ cAttEntry.getValue() + "_" + cAttEntry.getKey());
							}

							// Missing or empty values produce no entry.
							if (A3DStringUtils.stringNotNullOrEmpty(valueToShow)) {
								final IGTPAttributeType cAttType = gtpDataManager
										.getAttributeType(cAttEntry.getKey());
								// Attribute types without a configured style produce no text, even
								// when they have a value.
								final A3DEngineTextData orgStyle = setupAttTypeStyles.get(cAttEntry
										.getKey());
								A3DEngineTextData txtData = null;
								try {
									if (orgStyle != null) {
										// Cloning keeps the shared model style unchanged, so each
										// text gets its own copy carrying its own text and
										// elevation.
										txtData = orgStyle.clone();
										// When the type has a unit, its name is appended after a
										// space: value "12.5" with unit "m" becomes "12.5 m".
										txtData
												.setTextData(valueToShow
														+ ((cAttType.getUnit() != null) ? " " + cAttType.getUnit().getName()
																: ""));
										// The elevation comes from the text model default, which
										// checkTextRenderingPossibilities set.
										txtData.setElevation(gtpTextData.getDefaultElevation());
										attStg.add(txtData);
									}
								} catch (Exception e) {
									// A failed clone is printed and skips only this entry; the
									// other attributes are still processed.
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}

		// The second source of text is request results. Each row of a request key that has a style
		// becomes its own text entry.
		final Map<String, A3DEngineTextData> setupReqStyles = gtpTextData.getSetupReqStyles();
		if (!setupReqStyles.isEmpty()) {
			// Rows for this object id, keyed by the same keys as setupReqStyles. Each value is the
			// list of row strings.
			final Map<String, List<String>> reqRows = gtpTextData.getReqValuesXml(gtpTextObj.getId());
			if (A3DUtils.mapNotNullOrEmpty(reqRows)) {
				A3DEngineTextData orgStyle = null;
				for (Map.Entry<String, List<String>> cReqEntry : reqRows.entrySet()) {
					orgStyle = setupReqStyles.get(cReqEntry.getKey());
					if (orgStyle != null) {
						// One entry per row: a styled key with 3 rows adds 3 entries.
						for (String cRowValue : cReqEntry.getValue()) {
							A3DEngineTextData txtData = null;
							try {
								txtData = orgStyle.clone();
								txtData.setTextData(cRowValue);
								txtData.setElevation(gtpTextData.getDefaultElevation());
								attStg.add(txtData);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				}
			}
		}

		// When there is nothing to show, no engine object is created, nothing is rendered and null
		// is returned, so callers record nothing.
		if (!A3DUtils.collectionNotNullOrEmpty(attStg)) {
			return null;
		}

		// The engine object supplies the UUID that identifies this text everywhere. It is named
		// after the object and saved before it is mapped or rendered.
		final IEngineObject resEng = EngineGtpDataUtils.getInstance()
				.createUnregistredEngineObject();
		resEng.setName(gtpTextObj.getName());
		resEng.save();

		A3DSupportedParsingCenter.EngineImportType importType = null;
		IEngineDataParsing<?> txtParser = null;
		IGTPObject dataSourceObj = null;
		IEngineDataParsingWorker<?> txtWorker = null;

		// The family of the working representation selects the parser: "ifc", "dwg" or "dgn",
		// ignoring case. Any other family leaves importType null, so the text is still rendered
		// but is not recorded in a worker mapping.
		final String type = scnGraphCreator.getDataParser().getWorkingRepresentationType().getFamily();
		if (type.equalsIgnoreCase("ifc")) {
			importType = A3DSupportedParsingCenter.EngineImportType.IFC;
		} else if (type.equalsIgnoreCase("dwg")) {
			importType = A3DSupportedParsingCenter.EngineImportType.DWG;
		} else if (type.equalsIgnoreCase("dgn")) {
			importType = A3DSupportedParsingCenter.EngineImportType.DGN;
		}

		if (importType != null) {
			// Recherche de l'instance trouvée
			txtParser = getA3dSupportedParsers().get(importType);
			// The data source is found from the engine UUIDs the scene graph already knows.
			dataSourceObj = txtParser.getDataSourceMappedToEngine(scnGraphCreator
					.getKnownEngineUuids().keySet());
			if (dataSourceObj != null) {
				txtWorker = txtParser.getTextWorker(dataSourceObj);
			}
		}

		if (txtWorker != null) {
			// The worker's mapping container links the object to the engine UUIDs of its texts.
			// The set is created on first use, and removeTextRepresentation drops the whole entry.
			Collection<UUID> cicUuids = txtWorker.getMappingContainer().get(gtpTextObj);
			if (cicUuids == null) {
				cicUuids = new HashSet<UUID>();
				txtWorker.getMappingContainer().put(gtpTextObj, cicUuids);
			}
			cicUuids.add(resEng.getUUID());
		}
		// The same text UUID is rendered under every father the object is mapped to.
		for (UUID mappedFather : mappedFatherIds) {
			comCtr.renderText(mappedFather, resEng.getUUID(), attStg, true);
		}
		return resEng.getUUID();
	}

	/**
	 * Supprimer la représentation textuelle liée à un élément graphique.
	 * 
	 * @param instText
	 */
	@Override
	public Collection<ISceneGraphCreator> removeTextRepresentation(IGTPObject instText) {
		// Collects the scene graphs whose cache actually lost text UUIDs; callers use the result
		// to know which graphs to refresh. It stays empty when the object has no linked UUIDs.
		final Collection<ISceneGraphCreator> pGraphs = new HashSet<ISceneGraphCreator>();
		// The engine UUIDs of graphic elements linked to the object; these are the father keys in
		// textCache.
		final Collection<UUID> linkedUuid = isGtpObjectMapped(instText);
		// Si le technique ou le composant graphique n'a pas été détruit
		if (A3DUtils.collectionNotNullOrEmpty(linkedUuid)) {
			final Collection<UUID> linkedTxtUuids = new HashSet<UUID>();
			Collection<Map<UUID, Collection<UUID>>> allMaps = null;
			Collection<UUID> txtCreated = null;
			// Gathers the texts under any of these fathers across all scene graphs. For example,
			// father A with t1 and t2 in one graph and t3 in another gives {t1, t2, t3}.
			for (UUID cInstUuid : linkedUuid) {
				allMaps = getTextCache().values();
				txtCreated = null;
				for (Map<UUID, Collection<UUID>> cMap : allMaps) {
					txtCreated = cMap.get(cInstUuid);
					if (txtCreated != null) {
						linkedTxtUuids.addAll(txtCreated);
					}
				}
			}
			// Notification de suppression aux textes
			A3DJMEDataCommunicationCenter.getInstance().unlinkTextFromRendering(linkedTxtUuids);

			// Suppression du cache des textes
			boolean present = false;
			// Prunes these UUIDs from every father list of every graph. A graph is recorded when
			// removeAll changed any of its lists, and emptied lists stay in the map under their
			// father key.
			for (Map.Entry<ISceneGraphCreator, Map<UUID, Collection<UUID>>> cCacheEntry : getTextCache()
					.entrySet()) {
				final Map<UUID, Collection<UUID>> fathSonCache = cCacheEntry.getValue();
				for (Map.Entry<UUID, Collection<UUID>> cFathEntry : fathSonCache.entrySet()) {
					present = cFathEntry.getValue().removeAll(linkedTxtUuids);
					if (present) {
						pGraphs.add(cCacheEntry.getKey());
					}
				}
			}

			// Suppression des Cics créés
			IGTPObject dataSourceObj = null;
			// For each parser that holds a mapping link for the object, and for each affected
			// graph, the object is dropped from the mapping of that graph's data source worker.
			// Nothing is dropped when pGraphs is empty.
			for (IEngineDataParsing<?> cParser : getA3dSupportedParsers().values()) {
				for (ISceneGraphCreator scnGraph : pGraphs) {
					if (A3DUtils.collectionNotNullOrEmpty(cParser
							.containsIGtpObjectMappingLink(instText))) {
						dataSourceObj = cParser.getDataSourceMappedToEngine(scnGraph
								.getKnownEngineUuids().keySet());
						cParser.getTextWorker(dataSourceObj).getMappingContainer().remove(instText);
					}
				}
			}
		}
		return pGraphs;
	}

	/**
	 * Mettre à jour la représentation textuelle.
	 * 
	 * @param instText
	 */
	@Override
	public Collection<ISceneGraphCreator> updateTextRepresentation(IGTPObject instText) {

		// An update first removes the object's texts, then discards every remaining text of each
		// affected graph, so the whole graph is rebuilt rather than only this object.
		final Collection<ISceneGraphCreator> res = removeTextRepresentation(instText);
		Map<UUID, Collection<UUID>> createdTxt = null;
		// The cast below requires every affected graph to be an ISceneJmeGraphCreator.
		for (ISceneGraphCreator cGraph : res) {
			createdTxt = getTextCache().get(cGraph);
			if (createdTxt != null) {
				for (Map.Entry<UUID, Collection<UUID>> cMapTxt : createdTxt.entrySet()) {
					A3DJMEDataCommunicationCenter.getInstance().unlinkTextFromRendering(
							cMapTxt.getValue());
				}
				// With the graph entry gone, the next fireTextsActivated for this graph takes the
				// query path instead of only showing cached texts.
				getTextCache().remove(cGraph);
				// On indique qu'il faudra relancer la requête sur le graph
				((ISceneJmeGraphCreator) cGraph).toggleLinkedTextState(true, true);
			}
		}
		return res;
	}

	/**
	 * Réinitialiser tous les composants textuels.
	 * 
	 * @param scnGraphs
	 *            Scène graphe ayant perdu leur texte
	 */
	public void fireResetTextStylesConditions(Collection<ISceneJmeGraphCreator> scnGraphs) {
		// Resetting means dropping the cached texts and style cache of these graphs; the texts are
		// rebuilt by a later query.
		removeTextStylesRepresentation(scnGraphs);
	}

	/**
	 * Supprimer les textes de style des scènes graphes données.
	 * 
	 * @param selScnGraphs
	 */
	@Override
	public void removeTextStylesRepresentation(Collection<ISceneJmeGraphCreator> selScnGraphs) {
		// For each graph, its texts are unlinked and its cache entry dropped. The text style cache
		// is reset even when the graph had no cached texts.
		Map<UUID, Collection<UUID>> createdTxt = null;
		for (ISceneGraphCreator cGraph : selScnGraphs) {
			createdTxt = getTextCache().get(cGraph);
			if (createdTxt != null) {
				for (Map.Entry<UUID, Collection<UUID>> cMapTxt : createdTxt.entrySet()) {
					A3DJMEDataCommunicationCenter.getInstance().unlinkTextFromRendering(
							cMapTxt.getValue());
				}
				getTextCache().remove(cGraph);
			}
			// Réinitialiser du cache des styles de textes
			A3DEngineTextGtpManager.getInstance().resetTxtStyleCache(cGraph);
		}
	}

	/**
	 * Callback indiquant l'activation de tous les textes associés à une scene graph.
	 * 
	 * @param scnGraphCreator
	 */
	public void fireTextsActivated(ISceneGraphCreator scnGraphCreator,
			Collection<UUID> knownUuids) {
		// If texts are cached, they are shown again and the text state is synced. Otherwise they
		// are built from scratch by a query on knownUuids.
		final Map<UUID, Collection<UUID>> scnTextCache = getTextCache().get(scnGraphCreator);
		if (scnTextCache != null) {
			// Re-affichage des textes
			changeTextState(scnTextCache, true);
			// Indication de la nouvelle elevation/state du texte
			final ISceneJmeTextCreator txtState = A3DStandardCanvasGame.getInstance()
					.getEngineTextState();
			// Elevation desirée
			final float newElevation = A3DJMEDataCommunicationCenter.getInstance()
					.getDefaultElevation();
			final float currentTextElevation = txtState.getCurrentElevation();
			// The elevation changes only while texts are shown and it differs from the default:
			// current 2.0 and default 3.5 gives 3.5.
			if (txtState.areTextShown() && newElevation != currentTextElevation) {
				txtState.setCurrentElevation(newElevation);
			}
			// Called on every show path, whether or not the elevation changed.
			txtState.resetTextScnGraph();
		} else {
			launchScnGraphTextQuery(scnGraphCreator, knownUuids);
		}
	}

	/**
	 * affiche ou cache le texte.
	 * 
	 * @param scnTextCache
	 * @param activated
	 */
	protected void changeTextState(Map<UUID, Collection<UUID>> scnTextCache, boolean activated) {
		final ICommunicationContoller comCtr = A3DJMEDataCommunicationCenter.getInstance();
		for (Map.Entry<UUID, Collection<UUID>> cCacheEntry : scnTextCache.entrySet()) {
			// Switches all texts under each father together; activated false hides them.
			comCtr.switchTextState(cCacheEntry.getKey(), cCacheEntry.getValue(), activated);
		}
	}

	/**
	 * Méthode permettant de traiter les possiblités de création de texte.
	 * 
	 * @param txtType
	 *            type de texte chargé
	 * @param dataSetupUp
	 * @param scnGraphCreator
	 * @param cGraphVType
	 * @param dataSourceObj
	 * @param lstCicWithReprs
	 * @param defaultColor
	 * @param defaultElevation
	 * @param defaultMappingName
	 */
	protected void checkTextRenderingPossibilities(IText3DType txtType, Document dataSetupUp,
			ISceneGraphCreator scnGraphCreator, IGTPViewType cGraphVType,
			IGTPObject dataSourceObj, Collection<IGTPObjectType> lstCicWithReprs,
			Color defaultColor, float defaultElevation, String defaultMappingName) {
		// Without a font list, no text is built and the graph cache is not even initialized.
		if (getSystemAvaibledFonts() == null) {
			return;
		}

		// Liste des représentations liées à un technique
		Map<UUID, Collection<UUID>> fathCache = getTextCache().get(scnGraphCreator);
		// On initialise le mapping
		if (fathCache == null) {
			// Created once per graph, so later passes add to the same father map.
			fathCache = new HashMap<UUID, Collection<UUID>>();
			getTextCache().put(scnGraphCreator, fathCache);
		}

		final Collection<String> objTypesIds = new HashSet<String>();
		for (IGTPObjectType cType : lstCicWithReprs) {
			objTypesIds.add(cType.getId());
		}

		// Holds only the instances that pass the mapping check, with their fathers. It later
		// decides which instances get text.
		final Map<IGTPObject, Collection<UUID>> perInstFathers = new HashMap<IGTPObject, Collection<UUID>>();
		for (IGTPObject cInstance : getAllMappedObject(dataSourceObj)) {
			if (!cInstance.isArchived()) {

				// An instance is kept when it has mapped fathers, or when createdComponent holds a
				// non-empty set for it that does not contain the instance itself. In the second
				// case its father collection is empty, and checkTextGtpDataRenderingPossibilities
				// logs it as an incomplete mapping.
				final Collection<UUID> mappedFatherIds = isGtpObjectMapped(cInstance);
				// On cherche à comprendre si le technique est déjà mappé
				boolean trouve = A3DUtils.collectionNotNullOrEmpty(mappedFatherIds);
				final Collection<IGTPObject> createdTextSons = getCreatedComponent()
						.get(cInstance);
				trouve = trouve ? trouve : ((A3DUtils.collectionNotNullOrEmpty(createdTextSons) && !createdTextSons
						.contains(cInstance)));

				if (trouve) {
					// On place les pères
					perInstFathers.put(cInstance, mappedFatherIds);
					// Looks in the setup document for GTP_OBJ_TEMPLATE elements whose
					// OBJ_TEMPLATE_NUM_ID equals the instance type id. Without a match, the
					// instance stays in perInstFathers but is not added to any model, so it gets
					// no text.
					final NodeList objTypeNode = A3DXMLUtils.getAllMatchingElementsByAttribute(
							dataSetupUp, "OBJ_TEMPLATE_NUM_ID",
							cInstance.getTheObjectType().getId(), "GTP_OBJ_TEMPLATE");
					if (objTypeNode != null) {
						// On cherche le modèle de texte associé à la nature du
						// composant, s'il n'a jamais été créé
						final A3DEngineTextGtpData gtpData = (txtType
								.equals(IText3DController.IText3DType.TXTLAYER)) ? A3DEngineTextGtpManager
								.getInstance().addObjectInstanceToModel(scnGraphCreator,
										cInstance.getTheObjectType(), cInstance)
								: A3DEngineTextGtpManager.getInstance()
										.addTxtStyleObjectInstanceToModel(scnGraphCreator,
												cInstance.getTheObjectType(), cInstance,
												defaultMappingName);
						// The configuration is parsed with the given default color, or black when
						// none is given. The stored elevation is what createTextRepresentation
						// applies to each entry.
						gtpData.parseXmlConfiguration(objTypeNode,
								(defaultColor != null) ? defaultColor : Color.BLACK);
						gtpData.setDefaultElevation(defaultElevation);
					}
				}
			}
		}
		// The second phase walks every model the manager holds for this graph, not only those
		// touched in this pass.
		A3DEngineTextGtpData ctn = null;
		final A3DEngineTextGtpManager.A3DEngineTextContainer setupType = A3DEngineTextGtpManager.getInstance()
				.getSetupObjectType().get(scnGraphCreator);
		if (setupType != null) {

			// Layer text uses one model per object type, while style conditions can have several
			// models per object type, keyed by name.
			if (txtType.equals(IText3DController.IText3DType.TXTLAYER)) {
				for (Map.Entry<IGTPObjectType, A3DEngineTextGtpData> cSetupModel : setupType
						.getSetupTxtLayer().entrySet()) {
					ctn = cSetupModel.getValue();
					checkTextGtpDataRenderingPossibilities(scnGraphCreator, ctn, perInstFathers,
							fathCache);
				}
			} else {
				for (Map.Entry<IGTPObjectType, Map<String, A3DEngineTextGtpData>> cSetupModel : setupType
						.getSetupTxtConditionStyles().entrySet()) {
					for (A3DEngineTextGtpData ctnSt : cSetupModel.getValue().values()) {
						checkTextGtpDataRenderingPossibilities(scnGraphCreator, ctnSt,
								perInstFathers, fathCache);
					}

				}
			}
		}

	}

	/**
	 * Crée les textes des instances d'un modèle de texte et les enregistre dans le cache.
	 * 
	 * @param scnGraphCreator
	 * @param ctn
	 * @param perInstFathers
	 * @param fathCache
	 */
	protected void checkTextGtpDataRenderingPossibilities(ISceneGraphCreator scnGraphCreator,
			A3DEngineTextGtpData ctn, Map<IGTPObject, Collection<UUID>> perInstFathers,
			Map<UUID, Collection<UUID>> fathCache) {
		Collection<IGTPObject> createdTextSons;

		// The id-to-object map lets the compositions of all instances load in one batch before any
		// text is created.
		final Map<String, IGTPObject> tmp = new HashMap<String, IGTPObject>();
		for (IGTPObject current : ctn.getLstInstances()) {
			tmp.put(current.getId(), current);
		}
		GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(tmp);
		for (IGTPObject cInstance : ctn.getLstInstances()) {
			final Collection<UUID> uuidsMapped = perInstFathers.get(cInstance);
			// Instances that have no fathers get no text and are logged.
			if (A3DUtils.collectionNotNullOrEmpty(uuidsMapped)) {
				final UUID textUuid = createTextRepresentation(scnGraphCreator, ctn,
						perInstFathers.get(cInstance), cInstance);
				// A null UUID means there was nothing to display, so both caches are left
				// untouched.
				if (textUuid != null) {
					createdTextSons = getCreatedComponent().get(cInstance);
					if (createdTextSons == null) {
						createdTextSons = new HashSet<IGTPObject>();
						getCreatedComponent().put(cInstance, createdTextSons);
					}
					// The instance is recorded in its own set, which makes the second condition in
					// checkTextRenderingPossibilities false for it.
					createdTextSons.add(cInstance);

					// The text UUID is filed under each father, matching where it was rendered:
					// fathers F1 and F2 both list it.
					for (UUID fatherUuid : perInstFathers.get(cInstance)) {
						Collection<UUID> mappedSons = fathCache.get(fatherUuid);
						if (mappedSons == null) {
							mappedSons = new HashSet<UUID>();
							fathCache.put(fatherUuid, mappedSons);
						}
						mappedSons.add(textUuid);
					}
				}
			} else {
				logger.error("Mappage incomplet pour l'instance: " + cInstance.getName());
			}
		}
	}

	/**
	 * 
	 * @param scnGraphCreator
	 * @param dataSourceObj
	 */
	protected void launchScnGraphTextQuery(ISceneGraphCreator scnGraphCreator, IGTPObject dataSourceObj) {
		// Without a data source, nothing is queried.
		if (dataSourceObj != null) {
			final MaquetteNumeriqueConfiguration mnDataConf = getMnDataConf();
			final ReferentielPatrimoineConfiguration rpDataConf = getRpDataConf();
			// Requires both configurations, a mapping valid for the current user and a valid 3D
			// text setup. Layer text then runs with no color (black) and no mapping name.
			if (mnDataConf != null
					&& rpDataConf != null
					&& rpDataConf.isXmlMappingValid(DeskTopFrame.getDeskTopManager().getUserId())
					&& mnDataConf.isXmlEngine3DTextValid()) {
				this.launchScnGraphTextStyleCondition(IText3DType.TXTLAYER, scnGraphCreator,
						dataSourceObj, mnDataConf.getXmlEngine3DTextSetup(), null,
						A3DJMEDataCommunicationCenter.getInstance().getDefaultElevation(), null);
			}
		}
	}

	/**
	 * 
	 * @param curGraph
	 * @param cndWrp
	 * @param igtpObjects
	 * @param defaultColor
	 * @param defaultElevation
	 * @param defaultMappingName
	 */
	@Override
	protected void computeTextStyleData(ISceneJmeGraphCreator curGraph, ConditionWrapper cndWrp,
			Map<UUID, Collection<IGTPObject>> igtpObjects, Color defaultColor,
			float defaultElevation, String defaultMappingName) {
		// Without a condition value, no style pass is run.
		final ConditionWrapperValue cndWVal = cndWrp.getConditionWrapperValue();
		if (cndWVal != null) {
			final String cndValue = cndWrp.getConditionWrapperValue().getConditionValue();
			if (A3DStringUtils.stringNotNullOrEmpty(cndValue)) {
				// Traitement du flux contenant les données d'actions
				InputStream in = null;
				Document paramDocument = null;
				try {
					in = new ByteArrayInputStream(Base64Coder.decode(cndValue));
					paramDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(in);
				} catch (Exception e) {
					logger.error("Erreur pendant la lecture de la configuration", e);
				} finally {
					// The stream is closed in finally, whether parsing succeeded or not.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							logger.error("Erreur dans la fermeture du flux", e);
						}
					}
					in = null;
				}
				IGTPObject dataSourceObj = null;
				// The first parser whose data source matches the graph's engine UUIDs wins, in the
				// iteration order of the parser map.
				for (IEngineDataParsing<?> cParser : getA3dSupportedParsers().values()) {
					dataSourceObj = cParser.getDataSourceMappedToEngine(curGraph
							.getKnownEngineUuids().keySet());
					if (dataSourceObj != null) {
						break;
					}
				}
				if (dataSourceObj != null) {
					launchScnGraphTextStyleCondition(IText3DController.IText3DType.TXTSTYLES,
							curGraph, dataSourceObj, paramDocument, defaultColor, defaultElevation,
							defaultMappingName);
				}
				return;
			}
		}
	}

	/**
	 * 
	 * @param txtType
	 * @param scnGraphCreator
	 * @param dataSourceObj
	 * @param condParamsXml
	 * @param defaultColor
	 * @param defaultElevation
	 * @param defaultMappingName
	 */
	protected void launchScnGraphTextStyleCondition(IText3DType txtType,
			ISceneGraphCreator scnGraphCreator, IGTPObject dataSourceObj, Document condParamsXml,
			Color defaultColor, float defaultElevation, String defaultMappingName) {
		if (dataSourceObj != null) {
			final MaquetteNumeriqueConfiguration mnDataConf = getMnDataConf();
			final ReferentielPatrimoineConfiguration rpDataConf = getRpDataConf();
			// Layer text additionally requires a valid 3D text setup; style passes need only the
			// configurations and a valid mapping.
			if (mnDataConf != null
					&& rpDataConf != null
					&& rpDataConf.isXmlMappingValid(DeskTopFrame.getDeskTopManager().getUserId())
					&& (txtType != IText3DController.IText3DType.TXTLAYER || mnDataConf
							.isXmlEngine3DTextValid())) {
				Map<String, IGTPViewTypeNode> lstVTypeNodes;
				Map<String, IGTPObjectType> lstObjTypesHier;
				final List<IGTPViewType> lstGraphVTypes = mnDataConf.getGraphicalViewTypeList();
				// Each view type that has nodes for the data source type contributes its candidate
				// object types and runs its own check pass.
				for (IGTPViewType cGraphVType : lstGraphVTypes) {
					lstVTypeNodes = cGraphVType.getObjectTypeViewTypeNodeMap(dataSourceObj
							.getTheObjectType());
					if (A3DUtils.mapNotNullOrEmpty(lstVTypeNodes)) {
						lstObjTypesHier = cGraphVType
								.getObjectTypeMapInViewTypeNodeHierachy(lstVTypeNodes);
						final Collection<IGTPObjectType> lstPotentialObjetsTypes = lstObjTypesHier
								.values();
						if (A3DUtils.collectionNotNullOrEmpty(lstPotentialObjetsTypes)) {
							checkTextRenderingPossibilities(txtType, condParamsXml,
									scnGraphCreator, cGraphVType, dataSourceObj,
									lstPotentialObjetsTypes, defaultColor, defaultElevation,
									defaultMappingName);
						}
					}
				}
				// Cleared after all view types are processed, so createdComponent only links
				// instances within one launch.
				getCreatedComponent().clear();
			}

		}
	}

	/**
	 * 
	 * @param scnGraphCreator
	 * @param knownUuids
	 */
	protected void launchScnGraphTextQuery(ISceneGraphCreator scnGraphCreator,
			Collection<UUID> knownUuids) {
		IGTPObject dataSourceObj = null;
		// Uses the same first-match resolution. When no parser matches, null is passed on and the
		// query does nothing.
		for (IEngineDataParsing<?> cParser : getA3dSupportedParsers().values()) {
			dataSourceObj = cParser.getDataSourceMappedToEngine(knownUuids);
			if (dataSourceObj != null) {
				break;
			}
		}
		launchScnGraphTextQuery(scnGraphCreator, dataSourceObj);
	}

	protected Map<ISceneGraphCreator, Map<UUID, Collection<UUID>>> getTextCache() {
		// Created lazily on first use as a synchronized map.
		if (textCache == null) {
			textCache = Collections
					.synchronizedMap(new HashMap<ISceneGraphCreator, Map<UUID, Collection<UUID>>>());
		}
		return textCache;
	}

	protected Map<IGTPObject, Collection<IGTPObject>> getCreatedComponent() {
		if (createdComponent == null) {
			createdComponent = Collections
					.synchronizedMap(new HashMap<IGTPObject, Collection<IGTPObject>>());
		}
		return createdComponent;
	}

	/**
	 * 
	 * @return <b>null</b> si aucune liste de polices n'est disponible
	 */
	public static List<String> getSystemAvaibledFonts() {
		// Computed on the first call. A null result is not cached, so it is tried again on the
		// next call. Arrays.asList returns a fixed-size list backed by the array.
		if (systemAvaibledFonts == null) {
			final String[] avaibleFonts = GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getAvailableFontFamilyNames();
			if (avaibleFonts == null) {
				return null;
			}

			systemAvaibledFonts = Arrays.asList(avaibleFonts);

		}
		return systemAvaibledFonts;
	}

}
