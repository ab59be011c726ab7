/*
 * Shows the error lists of several objects in one dialog requested as modal, with one tab per
 * object. The static entry point builds the dialog without a single reason map. It fills the
 * center with a tabbed pane whose tabs each hold a read-only text area, built by the inherited
 * getTextAreaContent. It adds an Ok button at the south, then shows the dialog and disposes it
 * once the button hides it.
 */
package net.torlatix.gtp2.graphics.cic;

import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTextArea;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

/**
 * GenericMultiObjectsErrorsReasonDialog is the class used to display the lists of error codes of several objects, one tab per object
 * 
 */
public class GenericMultiObjectsErrorsReasonDialog extends GenericObjectErrorActionReasonDialog {

	private static final long serialVersionUID = 4955074073524920259L;

	public static void showGenericObjectErrorActionReasonDialog(Frame owner, Map<IObjGTPCore, Map<String, Collection<String>>> allErrors,
			String title) {
		// A null or empty map shows nothing, so callers may pass an empty result without checking
		// it first.
		if (A3DUtils.mapNotNullOrEmpty(allErrors)) {
			// The null goes to the public superclass constructor as its text argument, and context
			// 0 is passed up with it.
			GenericMultiObjectsErrorsReasonDialog dialog = new GenericMultiObjectsErrorsReasonDialog(owner, title, true, 0);
			dialog.add(dialog.generateMultiObjectsReasonsTabbedPane(allErrors), BorderLayout.CENTER);
			dialog.add(dialog.generateValidationButton(), BorderLayout.SOUTH);
			dialog.pack();
			dialog.validate();
			// The fixed 500 by 400 size replaces the size pack computed just before, and the
			// inherited defineIdealSize runs after it.
			dialog.setSize(new Dimension(500, 400));
			dialog.defineIdealSize();
			dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
			// With the modality requested above, this call returns only when the Ok button hides
			// the dialog, and dispose then releases the window.
			dialog.setVisible(true);
			dialog.dispose();
		}
	}

	/**
	 * Creates a dialog with all GenericObjectErrorActionReasonDialog properties
	 */
	private GenericMultiObjectsErrorsReasonDialog(Frame owner, String title, boolean modality, int context) {
		super(owner, title, modality, null, context);
	}

	/**
	 * Tabs follow the iteration order of the given map. Each tab takes the object's name as title,
	 * its icon, and a scroll pane of its errors. Two objects with the same name give two tabs with
	 * the same title.
	 */
	protected Component generateMultiObjectsReasonsTabbedPane(Map<IObjGTPCore, Map<String, Collection<String>>> allErrors) {
		JideTabbedPane resTabPane = new JideTabbedPane();
		resTabPane.setBoldActiveTab(true);
		resTabPane.setTabResizeMode(2);
		resTabPane.setColorTheme(3);
		IObjGTPCore cObj = null;
		for (Map.Entry<IObjGTPCore, Map<String, Collection<String>>> cObjErrors : allErrors.entrySet()) {
			cObj = cObjErrors.getKey();
			resTabPane.addTab(cObj.getName(), ImgResources.getImageIcon(cObj.getUrlIcon()),
					generateReasonAreaComponent(cObj.getName(), cObjErrors.getValue()));
		}
		return resTabPane;
	}

	private Component generateReasonAreaComponent(String obj, Map<String, Collection<String>> lstRaison) {
		JTextArea reasonArea = new JTextArea();
		// The text is the object's name on its own line, followed by the message built from its
		// reasons. Being non-editable, the area can be read and selected but not changed.
		reasonArea.setText(getTextAreaContent(obj, lstRaison));
		reasonArea.setEditable(false);
		return new JideScrollPane(reasonArea);
	}

	private Component generateValidationButton() {
		okButton = new JButton("Ok");
		okButton.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Hiding rather than disposing lets the waiting setVisible call in the static
				// method return, and that method then disposes the dialog.
				setVisible(false);
			}

		});
		return okButton;
	}

	/**
	 * Only sets the close operation and a BorderLayout, and ignores obj. The static method adds
	 * the content afterwards into the center and south regions.
	 */
	@Override
	protected void initGUI(Object obj) {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout());
	}
}
