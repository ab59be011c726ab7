/*
 * Copies an XML tree node's checked state into the checkbox components of its display container.
 * dispatchObjectData calls four loaders in turn. Each loader looks up one checkbox type with
 * findComponent and does nothing if the container holds none. A JCheckBox takes the node's
 * isChecked flag, while the three state checkboxes take the integer in the element's "checked"
 * attribute. getDataManager serves one shared instance.
 */
package net.torlatix.component.a3dxmltree.datamanager;

import javax.swing.JCheckBox;

import net.torlatix.component.a3dmultistatescheckbox.objects.A3DHalfSelectionCheckbox;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DStatesCheckbox;
import net.torlatix.component.a3dxmltree.component.A3DXMLTreeGenericContainer;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.shared.A3DStringUtils;

import org.apache.log4j.Logger;

/**
* @description Classe par défaut qui gère le dispatch des info BD à partir des noeuds XML générique.<br/>
*
*/
public class A3DXMLTreeGenericDataManager {
	

        // ------------------------------------ //
        // ------------ Generateurs ----------- //
        // ------------------------------------ //

        private static final Logger logger = Logger.getLogger(A3DXMLTreeGenericDataManager.class);



        // ------------------------------------ //
        // ---------------- Attrb -------------- //
        // ------------------------------------ //

        private static A3DXMLTreeGenericDataManager pGDM = null;



        // ------------------------------------ //
        // --------------- Methodes ----------- //
        // ------------------------------------ //

        protected A3DXMLTreeGenericDataManager() {
                // Protected so subclasses can override the loaders, though getDataManager itself
                // only ever creates this base class.
                super();
        }

        /**
         * Creates the instance on the first call and returns that same instance afterwards.
         */
        public static A3DXMLTreeGenericDataManager getDataManager() {

                if (pGDM == null) {
                        pGDM = new A3DXMLTreeGenericDataManager();
                }
                return pGDM;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
                // Always throws, so the shared instance is never copied through clone.
                logger.fatal("Tentative de contournement mémoire pour appropriation du A3DXMLTreeGenericDataManager. Contactez l'administrateur");
                throw new CloneNotSupportedException();
        }


        protected void tryToLoadJCheckBox(A3DXMLTreeNode tNode, A3DXMLTreeGenericContainer tCtn) {

                // Est-il checké ?
                Object sCompo = tCtn.findComponent(JCheckBox.class);
                // The cast holds because findComponent was asked for a JCheckBox; a null result
                // means the container has none, and nothing changes.
                if (sCompo != null) {
                        ((JCheckBox) sCompo).setSelected(tNode.isChecked());
                }
        }

        protected void tryToLoadA3DSimpleCheckbox(A3DXMLTreeNode tNode, A3DXMLTreeGenericContainer tCtn) {

                Object sCompo = tCtn.findComponent(A3DSimpleCheckbox.class);
                if (sCompo != null) {
                        A3DSimpleCheckbox stChk = (A3DSimpleCheckbox) sCompo;

                        // The attribute text is parsed as an integer. checked="2" gives state 2, a
                        // missing or empty attribute gives state 0, and non-numeric text makes
                        // Integer.valueOf throw NumberFormatException.
                        String selState = tNode.getElement().getAttribute("checked");
                        if (A3DStringUtils.stringNotNullOrEmpty(selState)) {
                                stChk.setState(Integer.valueOf(selState));
                        }
                        else {
                                stChk.setState(Integer.valueOf("0"));
                        }
                }
        }

        protected void tryToLoadA3DStatesCheckbox(A3DXMLTreeNode tNode, A3DXMLTreeGenericContainer tCtn) {

                Object sCompo = tCtn.findComponent(A3DStatesCheckbox.class);
                if (sCompo != null) {
                        A3DStatesCheckbox stChk = (A3DStatesCheckbox) sCompo;

                        // Same parsing as for the simple checkbox: numeric text becomes the state,
                        // and missing or empty text becomes 0.
                        String selState = tNode.getElement().getAttribute("checked");
                        if (A3DStringUtils.stringNotNullOrEmpty(selState)) {
                                stChk.setState(Integer.valueOf(selState));
                        }
                        else {
                                stChk.setState(Integer.valueOf("0"));
                        }
                }
        }

        protected void tryToLoadA3DHalfSelCheckbox(A3DXMLTreeNode tNode, A3DXMLTreeGenericContainer tCtn) {

                Object sCompo = tCtn.findComponent(A3DHalfSelectionCheckbox.class);
                if (sCompo != null) {
                        A3DHalfSelectionCheckbox stChk = (A3DHalfSelectionCheckbox) sCompo;

                        // Same parsing again: numeric text sets the half-selection state, and
                        // missing or empty text sets 0.
                        String selState = tNode.getElement().getAttribute("checked");
                        if (A3DStringUtils.stringNotNullOrEmpty(selState)) {
                                stChk.setState(Integer.valueOf(selState));
                        }
                        else {
                                stChk.setState(Integer.valueOf("0"));
                        }
                }
        }


        public void dispatchObjectData(A3DXMLTreeNode tNode, A3DXMLTreeGenericContainer tCtn) {

                // On essaye de tout charger
                tryToLoadJCheckBox(tNode, tCtn);
                // The loaders do not depend on each other, so a container holding several kinds of
                // checkbox gets each one updated from the same node.
                tryToLoadA3DStatesCheckbox(tNode, tCtn);
                tryToLoadA3DSimpleCheckbox(tNode, tCtn);
                tryToLoadA3DHalfSelCheckbox(tNode, tCtn);
        }

}
