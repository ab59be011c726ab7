/*
 * Swing panel that paints an optional ImageIcon behind its child components. On each repaint,
 * paint reads the image and mode fields and draws the image either at its own size from the
 * top-left corner (NORMAL) or scaled to the panel's current width and height (STRETCHED). It then
 * paints the children over it. Replacing the image notifies listeners added through the inherited
 * property-change methods.
 */
package net.torlatix.component;

import java.awt.Graphics;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class BgPanel extends JPanel implements Serializable {
    private static final long serialVersionUID = 7001266187803275835L;
    public static final int NORMAL = 0;
    public static final int STRETCHED = 1;

    int mode = NORMAL;
    private ImageIcon backgroundImage;
    private static final String BACKGROUND_IMAGE_PROPERTY = "BackgroundImageProperty";
    private PropertyChangeSupport propertySupport;

    public BgPanel()  {
        this(null);
    }

    public BgPanel(ImageIcon image) {
        super();
        backgroundImage = image;
        propertySupport = new PropertyChangeSupport(this);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        super.addPropertyChangeListener(listener);
    }

    public ImageIcon getBackgroundImage() {
        return backgroundImage;
    }

    public int getMode() {
        return mode;
    }

    // elle est appelée lorsque le Panel doit être affiché à nouveau
    public void paint(Graphics g) {
        // With no image set, nothing is drawn behind the children.
        if(null != backgroundImage) {
            if(NORMAL == mode)
                // dans le cas normal, on affiche l'image dans le coin
                // superieur gauche, sans la modifier
                g.drawImage(backgroundImage.getImage(), 0, 0, backgroundImage.getIconWidth(), backgroundImage.getIconHeight(), this);
            else if(STRETCHED == mode)
                // sinon on redimensionne l'image à la taille du panel
                g.drawImage(backgroundImage.getImage(), 0, 0, getWidth(), getHeight(), this);
        }
        // Children are painted last so they appear on top of the image.
        super.paintChildren(g);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);
    }

    public void setBackgroundImage(ImageIcon value) {
        ImageIcon oldValue = backgroundImage;
        backgroundImage = value;
        // The inherited firePropertyChange sends nothing when the old and new icons are equal and
        // non-null.
        firePropertyChange(BACKGROUND_IMAGE_PROPERTY,
            oldValue, backgroundImage);
    }

    public void setMode(int value) {
        // Any other value, such as 2, is ignored, and the previous mode stays.
        if (value == NORMAL || value == STRETCHED)
            mode = value;
    }
}
