/*
 * JavaBean holding one String property whose setter reports each change. Listeners are added to
 * and removed from a PropertyChangeSupport created in the constructor. setSampleProperty stores
 * the new value, then fires a SampleProperty event carrying the old and new values.
 */
package net.torlatix.component;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

public class TestBean implements Serializable {
    private static final long serialVersionUID = -5563178895099908998L;

    private String sampleProperty;

    private PropertyChangeSupport propertySupport;

    public TestBean() {
        propertySupport = new PropertyChangeSupport(this);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.addPropertyChangeListener(listener);
    }

    public String getSampleProperty() {
        return sampleProperty;
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.removePropertyChangeListener(listener);
    }

    private final static String PROP_SAMPLE_PROPERTY = "SampleProperty";

    public void setSampleProperty(String value) {
        String oldValue = sampleProperty;
        sampleProperty = value;
        // No event is sent when the old and new values are equal and non-null, so setting "a"
        // twice notifies only once.
        propertySupport.firePropertyChange(PROP_SAMPLE_PROPERTY, oldValue,
            sampleProperty);
    }
}
