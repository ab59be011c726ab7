package net.torlatix.component.jwizard;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A page of a JWizard: a title and a description above the page's own content ("Center"). The page
 * says whether the user may leave it forward or backward through canMoveForward and
 * canMoveBackward, and stores what it collects in the wizard's data model.
 */
public class WizardPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Read by the wizard each time it updates its Next (or Finish) button.
	 */
	protected boolean canMoveForward = true;
	/**
	 * Read by the wizard each time it updates its Back button.
	 */
	protected boolean canMoveBackward = true;

	private String title;
	private String description;
	private DataCollectionModel dataModel;
	private WizardManager sequenceManager;

	public WizardPanel(String title, String description) {
		super(new BorderLayout());
		this.title = title;
		this.description = description;
		// Empty strings count as absent. With neither a title nor a description, no header is
		// added and the page content starts at the top.
		if ((title != null && title.length() > 0) || (description != null && description.length() > 0)) {
			// One column, with one row per label present.
			JPanel header = new JPanel(new GridLayout(0, 1));
			header.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			if (title != null && title.length() > 0) {
				JLabel t = new JLabel(title);
				t.setFont(t.getFont().deriveFont(Font.BOLD));
				header.add(t);
			}
			if (description != null && description.length() > 0) {
				header.add(new JLabel(description));
			}
			// The header goes North, so the page's own content goes in Center.
			add(header, BorderLayout.NORTH);
		}
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Polled by the wizard every 200 ms while shown, so a change to the field takes effect without
	 * any call.
	 */
	public boolean canMoveForward() {
		return canMoveForward;
	}

	public boolean canMoveBackward() {
		return canMoveBackward;
	}

	/**
	 * The data model of the wizard the page was added to.
	 */
	public DataCollectionModel getDataModel() {
		return dataModel;
	}

	/**
	 * Only JWizard.addPanel sets it; it is null until the page is added.
	 */
	void setDataModel(DataCollectionModel dataModel) {
		this.dataModel = dataModel;
	}

	/**
	 * The page order of the wizard the page was added to, which the page may change (setNext).
	 */
	public WizardManager getSequenceManager() {
		return sequenceManager;
	}

	/**
	 * Only JWizard.addPanel sets it; it is null until the page is added.
	 */
	void setSequenceManager(WizardManager sequenceManager) {
		this.sequenceManager = sequenceManager;
	}
}
