package net.torlatix.no.graphics.syncmanager.wizardpages.gtpfiles.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.shared.ImgResources;

/**
 * Renderer of the type column of the GTP files: the type text ("Fichier" or "URL") with the icon
 * of a file or of a link.
 */
public class A3DGtpFilesTypeRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 4411935206394826381L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Called first so the text, colours and focus border follow the default rendering; only
		// the icon is set here.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (A3DGtpFilesWrapper.GTP_FILE.equals(value)) {
			setIcon(ImgResources.getImageIcon(ImgResources.I_DOC_FILE));
		} else if (A3DGtpFilesWrapper.GTP_URL.equals(value)) {
			setIcon(ImgResources.getImageIcon(ImgResources.I_LINK));
		} else {
			// Reset because one renderer instance draws every cell, so an icon from an earlier row
			// would otherwise remain.
			setIcon(null);
		}
		return this;
	}
}
