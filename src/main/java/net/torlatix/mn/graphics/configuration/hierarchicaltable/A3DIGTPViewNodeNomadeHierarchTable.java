/*
 * Variant of the view-node table that takes its documents from files stored locally through
 * OtherNomadeManager instead of from request results. initData asks the manager, per view node,
 * for the available file ids and names, filters them as the parent does, then fetches the local
 * File of each kept id and wraps it as a HARD_DRIVE container carrying its absolute path. Child
 * components, selection handling and listener notification are inherited unchanged.
 */
package net.torlatix.mn.graphics.configuration.hierarchicaltable;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.interfaces.IMappingSourceEvent;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.IGTPViewNodeMappingDataWrappper;
import net.torlatix.no.core.manager.OtherNomadeManager;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

/**
 * Classe utilisée pour l'affichage des document issus de recette<br>
 * Type objet => Vue (IGTPObjectType => IGTPObject )<br>
 * Cette classe utilise le modèle Nomade
 * 
 */
public class A3DIGTPViewNodeNomadeHierarchTable extends A3DIGTPViewNodeHierarchTable {

	private static final long serialVersionUID = 4509926531518136376L;

	public A3DIGTPViewNodeNomadeHierarchTable(final IMappingSourceEvent mappingSrcEvent) {
		super(mappingSrcEvent);

	}

	public A3DIGTPViewNodeNomadeHierarchTable(final IMappingSourceEvent mappingSrcEvent, final Collection<String> allowedFilesExtensions) {

		this(mappingSrcEvent);
		setAllowedFilesExtensions(allowedFilesExtensions);

	}

	@Override
	public void initData() {

		// Same rule as the parent: null disables filtering, an empty collection rejects every
		// file.
		boolean fltExtensions = getAllowedFilesExtensions() != null;
		getLoadedNestedComponents().clear();
		getDataModel().clean();

		final OtherNomadeManager nomadeManager = OtherNomadeManager.getOtherNomadeManager();

		if (getLstViewNodes() != null) {
			if (getConfiguration() != null && getConfiguration().isXmlMappingValid(DeskTopFrame.getDeskTopManager().getUserId())) {

				IGTPViewNodeMappingDataWrappper cViewNodeWrapper = null;
				for (final IGTPObject cIGtpObj : getLstViewNodes()) {
					// Map from file id to file name; nodes with a null or empty map get no wrapper
					// at all.
					final Map<String, String> objAvaibleMapping = nomadeManager.getAvailableDynamicVisualizationFiles(cIGtpObj.getId());

					if (A3DUtils.mapNotNullOrEmpty(objAvaibleMapping)) {
						cViewNodeWrapper = new IGTPViewNodeMappingDataWrappper(cIGtpObj, null);
						DocumentMapFileContainer fileContainer = null;
						final Set<String> attIds = new HashSet<String>();
						String fName = null;
						String fAttId = null;

						for (final Map.Entry<String, String> cEntry : objAvaibleMapping.entrySet()) {
							fName = cEntry.getValue();
							fAttId = cEntry.getKey();
							// attIds is per view node, so an id already kept for this node is
							// skipped.
							if (A3DStringUtils.stringNotNullOrEmpty(fAttId) && A3DStringUtils.stringNotNullOrEmpty(fName) && !attIds.contains(fAttId)) {
								boolean canAdd = false;
								if (fltExtensions) {
									for (final String cExt : getAllowedFilesExtensions()) {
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
									// One lookup per kept id; the displayed name comes from the
									// local File, not from the name in the availability map, so a
									// file listed as "plan.dxf" but stored under another name
									// shows the stored name.
									Map<String, File> localData = nomadeManager.getDynamicVisualizationFiles(Arrays.asList(new String[] { fAttId }));

									if (A3DUtils.mapNotNullOrEmpty(localData)) {

										for (final Map.Entry<String, File> cStroredData : localData.entrySet()) {
											String fileName = cStroredData.getValue().getName();
											fileContainer = new DocumentMapFileContainer(DocumentMapFileContainer.MapFileNature.HARD_DRIVE, fileName,
													cStroredData.getKey(), null, null, cIGtpObj, null);
											// The container keeps the absolute path of the local
											// copy, and no date, comment or request result is
											// attached.
											fileContainer.setDownloadedFilePath(cStroredData.getValue().getAbsolutePath());
											cViewNodeWrapper.addEngineData(fileContainer);
										}
									}
								}

							}

						}



						// View nodes whose files are not found locally end up with no document and
						// are not shown.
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
			// Unlike the parent, the cache is only invalidated when the view-node list is not
			// null.
			getDataModel().invalidateAllCache();
		}
	}

}
