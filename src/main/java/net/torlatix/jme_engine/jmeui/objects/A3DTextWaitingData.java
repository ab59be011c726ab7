/*
 * Queues text data to show for one engine object, keyed by its UUID. Equality, hash code and
 * ordering all use only the UUID. Two entries for the same object with different text are
 * therefore equal, and a set or sorted collection keeps one of them.
 */
package net.torlatix.jme_engine.jmeui.objects;

import java.util.List;
import java.util.UUID;

public class A3DTextWaitingData implements Comparable<A3DTextWaitingData> {

    private UUID engineUuid;
    private List<A3DEngineTextData> textToShow;

    public A3DTextWaitingData(UUID engineUuid, List<A3DEngineTextData> textToShow) {
        setEngineUuid(engineUuid);
        setText(textToShow);
    }

    @Override
    public boolean equals(Object obj) {
        return engineUuid.equals(((A3DTextWaitingData) obj).getEngineUuid());
    }

    @Override
    public int compareTo(A3DTextWaitingData o) {
        return engineUuid.compareTo(o.getEngineUuid());
    }

    @Override
    public int hashCode() {
        return engineUuid.hashCode();
    }

    public UUID getEngineUuid() {
        return engineUuid;
    }

    /**
     * Private, so the key is set only by the constructor, while the text list can be replaced
     * through setText.
     */
    private void setEngineUuid(UUID engineUuid) {
        this.engineUuid = engineUuid;
    }

    public void setText(List<A3DEngineTextData> textToShow) {
        this.textToShow = textToShow;
    }

    public List<A3DEngineTextData> getText() {
        return textToShow;
    }
}
