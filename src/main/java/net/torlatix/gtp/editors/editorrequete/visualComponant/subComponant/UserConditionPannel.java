/*
 * Turns the user-condition XML into one editable row per condition and reads the answers back.
 * createFromXml fills four lists that share an index, one entry per row. Edits to any value field
 * or check box call verifyCondition, which sends the overall validity to the EventValidity given
 * through setEventValidation. getConditionResult walks the same indexes to copy each applied row
 * into the parameter document. flush empties the lists and the panel.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.gtp.editors.editorrequete.event.EventValidity;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.objects.gtprequest.ConditionTypeAndIds;
import net.torlatix.shared.requestor.XmlParamDocument;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Panel asking, before a run of the request, the value of each user condition: one row per
 * condition with its question, an operator among the enabled ones, the searched value and a check
 * box to apply it. The answers go into the run's parameter document.
 */
public class UserConditionPannel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(UserConditionPannel.class);

	protected JImageIconList iconList;

	protected EventValidity eventValidation;

	/**
	 * Entry i of each of these four lists belongs to the i-th condition row; checkBoxes may hold
	 * null for a row without a box.
	 */
	protected List<Element> conditions = new ArrayList<Element>();
	protected List<JComboBox> operators = new ArrayList<JComboBox>();
	protected List<JTextField> values = new ArrayList<JTextField>();
	protected List<JCheckBox> checkBoxes = new ArrayList<JCheckBox>();

	public UserConditionPannel(JImageIconList iconList) {
		this.iconList = iconList;
		setLayout(new BorderLayout());
	}

	/**
	 * The box that says whether a condition applies; null gives rows without one, always applied.
	 */
	protected JCheckBox createCheckBox() {
		JCheckBox checkBox = new JCheckBox();
		checkBox.setSelected(true);
		return checkBox;
	}

	/**
	 * Builds one row per "userCondition" element of the xml (see
	 * XMLRequestDocument.getUserParameterXml).
	 */
	public void createFromXml(String xmlUserCondition) {
		JPanel rows = new JPanel(new GridBagLayout());
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			// A null xml makes getBytes throw; like any parse failure it is logged and the panel
			// shows no rows.
			Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xmlUserCondition.getBytes("UTF-8")));
			NodeList nodes = document.getElementsByTagName("userCondition");
			// One listener is shared by all value fields, so any edit rechecks every row, not just
			// the edited one.
			DocumentListener textListener = new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					verifyCondition();
				}

				public void removeUpdate(DocumentEvent e) {
					verifyCondition();
				}

				public void changedUpdate(DocumentEvent e) {
					verifyCondition();
				}
			};
			for (int i = 0; i != nodes.getLength(); i++) {
				Element condition = (Element) nodes.item(i);
				conditions.add(condition);
				GridBagConstraints c = new GridBagConstraints();
				// Each condition gets its own grid row; components added with the same constraints
				// fall into successive columns, so the question is first when there is no check
				// box.
				c.gridy = i;
				c.insets = new Insets(2, 2, 2, 2);
				c.fill = GridBagConstraints.HORIZONTAL;
				JCheckBox checkBox = createCheckBox();
				// The box is stored before the null test so the lists stay index-aligned even for
				// rows without one.
				checkBoxes.add(checkBox);
				if (checkBox != null) {
					checkBox.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							verifyCondition();
						}
					});
					rows.add(checkBox, c);
				}
				rows.add(new JLabel(condition.getAttribute("question")), c);
				// The attribute is a comma list, e.g. "a,b" gives two items; a missing attribute
				// gives one empty item.
				JComboBox operator = new JComboBox(condition.getAttribute("enabledOperator").split(","));
				operator.setRenderer(new javax.swing.DefaultListCellRenderer() {
					private static final long serialVersionUID = 1L;

					@Override
					public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
						// Only the shown text changes; getSelectedItem still returns the raw
						// operator that getConditionResult sends.
						return super.getListCellRendererComponent(list, ConditionTypeAndIds.getVisibleOperator((String) value), index, isSelected, cellHasFocus);
					}
				});
				operators.add(operator);
				rows.add(operator, c);
				JTextField value = new JTextField(12);
				value.getDocument().addDocumentListener(textListener);
				values.add(value);
				// Set after the label and combo were added, and the layout copies constraints on
				// add, so only the value field takes the extra width.
				c.weightx = 1;
				rows.add(value, c);
			}
		} catch (Exception e) {
			logger.error(e);
		}
		JPanel top = new JPanel(new BorderLayout());
		// Placed at NORTH so the rows keep their preferred height at the top of the scroll pane
		// instead of stretching.
		top.add(rows, BorderLayout.NORTH);
		add(new JScrollPane(top), BorderLayout.CENTER);
	}

	public int getUserConditionCount() {
		return conditions.size();
	}

	public void setEventValidation(EventValidity eventValidation) {
		this.eventValidation = eventValidation;
	}

	protected boolean isApplied(int i) {
		return checkBoxes.get(i) == null || checkBoxes.get(i).isSelected();
	}

	/**
	 * Valid when every applied condition has a value; the result goes to the validation event.
	 */
	public boolean verifyCondition() {
		// With no conditions the panel is valid.
		boolean valid = true;
		for (int i = 0; i != conditions.size(); i++) {
			// A value of only spaces counts as empty, matching the trimmed value that
			// getConditionResult sends.
			if (isApplied(i) && values.get(i).getText().trim().length() == 0) {
				valid = false;
			}
		}
		if (eventValidation != null) {
			eventValidation.state(valid);
		}
		return valid;
	}

	/**
	 * Adds each applied condition, with its operator and value, to the parameter document.
	 */
	public void getConditionResult(XmlParamDocument paramDocument) {
		for (int i = 0; i != conditions.size(); i++) {
			// Unchecked rows are left out of the parameter document altogether.
			if (isApplied(i)) {
				Element condition = conditions.get(i);
				paramDocument.addUserCondition(condition.getAttribute("idCondition"), condition.getAttribute("attId"),
						condition.getAttribute("attIdCategory"), condition.getAttribute("attTableId"),
						(String) operators.get(i).getSelectedItem(), values.get(i).getText().trim());
			}
		}
	}

	public void flush() {
		conditions.clear();
		operators.clear();
		values.clear();
		checkBoxes.clear();
		// Only the components go; the icon list and validation target are kept for a later
		// createFromXml.
		removeAll();
	}
}
