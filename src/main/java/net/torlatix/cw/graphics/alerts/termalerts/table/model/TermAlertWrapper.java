/*
 * Wraps an alert and its place for the term-alert table. It adds an optional contract or warranty
 * object, set after construction through setContractWarranty. The Type column value is derived
 * from that object.
 */
package net.torlatix.cw.graphics.alerts.termalerts.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;

public class TermAlertWrapper extends AlertWrapper {


    public static String CST_TYPE_CONTRACT = "Contrat";
    public static String CST_TYPE_WARRANTY = "Garantie";

    private GMAOObject contractWarranty;

    // Constructeur sans parseur de colonnes
    public TermAlertWrapper(GMAOObject alert, IGTPObject place) {
        // Passes null as the third argument to the parent constructor, so this wrapper gets no
        // column parser.
        super(alert, place, null);
    }

    // Constructeur
    public TermAlertWrapper(GMAOObject alert, IGTPObject place, IGTPObject cic, TableColumnsParser parser) {
        super(alert,place,cic,parser);
    }


    public void setContractWarranty(GMAOObject contractWarranty) {
        this.contractWarranty = contractWarranty;
    }

    public GMAOObject getContractWarranty() {
        return contractWarranty;
    }

    /**
     * Returns false when no contract or warranty object has been set, so such rows are classed as
     * warranties.
     */
    public boolean isContractConcerned() {
        return getContractWarranty() != null ? getContractWarranty().isContract() : false;
    }

    /**
     * Example: contractWarranty is null, so isContractConcerned() is false and the result is
     * "Garantie". A set object whose isContract() is true gives "Contrat".
     */
    public String getType() {
        return isContractConcerned() ? CST_TYPE_CONTRACT : CST_TYPE_WARRANTY;
    }

    @Override
    public  List<String>  getAttributeList() {
        List<String> list = new ArrayList<String>();
        list.add("2_24");
        list.add("2_13");
        return list;
    }

}
