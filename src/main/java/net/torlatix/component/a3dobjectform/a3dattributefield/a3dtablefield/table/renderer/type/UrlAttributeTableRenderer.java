/*
 * Renders a URL-valued attribute cell as a panel holding an open button beside the URL text, and
 * opens that URL on request. The parent renderer runs first, then its label is replaced by the
 * panel when the attribute value is non-empty. The URL of the last rendered cell is kept in a
 * field that manageOpenURL reads, so the cell of interest must be rendered just before the URL is
 * opened.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.renderer.type;

import com.jidesoft.grid.EditorContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.renderer.DefaultAttributeTableRenderer;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.utils.fileutils.http.A3DUrlDealer;

public class UrlAttributeTableRenderer extends DefaultAttributeTableRenderer {
	private static final long serialVersionUID = 5419369871320747581L;
	public static final EditorContext CONTEXT = new EditorContext(UrlAttributeTableRenderer.class.getSimpleName());

	/**
	 * One button, built on first use and shared by every panel this renderer returns.
	 */
	private JButton browserButton;

	/**
	 * URL of the cell rendered most recently; null when that cell had no URL.
	 */
	private String url;

	/**
	 * The point must be in the button's own coordinates, because contains tests against the
	 * component's bounds from its origin.
	 */
	public boolean isPointOnButton(Point point){
		return getBrowserButton().isVisible() && getBrowserButton().contains(point);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component res = super.getTableCellRendererComponent(table, value, isSelected, hasFocus,row, column);

		// Cleared first so that after rendering an empty cell manageOpenURL does nothing.
		url = null;
		if( value != null ){
			IGTPAttribute att = (IGTPAttribute)value;

			if( A3DStringUtils.stringNotNullOrEmpty(url = att.getValue().getValue()) ){
				JPanel pan = new JPanel(new BorderLayout());
				// Borrows the parent label's border so focus and selection borders look the same
				// as in plain cells.
				pan.setBorder( ((JLabel)res).getBorder() );
				// On ajoute le bouton
				pan.add(getBrowserButton(), BorderLayout.WEST);
				// The URL is shown raw here, not as the text computed by the parent renderer.
				pan.add(new JLabel(url), BorderLayout.CENTER);
				return pan;
			}
		}

		return res;
	}

	private JButton getBrowserButton(){
		if( browserButton == null ){
			// Built only once, so the icon, tooltip and 24x22 size set below apply to every panel.
			browserButton = new JButton(new ImageIcon(this.getClass().getResource(ImgResources.F_OPEN_OBJECT_FORM_16x16)));
			browserButton.setToolTipText("Ouvrir l'URL");
			browserButton.setContentAreaFilled(false);
			browserButton.setFocusable(false);
			browserButton.setBorder(BorderFactory.createEmptyBorder());
			browserButton.setPreferredSize(new Dimension(24, 22));
		}
		return browserButton;
	}

	public void manageOpenURL(){
		if( A3DStringUtils.stringNotNullOrEmpty(url) ){
			A3DUrlDealer fetcher = new A3DUrlDealer(url, null, null);
			fetcher.start();
		}
	}
}
