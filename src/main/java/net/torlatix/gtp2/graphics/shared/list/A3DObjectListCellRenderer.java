/*
 * Renders each list cell by reusing one panel that holds a selection-marker label followed by a
 * main label, laid out left to right. While selection marking is on, the marker shows the validate
 * icon with a bold font for a selected row and the gray icon with a plain font otherwise. For
 * tree-node values the main label can also show an icon loaded from the element's icon_url
 * attribute. The main label's text is always the value's toString.
 */
package net.torlatix.gtp2.graphics.shared.list;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Element;

public class A3DObjectListCellRenderer extends JPanel implements ListCellRenderer
{
    private static final long serialVersionUID = 5174624186991455360L;

    private JLabel selectionLabel;

    private JLabel mainLabel;

    /**
     * When false, the marker icon and the panel font are left as the previous render set them,
     * since this panel is shared by every row.
     */
    private boolean selectEnabled = true;

    public A3DObjectListCellRenderer()
    {
        super();
        setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );

        setBackground( new Color( UIManager.getColor( "TextField.background" ).getRGB() ) );

        selectionLabel = new JLabel();
        add( selectionLabel );
        mainLabel = new JLabel();
        add( mainLabel );
    }

    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus )
    {
        if( selectEnabled )
        {
            if( isSelected )
            {
                selectionLabel.setIcon( ImgResources.getImageIcon( ImgResources.F_VALIDATE ) );
                this.setFont( list.getFont().deriveFont( Font.BOLD ) );
            }
            else
            {
                selectionLabel.setIcon( new ImageIcon( getClass().getResource( ImgResources.F_VALIDATE_GRAY ) ) );
                this.setFont( list.getFont().deriveFont( Font.PLAIN ) );
            }
        }

        // The main label icon is cleared first, then set only when a non-empty icon_url resolves
        // to a resource.
        mainLabel.setIcon( null );
        // Values that are not tree nodes get text only, because the icon was cleared just above.
        if( value instanceof A3DXMLTreeNode )
        {
            Element valElt = ( ( A3DXMLTreeNode ) value ).getElement();
            // Display the icon given by the element's icon_url attribute
            String possUrl = valElt.getAttribute( "icon_url" );
            if( A3DStringUtils.stringNotNullOrEmpty( possUrl ) )
            {
                // getResource returns null when the path does not resolve; no icon is shown then.
                java.net.URL iconUrl = getClass().getResource( possUrl );
                if( iconUrl != null )
                {
                    Icon icon = new ImageIcon( iconUrl );
                    mainLabel.setIcon( icon );
                }
            }
        }

        // A null value throws here, because toString is called on it directly.
        mainLabel.setText( value.toString() );

        return this;
    }

    /**
     * The new setting shows only when the list next calls the renderer for a row.
     */
    public void enableSelect( boolean selectEnabled )
    {
        this.selectEnabled = selectEnabled;
    }
}
