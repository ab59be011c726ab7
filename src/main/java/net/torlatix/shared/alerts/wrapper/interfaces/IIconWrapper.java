package net.torlatix.shared.alerts.wrapper.interfaces;

import javax.swing.ImageIcon;

/**
 * Display contract for cell items: icon, text, tooltip text and a horizontal alignment constant.
 */
public interface IIconWrapper {

    public ImageIcon getIcon();

    public String getDisplayText();

    public String getDiplayTooltipText();
    
    public int getAlignment();

}
