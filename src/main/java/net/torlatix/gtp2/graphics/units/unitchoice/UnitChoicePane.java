/*
 * A combo-style chooser for units that shows the chosen unit's name as text and opens a tree of
 * units in a glass pane. setSelectedUnit finds a node by its id attribute under the GTP_ATT_UNIT
 * type, scrolls to it and shows its name in blue HTML, while getUnitSelected reads the unit back
 * from the tree's selected node. Both methods read the selected node's user data and its matched
 * object, and act only when that object is a GTPUnitNode. The glass pane is built lazily and
 * closes on Escape or on focus loss.
 */
package net.torlatix.gtp2.graphics.units.unitchoice;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.combochoicepane.A3DComboTreeChoicePane;
import net.torlatix.component.combochoicepane.A3DTreeGlassPane;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPUnitNode;

public class UnitChoicePane extends A3DComboTreeChoicePane{
    
    private static final long serialVersionUID = -3718397129037571919L;

    public UnitChoicePane(JPanel containerPanel, A3DXMLTreeEventAdapter xmlTreeEventAdapter){
        super(containerPanel, xmlTreeEventAdapter);
    }
    
    /**
     * Relies on findOpenedTypeNode leaving the found node selected in the tree. If nothing is
     * selected, or the matched object is not a GTPUnitNode, the displayed text is left unchanged.
     */
    public void setSelectedUnit(String idUnit) {
        getTree().findOpenedTypeNode("GTP_ATT_UNIT", "id", idUnit);
        A3DXMLTreeNode selNode = getTree().getSelectedNode();
        if(selNode != null)
            getTree().getJXMLTree().scrollPathToVisible(new TreePath(selNode.getPath()));
        IGTPObjGTPCoreNode objGTPSelected = null;
        if(selNode != null && selNode.getUserData() != null){
            ObjGenericItemObsCont itemClicked = selNode.getUserData();
            if(itemClicked.getMatchedObject() != null ){
                // The matched object must implement IGTPObjGTPCoreNode, otherwise this cast throws
                // ClassCastException.
                objGTPSelected = (IGTPObjGTPCoreNode) itemClicked.getMatchedObject(); 
            }
        }
        
        if(objGTPSelected != null){
            if(objGTPSelected instanceof GTPUnitNode){
                String selection = ((GTPUnitNode)objGTPSelected).getName();
                // For a unit named m this gives <html><body><font
                // color="#2f5d9d">m</font></body></html>, which Swing renders as HTML, so the name
                // shows in that blue.
                selection = "<html><body>" + "<font color=\"#2f5d9d\">"+selection+"</font></body></html>";
                setText(selection);
            }
        }
    }

    @Override
    protected A3DTreeGlassPane getGlassEnumPane() {
        // Built once and reused, so the listeners below are attached only at creation and later
        // calls never add duplicates.
        if (glassEnumPane == null){
            glassEnumPane = new UnitTreeGlassPane(getExpandMseAdapter(), xmlTreeEventAdapter);
            glassEnumPane.getTreePanel().getQuickFilteredField().setVisible(false);
            // Losing focus hands the event to the inherited manageFocusLost of the enclosing pane.
            glassEnumPane.getTreePanel().addFocusListener(new FocusListener() {
                @Override
                public void focusLost(FocusEvent e) {
                    UnitChoicePane.this.manageFocusLost(e);
                }
                @Override
                public void focusGained(FocusEvent e) {
                    
                }
            });
            glassEnumPane.getTreePanel().addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent e) {
                }
                
                @Override
                public void keyReleased(KeyEvent e) {
                    
                }
                @Override
                public void keyPressed(KeyEvent e) {
                    // Only Escape is handled, and it collapses the glass pane; every other key is
                    // ignored.
                    if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
                        UnitChoicePane.this.collapseGlassPane();
                    }
                }
            });
        }
        return glassEnumPane;
    }

    /**
     * Returns null when no node is selected, the node has no user data or matched object, or the
     * matched object is not a GTPUnitNode.
     */
    public IGTPUnit getUnitSelected(){
        IGTPUnit res = null;
        A3DXMLTreeNode selNode = getTree().getSelectedNode();
        if(selNode != null && selNode.getUserData() != null){
            ObjGenericItemObsCont itemClicked = selNode.getUserData();
            if(itemClicked.getMatchedObject() != null ){
                IGTPObjGTPCoreNode objGTPSelected = (IGTPObjGTPCoreNode) itemClicked.getMatchedObject(); 
                if(objGTPSelected != null && objGTPSelected instanceof GTPUnitNode){
                    // For a GTPUnitNode the content must be an IGTPUnit, otherwise this cast
                    // throws.
                    res = (IGTPUnit) objGTPSelected.getContenu();

                }
            }
        }
        return res;
    }

    @Override
    protected String getInfoText() {
        return "Cliquez pour sélectionner une unité";
    }
    
}
