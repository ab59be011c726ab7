/*
 * Check-box cell renderer for the boolean column of the files table that swaps in the
 * application's own empty and ticked images for both enabled and disabled states; A3DGtpFilesTable
 * installs it on column 0.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.gtpfiles.table;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;

import net.torlatix.shared.ImgResources;

public class A3DGtpFilesBooleanRenderer extends BooleanCheckBoxCellRenderer {

	private static final long serialVersionUID = -2541668797591489695L;

	public A3DGtpFilesBooleanRenderer() {
		super();
		setIcon( ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY) );
		setDisabledIcon( ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY_DISABLED) );
		setSelectedIcon( ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK) );
		setDisabledSelectedIcon( ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK_DISABLED) );
	}
}
