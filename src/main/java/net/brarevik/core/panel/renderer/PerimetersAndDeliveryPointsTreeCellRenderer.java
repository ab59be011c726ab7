/*
 * Tree cell renderer that keeps the default label and selection look and replaces only the icon,
 * based on the node's user object. Perimeter nodes get an icon chosen by perimeter type through
 * PerimeterIconRetriever. DeliveryPoint nodes get a bundled image and show their counting point
 * name as the label. Other objects keep the default icon, and every value must be a DefaultNode,
 * because it is cast without a check.
 */
package net.brarevik.core.panel.renderer;

import java.awt.Component;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.panel.DefaultNode;
import net.brarevik.core.panel.PerimeterIconRetriever;

import org.apache.commons.logging.Log;

public class PerimetersAndDeliveryPointsTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long	serialVersionUID	= 8376173737982836289L;
	
	private final Log			logger;
	
	
	public PerimetersAndDeliveryPointsTreeCellRenderer(Log logger) {
		super();
		this.logger = logger;
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		
		// The superclass sets the text, colours and default icon on this reused component first,
		// so the overrides below apply on top.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		
		Icon retrievedCorrespondingIcon  = retrieveCorrespondingIconFor(value);
		
		// A null result leaves the default leaf or folder icon chosen by the superclass.
		if (retrievedCorrespondingIcon != null) {
			setIcon(retrievedCorrespondingIcon);
		}
		
		return this;
	}

	private Perimeter getPerimeterForObject(DefaultNode node) {
		
		Perimeter perimeter = (Perimeter) node.getUserObject();
		
		return perimeter;
	}
	
	private Icon retrieveCorrespondingIconFor(Object value) {
		
		DefaultNode node = (DefaultNode) value;
		
		if (node.getUserObject() instanceof Perimeter) {
			
			// A new retriever is created each time a Perimeter row is painted.
			PerimeterIconRetriever iconRetriever = new PerimeterIconRetriever(logger);
			
			return iconRetriever.retrieveIconForType(getPerimeterForObject(node).getPerimeterType());
		}
		else if (node.getUserObject() instanceof DeliveryPoint) {
			return retrieveIconForDeliveryPoint((DeliveryPoint) node.getUserObject());
		}
		else {
			return null;
		}
	}

	private Icon retrieveIconForDeliveryPoint(DeliveryPoint deliveryPoint) {
		
		// The image is looked up relative to this class's package; if it is missing, the label is
		// still changed and the default icon remains.
		URL resource = getClass().getResource("deliveryPoint.png");
		setText(deliveryPoint.getCountingPointName());
		
		if (resource != null) {
			return new ImageIcon(resource);
		}
		else {
			return null;
		}

	}

}
