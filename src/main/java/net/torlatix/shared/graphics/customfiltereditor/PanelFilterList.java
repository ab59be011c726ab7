package net.torlatix.shared.graphics.customfiltereditor;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.button.A3DJideButton;
import net.torlatix.shared.graphics.conditioneditor.components.OperatorComboChoicePane;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanel;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanelObserver;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.AttributeTypeSingleFilter;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.MultipleObjectTypeSingleFilter;

/**
 * Panel listing one row per filter (label, operand, optional operator, value, clear button) in a
 * grid, plus a global clear button below; filters are combined with " ET " per object type.
 */
public class PanelFilterList extends JPanel {
	private static final long serialVersionUID = -1254383072070082380L;
	public static final String CST_CLEAR_VALUE_FILTER = "Effacer la valeur du filtre";

	// Liste des filtres
	protected List<ISingleFilterPanel> filtersList;

	// Bouton permettant de rénitialiser le filtre
	protected AbstractButton clearFilterBt;

	private JPanel containerPanel;
	private JPanel buttonPanel;

	// Observer pour l'écoute des panels de la liste des filtres
	protected ISingleFilterPanelObserver singleFilterPanelObserver;

	// Map contenant les filtres sauvegardés
	protected Map<ISingleFilterPanel, String> savedFilters;

	protected List<IGTPObjectType> lstOT;

	//un booléen pour savoir si le panel est a true ou a false
	private boolean isEnabled = true;
	// Booléen qui permet de déterminer si on utilise le filtre sur des GTPObject ou des A3DObject
	private boolean isA3dId;


	protected PanelFilterList(){
		savedFilters = new HashMap<ISingleFilterPanel, String>();
		initUI();
		initEvents();
	}
	//cas sans attributs obligatoires
	public PanelFilterList (List<IGTPObjectType> lstOT, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> atMap, boolean isA3dId) {
		this(lstOT, atMap, isA3dId, null);
	}

	public PanelFilterList( List<IGTPObjectType> lstOT, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> atMap, boolean isA3dId, Map<String, List<String>> obligatoryAttTmpId){
		this();
		setA3dId(isA3dId);
		if(atMap != null){
			// lstOT stays null when atMap is null, and getFilter/getVisibleFilter then throw on a
			// non-empty filter list.
			this.lstOT = lstOT;
			String catId = "";
			String attId = "";
			for (Map.Entry<IGTPAttributeTypeCategory, List<IGTPAttributeType>> etAt : atMap.entrySet()) {
				catId = isA3dId()? etAt.getKey().getA3DId() : etAt.getKey().getId();
				for (IGTPAttributeType at : etAt.getValue()) {
					attId = isA3dId()? at.getA3DId() : at.getId();
					//On test si l'atttributeType est obligatoire ou pas ...
					boolean obligatory;
					// The obligatory map is keyed by category id and lists attribute ids, both in
					// the same id space (A3D or GTP) selected by isA3dId.
					if(obligatoryAttTmpId != null && obligatoryAttTmpId.containsKey(catId) && obligatoryAttTmpId.get(catId).contains(attId)){
						obligatory = true;
					} else {
						obligatory = false;
					}
					// A single object type uses a per-type filter; several share one
					// MultipleObjectTypeSingleFilter. An empty lstOT takes the list branch.
					if(lstOT.size() == 1){
						addAttributeType(lstOT.get(0), etAt.getKey(), at, obligatory);
					} else {
						addAttributeType(lstOT, etAt.getKey(), at, obligatory);
					}


				}
			}
			// Glue in the row after the last filter takes all vertical weight so rows stay packed
			// at the top. Only added when atMap is non-null.
			getContainerPanel().add(Box.createGlue(), A3DUtils.createGridBagConstraint(0, getFiltersList().size(), 0, 0, 0, 0, GridBagConstraints.VERTICAL, 0.0, 1.0));
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.JPanel#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Kept separately so isEnabled reports this flag; when false, both filter getters return
		// empty results.
		isEnabled = enabled;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JPanel#isEnabled()
	 */
	@Override
	public boolean isEnabled() {
		return isEnabled;
	}


	private void initUI() {
		setLayout(new BorderLayout());
		add(getContainerPanel(), BorderLayout.CENTER);
		add(getButtonPanel(), BorderLayout.SOUTH);
	}

	private void initEvents(){
		getClearFilterBt().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manageClearFilter();
			}
		});

	}

	
	
	
	/**
	 * Method used for add a new filter in the view.
	 * 
	 * @param objType OBjectType concerned
	 * @param attTypeCategory Attribute Category
	 * @param attType AttributeType
	 */
	protected void addAttributeType(IGTPObjectType objType, IGTPAttributeTypeCategory attTypeCategory, IGTPAttributeType attType, boolean necessary) {
		if (objType != null && attTypeCategory != null && attType != null) {
			// Method used to add a filter for one object type
			AttributeTypeSingleFilter singleFilter = new AttributeTypeSingleFilter(objType);
			singleFilter.setAttributeType(attTypeCategory, attType);
			singleFilter.clearFilter();

			if(necessary){
				singleFilter.setNecessary(necessary);
			}

			addSingleFilter(singleFilter, necessary);
		}
	}

	/**
	 * Method used for handle the addition of new Filter into the Fliter's list.
	 * @param objType
	 * @param attTypeCategory
	 * @param attType
	 * @param necessary
	 */
	protected void addAttributeType(List<IGTPObjectType> objType, IGTPAttributeTypeCategory attTypeCategory, IGTPAttributeType attType, boolean necessary) {
		if (objType != null && attTypeCategory != null && attType != null) {
			// Method used to add a filter for a list of object type
			ISingleFilterPanel singleFilter = new MultipleObjectTypeSingleFilter(objType, attTypeCategory, attType);
			singleFilter.clearFilter();
			addSingleFilter(singleFilter, necessary);
		}
	}

	private JPanel getContainerPanel() {
		if (containerPanel == null) {
			containerPanel = new JPanel();
			GridBagLayout layout = new GridBagLayout();
			containerPanel.setLayout(layout);
		}
		return  containerPanel;
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel(new BorderLayout());
			buttonPanel.add(getClearFilterBt(), BorderLayout.EAST);
		}
		return buttonPanel;
	}

	private AbstractButton getClearFilterBt(){
		if(clearFilterBt == null){
			clearFilterBt = new JideButton();
			clearFilterBt.setText("Effacer le filtre");
			clearFilterBt.setIcon(ImgResources.getImageIcon(ImgResources.CancelImg));

		}
		return clearFilterBt;
	}

	protected boolean isA3dId() {
		return isA3dId;
	}


	/**
	 * @return the lstOT
	 */
	public List<IGTPObjectType> getLstOT() {
		return lstOT;
	}


	protected List<ISingleFilterPanel> getFiltersList() {
		if (filtersList == null) {
			filtersList = new ArrayList<ISingleFilterPanel>();
		}
		return filtersList;
	}

	protected ISingleFilterPanelObserver getSingleFilterPanelObserver() {
		if(singleFilterPanelObserver == null){
			singleFilterPanelObserver = new ISingleFilterPanelObserver() {				
				@Override
				public void onValuePanelChanged(ISingleFilterPanel panel, JPanel oldPanel) {
					manageOnFilterValuePanelChanged(panel, oldPanel);
				}
			};
		}
		return singleFilterPanelObserver;
	}

	/**
	 * Method used to get the filter for display in a Formatted format
	 * @return
	 */
	public String getVisibleFilter() {
		StringBuffer sb = new StringBuffer();
		if(isEnabled()){
			// Uses the lazy getter, like getFilter, so an empty list is iterated when no filter was
			// ever added.
			for (ISingleFilterPanel panel : getFiltersList()) {
				for (IGTPObjectType curOT : lstOT) {
					// Getting the filter
					String filter = panel.getVisibleFilter(curOT.getId());
					if (A3DStringUtils.stringNotNullOrEmpty(filter)) {
						// Checking if some filters are already present. If yes, join them with an "AND"
						if (sb.length() > 0) {
							sb.append(" ET ");
						}
						sb.append(filter);
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Method used for get the filter based on all the necessary conditions.
	 * @param returnNullFilter If this boolean is set to true, the filter's list returned will contain all the objectTypes where there is no defined filter, and a
	 *            null value for the filter.
	 * @return The filter.
	 */
	public Map<String, String> getFilter(boolean returnNullFilter) {
		Map<String, String> res = new HashMap<String, String>();
		// Checking if the panel is enabled
		if(isEnabled()){
			// Getting the filters for each objectType.
			for (ISingleFilterPanel panel : getFiltersList()) {
				for (IGTPObjectType curOT : lstOT) {
					// Getting the filter
					String filter = panel.getFilter(curOT.getId());
					// Adding the filter in the result Map if it is defined or if empty filters are requested
					if (A3DStringUtils.stringNotNullOrEmpty(filter) || returnNullFilter) {
						// Defining the key which could be the GTPId or A3DId
						String key = isA3dId()? curOT.getA3DId() : curOT.getId();
						// Several filters on the same key are joined, e.g. "a" then "b" gives "a
						// ET b"; a null or empty earlier value is replaced without a leading " ET
						// ".
						if (!res.containsKey(key)) {
							res.put(key, filter);
						}
						else {
							// Checking if the object already contains some filters
							if (filter != null) {
								String st = "";
								if (A3DStringUtils.stringNotNullOrEmpty(res.get(key))) {
									st = res.get(key) + " ET ";
								}
								res.put(key, st + filter);
							}
						}
					}
				}
			}
		}
		return res;
	}

	protected void setA3dId(boolean isA3dId) {
		this.isA3dId = isA3dId;
	}

	private void manageOnFilterValuePanelChanged(ISingleFilterPanel panel, JPanel oldPanel){
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		// indexOf gives -1 for a panel not in the list; the check below then skips the swap
		// entirely.
		c.gridy = getFiltersList().indexOf(panel);
		c.weightx = 1; 
		c.insets = new Insets(4, 5, 4, 5);
		if (panel.getOperatorPanel() != null) {
			// Mirrors the column layout of addSingleFilter: column 3 after an operator, otherwise
			// columns 2-3.
			c.gridx = 3;
			c.gridwidth = 1;
		} else {
			c.gridx = 2;
			c.gridwidth = 2;
		}
		c.anchor = GridBagConstraints.LINE_START;
		if (c.gridy != -1) {
			if (oldPanel != null) {
				getContainerPanel().remove(oldPanel);
			}
			if (panel.getValuePanel() != null) {
				getContainerPanel().add(panel.getValuePanel(),c);
			}
		}
	}

	protected void manageClearFilter(){
		for (ISingleFilterPanel panel : getFiltersList()) {
			panel.clearFilter();
		}
	}

	public boolean isValidForSave() {
		boolean res = true;
		for (ISingleFilterPanel filter : getFiltersList()) {
			// Stops at the first filter that is not valid for save; an empty list is valid.
			res =  res && filter.isValidForSave();
			if(!res){
				break;
			}
		}
		return res;
	}

	protected void saveFilters() {
		savedFilters.clear();
		for (ISingleFilterPanel f : getFiltersList()) {
			savedFilters.put(f, f.getFilter());
		}
	}
	protected void restoreFilters() {
		for (ISingleFilterPanel f : getFiltersList()) {
			// Filters absent from the last save (or all, if never saved) get null.
			f.setFilter(savedFilters.get(f));
		}
	}

	/**
	 * Method used to add a filter in the filters' list
	 * @param panel
	 * @param obligatory
	 */
	protected void addSingleFilter(ISingleFilterPanel panel, boolean obligatory) {
		getFiltersList().add(panel);
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		// Row index equals the filter's position in filtersList; manageOnFilterValuePanelChanged
		// relies on this via indexOf, so filters must only be appended, never inserted or
		// reordered.
		c.gridy = getFiltersList().size() - 1;
		c.insets = new Insets(4, 5, 4, 5);
		c.weighty = 0;
		JLabel lab = new JLabel();
		StringBuilder sb = new StringBuilder("<html>");
		if(obligatory){
			// The icon is referenced by resource URL inside HTML; if the resource is missing the
			// URL is the text "null".
			sb.append("<img src=\"" + this.getClass().getResource(ImgResources.I_OBLIGATORY_FIELD) + "\"/>");
		}
		sb.append("</html>");
		lab.setText(sb.toString());
		int i= 0;
		getContainerPanel().add(lab, c);
		// The label is added with gridx still unset (RELATIVE), then the operand is placed at
		// column 0, so the label and operand share the first cell.
		c.gridx = i;
		getContainerPanel().add(panel.getOperandPanel(), c);
		i++;
		c.ipadx = 5;
		c.gridx = i;
		c.weightx = .5;
		// The operand panel is added a second time at column 1; Swing moves a component to its
		// latest add, so it ends up in column 1 only.
		getContainerPanel().add(panel.getOperandPanel(), c);
		i++;
		if (panel.getOperatorPanel() != null) {
			// Assumes every operator panel is an OperatorComboChoicePane; any other type throws
			// ClassCastException here.
			OperatorComboChoicePane operatorComboBox = ((OperatorComboChoicePane)panel.getOperatorPanel());
			operatorComboBox.setMinimumSize(new Dimension(180, 22));
			operatorComboBox.setMaximumSize(new Dimension(180, 22));
			operatorComboBox.setPreferredSize(new Dimension(180, 22));
			c.gridx = i;
			c.weightx = 0;
			c.ipadx = 5;
			getContainerPanel().add(operatorComboBox, c);
			i++;
		}
		if (panel.getValuePanel() != null) {
			if (panel.getOperatorPanel() != null) {
				c.gridx = i;
			} else {
				c.gridx = i;
				// Without an operator the value spans columns 2 and 3, so value panels line up
				// with rows that have one.
				c.gridwidth = 2;
			}
			c.weightx = 2;
			getContainerPanel().add(panel.getValuePanel(), c);
		}
		// Incremented even when no value panel was added; without an operator the value spans two
		// columns, so the clear button always lands in column 4.
		i++;
		if (panel.getOperatorPanel() == null) {
			i++;
		}
		JButton clearButton = new A3DJideButton();
		clearButton.setToolTipText(CST_CLEAR_VALUE_FILTER);
		clearButton.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE_16x16));

		clearButton.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent me) {
				panel.clearFilter();
			}
		});
		// Reset because the value panel may have set gridwidth to 2 on this shared constraint
		// object.
		c.gridwidth = 1;
		c.gridx = i;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		getContainerPanel().add(clearButton, c);
		panel.setContainer(getContainerPanel());
		panel.addObserver(getSingleFilterPanelObserver());
	}
}
