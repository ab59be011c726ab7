/*
 * Builds a multiple-choice list field on top of the enum field. It keeps the parent's list but
 * allows several selected intervals. It sets its own type icon and help text, and adds or removes
 * its list listeners as editing is turned on or off. The tip text names the modifier key for
 * multi-selection according to the operating system.
 */
package net.torlatix.gtp2.graphics.objects.attributs;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * A3DObjectValueChxMultField
 * Une classe permettant de construire un champ correspondant à une liste à choix multiples.
 *
 */
public class A3DObjectValueChxMultField extends A3DObjectValueEnumField
{

	public A3DObjectValueChxMultField(JPanel containerPanel, IGTPObject a3dObject, IGTPObjectType a3dObjectType,
									  IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, 
									  IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue)
	{		
		super(containerPanel, a3dObject, a3dObjectType, currCat, currentRow, currAtt, currInst, mapValue);
		setAttributTypeHTMLName(getClass().getResource(ImgResources.I_AT_MULTIPLE_CHOICE_LIST));		
	}
	
	
	
  @Override
	protected String generateConstraintsHelp()
	{
		StringBuilder    nStgBld = new StringBuilder();
		
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenStart"));
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpChx"));	
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenEnd"));		
		 
		return nStgBld.toString();
	}
	
	
  @Override
	protected int getDataListSelectionMode()
	{
		// Lets any set of rows be selected at once, for example items 0, 2 and 5 together.
		return ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	}
	
	
  /**
   * Disabling greys the pane, stops it expanding, and removes the selection and mouse listeners.
   * Enabling adds this object back as selection and mouse listener and registers a fresh key
   * listener on each call. The disabling branch removes only the selection and mouse listeners.
   */
  @Override
	public void setFieldEditable(boolean editable)
	{
		getEnumFieldPane().setFieldState(editable);
		attributeEditionAllowed = editable;
		if (!editable)
		{
			getEnumFieldPane().setExpandedAllowed(false);
			// The disabled background comes from the look-and-feel key "EnumFieldPane.disabled",
			// copied into a plain Color by its RGB value.
			getEnumFieldPane().setBackground(new Color(UIManager.getColor("EnumFieldPane.disabled").getRGB()));
			// Removes listeners one at a time from index 0 until none remain, which clears all
			// selection listeners on the list, not only this one.
			while (getEnumFieldPane().getDataList().getListSelectionListeners().length != 0)
			{
				getEnumFieldPane().getDataList().removeListSelectionListener(getEnumFieldPane().getDataList().getListSelectionListeners()[0]);
			}            
			
			getEnumFieldPane().removeMouseListener(this);
		}
		else
		{			
			getEnumFieldPane().setExpandedAllowed(true);
			getEnumFieldPane().getDataList().addListSelectionListener(this);
			getEnumFieldPane().getDataList().addKeyListener(new KeyListener()
			{
        public void keyTyped(KeyEvent e)
				{
				}      
				
        public void keyReleased(KeyEvent e)
				{
				}           
				
        public void keyPressed(KeyEvent e)
				{	// Si la touche Entrée ou Échap est appuyée, on referme la liste
					// et on nettoie les composants superposés
					if ((e.getKeyCode() == KeyEvent.VK_ENTER) || (e.getKeyCode() == KeyEvent.VK_ESCAPE))
					{						
						getEnumFieldPane().collapseGlassPane();
						overlayComponentsCleanUp();
					}				
				}
			});
			getEnumFieldPane().addMouseListener(this);
		}
	}
	
	
  @Override
	protected String getTip()
	{		
		// Windows and Unix both get the Ctrl wording; every other system gets Cmd.
		if (A3DUtils.isWindows() || A3DUtils.isUnix())
		{
			return "maintenir la touche Ctrl enfoncée et cliquer pour une sélection multiple.";
		}
		else
		{
			return "maintenir la touche Cmd enfoncée et cliquer pour une sélection multiple.";
		}
	}
	
	

}
