/*
 * Renders each list cell by reusing this one label: when selection marking is on, a selected row
 * gets the validate icon in bold, an unselected row the gray validate icon in a plain font, and
 * the label text is always the value's toString.
 */
package net.torlatix.gtp2.graphics.shared.list;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import net.torlatix.shared.ImgResources;

public class A3DListRenderer extends JLabel implements ListCellRenderer
{

    private static final long serialVersionUID = 5174624186991455360L;

    /**
     * When false, icon and font are not set at all, so each row keeps whatever the previous render
     * left on this shared label.
     */
    private boolean selectEnabled = true;

    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus )
    {
        if( selectEnabled )
        {
            if( isSelected )
            {
                this.setIcon( ImgResources.getImageIcon( ImgResources.F_VALIDATE ) );
                this.setFont( list.getFont().deriveFont( Font.BOLD ) );
            }
            else
            {
                this.setIcon( new ImageIcon( getClass().getResource( ImgResources.F_VALIDATE_GRAY ) ) );
                this.setFont( list.getFont().deriveFont( Font.PLAIN ) );
            }
        }
        // A null value throws here, because toString is called on it directly.
        this.setText( value.toString() );

        return this;
    }

    public void enableSelect( boolean selectEnabled )
    {
        this.selectEnabled = selectEnabled;
    }
}
