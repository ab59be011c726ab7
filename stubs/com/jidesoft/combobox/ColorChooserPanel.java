/* Stand-in for JIDE's commercial component (JIDE combo boxes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/** A palette of colour buttons, with optional "more colours" (a colour chooser) and default colour buttons. */
public class ColorChooserPanel extends PopupPanel {
    public static final int PALETTE_COLOR_15 = 0;
    public static final int PALETTE_COLOR_40 = 1;

    private static final Color[] BASE = { Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white, Color.red,
            Color.orange, Color.yellow, Color.green, Color.cyan, Color.blue, Color.magenta, Color.pink, new Color(128, 0, 0),
            new Color(0, 128, 0), new Color(0, 0, 128), new Color(128, 128, 0), new Color(0, 128, 128), new Color(128, 0, 128),
            new Color(255, 204, 153), new Color(204, 255, 204), new Color(204, 236, 255), new Color(255, 204, 255),
            new Color(153, 51, 0), new Color(51, 51, 153), new Color(0, 51, 102), new Color(51, 153, 102),
            new Color(255, 153, 0), new Color(153, 204, 0), new Color(102, 102, 153), new Color(255, 102, 0),
            new Color(0, 102, 204), new Color(153, 153, 255), new Color(204, 153, 255), new Color(255, 255, 153),
            new Color(153, 204, 255), new Color(255, 153, 204), new Color(51, 102, 255), new Color(51, 204, 204),
            new Color(204, 255, 255) };

    /** A palette button showing one colour. */
    public static class ColorButton extends JToggleButton {
        private final Color _color;

        public ColorButton(final Color color) {
            _color = color;
            setIcon(new Icon() {
                public void paintIcon(Component c, Graphics g, int x, int y) {
                    g.setColor(_color);
                    g.fillRect(x, y, 12, 12);
                    g.setColor(Color.gray);
                    g.drawRect(x, y, 12, 12);
                }

                public int getIconWidth() {
                    return 13;
                }

                public int getIconHeight() {
                    return 13;
                }
            });
            setMargin(new java.awt.Insets(2, 2, 2, 2));
            setPreferredSize(new Dimension(20, 20));
            setToolTipText(color.getRed() + ", " + color.getGreen() + ", " + color.getBlue());
        }

        public Color getColor() {
            return _color;
        }
    }

    private final ColorButton[] _buttons;
    protected JButton _moreColor;

    public ColorChooserPanel() {
        this(PALETTE_COLOR_40, true, false);
    }

    public ColorChooserPanel(int paletteType, boolean allowMoreColors, boolean allowDefaultColor) {
        super(new BorderLayout());
        int n = paletteType == PALETTE_COLOR_15 ? 15 : BASE.length;
        _buttons = new ColorButton[n];
        JPanel grid = new JPanel(new GridLayout(0, paletteType == PALETTE_COLOR_15 ? 5 : 8, 1, 1));
        for (int i = 0; i < n; i++) {
            final ColorButton b = new ColorButton(BASE[i]);
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setSelectedColor(b.getColor());
                }
            });
            _buttons[i] = b;
            grid.add(b);
        }
        add(grid, BorderLayout.CENTER);
        JPanel south = new JPanel(new GridLayout(0, 1));
        if (allowDefaultColor) {
            JButton def = new JButton(UIManager.getString("ColorChooserPanel.default") != null ? UIManager.getString("ColorChooserPanel.default") : "Default");
            def.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setSelectedObject(null);
                }
            });
            south.add(def);
        }
        if (allowMoreColors) {
            JButton more = new JButton("...");
            _moreColor = more;
            more.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Color c = JColorChooser.showDialog(ColorChooserPanel.this, null, getSelectedColor());
                    if (c != null) {
                        setSelectedColor(c);
                    }
                }
            });
            south.add(more);
        }
        add(south, BorderLayout.SOUTH);
    }

    public ColorButton[] getColorButtons() {
        return _buttons;
    }

    public Color getSelectedColor() {
        Object o = getSelectedObject();
        return o instanceof Color ? (Color) o : null;
    }

    public void setSelectedColor(Color color) {
        setSelectedObject(color);
    }
}
