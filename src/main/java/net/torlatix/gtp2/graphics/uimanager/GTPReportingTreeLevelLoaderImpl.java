package net.torlatix.gtp2.graphics.uimanager;

import java.util.List;

import net.torlatix.gtp2.graphics.interfaces.IGTPReportingTreeLevelLoader;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Chargeur des arbres du reporting : charge dans un document les requêtes et les états d'un
 * workspace, rangés sous leur groupe, ceux sans groupe sous la racine.
 */
public class GTPReportingTreeLevelLoaderImpl extends GTPTreeLevelLoaderImpl implements IGTPReportingTreeLevelLoader {

	/** Singleton **/
	private static GTPReportingTreeLevelLoaderImpl gtpReportingLevelLoader;

	/** Singleton **/
	protected GTPReportingTreeLevelLoaderImpl() {
		// Pas de constructeur public => singleton
	}

	/** Accès à l'instance du chargeur pour le reporting **/
	public static GTPReportingTreeLevelLoaderImpl getGTPReportingTreeLevelLoaderImpl() {
		// Created on the first call; every later call returns the same instance.
		if (gtpReportingLevelLoader == null) {
			gtpReportingLevelLoader = new GTPReportingTreeLevelLoaderImpl();
		}
		return gtpReportingLevelLoader;
	}

	/**
	 * Charge les groupes d'états du workspace avec leurs états, puis les états sans groupe.
	 */
	@Override
	public Document loadAvaibleReports(Document document, IGTPWorkspace workspace) {
		clearDocument(document);
		List<IGTPEReportGroup> lstGroup = workspace.getLstEReportGroup();
		if (lstGroup != null) {
			for (IGTPEReportGroup group : lstGroup) {
				// Places the group's element under the document's first child, the root.
				group.getRootNode(document, document.getFirstChild());
				// The group's element is fetched so that its reports are attached beneath it
				// rather than under the root.
				Element groupNode = group.getRootNode(document);
				// A group with a null report list still gets its element, left empty.
				if (group.getLstEReport() != null) {
					for (IGTPEReport report : group.getLstEReport()) {
						report.getRootNode(document, groupNode);
					}
				}
			}
		}
		// Reports without a group go straight under the root, beside the group elements.
		List<IGTPEReport> lstReport = workspace.getLstEReportWithoutGroup();
		if (lstReport != null) {
			for (IGTPEReport report : lstReport) {
				report.getRootNode(document, document.getFirstChild());
			}
		}
		// Sorted only once everything is added, so groups and ungrouped reports are ordered
		// together by their name attribute.
		A3DDOMUtil.sortChildNodes(document.getFirstChild(), 2, new A3DAttributeNodeComparator("name", true));
		return document;
	}

	/**
	 * Charge les groupes de requêtes du workspace avec leurs requêtes, puis les requêtes sans
	 * groupe.
	 */
	@Override
	public Document loadAvaibleRequests(Document document, IGTPWorkspace workspace) {
		clearDocument(document);
		List<IGTPRequestGroup> lstGroup = workspace.getLstRequestGroup();
		if (lstGroup != null) {
			for (IGTPRequestGroup group : lstGroup) {
				group.getRootNode(document, document.getFirstChild());
				Element groupNode = group.getRootNode(document);
				if (group.getLstRequest() != null) {
					for (IGTPRequest request : group.getLstRequest()) {
						request.getRootNode(document, groupNode);
					}
				}
			}
		}
		List<IGTPRequest> lstRequest = workspace.getLstRequestWithoutGroup();
		if (lstRequest != null) {
			for (IGTPRequest request : lstRequest) {
				request.getRootNode(document, document.getFirstChild());
			}
		}
		// As for reports, groups and ungrouped requests are sorted together by name after all are
		// added.
		A3DDOMUtil.sortChildNodes(document.getFirstChild(), 2, new A3DAttributeNodeComparator("name", true));
		return document;
	}
}
