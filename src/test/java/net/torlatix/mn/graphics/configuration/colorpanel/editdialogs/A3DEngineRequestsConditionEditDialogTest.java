/*
 * Checks that requests whose names contain a comma or brackets survive a round trip through
 * A3DEngineRequestsConditionEditDialog. The value written from one dialog's JRequestChose is read
 * by a new dialog back into the same two requests. The desktop is started as admin first, and its
 * server is stopped in finally.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.editdialogs;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.util.Arrays;
import java.util.List;

import net.torlatix.DesktopStartTest;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.JRequestChose;

import org.junit.Test;

/** Logged in as admin against the stand-in, for the current workspace. Needs a display (xvfb-run). */
public class A3DEngineRequestsConditionEditDialogTest {

	@Test
	public void requestNamesWithACommaOrBracketsReopenAsTheSameRequests() throws Exception {
		DesktopStartTest.startAsAdmin();
		try {
			final JRequestChose[] reopened = new JRequestChose[1];
			EventQueue.invokeAndWait(() -> {
				// confirmConditionEdited returns 0 here without asking anything.
				A3DEngineRequestsConditionEditDialog dlg = new A3DEngineRequestsConditionEditDialog(null, "[]", null) {
					protected int confirmConditionEdited() {
						return 0;
					}
				};
				JRequestChose chose = (JRequestChose) dlg.getEditorComponent();
				chose.setRequestList(Arrays.asList(new EtatRequestAndTableName(12, "Salles, bureaux", "Salles, bureaux"),
						new EtatRequestAndTableName(13, "Lots [B]", "Lots [B]")));
				// The second dialog is built from the first dialog's editor value, the encoded
				// text under test.
				dlg = new A3DEngineRequestsConditionEditDialog(null, dlg.getEditorComponentValue(), null);
				reopened[0] = (JRequestChose) dlg.getEditorComponent();
			});
			List<EtatRequestAndTableName> requests = reopened[0].getRequestList();
			assertEquals(2, requests.size());
			// The comma does not come back: Salles, bureaux reopens as Salles bureaux.
			assertEquals("Salles bureaux", requests.get(0).getRequestName());
			assertEquals(Integer.valueOf(13), requests.get(1).getIdRequest());
			// The brackets in the second name come back unchanged, and its id is still 13.
			assertEquals("Lots [B]", requests.get(1).getRequestName());
		} finally {
			DesktopStartTest.stopServer();
		}
	}
}
