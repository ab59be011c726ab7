package net.torlatix.client.admin.operation;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 
 * A panel that holds multiple panels, of which only one is visible.
 * This panel can then be used as card group.
 * 
 */
public class DeckPanel extends JPanel {
	
	private static final long serialVersionUID = -6134084289755456357L;

	/**
	 * Starts at -1, so after the first addPanel it is 0, the position of the newest panel. It only
	 * counts upward.
	 */
	protected int               index = -1;
    protected DeckLayout        layout;

    public DeckPanel() {
        super();
        setLayout(layout = new DeckLayout());
        setBorder(new EmptyBorder(11,0,11,6));
    }

    // add subcomponents
    public void addPanel(String name,Component panel) {
        add(name,panel);
        index++;
    }

    public Component getComponent(String name) {
        return layout.getComponent(name);
    }

    public int getIndex(String name) {
        return layout.getIndex(this,name);
    }

    public String getName(int index) {
        return layout.getName(this,index);
    }
    
    /**
     * 
     * This causes the display of the panel designed by the specified name.
     * 
     */
    public void setPanel(String name) {
    	// Uses reference comparison, so only the interned empty literal is skipped. An empty
    	// string built at runtime still reaches show().
    	if (name == "") {
				return;
			}
        layout.show(this,name);
    }
}
