/*
 * Builds the paint window around an image. The tool buttons set status and the color button sets
 * cstat, each then telling the Drawarea through newstatus or newcolor. The Drawarea is given this
 * window in its constructor, and the Text dialog reads cstat through it. Saving clears the
 * selection, paints the area into a new image and writes it as a JPEG file.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.outils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.Drawarea;

/**
 * Paint window around an image: the tools on the left, the color and the save button on top,
 * the drawing area in the centre.<br/>
 * status is the current tool: 0 select, 1 line, 2 rectangle, 3 oval, 4 polygon, 5 text,
 * 6 pencil, 8 empty rectangle, 9 empty oval, 10 empty polygon. cstat is the drawing color and fx
 * the text font.
 */
public class Toolbox extends JFrame {
	private static final long serialVersionUID = -1917233934003640577L;

	/**
	 * Array index equals the status code; the null at index 7 keeps later names on their codes, so
	 * Rectangle vide stays 8, and no button is made for it.
	 */
	private static final String[] TOOLS = { "Sélection", "Ligne", "Rectangle", "Ovale", "Polygone", "Texte", "Crayon",
			null, "Rectangle vide", "Ovale vide", "Polygone vide" };

	public int status = 0;
	public Color cstat = Color.black;
	public Font fx = new Font("Dialog", Font.PLAIN, 14);
	public JPanel centre;
	public JButton enregistrer;
	private Drawarea drawarea;

	public Toolbox(BufferedImage image) {
		super("Dessin");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		drawarea = new Drawarea(this, image);
		centre = new JPanel(new BorderLayout());
		centre.add(drawarea);
		// Preferred size is the image size plus 5 pixels each way, which gives the scroll pane its
		// extent.
		centre.setPreferredSize(new Dimension(image.getWidth() + 5, image.getHeight() + 5));
		getContentPane().add(new JScrollPane(centre), BorderLayout.CENTER);
		getContentPane().add(createToolsPanel(), BorderLayout.WEST);
		getContentPane().add(createTopPanel(), BorderLayout.NORTH);
	}

	private JPanel createToolsPanel() {
		JPanel tools = new JPanel(new GridLayout(0, 1));
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < TOOLS.length; i++) {
			if (TOOLS[i] == null) {
				continue;
			}
			final int tool = i;
			// Only index 0, Sélection, starts pressed, matching the initial status 0; the button
			// group keeps at most one tool pressed.
			JToggleButton button = new JToggleButton(TOOLS[i], i == 0);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					status = tool;
					drawarea.newstatus();
				}
			});
			group.add(button);
			tools.add(button);
		}
		JPanel west = new JPanel(new BorderLayout());
		west.add(tools, BorderLayout.NORTH);
		return west;
	}

	private JPanel createTopPanel() {
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JButton colorButton = new JButton("Couleur");
		colorButton.setForeground(cstat);
		colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// showDialog returns null when the user cancels, which leaves the color, the
				// button and the drawing area unchanged.
				Color c = JColorChooser.showDialog(Toolbox.this, "Couleur", cstat);
				if (c != null) {
					cstat = c;
					colorButton.setForeground(c);
					drawarea.newcolor(c);
				}
			}
		});
		enregistrer = new JButton("Enregistrer");
		enregistrer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		top.add(colorButton);
		top.add(enregistrer);
		return top;
	}

	/**
	 * Saves the sheet (image and shapes, without selection marks) as a JPEG file.
	 */
	private void save() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new ImageFilter("jpg"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File f = chooser.getSelectedFile();
		// A name with no dot gets .jpg appended, so "plan" is saved as plan.jpg while "plan.png"
		// is kept as typed.
		if (f.getName().indexOf(".") == -1) {
			f = new File(f.getAbsolutePath() + ".jpg");
		}
		// Done before painting, otherwise the marks of selected shapes would be drawn into the
		// file.
		drawarea.antiSelectAll();
		// An RGB image with no alpha channel, sized to the drawing area's image, since the JPEG
		// writer takes no alpha.
		BufferedImage img = new BufferedImage(drawarea.getIwidth(), drawarea.getIheight(), BufferedImage.TYPE_INT_RGB);
		drawarea.paint(img.getGraphics());
		try {
			ImageIO.write(img, "jpeg", f);
		} catch (IOException ex) {
			// A write failure is reported in a message box and leaves the drawing as it was.
			JOptionPane.showMessageDialog(this, ex.getMessage());
		}
	}
}
