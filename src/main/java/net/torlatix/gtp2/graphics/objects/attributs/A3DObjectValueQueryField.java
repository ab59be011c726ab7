/*
 * Shows a query attribute on an object form as a read-only text field, backed by a result panel
 * that stays hidden until a query has run. When the object has an id, the constructor fetches the
 * query constraint for the category and attribute. It then either runs the query at once on a new
 * thread, when the constraint asks for an inline result, or leaves it to a button. Without an id
 * it shows a fixed notice and disables editing. Running a query asks the user for conditions in a
 * dialog, fetches the result, and shows it either in the panel or in a popup.
 */
package net.torlatix.gtp2.graphics.objects.attributs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.component.combochoicepane.A3DAutoClosePanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JResultatPanel;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JUserConditionDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.requestor.XmlParamDocument;

public class A3DObjectValueQueryField extends A3DObjectValue implements Runnable
{

	protected JTextField queryLabel;
	protected MouseListener tableLabelMouseListener;
	protected JResultatPanel resultatPanel;
	protected JTable result;
	protected IGTPQueryConstraint compoQuery;
	protected IGTPObject object;

	/**
	 * Inverse of the last editable flag passed to setFieldEditable.
	 */
	protected boolean readOnlyCalculCstr = false;
	
	/**
	 * Component whose cursor turns to the wait cursor while a query is prepared and run.
	 */
	protected JComponent comp;
	
	public A3DObjectValueQueryField(JPanel containerPanel,IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt,IGTPAttribute currInst,
			Map<IGTPAttribute, IGTPAttributeValue> mapValue, JComponent comp)
	{
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
		this.setAttributTypeHTMLName(getClass().getResource(ImgResources.pathImgAttributeType("REQ")));
		// A query can run only for an object that has an id, since contextual queries send that id
		// as their base object.
		if (object != null && A3DStringUtils.stringNotNullOrEmpty(object.getId()))
		{
		
			this.object = object;
			this.comp = comp;
			// compoQuery must be set before the first getQueryLabel call, because the label fixes
			// its height and default text when it is created.
			compoQuery = objectType.getQueryConstraint(currCat, currAtt);
			resultatPanel = new JResultatPanel(new JImageIconList(), A3DConstants.GTP_FICHE_OBJET);			
			resultatPanel.setAttributNomCategorie(currAtt.getName(), currCat.getName());
			resultatPanel.setAutoscrolls(true);
			// A height of 120 is only a start; outside nomade mode it is replaced by the height
			// given by the constraint.
			resultatPanel.setPreferredSize(new Dimension(0,120));		
			resultatPanel.setVisible(false);
	
			result = new JTable();
	
			JPanel pane = new JPanel();
			pane.setLayout(new BorderLayout());
			pane.add(resultatPanel,BorderLayout.NORTH);					
			
			pane.add(getQueryLabel());

			this.addComponentIntoRow( pane,
					true);
			getQueryLabel().setVisible(true);
			

	        // on invoke un thread pour ne pas bloquer l'affichage
			if (compoQuery != null)
			{
				// Only constraints with an inline result start at construction; others wait for
				// the button set up below.
				if (compoQuery.isResult()){
					Thread thread = new Thread(this);
					thread.start();
				}
			}	
			// Editing is allowed here and applied to the label; disableFieldEdition later only
			// clears the flag, which setTableResult re-applies after a query.
			attributeEditionAllowed = true;
			this.setFieldEditable(attributeEditionAllowed);
			
			if (compoQuery != null && !A3DUtils.isModeNomade()) {
				// The constraint's height must parse as an int, otherwise Integer.parseInt throws
				// from the constructor.
				resultatPanel.setPreferredSize(new Dimension(0,Integer.parseInt(compoQuery.getHeight())));
				setCompoQueryButton(this);
			}
			
			this.setToolTipText();
			
		}
		else
		{
			JLabel infoLabel= new JLabel("Attribut requête non modifiable et non exécutable");
			infoLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			infoLabel.setForeground(new Color(47,93,157));
			infoLabel.setFont(infoLabel.getFont().deriveFont(Font.BOLD));
			infoLabel.setPreferredSize(new Dimension(0,20));
			this.addComponentIntoRow(infoLabel, true);	
			this.setFieldEditable(false);
			this.setFieldEditableAfterLoading(false);			
		}
	}
	
	@Override
	public void run()
	{
		comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The progress text replaces the label until setTableResult returns, then the default text
		// for the current mode comes back.
		getQueryLabel().setText("Requete en cours de création, le résultat va s'afficher dans quelques secondes.");
		setTableResult();
		// Resets the label text to its default message.
		setDefaultQueryLabelText();
        comp.setCursor(Cursor.getDefaultCursor());
	}
	
	@Override
	public void setFieldEditable(boolean editable) 
	{
		// Only the label is enabled or disabled; the result table is not touched.
		readOnlyCalculCstr = !editable;
		this.getQueryLabel().setEnabled(editable);
	}
	
	@Override
	public void defineFocusBorder() {
			this.getQueryLabel().setBorder(BorderFactory.createEtchedBorder(A3DAutoClosePanel.FOCUS_GAINED_BORDER, Color.DARK_GRAY));
	}

	@Override
	public void restoreDefaultBorder() {
			this.getQueryLabel().setBorder(BorderFactory.createLineBorder(Color.BLACK));
	}
	
	/**
	 * Creates the label once and sets its default text only when it is created.
	 */
	private JTextField getQueryLabel()
	{

		if (queryLabel == null)
		{
			queryLabel = new JTextField();
            queryLabel.setFocusable(true);
            queryLabel.setOpaque(false);
			queryLabel.setVisible(false);
			queryLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			queryLabel.setForeground(new Color(47,93,157));
			queryLabel.setFont(queryLabel.getFont().deriveFont(Font.BOLD));
			// A label for an inline-result query takes the constraint's height; all others are 20
			// pixels high.
			if (compoQuery != null  && compoQuery.isResult())
			{
				queryLabel.setPreferredSize(new Dimension(0,Integer.parseInt(compoQuery.getHeight())));
			}
			else
			{
				queryLabel.setPreferredSize(new Dimension(0,20));				
			}
			queryLabel.setBackground(UIManager.getColor(Color.WHITE));
			queryLabel.setEditable( false );
			setDefaultQueryLabelText();
		}
		return queryLabel;
	}

	private void setDefaultQueryLabelText()
	{
		// Nomade mode takes priority over whether a query is attached.
		if (A3DUtils.isModeNomade())
		{
			queryLabel.setText("Cette fonctionnalité n'est pas disponible en Nomade");
		}
		else
		{
			if (compoQuery != null)
			{
				queryLabel.setText(" Lancer la requête avec le bouton à droite : ");
			}
			else
			{
				queryLabel.setText(" Il n'y a pas de requête attribuée à cet attribut.");
			}
		}			
	}

	protected String getTableLabelText(String tableLabel)
	{
			
			
			// A necessary attribute with a null or empty value turns the label orange; otherwise
			// it takes the look-and-feel text field background.
			if((isNecessaryAttributeType()) && ( getAttributeValue() == null || (getAttributeValue() != null && getAttributeValue().isEmpty())))
				getQueryLabel().setBackground(Color.orange);
			else
				getQueryLabel().setBackground(UIManager.getColor("TextField.background"));
			
			// Text longer than 76 characters is cut to its first 76 plus "...", so a 100-character
			// label becomes 79 characters.
			if(tableLabel!= null && tableLabel.length() >76 )
				tableLabel = tableLabel.substring(0,76)+"..." ;
			
		// The label is returned as plain text, since the text field does not render HTML.
		return tableLabel;
	}
		
    @Override
    protected Insets generateOverlayInsets(){
    	// Leaves 10 pixels below the content for overlays.
    	return new Insets(0,0,10,0);
    }
    
    @Override
    protected void addOverlayIcon(JComponent contentComponent,String iconUrl, int location) {
        // Overlays always go to location 6, whatever location the caller passes.
        super.addOverlayIcon(contentComponent,iconUrl, 6); 
    }
    @Override
    protected void addOverlayIcons(JComponent contentComponent, List<String> iconUrls,int location) {
    	super.addOverlayIcons(contentComponent,iconUrls,  6);
    }
    
    @Override
    protected void addOverlayText(JComponent contentComponent, String text,
    		int location) {
    	super.addOverlayText(contentComponent, text, 6);
    }
    
    @Override
    protected IGTPAttributeValue fieldToAttValue()
    {
    	// The label is not editable, so the stored attribute value is returned unchanged.
    	return this.getAttributeValue();
    }

    @Override
    public void update(Observable o, Object arg) {
    	// Observable notifications are ignored by this field.
    	return;
    }
    
	@Override
	protected String generateConstraintsHelp()
	{
		return Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpTableau");
	}

	@Override
	public void setUserValue(IGTPAttributeValue attValue)
	{
		// The stored value is the one the attribute type returns as valid, while the label shows
		// the raw visible value, truncated. Listeners are then told about the new value.
		setAttributeValue(currentAttributeType.getValidValue(attValue));
		getQueryLabel().setText((attValue != null) ? getTableLabelText(attValue.getVisibleAttributeValue()) : "");
		getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), attValue);
	}

	
	protected void setTableResult()
	{
		comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The request id, and the object id for contextual queries, must be numeric strings or
		// parseInt throws.
		int requestId = Integer.parseInt(compoQuery.getRequestId());
		XmlParamDocument paramDocument=new XmlParamDocument();
		
		if(compoQuery.isContextual())
		{
			// On recupere l'id de l'objet
			int idObject = Integer.parseInt(this.object.getId()); 
			// on le met dans le document
			paramDocument.setBaseObjectId(idObject);					            																
		}
		
		// On recuperer la condition utilisateur associee a la requete
		String xmlUserCondition = GtpDataManager.getUserConditionList(requestId).toString();
		
		// On la propose a l'utilisateur a travers une boite de dialogue data
		JUserConditionDialog dataPanel = new JUserConditionDialog(DeskTopFrame.getThiss());			
		// The dialog receives paramDocument, which is later sent with the request, and records
		// whether it was cancelled; a cancelled dialog skips the query.
		dataPanel.createConditionDialog(xmlUserCondition,new JImageIconList(), paramDocument);
		if(!dataPanel.isCancel())
		{
			XMLElement queryResult = GtpDataManager.getResRequestV2(Integer.valueOf(requestId), paramDocument.toString());
			resultatPanel.setResultString(queryResult.toString(), Integer.valueOf(requestId));
	
			// The table takes the result panel's table model, so both show the same data.
			result.setModel(resultatPanel.getResultTableModel());
			result.setFillsViewportHeight(true);
			setFieldEditable(attributeEditionAllowed);
			// Inline results replace the label with the panel; other queries open their result in
			// a popup.
			if (compoQuery.isResult())
			{
				resultatPanel.setVisible(true);
				queryLabel.setVisible(false);
			}
			else
			{
				// On le namene dans une popup
				resultatPanel.createResultInPopup();
			}
		}
		// The parameter document is flushed and the wait cursor removed whether or not the dialog
		// was cancelled.
		paramDocument.flush();
		paramDocument=null;
		comp.setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void attValueToField()
	{
		// Pas d'attribut value a afficher dans ce cas la.
	}
    
	@Override
	public void disableFieldEdition()
	{
		// La saisie de l'attribut requete n'est pas possible. 
		attributeEditionAllowed = false;
	}

	protected void setToolTipText()
	{
		// Tooltips are set only on components that already exist.
		if (queryLabel != null)
		{
			queryLabel.setToolTipText(buildTooltipText());
		}
		if (result != null)
		{
			result.setToolTipText("Résultat de la requête");
		}
	}

}
