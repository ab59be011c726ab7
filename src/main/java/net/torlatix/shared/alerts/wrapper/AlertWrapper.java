/*
 * Wraps an alert together with its place and CIC objects so alert tables can read column values
 * from it. Values come from the inherited ObjectWrapper lookup by table id and column A3D id.
 * Every status predicate compares table "2", column "24" against a different enumeration id.
 * Without a parser no columns are built, because initializeEmptyColumns is a no-op. With a
 * TableColumnsParser the inherited initColumns runs.
 */
package net.torlatix.shared.alerts.wrapper;

import java.util.UUID;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.alert.Alert;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;

/**
 * Wrapper for Alert object. It contains Alert and some other objects.
 * 
 * 
 */
public class AlertWrapper extends ObjectWrapper {

    /**
     * A random identifier fixed at construction, so two wrappers of the same alert still get
     * different values.
     */
    protected final UUID guid = UUID.randomUUID();
    protected final IGTPObject place;
    protected final IGTPObject cic;

    /**
     * No parser is stored and the column hook does nothing, so this constructor builds no columns.
     */
    public AlertWrapper(GMAOObject alert, IGTPObject place, IGTPObject cic) {
        this.gmaoObject = alert;
        this.place = place;
        this.cic = cic;
        this.initializeEmptyColumns();
    }

    /**
     * The parser is assigned before initColumns is called, so that inherited call can see it.
     */
    public AlertWrapper(GMAOObject alert, IGTPObject place, IGTPObject cic, TableColumnsParser parser) {
        this.gmaoObject = alert;
        this.place = place;
        this.cic = cic;
        this.parser = parser;
        this.initColumns();
    }

    @Override
    public void initializeEmptyColumns() {
        // Intentionally left empty
    }

    /**
     * Casts the wrapped object, so a GMAOObject that is not an Alert fails here with a
     * ClassCastException.
     */
    public Alert getAlert() {
        return (Alert) this.gmaoObject;
    }

    public IGTPObject getPlace() {
        return this.place;
    }

    public IGTPObject getCic() {
        return this.cic;
    }

    /**
     * Returns the raw status value cast to String; the predicates below test the same column by
     * enumeration id instead of by text.
     */
    public String getStatus() {
        return (String) getColumnFromA3DId("2", "24");
    }

    /**
     * Each predicate delegates to the same inherited comparison with its own id; for example,
     * isWaiting checks "62" and isValidated checks "63".
     */
    public boolean isWaiting() {
        return compareColumnEnumerationA3dId("2", "24", "62");
    }

    public boolean isRefused() {
        return compareColumnEnumerationA3dId("2", "24", "64");
    }

    public boolean isDTRefused() {
        return compareColumnEnumerationA3dId("2", "24", "65");
    }

    public boolean isValidated() {
        return compareColumnEnumerationA3dId("2", "24", "63");
    }

    public boolean isDTWaiting() {
        return compareColumnEnumerationA3dId("2", "24", "1357");
    }

    public boolean isPTRefused() {
        return compareColumnEnumerationA3dId("2", "24", "1359");
    }

    public boolean isDTValidated() {
        return compareColumnEnumerationA3dId("2", "24", "1358");
    }

    public boolean isPTToProgram() {
        return compareColumnEnumerationA3dId("2", "24", "1361");
    }

    public boolean isPTProposed() {
        return compareColumnEnumerationA3dId("2", "24", "1362");
    }

    public boolean isPTProgrammed() {
        return compareColumnEnumerationA3dId("2", "24", "1363");
    }

    public boolean isPTPlannedWithoutBudget() {
        return compareColumnEnumerationA3dId("2", "24", "1364");
    }

    public boolean isPTPlanned() {
        return compareColumnEnumerationA3dId("2", "24", "1365");
    }

    public boolean isDTTriggered() {
        return compareColumnEnumerationA3dId("2", "24", "1366");
    }

    public boolean isDTCurrent() {
        return compareColumnEnumerationA3dId("2", "24", "1367");
    }

    public boolean isDTRealised() {
        return compareColumnEnumerationA3dId("2", "24", "66");
    }

}
