/*
 * Supplies the glass pane that drops down from the unit chooser. It replaces the inherited tree
 * panel with a UnitTreePanelWithUnselectNode bound to the desktop's current workspace. That panel
 * is created on the first getTreePanel call, has its root node hidden, and is reused afterwards.
 */
package net.torlatix.gtp2.graphics.units.unitchoice;

import java.awt.event.MouseAdapter;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import net.torlatix.component.a3dfield.textfield.A3DTextArea;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.combochoicepane.A3DTreeGlassPane;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.units.tree.UnitTreePanel;
import net.torlatix.gtp2.graphics.units.tree.UnitTreePanelWithUnselectNode;
import net.torlatix.shared.ImgResources;

public class UnitTreeGlassPane extends A3DTreeGlassPane{
    private static final long serialVersionUID = 2660031172580912621L;
    /**
     * Static, so the icon resource is loaded once with the class and shared by every instance. The
     * path is resolved relative to the A3DTextArea class.
     */
    protected static ImageIcon collapseIcon     = new ImageIcon(A3DTextArea.class.getResource(ImgResources.F_TEXT_AREA_UP));
    
    protected UnitTreePanel unitTreePanel;

    protected JLabel infoLabel;
    protected JLabel expandLabel;

    public UnitTreeGlassPane(MouseAdapter expandMseAdapter, A3DXMLTreeEventAdapter xmlTreeEventAdapter) {
        super(expandMseAdapter, xmlTreeEventAdapter);
    }
    
    @Override
    public UnitTreePanel getTreePanel(){
        if(unitTreePanel == null){
            // The workspace is read only at this first call, so an existing pane keeps the
            // workspace current when it was built.
            unitTreePanel = new UnitTreePanelWithUnselectNode(DeskTopFrame.getCurrentWorkspace() );
            unitTreePanel.setRootVisible(false);
        }
        return unitTreePanel;
    }
    
}
