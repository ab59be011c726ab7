/*
 * A check box that draws its own check images, chosen from ImgResources by the selection state,
 * for both the enabled and the disabled look.
 */
package net.torlatix.component;

import javax.swing.Icon;
import javax.swing.JCheckBox;

import net.torlatix.shared.ImgResources;

public class A3DCheckBox extends JCheckBox
{
	private static final long serialVersionUID = 784335677983033848L;

	public A3DCheckBox()
	{
		super();
	}

	public A3DCheckBox(String title, boolean isSelected)
	{
		super(title, isSelected);
	}

	@Override
	public Icon getIcon()
	{
		// The image is looked up on each call, so it follows isSelected without a separate
		// selected icon.
		return ImgResources.getImageIcon((isSelected()) ? ImgResources.I_CHECKBOX_OK
				: ImgResources.I_CHECKBOX_EMPTY);
	}

	@Override
	public Icon getDisabledIcon()
	{
		// The same selection test picks the disabled variants.
		return ImgResources
				.getImageIcon((isSelected()) ? ImgResources.I_CHECKBOX_OK_DISABLED
						: ImgResources.I_CHECKBOX_EMPTY_DISABLED);
	}

}
