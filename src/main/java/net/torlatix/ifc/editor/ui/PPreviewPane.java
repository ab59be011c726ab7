package net.torlatix.ifc.editor.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.torlatix.ifc.IfcConstants;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.GenericNodesContext;
import net.torlatix.ifc.editor.PropertyDialog;
import net.torlatix.ifc.editor.event.PEvent;
import net.torlatix.ifc.editor.event.PEventConstants;
import net.torlatix.ifc.report.g2d.G2Collection;

/**
 * Ifc Editor preview pane: display an image of the selected object.
 * <p>
 * A preview image can be displayed for the following types of objects:
 * BuildingElementProxy, Wall, Space, Door, Window.
 *
 */
public class PPreviewPane extends JPanel implements Observer, PEventConstants, IfcConstants {

	/**
	 * Fixed so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = 6682857844695821685L;

	/** Translation table for icon files lookup, based on BuildingElementProxy names. */
	static Hashtable<String, String> pictureTable;

    static {
        pictureTable = new Hashtable<String,String>();
        pictureTable.put("bureau", "desktop.jpg");
        pictureTable.put("fauteuil", "chair.jpg");
        pictureTable.put("radiateur", "radiator.jpg");
        pictureTable.put("lit", "bed.jpg");
    }

    /** Parent dialog. */
    PropertyDialog dlg;

	//----------------------------------------------------------------------------------------------------------------------------
	// UI Fields section - Start
	//----------------------------------------------------------------------------------------------------------------------------

    private JLabel picture;

	//----------------------------------------------------------------------------------------------------------------------------
	// UI Fields section - End
	//----------------------------------------------------------------------------------------------------------------------------

	public PPreviewPane() {
		this(null);
	}


	public PPreviewPane(PropertyDialog dlg) {
		this.initComponents();
		this.dlg = dlg;
	}

	/**
	 * An object has been updated: display the corresponding preview image.
	 *
	 * @param gid globally unique id of the modified object
	 */
	private void handleObjectChangedEvent(String gid) {
		setPicture(gid);
	}

	/**
	 * An object has been selected: display the corresponding preview image.
	 *
	 * @param gid globally unique id of the selected object
	 */
	private void handleObjectSelectedEvent(String gid) {
		setPicture(gid);
	}

	/**
	 * Initialize all components except A3D fields.
	 */
	private void initComponents() {

		//----------------------------------------------------------------------------------------------------------------------------
		// UI Initialization section - Start
		//----------------------------------------------------------------------------------------------------------------------------

        //---- picture ----
        this.picture = new JLabel();

        //======== this ========
        this.setLayout(new BorderLayout());
        this.setBorder(new TitledBorder(new EtchedBorder(), "Aperçu"));
        this.picture.setBackground(new Color(255, 255, 255));
        this.picture.setOpaque(true);
        this.add(this.picture, BorderLayout.CENTER);

		//----------------------------------------------------------------------------------------------------------------------------
		// UI Initialization section - End
		//----------------------------------------------------------------------------------------------------------------------------
	}

	/**
	 * Update preview image, for the specified selected object.
	 *
	 * @param gid globally unique id of the selected object
	 */
    private void setPicture(String gid) {

    	GenericNodesContext gnContext = null;
    	GenericNode gnBuilding = null;
    	GenericNode gnBuildingStorey = null;
        // No selection leaves the previous image on the label unchanged.
        GenericNode objectNode = this.dlg.getModelHandler().getSelectedObject();
        if (objectNode == null) return;

        // The label's current size is taken before layout has sized it, so the first preview can
        // be requested at 0 by 0.
        int previewWidth = this.picture.getSize().width;
        int previewHeight = this.picture.getSize().height;

        // retrieve the building and storey of this object
        ArrayList<?> ascent = objectNode.searchAscentOfObject();
        String s;
        if (ascent != null) {
        	int size = ascent.size();
	        // Walks from the last ancestor back to the first; if several storeys or buildings
	        // appear, the one nearest the start of the list wins.
	        for (int i = size - 1; i >= 0; i--) {
        		GenericNode gn = (GenericNode)ascent.get(i);
        		s = gn.getName();

        		if ("BuildingStorey".equals(s)) {
        			gnBuildingStorey = gn;
        		}
        		else if ("Building".equals(s)) {
        			gnBuilding = gn;
        		}
        	}
        }

        // proxy element case: look up a picture by object name
        if ("BuildingElementProxy".equals(objectNode.getName())) {
            boolean notFound = true;
            String name = objectNode.searchAttributeValue("Name");
            if (name != null) {
                name = name.toLowerCase();
                // Hashtable iteration order is unspecified, so a name containing two keys, such as
                // "lit bureau", may match either picture.
                Iterator<?> itr = pictureTable.entrySet().iterator();
                while (itr.hasNext()) {
                    Map.Entry<?,?> entry = (Map.Entry<?,?>)itr.next();
                    String key = (String)entry.getKey();
                    // Substring match on the lower-cased name: "Lit double" matches "lit", and so
                    // does any name merely containing those letters.
                    if (name.indexOf(key) != -1) {
                        String v = (String)entry.getValue();
                        // The path is absolute on the classpath; the icons must sit in an "icons"
                        // resource folder that is a sibling of this class's package.
                        this.picture.setIcon(new ImageIcon(this.getClass().getResource("/net/torlatix/ifc/editor/icons/"+v)));
                        notFound = false;
                        break;
                    }
                }
            }
            if (notFound) {
                this.picture.setIcon(new ImageIcon(this.getClass().getResource("/net/torlatix/ifc/editor/icons/unviewable.gif")));
            }
        }

        // other object case
        else {
        	G2Collection collection = new G2Collection();

            // A storey is preferred over the building, so only elements contained directly in the
            // storey are drawn.
            if (gnBuildingStorey != null) {
            	// display the building storey if it exists
            	gnContext = gnBuildingStorey.searchChildsContext("Contains");
            }
            else if (gnBuilding != null) {
            	// else display the building, if it exists
            	gnContext = gnBuilding.searchChildsContext("Contains");
            }

    		// With neither a storey nor a building the collection stays empty, and what
    		// createImage returns then decides between a blank image and the unviewable icon.
    		if (gnContext != null) {
     			int size = gnContext.size();
     			for (int i = 0; i < size; i++) {
     				GenericNode gn = gnContext.getChild(i);
     				String type = gn.getName();
        			// The selected object is drawn in red whatever its type; only a Space also
        			// gets its name as a label.
        			if (gn == objectNode) {
        				String objName = type.equals("Space") ? gn.searchAttributeValue("Name") : null;
        				collection.add(gn, objName, Color.red);
        			} else if (type.equals("Wall") || type.equals("Space") || type.equals("Door") || type.equals("Window")) {
            			collection.add(gn);
            		}
            	}
            }

            BufferedImage bimg = collection.createImage(previewWidth, previewHeight);
            if (bimg != null) {
            	// Rescaling to the same width and height the image was created for keeps its size;
            	// it is done only on a non-null image.
            	Image img = bimg.getScaledInstance(previewWidth, previewHeight, Image.SCALE_DEFAULT);
                this.picture.setIcon(new ImageIcon(img));
            }
            else {
                this.picture.setIcon(new ImageIcon(this.getClass().getResource("/net/torlatix/ifc/editor/icons/unviewable.gif")));
            }
        }
    }

    /**
     * Handle events.
     *
     * @param o the observed object
     * @param arg the event object
     */
	public void update(Observable o, Object arg) {
		PEvent evt = (PEvent)arg;
		switch (evt.getId()) {
			// Ids are the PEventConstants codes; any other id is ignored.
			case PE_OBJECT_SELECTED: // object selected
				handleObjectSelectedEvent((String)evt.getObject());
				break;
			case PE_OBJECT_CHANGED: // object changed
				handleObjectChangedEvent((String)evt.getObject());
				break;
			default:
				break;
		}
	}
}
