/*
 * Static factories that build multi-state checkboxes from two parallel icon lists, one for the
 * enabled look and one for the disabled look. Each preset factory fills both lists in the same
 * order, so position n of one list matches position n of the other. The simple preset has two
 * states: empty and checked. The three-state preset adds a crossed state. The half-selection
 * preset adds a partly selected state instead. The generic factory passes lists supplied by the
 * caller unchanged.
 */
package net.torlatix.component.a3dmultistatescheckbox;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import net.torlatix.component.a3dmultistatescheckbox.objects.A3DHalfSelectionCheckbox;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DStatesCheckbox;
import net.torlatix.shared.ImgResources;

public abstract class A3DStatesCheckboxFactory {
	
	/**
	 * The caller must keep the two lists matching in the same way as the presets do.
	 */
	public static A3DStatesCheckbox createGenericStatesCheckbox(List<Icon> _ensImg, List<Icon> _ensImgDisabled){
		A3DStatesCheckbox out = null;
		
		out = new A3DStatesCheckbox(_ensImg, _ensImgDisabled);
		
		return out;
	}

	public static A3DSimpleCheckbox createSimpleStatesCheckbox(){
		A3DSimpleCheckbox out = null;

		List<Icon> ensIcon = new ArrayList<Icon>();
		// Index 0 is the empty state and index 1 the checked state.
		ensIcon.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
		ensIcon.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));		

		List<Icon> ensIconDis = new ArrayList<Icon>();
		ensIconDis.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY_DISABLED));
		ensIconDis.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK_DISABLED));	

		out = new A3DSimpleCheckbox(ensIcon, ensIconDis);

		return out;
	}

	/**
	 * Same first two states as the simple preset, with the KO icon as a third state at index 2.
	 */
	public static A3DStatesCheckbox createThreeStatesCheckbox(){
		A3DStatesCheckbox out = null;

		List<Icon> ensIcon = new ArrayList<Icon>();
		ensIcon.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
		ensIcon.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
		ensIcon.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_KO));	

		List<Icon> ensIconDis = new ArrayList<Icon>();
		ensIconDis.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY_DISABLED));
		ensIconDis.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK_DISABLED));	
		ensIconDis.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_KO_DISABLED));	

		out = new A3DStatesCheckbox(ensIcon, ensIconDis);

		return out;
	}

	public static A3DHalfSelectionCheckbox createHalfSelectionCheckbox(){
		A3DHalfSelectionCheckbox out = null;

		List<Icon> ensIcon = new ArrayList<Icon>();
		ensIcon.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
		ensIcon.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
		// The third state here is the half-selected icon, and the result is a different checkbox
		// class.
		ensIcon.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_HALFSELECTED));

		List<Icon> ensIconDis = new ArrayList<Icon>();
		ensIconDis.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY_DISABLED));
		ensIconDis.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK_DISABLED));	
		ensIconDis.add(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_HALFSELECTED_DISABLED));	

		out = new A3DHalfSelectionCheckbox(ensIcon, ensIconDis);

		return out;
	}
}
