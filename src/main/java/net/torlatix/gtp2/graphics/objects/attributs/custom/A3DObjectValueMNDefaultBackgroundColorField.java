/*
 * Reuses the file-attribute field to edit a background colour kept as a hexadecimal string. The
 * label shows a swatch of the current colour, and clicking opens a colour chooser. A chosen colour
 * becomes a new value in desiredFile, the label is redrawn, and the properties listener, if any,
 * is notified. Without edit rights the click only shows an error dialog.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JColorChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueFileField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPClassicAttributeValue;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.shared.A3DColorUtils;
import net.torlatix.shared.ImgResources;

public class A3DObjectValueMNDefaultBackgroundColorField extends A3DObjectValueFileField {

	public A3DObjectValueMNDefaultBackgroundColorField(JPanel containerPanel, IGTPObject object,IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow,
			IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles) {
		super(containerPanel, object,objectType, currCat, currentRow, currAtt,	currInst, mapValue, deletedFiles);

		// The value is a colour, not a file, so the download, upload and delete buttons are
		// hidden.
		getDownloadButton().setVisible(false);
		getUploadButton().setVisible(false);
		getDeleteButton().setVisible(false);
	}

	@Override
	protected String getCommonFileNameLabelText(String fileName) {
		// fileName carries the hex colour here; an invalid string draws a black swatch, so "#12"
		// renders as "#000000".
		return new StringBuilder()
		.append("<html><body><table><tr><td width=25px><img src=\"")
		.append(getClass().getResource(ImgResources.I_FILE_VIEW))
		.append("\"></td><td><b><span style=\"border:1px solid black;background-color:'")
		.append(A3DColorUtils.isHexaValid(fileName)?fileName:"#000000")
		.append(";'\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>")
		.append(" Cliquez ici pour modifier")
		.append("</b></td></table></body></html>")
		.toString();
	}

	/**
	 * Gives the current colour for the chooser: desiredFile's value when it is valid hex, else
	 * "#000000", which also covers a null desiredFile.
	 */
	private String getHexaAttributeValue(){
		String val = null;
		if(desiredFile != null){
			val =  desiredFile.getValue();
			if(!A3DColorUtils.isHexaValid(val)){
				val = null;
			}
		}
		return val!=null?val:"#000000";
	}

	@Override
	public void mouseClicked(MouseEvent me) {
		if(isAttributeEditionAllowed()){
			Color c = A3DColorUtils.convertHexaToColor(getHexaAttributeValue());
			// The chooser opens on the current colour and returns null when the user cancels.
			Color color = JColorChooser.showDialog(
					A3DEnginePanel.getFullUiInstance(),
					"Choisir une couleur de fond personnalisée",
					c );

			// A cancelled dialog leaves desiredFile and the label untouched.
			if(color != null){
				// A fresh value replaces whatever desiredFile held, so the change is stored as a
				// new value.
				desiredFile = new GTPClassicAttributeValue();
				desiredFile.setValue(A3DColorUtils.convertColorToHexa(color));

				getFileNameLabel().setText(getCommonFileNameLabelText(desiredFile.getValue()));
				// Listeners hear of the change only when a properties transfer object is set.
				if(getA3dObjectPropertiesXfer() != null){
					getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), fieldToAttValue());
				}
			}
		}else{
			JOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
					"Vous ne possédez pas les droits d'édition sur cet attribut.",
					"Droits de modification", JOptionPane.ERROR_MESSAGE);
		}
	}
}
