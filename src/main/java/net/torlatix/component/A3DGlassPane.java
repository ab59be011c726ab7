/*
 * Paints a translucent overlay panel: the panel is non-opaque and draws a rounded rectangle filled
 * with a vertical gradient inset 10 pixels from its edges. A close button is placed at grid cell
 * (1,0), and callers put their content below it with addComponentInGridBag at row 1 spanning three
 * columns. The two gradient colors are RGBA float arrays with values from 0 to 1, readable and
 * replaceable through getters and setters and read again on every paint.
 */
package net.torlatix.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.shared.ImgResources;

public class A3DGlassPane extends JPanel {

    private static final long serialVersionUID = 8035044168821673633L;

    /**
     * Top gradient color as red, green, blue and alpha; the array needs at least four entries, and
     * values outside 0 to 1 make the Color constructor in paintComponent throw
     * IllegalArgumentException.
     */
    private float[] colorMajor = {0.1f, 0.1f, 0.1f, 1f};

    /**
     * Color reached at half the panel height; the alpha of 0.6 makes the lower part of the overlay
     * partly transparent.
     */
    private float[] colorMinor = {0.3f, 0.3f, 0.3f, 0.6f};

    private JButton boutonFermer = null;

    public A3DGlassPane() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        try {
            this.setLayout(new GridBagLayout());
            this.setSize(new Dimension(333, 189));
            // Non-opaque, so the area outside the rounded rectangle, including its cut corners,
            // shows whatever lies beneath.
            this.setOpaque(false);
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.gridx = 1;
            gridBagConstraints.anchor = GridBagConstraints.CENTER;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.insets = new Insets(10, 0, 0, 0);
            this.add(getBoutonFermer(), gridBagConstraints);
        } catch (java.lang.Throwable e) {
        }
    }

    /**
     * Every call uses the same cell (0,1) spanning three columns, so a second component is placed
     * in the same cell as the first rather than below it.
     */
    public void addComponentInGridBag(Component c) {
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.anchor = GridBagConstraints.CENTER;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
        gridBagConstraints1.gridwidth = 3;
        this.add(c, gridBagConstraints1);

    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Draws on a copy of the Graphics so the antialiasing hint and gradient paint do not carry
        // over to children or later painting; the copy is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // GradientPaint is acyclic here, so below half height the fill stays at colorMinor; at the
        // initial 333x189 size the blend runs from y=0 to y=94.
        g2d.setPaint(new GradientPaint(0, 0, new Color(colorMajor[0], colorMajor[1], colorMajor[2], colorMajor[3]),
            0,
            this.getHeight() / 2,
            new Color(colorMinor[0], colorMinor[1], colorMinor[2], colorMinor[3])));

        // At 333x189 this fills a rectangle at (10,10) of size 313x169 with 30-pixel corner arcs,
        // leaving a 10-pixel transparent margin on every side.
        g2d.fillRoundRect(10, 10, this.getWidth() - 20, this.getHeight() - 20,30,30);

        g2d.dispose();
    }

    /**
     * @return the colorMajor
     */
    public float[] getColorMajor() {
        return colorMajor;
    }

    /**
     * @param colorMajor
     *            the colorMajor to set
     */
    public void setColorMajor(float[] colorMajor) {
        // Stores the caller's array reference and does not repaint, so the new color appears on
        // the next paint.
        this.colorMajor = colorMajor;
    }

    /**
     * @return the colorMinor
     */
    public float[] getColorMinor() {
        return colorMinor;
    }

    /**
     * @param colorMinor
     *            the colorMinor to set
     */
    public void setColorMinor(float[] colorMinor) {
        // Same rule as setColorMajor: the reference is kept and the change shows on the next
        // paint.
        this.colorMinor = colorMinor;
    }

    /**
     * This method initializes boutonFermer
     *
     * @return javax.swing.JButton
     */
    private JButton getBoutonFermer() {
        if (boutonFermer == null) {
            try {
                boutonFermer = new JButton();
                // Only the appearance is set here; no action listener is attached to the button in
                // this class.
                boutonFermer.setText("Fermer");
                boutonFermer.setIcon(ImgResources.getImageIcon(ImgResources.F_CANCEL));
                boutonFermer.setForeground(Color.white);
                boutonFermer.setFont(new Font("Arial", Font.BOLD, 12));
                boutonFermer.setBorder(BorderFactory.createLineBorder(Color.WHITE));
            } catch (java.lang.Throwable e) {
            }
        }
        return boutonFermer;
    }

}
