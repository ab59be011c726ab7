/*
 * Shows a button for entering a fixed request's parameter values, with one row per fixed parameter
 * below it: a question label, an operator label and a read-only value area. The constructor builds
 * the button, attaches its click handler, then adds the rows from the request's fixed-parameter
 * map. It keeps each row's components in three maps keyed by the parameter object. A click opens a
 * JUserConditionDynamicViewDialog on the request's user condition. On OK the request rebuilds its
 * fixed parameters from the dialog's XML document, and updateData rewrites the texts of the rows
 * already present.
 */
package net.torlatix.gtp2.graphics.views.view;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequestParam;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.requestor.XmlParamDocument;

public class A3DDynamicViewParamRequestPanel extends JPanel {
	
    private static final long serialVersionUID = 1L;
    
    protected IGTPFixedRequest fixedRequest;
    
	/**
	 * These three maps are filled once by initData and read by updateData; as HashMaps they find a
	 * row through the parameter's equals and hashCode.
	 */
	protected Map<IGTPFixedRequestParam, JLabel> questionLabelMap = new HashMap<IGTPFixedRequestParam, JLabel>();
	protected Map<IGTPFixedRequestParam, JLabel> operatorLabelMap = new HashMap<IGTPFixedRequestParam, JLabel>();
	protected Map<IGTPFixedRequestParam, JTextArea> valueLabelMap = new HashMap<IGTPFixedRequestParam, JTextArea>();

    protected JButton button;
    
	
    /**
     * initGUI must run before initEvents, because initEvents attaches its listener to the button
     * that initGUI creates. initData runs last so the parameter rows go below the button.
     */
    public A3DDynamicViewParamRequestPanel(final IGTPFixedRequest request) {
    	super();
    	this.fixedRequest = request;
    	initGUI();
    	initEvents();
    	initData(request);
    }
    
    protected void initGUI() {
    	this.setLayout(new GridBagLayout());
    	this.button = new JButton("Saisir les valeurs des paramètres de la requête");
    	this.button.setIcon(ImgResources.getImageIcon(ImgResources.F_SET));
    	
    	// The button takes grid row 0 across three columns, leaving rows from 1 down for the
    	// parameters.
    	this.add(button, A3DUtils.createGridBagConstraint(0, 0, 5, 5, 10, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1.0, 0.0, 3, 1));
    }

    protected void initEvents() {
    	// A mouseClicked listener reacts to mouse clicks only, so activating the button from the
    	// keyboard does not open the dialog.
    	this.button.addMouseListener(new MouseAdapter() {
    		@Override
    		public void mouseClicked(MouseEvent e) {
    			manageParamsButtonClic();
    		}
    	});
    }
    
    /**
     * Adds one row per map entry, in the map's iteration order, starting at row 1; two parameters
     * give rows 1 and 2. A null request or a null map leaves only the button.
     */
    protected void initData(final IGTPFixedRequest request) {
    	int row = 1;
    	if (request != null) {
    		Map<String, IGTPFixedRequestParam> mapFixedParam = request.getFixedParams();
    		if (mapFixedParam != null) {
        		IGTPFixedRequestParam param = null;
        		for (Entry<String, IGTPFixedRequestParam> currParam : mapFixedParam.entrySet()) {
        			param = currParam.getValue();
        			
        			JLabel questionLabel = new JLabel(param.getParamQuestion(), ImgResources.getImageIcon(ImgResources.I_INSERT_TEXT_16x16), SwingConstants.TRAILING);
        			this.add(questionLabel, A3DUtils.createGridBagConstraint(0, row, 5, 5, 0, 5, GridBagConstraints.WEST));
        			JLabel operatorLabel = new JLabel(param.getVisibleOperator());
        			this.add(operatorLabel, A3DUtils.createGridBagConstraint(1, row, 5, 5, 0, 5, GridBagConstraints.WEST));
        			// A non-editable, borderless, wrapping text area on a light grey background
        			// shows the value like a label but can wrap long text; column 2 is the one set
        			// to fill horizontally.
        			JTextArea valueLabel = new JTextArea(param.getVisibleValue());
        			valueLabel.setEditable(false);
        			valueLabel.setBorder(null);
        			valueLabel.setBackground(new Color(0xF2F2F2));
        			valueLabel.setLineWrap(true);
        			this.add(valueLabel, A3DUtils.createGridBagConstraint(2, row, 5, 5, 0, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1.0, 0.0, 3, 1));
        							
        			// The components are kept so updateData can change their text later without
        			// rebuilding the panel.
        			this.questionLabelMap.put(param, questionLabel);
        			this.operatorLabelMap.put(param, operatorLabel);
        			this.valueLabelMap.put(param, valueLabel);
        			
        			row += 1;
        		}
    		}
    	}
    }

    /**
     * Each click uses a fresh XmlParamDocument, which is handed to the dialog; its root node is
     * then read to rebuild the parameters. Cancelling changes nothing, and a null request only
     * shows a message.
     */
    protected void manageParamsButtonClic() {
		final XmlParamDocument paramDocument = new XmlParamDocument();
		JFrame frame = null;
		// The owner frame passed to the dialog is null.
		JUserConditionDynamicViewDialog dataPanel = new JUserConditionDynamicViewDialog(frame);
		if (this.fixedRequest != null) {
			dataPanel.createConditionDialog(this.fixedRequest.getUserCondition(), new JImageIconList(), paramDocument);
            if (!dataPanel.isCancel()) { // Si clic sur ok
            	// Parameters are reinitialised before updateData, so the labels show the values
            	// just entered.
            	this.fixedRequest.initiateFixedParams(paramDocument.getRootNode());
            	updateData();
            }
		} else {
			A3DOptionPane.showMessageDialog(null, "Impossible de récupérer la requête pour paramétrage");
		}
    	    	
    }
    
    /**
     * Walks the request's current parameters and updates only those found as keys in the maps.
     * Parameters with no row are skipped, and no rows are added or removed.
     */
    protected void updateData() {
    	if (this.fixedRequest.getFixedParams() != null) {
    		IGTPFixedRequestParam param = null;
    		for (Entry<String, IGTPFixedRequestParam> current : this.fixedRequest.getFixedParams().entrySet()) {
    			param = current.getValue();
        		if (this.questionLabelMap != null && this.questionLabelMap.get(param) != null) {
        			this.questionLabelMap.get(param).setText(param.getParamQuestion());
        		}

        		if (this.operatorLabelMap != null && this.operatorLabelMap.get(param) != null) {
        			this.operatorLabelMap.get(param).setText(param.getVisibleOperator());
        		}

        		if (this.valueLabelMap != null && this.valueLabelMap.get(param) != null) {
        			this.valueLabelMap.get(param).setText(param.getVisibleValue());
        		}
        	}
    	}
    }
}
