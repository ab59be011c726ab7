/*
 * Abstract base for the reporting screens. It builds the shared layout: a bold title over a split
 * pane, with the requester panel on the left and the summary text, export buttons and
 * visualisation area on the right. It leaves the requester, the button listeners, the default
 * button states and report retrieval to subclasses. init must run before getPanel, start, stop or
 * any enable method, because those use fields that are only created during init. initPanel calls
 * the abstract hooks in a fixed order, so a subclass's hooks run while the base layout is still
 * being built.
 */
package net.brarevik.core.panel.reporting;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import net.brarevik.core.commons.constants.GuiConstants;
import net.brarevik.core.commons.reporting.ComparisonModeObject;
import net.brarevik.core.commons.reporting.enumeration.CrossCheckUnit;
import net.brarevik.core.commons.reporting.enumeration.DisplayUnit;
import net.brarevik.core.panel.AenPanel;
import net.brarevik.core.panel.requester.RequesterParamsSelectionPanel;

import org.apache.commons.logging.Log;
import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public abstract class ReportingPanel implements AenPanel {
	/**
	 * Both sizes come from the shared GUI constants and are package-private, so same-package
	 * subclasses can read them.
	 */
	static final int MAIN_PANEL_HEIGHT = GuiConstants.PANEL_DIMENSIONS.height;

	static final int MAIN_PANEL_WIDTH = GuiConstants.PANEL_DIMENSIONS.width;
	
	/**
	 * This field and the components below stay null until init builds them.
	 */
	private JXPanel mainPanel;

	private JPanel visualisationPanel;

	private JPanel buttonsPanel;

	private JXLabel mainTitle;

	private JTextArea summaryText;

	private JXButton buttonPDF;

	private JXButton buttonDoc;

	private JXButton buttonXls;

	private JXButton buttonCsv;

	public abstract void initRequester();

	public abstract ActionListener retrieveShowButtonListener();

	public abstract ActionListener retrieveButtonPdfListener();

	public abstract ActionListener retrieveButtonDocListener();

	public abstract ActionListener retrieveButtonXlsListener();

	public abstract ActionListener retrieveButtonCsvListener();
	
	public abstract RequesterParamsSelectionPanel getRequesterParamsSelectionPanel();

	public abstract String retrieveMainTitleText();

	public abstract boolean isButtonPdfEnabledByDefault();

	public abstract boolean isButtonDocEnabledByDefault();

	public abstract boolean isButtonCsvEnabledByDefault();

	public abstract boolean isButtonXlsEnabledByDefault();

	public abstract void checkParametersAndRetrieveReport();

	public abstract Component getJrViewer();

	public abstract void setJrViewer(Component jrViewer);

	public abstract File getResultFile();

	public abstract CrossCheckUnit getSelectedCrossCheckUnit();

	public JPanel getVisualisationPanel() {
		return visualisationPanel;
	}

	public abstract Log getLogger();

	public abstract DisplayUnit getSelectedDisplayUnit();

	public abstract ComparisonModeObject getSelectedComparisonMode();

	/**
	 * No-op by default; subclasses that hold resources may override it.
	 */
	public void destroy() {
	}

	public JPanel getPanel() {
		return this.mainPanel;
	}

	/**
	 * Delegates to the requester panel, so it needs initRequester to have supplied that panel.
	 */
	public int getNumberOfYears() {
		return getRequesterParamsSelectionPanel().getNumberOfYear();
	}

	public JTextArea getSummaryText() {
		return summaryText;
	}

	public void init() {
		initPanel(MAIN_PANEL_WIDTH, MAIN_PANEL_HEIGHT, new GridBagLayout());
	}

	public void enablePDFButton() {
		buttonPDF.setEnabled(true);
	}

	public void enableDocButton() {
		buttonDoc.setEnabled(true);
	}

	public void enableXlsButton() {
		buttonXls.setEnabled(true);
	}

	public void enableCsvButton() {
		buttonCsv.setEnabled(true);
	}

	public void start() {
		mainPanel.setVisible(true);
	}

	public void stop() {
		mainPanel.setVisible(false);
	}

	/**
	 * Tries prefix+suffix first, then inserts a counter starting at 0; for example, if report.pdf
	 * exists it tries report0.pdf, and if that exists too, report1.pdf. A failed create is only
	 * logged, and the File is returned either way, so it may not exist on disk; the boolean result
	 * of createNewFile is ignored.
	 */
	public File createTempFile(File tempDir, String prefix, String suffix, Log logger) {
		
		File fileToCreate = new File(tempDir, prefix + suffix);

		int i = 0;

		while(fileToCreate.exists()) {
			fileToCreate = new File(tempDir, prefix + i + suffix);
			i++;
		}

		try {
			fileToCreate.createNewFile();
		} catch (IOException ex) {
			logger.error("Unable to create file : " + fileToCreate.getPath(), ex);
		}

		return fileToCreate;
	}

	/**
	 * Every init step must finish before the layout code below, which reads the summary text,
	 * buttonsPanel, visualisationPanel and the requester panel that initRequester is expected to
	 * provide.
	 */
	private void initPanel(int minimumWidth, int minimumHeight, LayoutManager layoutManager) {
		initMainPanel(minimumWidth, minimumHeight, layoutManager);
		initVisualisationPanel();
		initSummaryText();
		initRequester();
		initMainTitle();
		initButtonsPanel();

		JPanel summaryAndButtonsPanel = new JPanel(new GridBagLayout());
		// A small minimum size lets the split divider squeeze the right side, because JSplitPane
		// respects its components' minimum sizes.
		summaryAndButtonsPanel.setMinimumSize(new Dimension(10, 10));

		// The summary row has weightx 1, so it stretches across the width; later the visualisation
		// row gets weighty 1, so it takes all spare height.
		summaryAndButtonsPanel.add(getSummaryText(), new GridBagConstraints(0, 0, 1, 1, 1d, 0d,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5),
				0, 0));

		summaryAndButtonsPanel.add(buttonsPanel, new GridBagConstraints(0, 1, 1, 1, 0d, 0d,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		summaryAndButtonsPanel.add(visualisationPanel, new GridBagConstraints(0, 2, 2, 1, 0d, 1d,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				getRequesterParamsSelectionPanel(), summaryAndButtonsPanel);
		splitPane.setContinuousLayout(true);
		splitPane.setOneTouchExpandable(true);
		// 30% of any extra width goes to the requester side and 70% to the report side.
		splitPane.setResizeWeight(0.3);

		splitPane.setBorder(BorderFactory.createEmptyBorder());

		// main panel
		mainPanel.add(this.mainTitle, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		// With weights of 1 in both directions the split pane takes all remaining space, while the
		// title row keeps its natural height.
		mainPanel.add(splitPane, new GridBagConstraints(0, 1, 1, 1, 1d, 1d,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
	}

	private void initButtonsPanel() {
		buttonsPanel = new JPanel(new GridBagLayout());

		final JXButton buttonShow = new JXButton("Voir");
		// The Voir button is enabled only when the subclass supplies a listener; the hook is
		// called twice, so it must give a consistent null or non-null answer.
		buttonShow.setEnabled(this.retrieveShowButtonListener() != null);
		buttonShow.addActionListener(retrieveShowButtonListener());
		Insets insets = new Insets(5, 5, 5, 5);
		buttonsPanel.add(buttonShow, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));

		buttonPDF = new JXButton("PDF");
		buttonPDF.setEnabled(this.isButtonPdfEnabledByDefault());
		buttonPDF.addActionListener(retrieveButtonPdfListener());
		buttonsPanel.add(buttonPDF, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, insets, 0, 0));

		buttonDoc = new JXButton("DOC");
		buttonDoc.setEnabled(this.isButtonDocEnabledByDefault());
		buttonDoc.addActionListener(retrieveButtonDocListener());
		buttonsPanel.add(buttonDoc, new GridBagConstraints(3, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

		// The HTML and PNG buttons are always disabled and have no listener, and they are kept
		// only in locals, so no enable method can reach them.
		JXButton buttonHtml = new JXButton("HTML");
		buttonHtml.setEnabled(false);
		buttonsPanel.add(buttonHtml, new GridBagConstraints(4, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

		JXButton buttonPng = new JXButton("PNG");
		buttonPng.setEnabled(false);
		buttonsPanel.add(buttonPng, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, insets, 0, 0));

		buttonXls = new JXButton("XLS");
		buttonXls.setEnabled(this.isButtonXlsEnabledByDefault());
		buttonXls.addActionListener(retrieveButtonXlsListener());
		buttonsPanel.add(buttonXls, new GridBagConstraints(6, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

		buttonCsv = new JXButton("CSV");
		buttonCsv.setEnabled(this.isButtonCsvEnabledByDefault());
		buttonCsv.addActionListener(retrieveButtonCsvListener());
		buttonsPanel.add(buttonCsv, new GridBagConstraints(7, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

		// The help button goes in column 0, left of Voir in column 1; when it is null that column
		// stays empty.
		JButton helpButton = getHelpButton();
		if(helpButton != null) {
			buttonsPanel.add(helpButton, new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
		}
	}

	/**
	 * Hook for subclasses that want a help button; the default adds none.
	 */
	protected JButton getHelpButton() {
		return null;
	}

	private void initMainTitle() {
		mainTitle = new JXLabel(retrieveMainTitleText());
		// Bold 24-point version of the label's current font.
		mainTitle.setFont(mainTitle.getFont().deriveFont(Font.BOLD, 24));
		mainTitle.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		// The tooltip repeats the title text, which helps when a long title is clipped; the hook
		// is called a second time here.
		mainTitle.setToolTipText(retrieveMainTitleText());
	}

	private void initSummaryText() {
		summaryText = new JTextArea();
		summaryText.setEditable(false);
		summaryText.setLineWrap(true);
		summaryText.setWrapStyleWord(true);
		summaryText.setBorder(BorderFactory.createEmptyBorder());
		summaryText.setFont(summaryText.getFont().deriveFont(18.0f));
	}

	private void initMainPanel(int minimumWidth, int minimumHeight, LayoutManager layoutManager) {
		mainPanel = new JXPanel();
		// Sets only the initial size; a parent layout manager may change it.
		mainPanel.setSize(minimumWidth, minimumHeight);
		mainPanel.setLayout(layoutManager);
	}

	private void initVisualisationPanel() {
		visualisationPanel = new JPanel();
		// An empty-titled border draws a frame around the report area without a caption.
		TitledBorder border = BorderFactory.createTitledBorder("");
		visualisationPanel.setBorder(border);
		// BorderLayout lets a single component added at the center fill the whole visualisation
		// area.
		visualisationPanel.setLayout(new BorderLayout());
	}

}
