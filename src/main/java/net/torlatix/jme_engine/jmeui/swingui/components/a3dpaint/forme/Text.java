package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JTextField;

import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.Drawarea;

/**
 * Dialog asking for a text; on Enter the text is added to the drawing at the clicked point, in the
 * given font and the tool box color.
 */
public class Text extends JDialog {
	private static final long serialVersionUID = -3524335166826734121L;

	public Text(final Font font, boolean modal, final int x, final int y, final Drawarea area) {
		super(area.getToolbox(), "Texte", modal);
		final JTextField field = new JTextField(20);
		field.setFont(font);
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An empty text adds nothing, but the dialog is disposed either way.
				if (field.getText().length() > 0) {
					// The colour is read when Enter is pressed, so a colour change made while the
					// dialog is open is used.
					new TextObj(field.getText(), font, x, y, area.getToolbox().cstat, area.getGlist());
					area.repaint();
				}
				dispose();
			}
		});
		getContentPane().add(field);
		pack();
	}

	/**
	 * A text of the drawing; its point is the left end of the base line.
	 */
	public static class TextObj extends Grobj {
		private final String text;
		private final Font font;

		public TextObj(String text, Font font, int x, int y, Color color, Grobj_list list) {
			super(color, list);
			this.text = text;
			this.font = font;
			addpointinternal(x, y);
		}

		@Override
		protected Shape getShape() {
			// The metrics come from a 1x1 image, so the shape can be computed without a paint
			// Graphics. The box rises from the baseline by the ascent: point (10,50) with ascent
			// 12 gives a top y of 38.
			FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
			return new Rectangle(px[0], py[0] - fm.getAscent(), fm.stringWidth(text), fm.getHeight());
		}

		@Override
		public boolean selectobj(int x, int y) {
			// Hit-testing uses the text box, so any point inside it selects the text.
			if (getShape().contains(x, y)) {
				select = 1;
				return true;
			}
			return false;
		}

		@Override
		public void paint(Graphics g) {
			g.setColor(color);
			g.setFont(font);
			g.drawString(text, px[0], py[0]);
			if (select != 0) {
				Rectangle r = getShape().getBounds();
				g.setColor(Color.blue);
				g.drawRect(r.x, r.y, r.width, r.height);
			}
		}
	}
}
