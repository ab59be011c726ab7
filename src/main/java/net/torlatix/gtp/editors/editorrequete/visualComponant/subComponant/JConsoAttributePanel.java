/*
 * Panel of four fixed consumption attributes, labelled energy type, consumption, start date and
 * end date, each shown through a VisualAttributeComponant. The constructor resolves the four
 * attribute types from the current workspace through initDatas. The caller must then call
 * addEventAttributeAction and only after that initComponent, because the listener is handed to
 * each child when it is created. If any attribute type is missing the panel is marked invalid and
 * initComponent builds nothing.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.event.EventAttributeAction;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.constants.A3DFixedConstants;

public class JConsoAttributePanel extends JPanel
{
	private static final long serialVersionUID = 2953973584787612234L;

	private Attribute TypeEnergy;
	private Attribute Consommation;
	private Attribute DateDebut;
	private Attribute DateFin;

	private EventAttributeAction eventAttributeAction;
	private final JImageIconList iconList;
	/**
	 * Starts true and is only ever set to false by initDatas; nothing sets it back.
	 */
	private boolean isPanelValid = true;

	public JConsoAttributePanel(final JImageIconList iconlist)
	{
		iconList = iconlist;		
		initDatas();
	}

	public void initDatas()
	{
		IGTPAttributeType attribute = DeskTopFrame.getCurrentWorkspace().getA3DAttributeType(A3DFixedConstants.A3D_ATT_FINAL_ENERGY_TYPE_A3D_ID);
		if (attribute != null)
		{
			// The four attributes get distinct negative ids -1 to -4 under the same group label
			// "Consommations"; parseInt throws NumberFormatException if the type id is not
			// numeric.
			TypeEnergy = new Attribute(-1, "Consommations", -1, null, Integer.parseInt(attribute.getId()), "Type énergie", null, -1, "ENE", null);
		}
		else
		{
			// Unlike the three others, a missing energy type leaves TypeEnergy null instead of
			// creating a placeholder with id 0; the invalid flag keeps initComponent from using
			// it.
			isPanelValid = false;
		}
		attribute = DeskTopFrame.getCurrentWorkspace().getA3DAttributeType(A3DFixedConstants.A3D_ATT_CONSUMPTION_A3D_ID);
		if (attribute != null)
		{
			Consommation = new Attribute(-2, "Consommations", -1, null, Integer.parseInt(attribute.getId()), "Consommation", null, -1, "REA", null);		
		}
		else
		{
			Consommation = new Attribute(-2, "Consommations", -1, null, 0, "Consommation", null, -1, "REA", null);
			isPanelValid = false;
		}
		attribute = DeskTopFrame.getCurrentWorkspace().getA3DAttributeType(A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID);
		if (attribute != null)
		{
			DateDebut = new Attribute(-3, "Consommations", -1, null, Integer.parseInt(attribute.getId()), "Date début", null, -1, "DAT", null);		
		}
		else
		{
			DateDebut = new Attribute(-3, "Consommations", -1, null, 0, "Date début", null, -1, "DAT", null);		
			isPanelValid = false;
		}
		
		attribute = DeskTopFrame.getCurrentWorkspace().getA3DAttributeType(A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID);
		if (attribute != null)
		{
			DateFin = new Attribute(-4, "Consommations", -1, null, Integer.parseInt(attribute.getId()), "Date fin", null, -1, "DAT", null);		
		}
		else
		{
			DateFin = new Attribute(-4, "Consommations", -1, null, 0, "Date fin", null, -1, "DAT", null);		
			isPanelValid = false;
		}
	}

	public void initComponent()
	{
		if (isPanelValid())
		{
			FlowLayout layout = new FlowLayout();
			layout.setAlignment(FlowLayout.LEADING);
			setLayout(layout);
			// The titled border wraps whatever border the panel already had.
			Border compound = getBorder();
			compound = BorderFactory.createTitledBorder(compound, "Consommations", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION);
			setBorder(compound);
			VisualAttributeComponant typeEnergyComp = new VisualAttributeComponant(iconList);
			typeEnergyComp.setAttribute(TypeEnergy);
			typeEnergyComp.addEventAttributeAction(eventAttributeAction);
			add(typeEnergyComp);
			VisualAttributeComponant consommationComp = new VisualAttributeComponant(iconList);
			consommationComp.setAttribute(Consommation);
			consommationComp.addEventAttributeAction(eventAttributeAction);
			add(consommationComp);
			VisualAttributeComponant dateDebutComp = new VisualAttributeComponant(iconList);
			dateDebutComp.setAttribute(DateDebut);
			dateDebutComp.addEventAttributeAction(eventAttributeAction);
			add(dateDebutComp);
			VisualAttributeComponant dateFinComp = new VisualAttributeComponant(iconList);
			dateFinComp.setAttribute(DateFin);
			dateFinComp.addEventAttributeAction(eventAttributeAction);
			add(dateFinComp);
			calculateComponentSize();
		}
	}

	public void calculateComponentSize()
	{
		for (int iComponent = 0; iComponent != getComponentCount(); iComponent++)
		{
			// Each line is taken to hold (width - 20) / 268 children, 39 pixels high, after 18
			// pixels are taken off the panel width. Example: getWidth() 600 gives width 582 and
			// (582 - 20) / 268 = 2 per line; four children give 4 / 2 = 2 lines plus 1, so height
			// 117.
			int width = getWidth() - 18;
			int height;
			int nbComponant = getComponentCount();
			int componentForLine = (width - 20) / 268;

			// Narrower than one column: children stack at 30 pixels each with a fixed width of
			// 270, e.g. getWidth() 200 gives (182 - 20) / 268 = 0, so four children need 270 by
			// 120.
			if (componentForLine == 0)
			{
				height = nbComponant * 30;
				width = 270;
			}
			else
			{
				// A partial last line adds two lines rather than one, e.g. three children at two
				// per line give (1 + 2) * 39 = 117.
				height = ((nbComponant / componentForLine) + ((nbComponant % componentForLine != 0) ? 2 : 1)) * 39;
			}

			// Setting preferred, minimum, maximum and current size to the same value pins the
			// panel to the computed dimension.
			Dimension componantDimension = new Dimension(width, height);
			this.setPreferredSize(componantDimension);
			this.setMaximumSize(componantDimension);
			this.setMinimumSize(componantDimension);
			this.setSize(componantDimension);
		}
		validate();
	}

	public EventAttributeAction getEventAttributeAction()
	{
		return eventAttributeAction;
	}

	public void addEventAttributeAction(final EventAttributeAction _eventAttributeAction)
	{
		eventAttributeAction = _eventAttributeAction;
	}

	public Map<String, IGTPObject> getEnergies()
	{
		// Returns every object of the workspace's energy object type, keyed by string; it does not
		// use the attributes set up in this panel.
		IGTPObjectType objectEnergy = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_OBJ_EF_ENERGY_A3D_ID);
		return objectEnergy.getAllObjects();
	}

	public boolean isPanelValid()
	{
		return isPanelValid;
	}
}
