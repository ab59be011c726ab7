/*
 * Table-configuration field whose only change is the clickable label, which here invites the user
 * to edit the mini-card. Loading, the dialog and saving come from the parent class, and the dialog
 * itself is still left to concrete subclasses.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig;

import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.ImgResources;

public abstract class A3DObjectValueMiniCardConfigGenericField extends A3DObjectValueTableConfigGenericField {

	public A3DObjectValueMiniCardConfigGenericField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles) 
	{
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
	}
	
    @Override
    protected String getCommonFileNameLabelText(String fileName) {
        // The fileName argument is ignored: the label is always the file-view icon, loaded by
        // resource URL, followed by a fixed prompt.
        return "<html><body><table><tr><td width=25px><img src=\"" + getClass().getResource(ImgResources.I_FILE_VIEW) + "\"></td><td><b>" + "Cliquez ici pour modifier la mini-fiche" + "</b></td></table></body></html>";
    }
}
