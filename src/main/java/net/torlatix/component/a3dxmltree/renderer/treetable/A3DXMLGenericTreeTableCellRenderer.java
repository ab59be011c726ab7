package net.torlatix.component.a3dxmltree.renderer.treetable;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.TableStyleProvider;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JTable;

import net.torlatix.component.a3dxmltree.A3DXMLTreeTable;
import net.torlatix.component.a3dxmltree.component.A3DXMLTreeGenericContainer;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreeTableRenderer;
import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.cache.A3DXMLTreeGenericContainerCache;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreePreferences;

public class A3DXMLGenericTreeTableCellRenderer extends
		A3DXMLTreeGenericContainer implements IA3DTreeTableRenderer {

	private static final long serialVersionUID = 5221595648984148951L;

	/**
	 * Represents the delegate that can interprets the available data types
	 * available on a node
	 */
	private A3DXMLTreeGenericDataManager dataManager;

	/**
	 * @code TreePreferences is the set of preferences that drive the
	 *       {@link JTree} and {@link JTable} rendering
	 */
	protected A3DXMLTreePreferences treePreferences;

	/**
	 * The {@link A3DXMLTreeTableCellRenderer} used by default
	 */
	private A3DXMLTreeTableCellRenderer protoType;

	/**
	 * An empty Box
	 */
	private JComponent _emptyBox;

	/**
	 * @code UUID that represents the {@link A3DXMLTreePanel}
	 */
	private UUID associatedPanelUUID;

	/**
	 * Default constructor; the specific GenericContainer Filters are not
	 * overridden
	 * 
	 */
	public A3DXMLGenericTreeTableCellRenderer() {
		super();
		// Called before the prototype exists; it touches only the lazily created preferences, not
		// protoType.
		setOverrideFilters(false);
		this.protoType = new A3DXMLTreeTableCellRenderer();
		// The prototype shares this renderer's preferences, so icons, tooltips and filters set
		// here also drive the inner cell.
		protoType.setTreePreferences(this.getTreePreferences());

		_emptyBox = (JComponent) Box.createHorizontalStrut(16);
		_emptyBox.setPreferredSize(new Dimension(16, 0));
	}

	/**
	 * Convenience constructor to affect the rendering and tooltip display of
	 * all defined {@link A3DXMLTreeNode}
	 * 
	 * @param mapIcons
	 * @param balisesToToolTip
	 */
	public A3DXMLGenericTreeTableCellRenderer(Map<String, Icon> mapIcons,
			List<String> balisesToToolTip) {
		this();
		this.setRendererMap(mapIcons);
		this.setBalisesToDisplayTips(balisesToToolTip);
	}

	/**
	 * Convenience constructor to set a {@link A3DXMLTreeGenericDataManager}
	 * 
	 * @param dataManager
	 * @param mapIcons
	 * @param balisesToToolTip
	 */
	public A3DXMLGenericTreeTableCellRenderer(
			A3DXMLTreeGenericDataManager dataManager,
			Map<String, Icon> mapIcons, List<String> balisesToToolTip) {
		this(mapIcons, balisesToToolTip);
		this.setDataManager(dataManager);
	}

	/**
	 * 
	 * Convenience method to activate or deactivate override of filtering
	 * options.
	 * 
	 * Cf
	 * {@link #A3DXMLGenericTreeTableCellRenderer(A3DXMLTreeGenericDataManager, Map, List)}
	 * @param override
	 *            , true to override the specific filters
	 * @param dataManager
	 * @param mapIcons
	 * @param balisesToToolTip
	 */
	public A3DXMLGenericTreeTableCellRenderer(boolean override,
			A3DXMLTreeGenericDataManager dataManager,
			Map<String, Icon> mapIcons, List<String> balisesToToolTip) {
		this(dataManager, mapIcons, balisesToToolTip);
		setOverrideFilters(override);
	}

	/**
	 * 
	 * Convenience method to clone this implementation
	 * 
	 */
	@Override
	public IA3DTreeTableRenderer cloneRenderer() {
		A3DXMLGenericTreeTableCellRenderer cloneRdr = new A3DXMLGenericTreeTableCellRenderer();
		// The clone shares this preferences instance rather than copying it, so filter and icon
		// changes on either affect both.
		cloneRdr.setTreePreferences(getTreePreferences());
		cloneRdr.setTypeOfSwingObject(typeOfSwingObject);
		cloneRdr.setSourcePanel(getSourcePanel());
		cloneRdr.setCurrentNode(getCurrentNode());
		cloneRdr.setSourcePanel(getSourcePanel());

		cloneRdr.addA3dTreeEditorAllowedEvent(getA3dEditorAllowedEvent());
		cloneRdr.addA3dTreeEditorEvent(getA3dTreeEditorEvent());

		cloneRdr.setAssociatedPanelUUID(getAssociatedPanelUUID());

		cloneRdr.setDataManager(getDataManager());

		return cloneRdr;
	}

	@Override
	protected void finalize() throws Throwable {
		this.dataManager = null;
		this.treePreferences = null;
		this._emptyBox = null;
		this.associatedPanelUUID = null;
		this.protoType = null;
		super.finalize();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// Expandable rows carry their node; a bare node is used directly; anything else renders as
		// a plain cell without the container.
		boolean expandableRow = value instanceof A3DXMLTreeExpandableRow;

		A3DXMLTreeNode treeNode = expandableRow
				? ((A3DXMLTreeExpandableRow) value).getTreeTableNode()
				: (value instanceof A3DXMLTreeNode) ? (A3DXMLTreeNode) value
						: null;

		setCurrentNode(treeNode);

		JComponent cellComponent;
		// The prototype always renders first, so plain values still get a standard cell even when
		// no node is found.
		cellComponent = (JComponent) protoType.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);

		cellComponent.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));

		if (treeNode != null) {
			// Rebuilds the container's children on every call because one renderer instance is
			// reused for all cells; stale children from the previous row would otherwise remain.
			generateCntRenderer(treeNode);

			setToolTipText(this.getTreePreferences().getToolTip(treeNode));
			// Added after generateCntRenderer, which calls removeAll, so the prototype cell
			// survives the rebuild.
			this.add(cellComponent, BorderLayout.CENTER);

			// Copies the colours the prototype chose for selection and focus so the container
			// matches the cell it wraps.
			this.setBackground(cellComponent.getBackground());
			this.setForeground(cellComponent.getForeground());

			this.setEnabled(table.isEnabled());

			// The data manager is optional; without it only the label and additional components
			// show.
			if (this.getDataManager() != null) {
				this.getDataManager().dispatchObjectData(treeNode, this);
			}

			return this;
		}

		return cellComponent;
	}

	private A3DXMLTreeGenericContainer generateCntRenderer(
			A3DXMLTreeNode valueNode) {
		this.removeAll();
		boolean additionalVisible = this.getTreePreferences()
				.renderAdditionnalComponent(valueNode);
		if (additionalVisible) {
			this.generateAdditionalComponentsOnly();
		} else {
			// Keeps a fixed 16 pixel gap at the line end so rows without additional components
			// stay aligned with those that have them.
			this.add(_emptyBox, BorderLayout.AFTER_LINE_ENDS);
		}
		return this;
	}

	protected void changeRenderingSettings(JTable table, A3DXMLTreeNode value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Requires the table to be an A3DXMLTreeTable; any other JTable throws ClassCastException.
		TableStyleProvider styleProvider = ((A3DXMLTreeTable) table)
				.getTableStyleProvider();
		CellStyle cStyle = styleProvider.getCellStyleAt(table, row, column);

		Color fgdColor = isSelected
				? cStyle.getSelectionForeground()
				: cStyle.getForeground();
		Color bgdColor = isSelected
				? cStyle.getSelectionBackground()
				: cStyle.getBackground();

		// The cache is keyed by panel UUID, then by node; with no UUID set or no cached container
		// nothing is restyled.
		Map<UUID, Map<A3DXMLTreeNode, A3DXMLTreeGenericContainer>> cCache = A3DXMLTreeGenericContainerCache
				.getInstance().getNodesItemsMap();

		Map<A3DXMLTreeNode, A3DXMLTreeGenericContainer> mapCreated = cCache
				.get(this.getAssociatedPanelUUID());

		if (mapCreated != null) {
			A3DXMLTreeGenericContainer cntRenderer = mapCreated.get(value);

			if (cntRenderer != null) {
				// Made transparent so the table's own cell painting shows through while the
				// colours still match selection state.
				cntRenderer.setOpaque(false);
				cntRenderer.setBackground(bgdColor);
				cntRenderer.setForeground(fgdColor);

				cntRenderer.getRowLabel().setOpaque(false);
				cntRenderer.getRowLabel().setBackground(bgdColor);
				cntRenderer.getRowLabel().setForeground(fgdColor);

				cntRenderer.setEnabled(table.isEnabled());
				cntRenderer.repaint();
			}
		}

	}

	@Override
	public void setTreePreferences(A3DXMLTreePreferences nPref) {
		this.treePreferences = nPref;
		// Keeps the prototype on the same preferences instance; assigning only the field would
		// leave the inner cell on the old preferences.
		this.protoType.setTreePreferences(nPref);
	}

	/**
	 * Gets the map of attribute names to the object ids used for filtering. cf
	 * {@link #addFilteringId(String, Collection)}
	 * 
	 * @return the map of attribute names to object ids
	 */
	protected Map<String, Collection<String>> getRendObjIds() {
		return this.getTreePreferences().getRendObjIds();
	}

	/**
	 * Gets the map of attribute names to the blocked object ids. cf
	 * {@link #addBlockingId(String, Collection)}
	 * 
	 * @return the map of attribute names to blocked object ids
	 */
	protected Map<String, Collection<String>> getBlockedObjIds() {
		return this.getTreePreferences().getBlockedObjIds();
	}

	protected List<String> getBlockedSpecificNodeObjectId() {
		return this.getTreePreferences().getBlockedSpecificNodeObjectId();
	}

	/**
	 * Add a linkage of the corresponding attribute name with the corresponding
	 * collection of object ids.
	 * 
	 * @param attName
	 *            attribute name
	 * @param attValue
	 *            the object ids to be associated to the specified attribute
	 *            name
	 * 
	 */
	public void addFilteringId(String attName, Collection<String> attValue) {
		// The caller's collection is stored as is and later calls add to it, so it must be mutable
		// and is changed in place.
		Collection<String> lstIds = this.getRendObjIds().get(attName);
		if (lstIds == null) {
			this.getRendObjIds().put(attName, attValue);
		} else {
			lstIds.addAll(attValue);
		}
	}

	/**
	 * Removes the collection of object id associated associated to the
	 * specified attribute name, through the key {@code attName}
	 * 
	 * @param attName
	 */
	public void removeFilteringIdEntry(String attName) {
		this.getRendObjIds().remove(attName);
	}

	/**
	 * Removes all entries in the map
	 */
	public void clearFilteringId() {
		this.getRendObjIds().clear();
	}

	/**
	 * Add a linkage of the corresponding attribute name with the corresponding
	 * collection of object ids that should be blocked.
	 * 
	 * @param attName
	 *            attribute name
	 * @param attValue
	 *            the object ids to be associated to the specified attribute
	 *            name
	 * 
	 */
	public void addBlockingId(String attName, Collection<String> attValue) {
		Collection<String> lstIds = this.getBlockedObjIds().get(attName);
		if (lstIds == null) {
			this.getBlockedObjIds().put(attName, attValue);
		} else {
			lstIds.addAll(attValue);
		}
	}

	/**
	 * 
	 * Ignore specific nodes in the rendering.
	 * 
	 * @param blockedIds
	 *            the ids of the nodes to ignore
	 */
	public void addBlockedSpecificNodeObjectId(Collection<String> blockedIds) {

		for (String blockedId : blockedIds) {

			// Skips ids already present so the blocked list holds each id once.
			if (!this.getBlockedSpecificNodeObjectId().contains(blockedId))
				this.getBlockedSpecificNodeObjectId().add(blockedId);

		}

	}

	/**
	 * Add a linkage of the corresponding attribute name with the corresponding
	 * object id.
	 * 
	 * @param attName
	 *            attribute name
	 * @param attValue
	 *            the object id to be associated to the specified attribute
	 *            name
	 * 
	 */
	public void addFilteringId(String attName, String attValue) {
		Collection<String> lstIds = this.getRendObjIds().get(attName);
		if (lstIds == null) {
			// A HashSet is created for a new attribute, so repeated ids for one attribute are kept
			// once.
			lstIds = new HashSet<String>();
			lstIds.add(attValue);
			this.getRendObjIds().put(attName, lstIds);
		} else {
			lstIds.add(attValue);
		}
	}

	/**
	 * 
	 * @return {@code true} if the specific filters are overridden
	 */
	protected boolean isOverrideFilters() {
		return this.getTreePreferences().isOverrideFilters();
	}

	/**
	 * <i><u>Override</u></i> the specific filters
	 * 
	 * @param overrideFilters
	 *            : {@code true} to override the specific filters
	 */
	public void setOverrideFilters(boolean overrideFilters) {
		this.getTreePreferences().setOverrideFilters(overrideFilters);
	}

	/**
	 * Get the type of the node that will be used to filter the nodes to display
	 * 
	 * @return the type of the node
	 */
	protected Set<String> getNodeType() {
		return this.getTreePreferences().getNodeType();
	}

	/**
	 * Add a type of node that will be used to filter the nodes to display
	 * 
	 * @param nodeType
	 *            the type of the node
	 */
	public void addNodeType(String nodeType) {
		this.getNodeType().add(nodeType);
	}

	/**
	 * Replace the set of type of nodes that will be used to filter the nodes to
	 * display
	 * 
	 * @param lstString
	 */
	public void setNodeType(Collection<String> lstString) {
		// Clears then refills the same set, so holders of the set see the new contents; a null
		// collection throws after the set is already cleared.
		this.getNodeType().clear();
		this.getNodeType().addAll(lstString);
	}

	/**
	 * Clear the set of type of nodes that is used to filter the nodes to display
	 * 
	 */
	public void clearNodeType() {
		this.getNodeType().clear();
	}

	protected A3DXMLTreeGenericDataManager getDataManager() {
		return dataManager;
	}

	public void setDataManager(A3DXMLTreeGenericDataManager dataManager) {
		this.dataManager = dataManager;
	}

	/**
	 * Getter for {@code associatedPanelUUID}
	 * 
	 * @return
	 */
	public UUID getAssociatedPanelUUID() {
		return this.associatedPanelUUID;
	}

	/**
	 * Setter for {@code associatedPanelUUID}
	 * 
	 * @param The
	 *            {@code UUID} that represents the {@link A3DXMLTreePanel} this
	 *            {@link A3DXMLGenericTreeTableCellRenderer} is associated to
	 */
	public void setAssociatedPanelUUID(UUID associatedPanelUUID) {
		this.associatedPanelUUID = associatedPanelUUID;
	}

	@Override
	public A3DXMLTreePreferences getTreePreferences() {
		// Lazy creation means calls made from the superclass constructor before this class's
		// fields are set still get preferences.
		if (treePreferences == null) {
			this.treePreferences = new A3DXMLTreePreferences();
		}
		return treePreferences;
	}
	
	@Override
	public void addBaliseToDisplayTips(String balise) {
		this.getTreePreferences().addBaliseToToolTip(balise);
	}

	@Override
	public Icon getRendererIcon(A3DXMLTreeNode cNode) {
		return this.getTreePreferences().getIconForType(cNode);
	}

	@Override
	public List<String> getBalisesToDisplayTips() {
		return this.getTreePreferences().getBalisesToToolTip();
	}

	@Override
	public void setBalisesToDisplayTips(List<String> balisesOfDesire) {
		this.getTreePreferences().setBalisesToToolTip(balisesOfDesire);
	}
	
	@Override
	public void setRendererMap(Map<String, Icon> mapIcons) {
		this.getTreePreferences().setMapIcons(mapIcons);
	}

	@Override
	public Map<String, Icon> getRendererMap() {
		return this.getTreePreferences().getMapIcons();
	}

	@Override
	public Icon getIconForType(A3DXMLTreeNode cNode) {
		return this.getTreePreferences().getIconForType(cNode);
	}

}
