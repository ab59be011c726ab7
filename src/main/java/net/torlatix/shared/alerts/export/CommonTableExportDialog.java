/*
 * Asks which table pages to export, whether the current one, all of them or a chosen range, and
 * hands the choice to a progress dialog that runs the export through the observer. Its widgets are
 * created lazily by getters. The constructor lays them out first and then wires the events, so
 * both steps use the same instances. The range fields are enabled only while the range radio is
 * selected, and each field's focus loss narrows the other's bounds so the range stays ordered. The
 * dialog hides and disposes itself only after a successful export.
 */
package net.torlatix.shared.alerts.export;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.shared.alerts.interfaces.ICommonTableExportObserver;

public class CommonTableExportDialog extends JDialog {

	private static final long serialVersionUID = -287290639317930547L;

	protected ButtonGroup buttonGroup;

	protected JRadioButton currentPageRadio;
	protected JRadioButton allPageRadio;
	protected JRadioButton choosePageRadio;
	protected JPanel choosePagePanel;
	protected A3DIntegerTextField fromPageTextField;
	protected A3DIntegerTextField toPageTextField;

	protected JButton exportButton;
	
	protected ICommonTableExportObserver observer;
	
	/**
	 * Upper bound of both page fields and fallback ceiling for the end page.
	 */
	protected final int MAX_PAGE = 9999;
	
	
	public CommonTableExportDialog(
			Frame owner, String title, boolean modal,
			ICommonTableExportObserver obs) {
		super(owner, title, modal);
		this.observer = obs;
		initUI();
		initEvent();
	}
	
	
	private void initEvent() {
		getExportButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manageExport();
			}
		});
		
		getChoosePageRadio().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				manageChoosePageRadioChanged(getChoosePageRadio().isSelected());
			}
		});

		getFromPageTextField().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// When the start page loses focus with a valid value, that value becomes the end
				// field's minimum; values below 1 or unparsable text fall back to 1. For example,
				// typing 5 here makes 5 the lowest accepted end page.
				if (getFromPageTextField().isFieldValid()) {
					int min;
					try {
						min = Integer.parseInt(getFromPageTextField().getText());
						if (min < 1) {
							min = 1;
						}
					}
					catch (Exception ex) {
						min = 1;
					}
					getToPageTextField().setBorneMin(min);
				}
			}
		});
		getToPageTextField().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Mirror of the start-field rule: a valid end page becomes the start field's
				// maximum, capped at MAX_PAGE, which is also used when the text cannot be parsed.
				if (getToPageTextField().isFieldValid()) {
					Integer max;
					try {
						max = Integer.parseInt(getToPageTextField().getText());
						if (max > MAX_PAGE) {
							max = MAX_PAGE;
						}
					}
					catch (Exception ex) {
						max = MAX_PAGE;
					}
					getFromPageTextField().setBorneMax(max);
				}
			}
		});
	}
	

	private void initUI() {
		setSize(160, 200);
		setLocationRelativeTo(null);
		setLayout(new GridLayout(5, 1));
		add(getCurrentPageRadio());
		add(getAllPageRadio());
		add(getChoosePageRadio());
		add(getChoosePagePanel());
		add(getExportButton());

		// The range fields start disabled to match the current-page radio selected by default; the
		// change listener enables them when the range radio is chosen.
		getFromPageTextField().setEnabled(false);
		getToPageTextField().setEnabled(false);
		getCurrentPageRadio().setSelected(true);		
	}
	
	
	private JButton getExportButton() {
		if (exportButton == null) {
			exportButton = new JButton("Exporter");
		}
		return exportButton;
	}
	
	
	/**
	 * Builds the page bounds passed to the progress dialog. For the current page, the observer's
	 * current page is used for both ends. For all pages, both ends are -1. A typed range is
	 * shifted down by one, so pages 3 to 5 become 2 and 4. An invalid or unparsable range gives
	 * -2, which, like a start after the end, returns without exporting and leaves the dialog open.
	 */
	protected void manageExport() {
		// -1 stands for all pages, -2 for an invalid page range
		int fromPage = -1;
		int toPage = -1;
		if (getCurrentPageRadio().isSelected()) {
			fromPage = observer.getCurrentPage();
			toPage = fromPage;
		}
		else if (getAllPageRadio().isSelected()) {
			fromPage = -1;
			toPage = -1;
		}
		else if (getChoosePageRadio().isSelected()) {
			try {
				if (getFromPageTextField().isFieldValid() && getToPageTextField().isFieldValid()) {
					fromPage = Integer.parseInt(getFromPageTextField().getText()) - 1;
					toPage = Integer.parseInt(getToPageTextField().getText()) - 1;
				}
				else {
					fromPage = -2;
					toPage = -2;
				}
			} catch (Exception e) {
				fromPage = -2;
				toPage = -2;
			}
		}
		
		if (fromPage < -1 || toPage < -1) {
			return;
		}
		else if (fromPage > toPage) {
			return;
		}
		
		CommonTableExportProgressDialog progressDialog = new CommonTableExportProgressDialog(OCUtils.getJFrame(this), observer, fromPage, toPage);
		progressDialog.setVisible(true);
		// setVisible on the modal progress dialog blocks until the export thread hides it, so
		// isSuccess is read after the export has finished.
		if (progressDialog.isSuccess()) {
			setVisible(false);
			dispose();
		}
	}
	
	
	protected void manageChoosePageRadioChanged(boolean selected) {
		getFromPageTextField().setEnabled(selected);
		getToPageTextField().setEnabled(selected);
	}
	
	
	private JPanel getChoosePagePanel() {
		if (choosePagePanel == null) {
			choosePagePanel = new JPanel();
			choosePagePanel.add(new JLabel("de"));
			choosePagePanel.add(getFromPageTextField());
			choosePagePanel.add(new JLabel("à"));
			choosePagePanel.add(getToPageTextField());
		}
		return choosePagePanel;
	}

	
	private A3DIntegerTextField getToPageTextField() {
		if (toPageTextField == null) {
			toPageTextField = new A3DIntegerTextField("",
					1,
					MAX_PAGE, 1,
					Integer.valueOf(4),
					false,
					false);
			toPageTextField.setPreferredSize(new Dimension(40,28));
		}
		return toPageTextField;
	}
	
	
	private A3DIntegerTextField getFromPageTextField() {
		if (fromPageTextField == null) {
			fromPageTextField = new A3DIntegerTextField("", 1, MAX_PAGE, 1, Integer.valueOf(4), false, false);
			fromPageTextField.setPreferredSize(new Dimension(40,28));
		}
		return fromPageTextField;
	}
	
	
	private JRadioButton getChoosePageRadio() {
		if (choosePageRadio == null) {
			choosePageRadio = new JRadioButton("Choisir les pages");
			getButtonGroup().add(choosePageRadio);
		}
		return choosePageRadio;
	}
	
	
	private JRadioButton getAllPageRadio() {
		if (allPageRadio == null) {
			allPageRadio = new JRadioButton("Toutes les pages");
			getButtonGroup().add(allPageRadio);
		}
		return allPageRadio;
	}
	
	
	private JRadioButton getCurrentPageRadio() {
		if (currentPageRadio == null) {
			currentPageRadio = new JRadioButton("Page courante");
			getButtonGroup().add(currentPageRadio);
		}
		return currentPageRadio;
	}
	
	
	protected ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}
	
}
