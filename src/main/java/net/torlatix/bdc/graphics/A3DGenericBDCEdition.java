/*
 * Panel that shows the name and description of the selected item in two text fields and hosts
 * basket containers stacked below them. As an observer, update fills the fields from
 * ObjGenericItemObsCont notifications whose matched class passes the filter.
 * addBasketContentContainer creates each basket with whatever drag and drop and link listeners are
 * held at that moment, so those listeners should be set beforehand. It then wires the basket and
 * the tree drop location into the source tree, and currentGridY grows by one per basket.
 */
package net.torlatix.bdc.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.xml.transform.Transformer;

import net.torlatix.bdc.objects.base.ObjBDC;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.component.event.A3DHTMLLinkEvent;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;

public class A3DGenericBDCEdition extends JPanel implements Observer {
	
	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(A3DGenericBDCEdition.class);

	private JPanel panneauProps = null;
	
	private JLabel labelName = null;
	
	private JTextField valueName = null;
	
	private JLabel labelDesc = null;
	
	private JTextField valueDesc = null;

	private A3DDragAnDropEvent myA3DDragAnDropEvent = null;
	
	private A3DHTMLLinkEvent myA3DHTMLLinkEvent = null;
	
	/**
	 * Never changed in this class, so every basket is placed in column 0.
	 */
	private int currentGridX = 0;
	
	/**
	 * Last row used: 0 is the properties panel, and each basket pre-increments it before being
	 * added.
	 */
	private int currentGridY = 0;

	/**
	 * Empty by default, which makes update accept every class.
	 */
	private ArrayList<Class<?>> filterClasses = null;
	

	/**
	 * Constructor.
	 */
	public A3DGenericBDCEdition() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		// The properties panel takes row 0 across three columns; baskets take the following rows.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		this.setSize(510, 338);
		this.setLayout(new GridBagLayout());
		this.add(getPanneauProps(), gridBagConstraints);

	}


	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable o, Object arg) {
		if(arg instanceof ObjGenericItemObsCont) {
			ObjGenericItemObsCont ctnObj = (ObjGenericItemObsCont) arg;
			// Same filter rule as the baskets: an empty list accepts all, otherwise the matched
			// class must equal one in the list.
			if (getFilterClasses().isEmpty() || getFilterClasses().contains(ctnObj.getMatchedClass())) {
				// The matched object must be an ObjBDC; otherwise the cast throws, since nothing
				// here catches it.
				ObjBDC tmp = (ObjBDC) ctnObj.getMatchedObject();
				getValueName().setText(tmp.getGenericItemName());
				getValueDesc().setText(tmp.getGenericItemDesc());
			}
		}
	}
	
	/**
	 * Add a basket content container.
	 * The tree drop location and the new basket are registered as drag and drop
	 * targets of the source tree, and the drag and drop event listener is added to it.
	 * @param sourceOfdnd
	 * @param titleOfBasket
	 * @param xsltLevel
	 * @param dndIcon
	 * @param nodeType
	 * @param transformer
	 * @param filterObjClass
	 * @return A3DGenericBDCBasketDropContent
	 */
	public A3DGenericBDCBasketDropContent addBasketContentContainer(A3DXMLTreePanel sourceOfdnd, 
			String titleOfBasket, String xsltLevel, 
			String dndIcon, String nodeType, Transformer transformer,
			Class<?> filterObjClass) {
		
		// The basket receives the listeners' current values; if addMyA3DDragAnDropEvent or
		// addMyA3DHTMLLinkEvent has not been called yet, it gets null.
		A3DGenericBDCBasketDropContent nDropBasket = new  A3DGenericBDCBasketDropContent(titleOfBasket, nodeType, 
				xsltLevel, getMyA3DDragAnDropEvent(), getMyA3DHTMLLinkEvent());
		nDropBasket.setDragImage(dndIcon);
		nDropBasket.getDrogComponent().addCSSStyleSheet(
				this.getClass().getResource(ImgResources.cssGestionDesDroits));
		nDropBasket.setBorder(BorderFactory.createEmptyBorder());
		nDropBasket.setTransformer(transformer);
		// Limits this basket's updates to items of filterObjClass, independently of this panel's
		// own filter list.
		nDropBasket.getFilterClasses().add(filterObjClass);
		
		// display the content JPanel of the basket content container.
		GridBagConstraints cstraints = A3DUtils.createGridBagConstraint(currentGridX, ++currentGridY, 
				5, 5, 0, 5);
		// Fill in both directions with weights 1 so baskets take the spare space, unlike the
		// properties panel, whose constraints leave the weights at 0.
		cstraints.fill = GridBagConstraints.BOTH;
		cstraints.weightx = 1.0;
		cstraints.weighty = 1.0;
		add(nDropBasket, cstraints);

		// These registrations run on every call, once per added basket.
		sourceOfdnd.addComponentSrcTarget(sourceOfdnd.getTreeDropLocation());
		sourceOfdnd.addComponentSrcTarget(nDropBasket);
		sourceOfdnd.addMyA3DDragAnDropEvent(getMyA3DDragAnDropEvent());

		return nDropBasket;
	}
	
	/**
	 * @return the filterClasses
	 */
	public ArrayList<Class<?>> getFilterClasses() {
		if (filterClasses == null) {
			filterClasses = new ArrayList<Class<?>>();
		}
		return filterClasses;
	}


	/**
	 * @return the myA3DDragAnDropEvent
	 */
	private A3DDragAnDropEvent getMyA3DDragAnDropEvent() {
		return myA3DDragAnDropEvent;
	}


	/**
	 * @param myA3DDragAnDropEvent the myA3DDragAnDropEvent to set
	 */
	public void addMyA3DDragAnDropEvent(A3DDragAnDropEvent myA3DDragAnDropEvent) {
		this.myA3DDragAnDropEvent = myA3DDragAnDropEvent;
	}

	/**
	 * @return the myA3DHTMLLinkEvent
	 */
	private A3DHTMLLinkEvent getMyA3DHTMLLinkEvent() {
		return myA3DHTMLLinkEvent;
	}


	/**
	 * @param myA3DHTMLLinkEvent the myA3DHTMLLinkEvent to set
	 */
	public void addMyA3DHTMLLinkEvent(A3DHTMLLinkEvent myA3DHTMLLinkEvent) {
		this.myA3DHTMLLinkEvent = myA3DHTMLLinkEvent;
	}

	/**
	 * This method initializes panneauProps	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanneauProps() {
		
		// Labels sit in column 0 and text fields in column 1, with the name on row 0 and the
		// description on row 1; the fields carry the horizontal weight.
		if(panneauProps == null) {
			try {
				GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
				gridBagConstraints4.gridx = 0;
				gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints4.insets = new Insets(0, 5, 0, 0);
				gridBagConstraints4.gridy = 0;
				GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
				gridBagConstraints3.gridy = 1;
				gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints3.insets = new Insets(0, 5, 0, 0);
				gridBagConstraints3.gridx = 0;
				GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
				gridBagConstraints2.fill = GridBagConstraints.VERTICAL;
				gridBagConstraints2.gridx = 1;
				gridBagConstraints2.gridy = 1;
				gridBagConstraints2.ipadx = 0;
				gridBagConstraints2.insets = new Insets(5, 10, 5, 10);
				gridBagConstraints2.weightx = 1.0;
				labelDesc = new JLabel();
				labelDesc.setText("Description");
				labelDesc.setHorizontalTextPosition(SwingConstants.TRAILING);
				labelDesc.setHorizontalAlignment(SwingConstants.LEFT);
				labelDesc.setIcon(ImgResources.getImageIcon(ImgResources.I_DESCRIPTION));
				GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
				gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
				gridBagConstraints1.gridx = 1;
				gridBagConstraints1.gridy = 0;
				gridBagConstraints1.ipadx = 0;
				gridBagConstraints1.insets = new Insets(5, 10, 5, 10);
				gridBagConstraints1.weightx = 1.0;
				labelName = new JLabel();
				labelName.setText("Nom");
				labelName.setHorizontalTextPosition(SwingConstants.TRAILING);
				labelName.setHorizontalAlignment(SwingConstants.LEFT);
				// Both labels use the I_DESCRIPTION image, but this one is loaded as a class
				// resource instead of through ImgResources.getImageIcon.
				labelName.setIcon(new ImageIcon(getClass().getResource(ImgResources.I_DESCRIPTION)));
				panneauProps = new JPanel();
				panneauProps.setLayout(new GridBagLayout());
				panneauProps.add(labelName, gridBagConstraints4);
				panneauProps.add(getValueName(), gridBagConstraints1);
				panneauProps.add(labelDesc, gridBagConstraints3);
				panneauProps.add(getValueDesc(), gridBagConstraints2);
			} catch(Throwable e) {logger.error(e);}
		}
		return panneauProps;
	}


	/**
	 * This method initializes valueName	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	public JTextField getValueName() {
		// Created on first use by either update or the properties panel, so both work on the same
		// field.
		if(valueName == null) {
			try {
				valueName = new JTextField();
				valueName.setPreferredSize(new Dimension(350, 20));
				valueName.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			} catch(Throwable e) {logger.error(e);}
		}
		return valueName;
	}

	/**
	 * This method initializes valueDesc	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	public JTextField getValueDesc() {
		// Built the same way as the name field.
		if(valueDesc == null) {
			try {
				valueDesc = new JTextField();
				valueDesc.setPreferredSize(new Dimension(350, 20));
				valueDesc.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			} catch(Throwable e) {logger.error(e);}
		}
		return valueDesc;
	}
}
