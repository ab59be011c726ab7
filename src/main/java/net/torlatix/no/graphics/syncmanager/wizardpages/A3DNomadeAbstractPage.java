package net.torlatix.no.graphics.syncmanager.wizardpages;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.TreePath;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.no.objects.setting.NomadeConfiguration;
import net.torlatix.shared.ImgResources;

/**
 * Base of the nomade synchronisation wizard's pages: each page has its type, builds its content
 * once (createWizardContent) and sets the wizard buttons each time it is opened
 * (setupWizardButtons). The pages that depend on the chosen places keep them in placeMap.
 */
public abstract class A3DNomadeAbstractPage extends AbstractDialogPage {

	private static final long serialVersionUID = 2871513004571893325L;

	public static enum NomadeSyncPageType {
		PARAMETERS, SPATIAL_PERIMETERS, WORK_REQUESTS, GRAPHICAL_DATA, CAMPAIN_DATA, ENERGY_DATA, GTP_FILES, PASSWORD
	}

	private final NomadeSyncPageType syncPageType;

	/** places chosen for the synchronisation, by object id */
	protected Map<String, IGTPObject> placeMap;

	private NomadeConfiguration config;

	public A3DNomadeAbstractPage(NomadeSyncPageType syncPageType, String title, String iconName) {
		// A null icon name gives a page without an icon instead of looking up a resource.
		super(title, iconName != null ? ImgResources.getImageIcon(iconName) : null);
		this.syncPageType = syncPageType;
		addPageListener(new PageListener() {
			public void pageEventFired(PageEvent e) {
				// Only PAGE_OPENED is handled, so the buttons are set again on every opening and
				// never at construction.
				if (e.getID() == PageEvent.PAGE_OPENED) {
					setupWizardButtons();
				}
			}
		});
	}

	public abstract JComponent createWizardContent();

	public void lazyInitialize() {
		setLayout(new BorderLayout());
		JComponent content = createWizardContent();
		// A null content leaves the page with an empty BorderLayout.
		if (content != null) {
			add(content, BorderLayout.CENTER);
		}
	}

	/** Sets the wizard buttons when the page is opened; the pages add their own button events. */
	public void setupWizardButtons() {
	}

	public NomadeSyncPageType getSyncPageType() {
		return syncPageType;
	}

	/** A mandatory page is always part of the synchronisation. */
	public boolean isMandatory() {
		return false;
	}

	public Map<String, IGTPObject> getPlaceMap() {
		return placeMap;
	}

	/**
	 * @return true when the places differ from those held before (the page then reloads its data)
	 */
	public boolean setPlaceMap(Map<String, IGTPObject> nPlaces) {
		// Old null and new null count as unchanged, while old null and any non-null map, even an
		// empty one, count as changed. Otherwise Map.equals compares the entries, so key order is
		// ignored.
		boolean changed = (placeMap == null) ? nPlaces != null : !placeMap.equals(nPlaces);
		placeMap = nPlaces;
		return changed;
	}

	/** The nomade configuration of the current workspace, read once. */
	protected NomadeConfiguration getNOConfiguration() {
		// A null result is not cached, so the lookup runs again on the next call.
		if (config == null) {
			config = GMAODataManager.getNODataManager().getNomadeConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return config;
	}

	/** The page content shown instead of the page's panels when it can't be used. */
	protected JComponent generateErrorMessage(String message) {
		JTextArea area = new JTextArea(message);
		area.setEditable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		return new JScrollPane(area);
	}

	/** The names of a tree path's nodes, separated by '\', for the information tooltips. */
	protected String getCurrentColoredPath(TreePath currentPath) {
		StringBuilder stgBld = new StringBuilder();
		if (currentPath != null) {
			for (Object cObj : currentPath.getPath()) {
				// Only tree nodes with user data are named; other path elements are skipped
				// without adding a separator.
				if (cObj instanceof A3DXMLTreeNode && ((A3DXMLTreeNode) cObj).getUserData() != null) {
					if (stgBld.length() > 0) {
						// The separator goes only between names, e.g. nodes "A", an unnamed node,
						// then "C" give "A\C".
						stgBld.append("\\");
					}
					stgBld.append(cObj);
				}
			}
		}
		return stgBld.toString();
	}
}
