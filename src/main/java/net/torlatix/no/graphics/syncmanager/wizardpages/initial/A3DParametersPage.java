/*
 * Wizard page that lists the wizard's other pages as check boxes so the user can pick which
 * optional steps to run. setWizardPageList fills the list and ticks mandatory pages. Ticking or
 * unticking then rewrites each page's enabled flag, and a click anywhere on a row is turned into a
 * tick toggle. getUserChoicesPageList builds the final sequence from this page plus every enabled
 * or mandatory page. Mandatory pages stay ticked: the click handler re-ticks them and the renderer
 * draws their box disabled and ticked.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.initial;

import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.CheckBoxListCellRenderer;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.no.graphics.syncmanager.wizardpages.A3DNomadeAbstractPage;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * Parameters Choose Page
 */
public class A3DParametersPage extends A3DNomadeAbstractPage {
	
	private static final long serialVersionUID = -23049330981971738L;

	private JPanel mainPanel;
	private JLabel mainPanelWelcomeText;
	private JideScrollPane avaiblePagesScrollPane;
	private CheckBoxList avaiblePagesList;
	/**
	 * The full page list given to setWizardPageList; getUserChoicesPageList needs it set first.
	 */
	private PageList wizardPageList;
	
	/**
	 * Listens to the ordinary row selection, a click on the label, and turns it into a tick
	 * toggle.
	 */
	private ListSelectionListener rowClickListener;
	/**
	 * Listens to the check-box selection model and resyncs the pages' enabled flags.
	 */
	private ListSelectionListener rowBoxClickListener;

	public A3DParametersPage() {
		super(NomadeSyncPageType.PARAMETERS, 
				Resources.getString("net.torlatix.no.graphics.syncmanager.pages.nomadeparameters.title"),
				ImgResources.I_A3D);
	}
	
	@Override
	public JComponent createWizardContent() {
		return getMainPanel();
	}
	
	@Override
	public void setupWizardButtons() {
		super.setupWizardButtons();
		fireButtonEvent(3300, "BACK");
		fireButtonEvent(3301, "NEXT");
	}

	/**
	 * Expects the list model to be empty on entry, so that page i of nPageList is also row i whose
	 * box gets ticked.
	 */
	private void insertPageChoice(PageList nPageList) {
		
		DefaultListModel chkModl = (DefaultListModel)getAvaiblePagesList().getModel();
		A3DNomadeAbstractPage cPage = null;
		
		for(int i=0; i<nPageList.getPageCount(); i++) {
			
			cPage = (A3DNomadeAbstractPage)nPageList.getPage(i);
			chkModl.addElement(cPage);
			if(cPage.isMandatory()) {
				getAvaiblePagesList().addCheckBoxListSelectedIndex(i);
			}
		}
	}
	
	/**
	 * Works in two passes: first every page is reset to enabled only if mandatory, then every
	 * ticked page is enabled. For example, pages A (mandatory), B and C with only B ticked end
	 * with A and B enabled and C disabled.
	 */
	private void managePagesChecked() {
		
		DefaultListModel chkModl = (DefaultListModel)getAvaiblePagesList().getModel();
		A3DNomadeAbstractPage cPage = null;
		
		//Initialized pages (to disabled)
		for(int i=0; i<chkModl.getSize(); i++) {
			
			cPage = (A3DNomadeAbstractPage)chkModl.get(i);
			cPage.setPageEnabled(cPage.isMandatory());
		}
		
		//Enabled checked pages
		Object[] selValues = getAvaiblePagesList().getCheckBoxListSelectedValues();
		for(Object cSel : selValues) {
			
			((A3DNomadeAbstractPage)cSel).setPageEnabled(true);
		}
	}
	
	/**
	 * Toggles the box of the clicked row: a mandatory row is only ever re-ticked, while an
	 * optional one flips between ticked and unticked.
	 */
	@SuppressWarnings("unchecked")
	private void managePageCheckedSimulation(int firstIndex, int lastIndex) {
		
		int i = getAvaiblePagesList().getSelectedIndex();
		// Nothing to toggle when no row is selected, for example after the selection has been
		// emptied.
		if(i < 0) return;
		A3DNomadeAbstractPage cPage = (A3DNomadeAbstractPage) getAvaiblePagesList().getModel().getElementAt(i);
		if(cPage.isMandatory()) {
			getAvaiblePagesList().addCheckBoxListSelectedIndex(i);
		}
		else {
			
			// Copied into a list only to test whether i is among the ticked indices.
			List<Integer> selIdx = new ArrayList<Integer>();
			int[] selArray = getAvaiblePagesList().getCheckBoxListSelectedIndices();
			for(int j=0; j<selArray.length; j++) {
				selIdx.add(selArray[j]);
			}
			
			if(selIdx.contains(i)) {
				getAvaiblePagesList().removeCheckBoxListSelectedIndex(i);
			}
			else {
				getAvaiblePagesList().addCheckBoxListSelectedIndex(i);
			}
			
			// The row listener is removed while the selection is cleared so that clearing does not
			// call this method again. Clearing lets a second click on the same row count as a new
			// selection and toggle again.
			getAvaiblePagesList().removeListSelectionListener(getRowClickListener());
			getAvaiblePagesList().clearSelection();
			getAvaiblePagesList().addListSelectionListener(getRowClickListener());
			getAvaiblePagesList().repaint();
		}
	}
	
	private PageList getWizardPageList() { return this.wizardPageList; }
	
	/**
	 * This page always comes first, followed by the wizard list's enabled or mandatory pages in
	 * their original order.
	 */
	public PageList getUserChoicesPageList() {
		
		PageList usrList = new PageList();
		usrList.addElement(this);
		A3DNomadeAbstractPage cPage = null;
		for(int i=0; i<getWizardPageList().getPageCount(); i++) {
			
			cPage = (A3DNomadeAbstractPage)getWizardPageList().getPage(i);
			if(cPage.isPageEnabled() || cPage.isMandatory()) {
				usrList.addElement(cPage);
			}
		}
		return usrList;
	}
	/**
	 * Each call appends every page to the check list again, so it is meant to be called once, on
	 * an empty list.
	 */
	public void setWizardPageList(PageList wizardPageList) { 
		this.wizardPageList = wizardPageList;
		insertPageChoice(wizardPageList);
	}
	
	private JPanel getMainPanel() {
		
		if(mainPanel == null){
			
			mainPanel = new JPanel(new GridBagLayout());
			
			//line 1 (présentation)
			mainPanel.add(getMainPanelWelcomeText(), A3DUtils.createGridBagConstraint(0, 0, 5, 10, 5, 10, GridBagConstraints.HORIZONTAL, 1.0, 0.3));
			
			//line 2 (liste des pages)
			mainPanel.add(getAvaiblePagesScrollPane(), A3DUtils.createGridBagConstraint(0, 1, 5, 0, 5, 5, GridBagConstraints.BOTH, 1.0, 1.0));
		}
		return mainPanel;
	}

	private JLabel getMainPanelWelcomeText() {
		
		if(mainPanelWelcomeText == null) {
			
			mainPanelWelcomeText = new JLabel(
					Resources.getString("net.torlatix.no.graphics.syncmanager.pages.nomadeparameters.help"),
					ImgResources.getImageIcon(ImgResources.F_HELP_64x64),
					JLabel.CENTER);
		}
		return mainPanelWelcomeText;
	}
	
	private JideScrollPane getAvaiblePagesScrollPane() {
		
		if(avaiblePagesScrollPane == null) {
			
			avaiblePagesScrollPane = new JideScrollPane(getAvaiblePagesList());
		}
		return avaiblePagesScrollPane;
	}

	private ListSelectionListener getRowBoxClickListener() {
		
		if(rowBoxClickListener == null) {
			
			rowBoxClickListener = new ListSelectionListener() {
			
				public void valueChanged(ListSelectionEvent e) {
					
					// Acts only on the final event of a change, so one tick runs the resync once.
					if(! e.getValueIsAdjusting()) {
						A3DParametersPage.this.managePagesChecked();
					}
				}
			};
		}
		return rowBoxClickListener;
	}

	private ListSelectionListener getRowClickListener() {
		
		if(rowClickListener == null) {
			
			rowClickListener = new ListSelectionListener() {
			
				public void valueChanged(ListSelectionEvent e) {
					
					if(! e.getValueIsAdjusting()) {
						A3DParametersPage.this.managePageCheckedSimulation(e.getFirstIndex(), e.getLastIndex());
					}
				}
			};
		}
		return rowClickListener;
	}
	
	private CheckBoxList getAvaiblePagesList() {
		
		if(avaiblePagesList == null) {
			
			// Subclassed only to supply the renderer that greys out mandatory pages.
			avaiblePagesList = new CheckBoxList(new DefaultListModel()) {
				
				private static final long serialVersionUID = -8601314531059971813L;
				
				protected CheckBoxListCellRenderer createCellRenderer() {
			      return new A3DParametersCheckBoxListCellRenderer();
			   }
			};
			avaiblePagesList.setOpaque(false);
			avaiblePagesList.getCheckBoxListSelectionModel().setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// The box listener goes on the check-box selection model and the row listener on the
			// ordinary list selection. These are separate models, so ticking a box and clicking a
			// row trigger different handlers.
			avaiblePagesList.getCheckBoxListSelectionModel().addListSelectionListener(getRowBoxClickListener());
			avaiblePagesList.addListSelectionListener(getRowClickListener());
		}
		return avaiblePagesList;
	}
	
	private class A3DParametersCheckBoxListCellRenderer extends CheckBoxListCellRenderer {

		private static final long serialVersionUID = 1610737735244581670L;

		public A3DParametersCheckBoxListCellRenderer() {
			super();
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			
			// Super configures the shared check box for this row first, so the customisation must
			// run after it to override that state.
			Component cpmt = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			customizeDefaultCellRenderer(value);
			return cpmt;
		}
		
		protected void customizeDefaultCellRenderer(Object value){
			
			A3DNomadeAbstractPage cPage = (A3DNomadeAbstractPage)value;
			// A mandatory page's box is disabled, and a box that super already disabled stays
			// disabled.
			_checkBox.setEnabled(_checkBox.isEnabled() ? ! cPage.isMandatory() : false);
			// Mandatory pages are drawn ticked whatever the check-box selection model holds.
			_checkBox.setSelected(cPage.isMandatory() ? true : _checkBox.isSelected());
			_checkBox.setDisabledSelectedIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK_DISABLED));
			_checkBox.setSelectedIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
			_label.setEnabled(_checkBox.isEnabled());
		}
	}
}
