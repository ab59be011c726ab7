/*
 * Renders each tree cell as a reusable panel. A shared inner tree renderer draws the node in the
 * centre, and the line-end slot shows either the container's additional components or a 16-pixel
 * strut. A3DXMLTreePreferences is created lazily and shared with the inner renderer. It holds the
 * node-type, allow, block and override filters, so every add, remove and clear method here edits
 * the same collections that the per-row visibility check reads. After each row is laid out, the
 * node and this panel go to the data manager when one is present.
 */
package net.torlatix.component.a3dxmltree.renderer.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;

import net.torlatix.component.a3dxmltree.component.A3DXMLTreeGenericContainer;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreeRenderer;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

public class A3DXMLTreeGenericRenderer extends A3DXMLTreeGenericContainer implements IA3DTreeRenderer
{
	private static final long serialVersionUID = -35080015826330547L;
	private A3DXMLTreeGenericDataManager			dataManager;
	private UUID													associatedPanelUUID;
	protected A3DXMLTreePreferences		treePreferences;
	/**
	 * Inner renderer whose component fills the centre. It gets the same preferences object as this
	 * panel, so both read one icon map and one tooltip-tag list.
	 */
	private A3DXMLTreeRenderer										protoType;
	/**
	 * Holds the line-end slot 16 pixels wide when the additional components are hidden, so the
	 * labels on shown and hidden rows stay aligned.
	 */
	private JComponent _emptyBox;

	public A3DXMLTreeGenericRenderer(UUID associatedPanelUUID, A3DXMLTreeGenericDataManager dataManager)
	{
		super();
		setAssociatedPanelUUID(associatedPanelUUID);
		setDataManager(dataManager);
		// The inner renderer must exist before any call to setTreePreferences, which forwards to
		// it.
		protoType = new A3DXMLTreeRenderer(getAssociatedPanelUUID());

		// The getter creates the preferences object here, and the inner renderer receives that
		// same instance.
		protoType.setTreePreferences(getTreePreferences());
		_emptyBox = (JComponent) Box.createHorizontalStrut(16);
		_emptyBox.setPreferredSize(new Dimension(16, 0));
	}

	public A3DXMLTreeGenericRenderer(UUID associatedPanelUUID, String attName, String attValue,
	A3DXMLTreeGenericDataManager dataManager)
	{
		this(associatedPanelUUID, dataManager);
		// Adds to the allow map. Once that map is non-empty, a node shows its additional
		// components only if one of its listed attributes holds a listed value.
		addFilteringId(attName, attValue);
	}

	public A3DXMLTreeGenericRenderer(UUID associatedPanelUUID, String attName, Collection<String> attValue,
	A3DXMLTreeGenericDataManager dataManager)
	{
		this(associatedPanelUUID, dataManager);
		addFilteringId(attName, attValue);
	}
	/**
	 * Constructeur pour relié renderer et manager
	 * 
	 * @param associatedPanelUUID
	 * @param dataManager
	 */
	public A3DXMLTreeGenericRenderer(UUID associatedPanelUUID, String nodeName, A3DXMLTreeGenericDataManager dataManager)
	{
		this(associatedPanelUUID, dataManager);
		// With a non-empty node-type set, the block and allow checks only run for elements with
		// these names. With an empty allow map, these names alone make a node show its components.
		addNodeType(nodeName);
	}

	/**
	 * Constructeur pour relié renderer et manager
	 * 
	 * @param associatedPanelUUID
	 * @param override
	 * @param dataManager
	 */
	public A3DXMLTreeGenericRenderer(UUID associatedPanelUUID, boolean override, A3DXMLTreeGenericDataManager dataManager)
	{
		this(associatedPanelUUID, dataManager);
		// When no allow entries exist, this shows the components of any node that is not blocked.
		setOverrideFilters(override);
	}
	/**
	 * Unlike the other constructors, this one builds no inner renderer and sets no data manager.
	 * The icons and tooltip tags go straight into the lazily created preferences.
	 */
	public A3DXMLTreeGenericRenderer(UUID associatedPanelUUID, Map<String, Icon> mapIcons, List<String> balisesToToolTip)
	{
		super();
		setAssociatedPanelUUID(associatedPanelUUID);
		setRendererMap(mapIcons);
		setBalisesToDisplayTips(balisesToToolTip);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.component.a3dxmltree.interfaces.IA3DTreeRenderer#cloneRenderer()
	 */
	@Override
	public IA3DTreeRenderer cloneRenderer()
	{
		// The clone shares this panel's preferences object rather than a copy, so a filter change
		// made through either renderer affects both.
		A3DXMLTreeGenericRenderer cloneRdr = new A3DXMLTreeGenericRenderer(getAssociatedPanelUUID(), getDataManager());

		cloneRdr.setTreePreferences(getTreePreferences());
		cloneRdr.setTypeOfSwingObject(typeOfSwingObject);
		cloneRdr.setSourcePanel(getSourcePanel());
		cloneRdr.setCurrentNode(getCurrentNode());
		cloneRdr.setSourcePanel(getSourcePanel());
		cloneRdr.addA3dTreeEditorAllowedEvent(getA3dEditorAllowedEvent());
		cloneRdr.addA3dTreeEditorEvent(getA3dTreeEditorEvent());
		return cloneRdr;
	}


	@Override
	protected void finalize() throws Throwable
	{
		dataManager = null;
		associatedPanelUUID = null;
		protoType = null;
		treePreferences = null;
		_emptyBox = null;
		super.finalize();
	}
	/**
	 * Effectue le rendu du noeud
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
	boolean hasFocus)
	{
		// Any value that is not an A3DXMLTreeNode causes a ClassCastException here.
		A3DXMLTreeNode treeNode = ((A3DXMLTreeNode) value);
		setCurrentNode(treeNode);

		// The same panel serves every row, so its previous children are removed before the
		// line-end slot is refilled.
		generateCntRenderer(treeNode, tree, sel);
		// The tooltip is null when the element name is not a tooltip tag, the text is empty, or
		// the lookup throws; Swing then shows no tooltip.
		setToolTipText(getTreePreferences().getToolTip(treeNode));

		JComponent rendererComponent = (JComponent) protoType.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
			hasFocus);
		// Gives one pixel of padding above and below the label.
		rendererComponent.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
		add(rendererComponent, BorderLayout.CENTER);

		// Copies the inner component's selection-aware colours so the whole row, line-end slot
		// included, looks selected or unselected.
		setBackground(rendererComponent.getBackground());
		setForeground(rendererComponent.getForeground());
		setEnabled(tree.isEnabled());

		if (getDataManager() != null)
		{
			// Dispatch happens after layout, so the data manager receives the fully built panel
			// for this node.
			getDataManager().dispatchObjectData((A3DXMLTreeNode) value, this);
		}

		// JTree paints this composite panel, not the inner component.
		return this;
	}

	private A3DXMLTreeGenericContainer generateCntRenderer(A3DXMLTreeNode valueNode, JTree tree, boolean sel)
	{

		removeAll();
		// Example trace: with node types {Part} and blocked {state=[x]}, a Part element with
		// state="x" is blocked, so the result is false and the strut is used. A NO_DATA node that
		// is not blocked gets true.
		boolean additionalVisible = getTreePreferences().renderAdditionnalComponent(valueNode);

		if (additionalVisible)
		{
			generateAdditionalComponentsOnly();
		}
		else
		{
			add(_emptyBox, BorderLayout.LINE_END);
		}
		return this;
	}
	
	@Override
	public void setTreePreferences(A3DXMLTreePreferences nPref)
	{
		treePreferences = nPref;
		// Dereferences the inner renderer, so it must already be set.
		protoType.setTreePreferences(nPref);
	}

	protected Map<String, Collection<String>> getRendObjIds()
	{
		return getTreePreferences().getRendObjIds();
	}

	protected Map<String, Collection<String>> getBlockedObjIds()
	{
		return getTreePreferences().getBlockedObjIds();
	}

	protected List<String> getBlockedSpecificNodeObjectId()
	{
		return getTreePreferences().getBlockedSpecificNodeObjectId();
	}

	/**
	 * On the first value for a name, the values are copied into a new HashSet, which collapses
	 * duplicates. Later calls merge into that set.
	 */
	public void addFilteringId(String attName, Collection<String> attValue)
	{
		Collection<String> lstIds = getRendObjIds().get(attName);
		if (lstIds == null)
		{
			getRendObjIds().put(attName, new HashSet<String>(attValue));
		}
		else
		{
			lstIds.addAll(attValue);
		}
	}

	public void removeFilteringIdEntry(String attName)
	{
		getRendObjIds().remove(attName);
	}

	/**
	 * Empties and drops the preference collections but keeps the object. The lazy getters then
	 * return fresh empty ones, leaving no filters, icons or tooltip tags.
	 */
	public void clearTreePreferences()
	{
		if (treePreferences != null)
		{
			treePreferences.clean();
		}
	}

	public void clearFilteringId()
	{
		getRendObjIds().clear();
	}

	/**
	 * A block match makes the visibility check return false even when an allow entry also matches.
	 */
	public void addBlockingId(String attName, Collection<String> attValue)
	{
		Collection<String> lstIds = getBlockedObjIds().get(attName);
		if (lstIds == null)
		{
			getBlockedObjIds().put(attName, new HashSet<String>(attValue));
		}
		else
		{
			lstIds.addAll(attValue);
		}
	}

	/**
	 * A linear contains check keeps each id once. These ids are compared with the id of a matched
	 * view node's object content.
	 */
	public void addBlockedSpecificNodeObjectId(Collection<String> blockedIds)
	{
		for (String blockedId : blockedIds)
		{
			if (!getBlockedSpecificNodeObjectId().contains(blockedId))
			{
				getBlockedSpecificNodeObjectId().add(blockedId);
			}
		}
	}

	/**
	 * Single-value form of the allow-map merge, with the same first-use creation of a HashSet.
	 */
	public void addFilteringId(String attName, String attValue)
	{
		Collection<String> lstIds = getRendObjIds().get(attName);
		if (lstIds == null)
		{
			lstIds = new HashSet<String>();
			lstIds.add(attValue);
			getRendObjIds().put(attName, lstIds);
		}
		else
		{
			lstIds.add(attValue);
		}
	}

	protected boolean isOverrideFilters()
	{
		return getTreePreferences().isOverrideFilters();
	}

	/**
	 * Force l'affichage ou non du 'component associé au noeud' en contournant les filtres.<br>
	 * Précision : le 'component associé au noeud' peut devenir afficher, mais si le noeud n'est pas déclaré dans la liste nodeType à
	 * afficher, le renderer ne sera pas invoqué
	 * 
	 * @param overrideFilters
	 */
	public void setOverrideFilters(boolean overrideFilters)
	{
		getTreePreferences().setOverrideFilters(overrideFilters);
	}

	protected Set<String> getNodeType()
	{
		return getTreePreferences().getNodeType();
	}

	public void addNodeType(String nodeType)
	{
		getNodeType().add(nodeType);
	}

	public void clearNodeType()
	{
		getNodeType().clear();
	}

	/**
	 * Un manager associé à un panel avec de capacité à observer des objets ou des données SQL ainsi que d'effectuer des opérations
	 * SQL en y observant des noeuds
	 * 
	 * @return
	 */
	protected A3DXMLTreeGenericDataManager getDataManager()
	{
		return dataManager;
	}

	private void setDataManager(A3DXMLTreeGenericDataManager dataManager)
	{
		this.dataManager = dataManager;
	}

	public UUID getAssociatedPanelUUID()
	{
		return associatedPanelUUID;
	}

	public void setAssociatedPanelUUID(UUID associatedPanelUUID)
	{
		this.associatedPanelUUID = associatedPanelUUID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.component.a3dxmltree.interfaces.IA3DTreeRenderer#getTreePreferences()
	 */
	@Override
	public A3DXMLTreePreferences getTreePreferences()
	{
		// Created on first use, normally from the constructor, and replaced only through
		// setTreePreferences.
		if (treePreferences == null)
		{
			treePreferences = new A3DXMLTreePreferences();
		}

		return treePreferences;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.component.a3dxmltree.interfaces.IA3DTreeRenderer#addBaliseToDisplayTips(java.lang.String)
	 */
	@Override
	public void addBaliseToDisplayTips(String balise)
	{
		getTreePreferences().addBaliseToToolTip(balise);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.component.a3dxmltree.interfaces.IA3DTreeRenderer#getRendererIcon(net.torlatix.component.a3dxmltree.node.
	 * A3DXMLTreeNode)
	 */
	@Override
	public Icon getRendererIcon(A3DXMLTreeNode cNode)
	{
		// The lookup tries the icon_url attribute, then the element name, then the default key,
		// and finally a generic resource icon. The resolved icons are cached in the preferences
		// icon map.
		return getTreePreferences().getIconForType(cNode);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.component.a3dxmltree.interfaces.IA3DTreeRenderer#getBalisesToDisplayTips()
	 */
	@Override
	public List<String> getBalisesToDisplayTips()
	{
		return getTreePreferences().getBalisesToToolTip();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.torlatix.component.a3dxmltree.interfaces.IA3DTreeRenderer#setBalisesToDisplayTips(java.util.List)
	 */
	@Override
	public void setBalisesToDisplayTips(List<String> balisesOfDesire)
	{
		// The tooltip check in the preferences uses this list as given, not a copy.
		getTreePreferences().setBalisesToToolTip(balisesOfDesire);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.torlatix.component.a3dxmltree.interfaces.IA3DTreeRenderer#setRendererMap(java.util.Map)
	 */
	@Override
	public void setRendererMap(Map<String, Icon> mapIcons)
	{
		getTreePreferences().setMapIcons(mapIcons);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.component.a3dxmltree.interfaces.IA3DTreeRenderer#getRendererMap()
	 */
	@Override
	public Map<String, Icon> getRendererMap()
	{
		return getTreePreferences().getMapIcons();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.component.a3dxmltree.interfaces.IA3DTreeRenderer#getIconForType(net.torlatix.component.a3dxmltree.node.
	 * A3DXMLTreeNode)
	 */
	@Override
	public Icon getIconForType(A3DXMLTreeNode cNode)
	{
		// Same lookup as getRendererIcon.
		return getTreePreferences().getIconForType(cNode);
	}

}
