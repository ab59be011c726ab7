/*
 * Shows a flat, sorted list of file names for one object in a tree-table whose root is hidden.
 * initData keeps only attributes with a non-empty visible value and passes those strings to
 * initStringData. initStringData empties the object's element in the panel's document, appends one
 * ATTRIBUTES_ROW element per name, sorts the rows and gives the document back to the panel. Both
 * methods work on the same panel, which getChoicesPanel builds on first use and then reuses.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.graphicaldata.fileschoices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableCellRenderer;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.no.graphics.syncmanager.wizardpages.shared.fileschoices.A3DGtpPerimetersFileChoices;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class A3DGraphicalFileChoices extends A3DGtpPerimetersFileChoices
{

	private static final long	serialVersionUID	= 4158312947341106153L;

	public A3DGraphicalFileChoices (A3DXMLTreeEvent treeEvent)
	{
		super (treeEvent);
	}

	public void initStringData (IGTPObject cNode, Collection<String> lstFiles)
	{
		Document xmlDoc = getChoicesPanel ().getDocument ();
		Element cElt = cNode.getRootNode (xmlDoc);
		// Children are removed one at a time from the end so that the element itself stays in
		// place; if there is no root element yet, this step is skipped.
		if (cElt != null)
		{
			while (cElt.hasChildNodes ())
			{
				cElt.removeChild (cElt.getLastChild ());
			}
		} 
		cNode.cleanDocument (xmlDoc);
		// The two-argument call passes the document's first child before the root is read again,
		// so the rows added below go under the element read on the next line.
		cNode.getRootNode (xmlDoc, xmlDoc.getFirstChild ());
		cElt = cNode.getRootNode (xmlDoc);
		if (A3DUtils.collectionNotNullOrEmpty (lstFiles))
		{
			// Each name becomes one row; nothing here filters duplicates, so a name listed twice
			// gives two rows.
			for (String cAttr : lstFiles)
			{
				Element stgElt = xmlDoc.createElement ("ATTRIBUTES_ROW");
				stgElt.setAttribute ("name", cAttr);
				cElt.appendChild (stgElt);
			}
		} else
		{
			cNode.cleanDocument (xmlDoc);
		}
		// Sorting uses the name attribute, so the row order does not depend on the order of
		// lstFiles.
		A3DDOMUtil.sortChildNodes (xmlDoc.getFirstChild (), 1, new A3DAttributeNodeComparator (
				"name", true));
		// The edited DOM is shown only once it is set back on the panel; expanding afterwards
		// opens every row.
		getChoicesPanel ().setDocument (xmlDoc);
		getChoicesPanel ().getA3DXMLTree ().expandAllTree ();
	}

	/**
	 * Attributes with a null value or an empty visible value are dropped, so values a.pdf, empty
	 * and null give the single row a.pdf.
	 */
	public void initData (IGTPObject cNode, Collection<IGTPAttribute> lstFiles)
	{
		Collection<String> lstValues = new ArrayList<String> ();
		for (IGTPAttribute cAttr : lstFiles)
		{
			if (cAttr.getValue () != null && A3DStringUtils.stringNotNullOrEmpty (cAttr.getValue ().getVisibleAttributeValue ()))
			{
				lstValues.add (cAttr.getValue ().getVisibleAttributeValue ());
			}
		}
		initStringData (cNode, lstValues);
	}

	/**
	 * Built once and cached in the inherited choicesPanel field: one column titled from the
	 * resource bundle, and every expandable row drawn by the tree-table cell renderer.
	 */
	@SuppressWarnings ("serial")
	protected A3DXMLTreeTablePanel getChoicesPanel ()
	{
		if (choicesPanel == null)
		{
			A3DXMLTreeTableRenderingConfiguration rendCfg = new A3DXMLTreeTableRenderingConfiguration (this);
			rendCfg.getLstColNames ().add (
					Resources.getString ("net.torlatix.client.ged.VisualProjet.DataStaticVP.DOC_COL_FICH"));

			// Add renderers with var use class selectors and not xmlBaliseName
			// selectors
			rendCfg.getLstClasses ().add (A3DXMLTreeExpandableRow.class);
			rendCfg.getMapObjTypeRender ().put (A3DXMLTreeExpandableRow.class, A3DXMLTreeTableCellRenderer.class);

			choicesPanel = new A3DXMLTreeTablePanel (rendCfg)
			{

				private static final long	serialVersionUID	= 4258053848246379655L;

				@Override
				protected String getRootBaliseName ()
				{
					return Resources.getString ("net.torlatix.no.graphics.syncmanager.pages.gtpfiles.objSelFiles");
				}

				@Override
				protected Map<String, Icon> getMapIcons ()
				{
					// Icons are keyed by element name and created on the first request, so the
					// ATTRIBUTES_ROW elements added by initStringData get the attribute icon.
					if (mapIcons == null)
					{
						mapIcons = new HashMap<String, Icon> ();
						mapIcons.put ("ROOT", ImgResources.getImageIcon (ImgResources.I_ROOT_OBJECT_TYPE_16x16));
						mapIcons.put ("properties", new ImageIcon (getClass ().getResource (ImgResources.F_VIEW_16x16)));
						mapIcons.put ("ATTRIBUTES_ROW", new ImageIcon (getClass ().getResource (
								ImgResources.I_ATTRIBUTE)));
					}
					return mapIcons;
				}
			};
			// Only one row can be selected at a time, and hiding the root leaves only its children
			// visible.
			choicesPanel.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
			choicesPanel.setRootVisible (false);
		}
		return choicesPanel;
	}

}
