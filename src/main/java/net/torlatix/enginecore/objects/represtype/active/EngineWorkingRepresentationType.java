/*
 * Keeps an ordered list of format entries for one family and tracks which entry is active. It can
 * cycle through the entries or jump to a named one, and it notifies registered listeners after
 * each change. Subclass constructors fill the list through getLstAvaibleType and then call the
 * no-argument switch to activate the first entry. One entry may join several formats with ";", and
 * the active check matches them by substring.
 */
package net.torlatix.enginecore.objects.represtype.active;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.active.IEngineWorkingRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.active.IEngineWorkingReprsTypeChangeEvent;

public abstract class EngineWorkingRepresentationType implements IEngineWorkingRepresentationType {

    private static final long serialVersionUID = -5303597286006054177L;

    protected String workingRepresentationType;
    private List<String> lstAvaibleType;
    protected Collection<IEngineWorkingReprsTypeChangeEvent> workingReprsListeners;

    /**
     * A value of -1 means no entry has been chosen yet, so the first cyclic switch lands on index
     * 0.
     */
    private int actifIdx = -1;

    @Override
    public boolean isActiveRepresentationType(IEngineRepresentationType pRepresType) {
        // Matches by substring: with "DWGLAYER2D;DWG2D" active, a format of "DWG2D" or
        // "DWGLAYER2D" returns true. A switch must already have set the active entry.
        return this.workingRepresentationType.contains(pRepresType.getFormat());
    }

    @Override
    public String getActiveRepresentationType() {
        return this.workingRepresentationType;
    }

    @Override
    public void switchWorkingRepresentationType() {
        if (!this.getLstAvaibleType().isEmpty()) {
            // Pre-incrementing and then taking the modulo wraps the index around. With two entries
            // it goes from -1 to 0, then 1, then 2 % 2 = 0. An empty list changes nothing and
            // fires no event.
            this.workingRepresentationType = this.getLstAvaibleType().get(++this.actifIdx % this.getLstAvaibleType().size());
            // Notify the change to listeners.
            for (IEngineWorkingReprsTypeChangeEvent nListener : this.getWorkingReprsListeners()) {
                nListener.fireWorkingReprsTypeChanged(this.workingRepresentationType);
            }
        }
    }

    @Override
    public void switchWorkingRepresentationType(String format) {
        // indexOf compares whole entries, so for a joined entry the caller must pass the full
        // "A;B" string. An unknown format leaves the state unchanged and fires no event.
        int nactifIdx = this.getLstAvaibleType().indexOf(format);
        if (nactifIdx > -1) {
            // Storing the index makes the next cyclic switch continue from this entry.
            this.actifIdx = nactifIdx;
            this.workingRepresentationType = format;
            // Notify the change to listeners.
            for (IEngineWorkingReprsTypeChangeEvent nListener : this.getWorkingReprsListeners()) {
                // Listeners are notified even when the format equals the one already active.
                nListener.fireWorkingReprsTypeChanged(this.workingRepresentationType);
            }
        }
    }

    @Override
    public boolean hasUselessNodes() {
        return true;
    }

    @Override
    public List<String> getLstAvaibleType() {
        if (this.lstAvaibleType == null) {
            // The list is created on first use. Callers, including subclass constructors, add to
            // the returned list directly.
            this.lstAvaibleType = new ArrayList<>();
        }
        return this.lstAvaibleType;
    }

    public Collection<IEngineWorkingReprsTypeChangeEvent> getWorkingReprsListeners() {
        if (this.workingReprsListeners == null) {
            // A HashSet ignores a listener that is added twice and gives no fixed notification
            // order.
            this.workingReprsListeners = new HashSet<>();
        }
        return this.workingReprsListeners;
    }

    @Override
    public void addIEngineWorkingReprsTypeListener(IEngineWorkingReprsTypeChangeEvent nListener) {
        this.getWorkingReprsListeners().add(nListener);
    }

    @Override
    public void removeIEngineWorkingReprsTypeListener(IEngineWorkingReprsTypeChangeEvent nListener) {
        this.getWorkingReprsListeners().remove(nListener);
    }

}
