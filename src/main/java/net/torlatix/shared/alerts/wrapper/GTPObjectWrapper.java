/*
 * Adapts a possibly null IGTPObject for display: its name becomes the text, its icon URL is
 * resolved through ImgResources, and it aligns left. A null object shows a single space and no
 * icon. Ordering goes by object id, with empty wrappers last. Equality and hashing go by display
 * text, so two wrappers with the same name are equal even when their ids differ.
 */
package net.torlatix.shared.alerts.wrapper;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IIconWrapper;

/**
 * Basic wrapper that can be used to display an IGTPObject.
 * 
 * 
 */
public class GTPObjectWrapper implements IIconWrapper, Comparable<GTPObjectWrapper> {

    protected IGTPObject gtpObject;

    public GTPObjectWrapper(IGTPObject object) {
        this.gtpObject = object;
    }

    /**
     * @return the gtpObject
     */
    public IGTPObject getGTPObject() {
        return gtpObject;
    }

    @Override
    public ImageIcon getIcon() {

        if (gtpObject == null) {
            return null;
        }

        return ImgResources.getImageIcon(gtpObject.getUrlIcon());
    }

    /**
     * @return the display text
     */
    public String getName() {
        return getDisplayText();
    }

    @Override
    public String getDisplayText() {
        // The null case yields one space, and toString, getName, equals and hashCode all inherit
        // this value.
        if (this.gtpObject == null) {
            return " ";
        }
        return this.gtpObject.getName();
    }

    @Override
    public String getDiplayTooltipText() {
        return null;
    }

    @Override
    public String toString() {
        return getDisplayText();
    }

    @Override
    public int getAlignment() {
        return SwingConstants.LEFT;
    }

    @Override
    public int compareTo(GTPObjectWrapper obj) {

        // Both objects present: the order follows their ids' own compareTo.
        if (getGTPObject() != null && obj.getGTPObject() != null) {
            return getGTPObject().getId().compareTo(obj.getGTPObject().getId());
        }
        // Reached only when at least one side is null. A null this sorts after a non-null other
        // (returns 1), and two nulls compare equal.
        if (getGTPObject() == null) {
            return obj.getGTPObject() == null ? 0 : 1;
        }

        // Wrappers without object are sorted last
        return getGTPObject() == null ? 0 : -1;

    }

    @Override
    public int hashCode() {
        // Hashes the display text so that it agrees with equals; every null-object wrapper hashes
        // as " ".
        return this.toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GTPObjectWrapper) {
            return this.toString().equals(((GTPObjectWrapper) obj).toString());
        }
        return false;
    }

}
