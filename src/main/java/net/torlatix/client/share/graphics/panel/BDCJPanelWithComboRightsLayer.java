package net.torlatix.client.share.graphics.panel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import net.torlatix.bdc.graphics.A3DBDCRightsCategorizedSummary;
import net.torlatix.bdc.objects.ObjSearchContextInfos;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>The Class BDCJPanelWithComboRightsLayer.</p>
 */
public abstract class BDCJPanelWithComboRightsLayer extends BDCJPanelRightsLayer implements ActionListener {

    private static final long serialVersionUID = 6646838613042293660L;

    private A3DActionsButtonsPanel actionsButtonsPanel = null;

    private JComboBox comboSelection = null;

    private JLabel usrCtxLabel = null;

    private A3DValidationButtonsPanel a3dValidationButtonsPanel = null;

    private A3DToolTipPanel a3dToolTipPanel = null;

    /** Lien vers le résumé quasi définitif des actions réalisée */
    protected A3DBDCRightsCategorizedSummary userRightsSummary = null;

    /** Panneau central. */
    protected JSplitPane centralSplitPane = null;

    /** Panneau à onglets des types. */
    private JTabbedPane gtpTypesTabbedPane = null;

    /** Carte des indexes des onglets vers leur composant self. */
    private Map<Integer, Component> lstIndexesComponents = null;

    /**
     *
     * Conteneur.
     */
    protected Map<Class<?>, Set<ObjAction>> userCurrentMadeContext = null;

    /** Dernier objet sauvé. */
    private Object previousSavedObject = null;

    /** Index du tab courant. */
    protected int cTabIndex = 0;

    /**
     * Gets the central split pane.
     *
     * @return the central split pane
     */
    protected abstract JSplitPane getCentralSplitPane();

    /**
     * Gets the user rights summary.
     *
     * @return the user rights summary
     */
    protected abstract A3DBDCRightsCategorizedSummary getUserRightsSummary();

    /**
     * Gets the summary filters.
     *
     * @return the summary filters
     */
    protected abstract Collection<String> getSummaryFilters();

    /**
     * Reset gtp object.
     *
     * @param dataType the data type
     */
    protected abstract void resetGTPObject(Class<?> dataType);

    /**
     * Gets the min tab index for combobox filling.
     *
     * @return the min tab index for combobox filling
     */
    protected abstract int getMinTabIndexForComboboxFilling();

    /**
     * Gets the summary tab index.
     *
     * @return the summary tab index
     */
    protected abstract int getSummaryTabIndex();

    /**
     * Mise à jour comboSelection selon clef recu. Contenu provenant du DOM
     *
     * @param doc the doc
     * @param dataType the data type
     * @param xmlNodeName the xml node name
     */
    protected void fillComboboxWithGTPObjects(Document doc, Class<?> dataType, String xmlNodeName) {
        // Nothing is done when no DOM is given. The combo keeps its current items, and the made
        // context is left as it is.
        if(doc != null) {
            getComboSelection().removeAllItems();
            // The "no filter" entry is offered only on tabs past the minimum index given by the
            // subclass. It is built with a String as its matched object, which
            // updateUserGrpMadeContext uses to tell it apart from real selections.
            if(getGtpTypesTabbedPane().getSelectedIndex() > getMinTabIndexForComboboxFilling()) {
                getComboSelection().addItem(new ObjGenericItemObsCont((Element)null, dataType, (Object)Resources.getString("net.torlatix.client.sadminv2.gestiongtp.noFilter")));
            }
            NodeList selNodes = A3DXMLUtils.getAllMatchingElementsByAttribute(doc, "checked", "1", xmlNodeName);
            // Items are keyed by their content object, so one object found both as a checked node
            // and as a rights match shows up once. The later put wins. The display order comes
            // from the sorted combo model, not from this HashMap.
            Map<Object, ObjGenericItemObsCont> mapNodeContent = new HashMap<Object, ObjGenericItemObsCont>();
            if(selNodes != null) {
                for(int i = 0; i < selNodes.getLength(); i++) {
                    ObjGenericItemObsCont cnt = (ObjGenericItemObsCont)selNodes.item(i).getUserData("id");
                    if (cnt != null) {
                        mapNodeContent.put(cnt.getContentObject(), cnt);
                    } else {
                        // A checked node with no "id" user data has no item to show. The context
                        // for this data type is flushed instead, and the same happens further down
                        // when a matched node lacks its item.
                        updateUserGrpMadeContext(dataType, null);
                    }
                }
            } else {
                updateUserGrpMadeContext(dataType, null);
            }

            // Selection des droits ayant nécessairement le même filtre (colonne)
            // On particularise l'ajout/supression de droits non déjà cochés
            IA3DTreePanel cPanel = (IA3DTreePanel)getLstIndexesComponents().get(getGtpTypesTabbedPane().getSelectedIndex());
            Map<String, String> panelFlt = getTablesFilters().get(cPanel);
            // Résultat final à insérer
            Set<ObjGenericItemObsCont> ctnToAdd = new HashSet<ObjGenericItemObsCont>();
            // Each filter value of the current panel is matched against the hierarchy rights info
            // keyed by that filter. Filters with no entry add nothing.
            for (String cflt : panelFlt.values()) {
                // Selection des droits ayant différents filtres (colonnes distinctes)
                Collection<ObjSearchContextInfos> mapHierInfos = getHierarchyRightsInfo().get(cflt);
                if (mapHierInfos != null) {
                    for(ObjSearchContextInfos cctxInfo : mapHierInfos) {
                        for(ObjContext cctx : cctxInfo.getFoundCtx()) {
                            for(ObjAction cPosAct : cctx.getAssociatedPositiveAction()) {
                                NodeList itemsFound = null;
                                // When the positive action targets the filter itself, every node
                                // of this kind qualifies. Otherwise only the nodes whose "genId"
                                // equals the action's generic item id are taken.
                                if(cPosAct.getAssociatedElement().getAssociatedObject().equals(cflt)) {
                                    // 一致的過濾器，加諸於財物中
                                    itemsFound = A3DXMLUtils.getAllMatchingElements(doc, xmlNodeName);
                                } else {
                                    itemsFound = A3DXMLUtils.getAllMatchingElementsByAttribute(doc, "genId", cPosAct.getGenericItemId());
                                }
                                if(itemsFound != null) {
                                    for(int i=0;i<itemsFound.getLength();i++) {
                                        ObjGenericItemObsCont cnt = (ObjGenericItemObsCont)itemsFound.item(i).getUserData("id");
                                        if (cnt != null) {
                                            ctnToAdd.add(cnt);
                                        } else {
                                            updateUserGrpMadeContext(dataType, null);
                                        }
                                    }
                                }
                            }
                            // 如找到，應急排除
                            List<ObjGenericItemObsCont> lstToClear = new ArrayList<ObjGenericItemObsCont>();
                            // Negative actions are applied after all positive ones of the same
                            // context, so they can remove what those just added.
                            for(ObjAction cNegAct : cctx.getAssociatedNegativeAction()) {
                                // SI－標準滿足，財物必須全部消除
                                if(cNegAct.getAssociatedElement().getAssociatedObject().equals(cflt)) {
                                    // A negative action on the filter itself empties the whole
                                    // result, including items added by earlier contexts and
                                    // filters. The break skips the remaining negative actions of
                                    // this context, and lstToClear is then applied to an empty
                                    // set.
                                    ctnToAdd.clear();
                                    break;
                                }
                                // 清除滿足條件的物體
                                for(ObjGenericItemObsCont ctn : ctnToAdd) {
                                    // The item's content object is compared with the negative
                                    // action itself. Only items whose content is that very action
                                    // are removed.
                                    if(ctn.getContentObject().equals(cNegAct)) {
                                        lstToClear.add(ctn);
                                    }
                                }
                            }
                            // Removal is done after the loop because removing from ctnToAdd while
                            // iterating it would throw ConcurrentModificationException.
                            ctnToAdd.removeAll(lstToClear);
                        }
                    }
                }
            }
            if(A3DUtils.collectionNotNullOrEmpty(ctnToAdd)) {
                for (ObjGenericItemObsCont cnt : ctnToAdd) {
                    mapNodeContent.put(cnt.getContentObject(), cnt);
                }
                // The merged items now live in mapNodeContent, so the temporary set is emptied.
                ctnToAdd.clear();
            }

            if(A3DUtils.mapNotNullOrEmpty(mapNodeContent)) {
                for(Entry<Object, ObjGenericItemObsCont> cEntry : mapNodeContent.entrySet()) {
                    getComboSelection().addItem(cEntry.getValue());
                }
                // After a refill, the previously saved object is reselected if it is still
                // present. If it is not, the combo keeps whatever selection adding the items
                // produced.
                if(getPreviousSavedObject() != null) {
                    boolean trouve = false;
                    for(int i=0;!trouve && i<getComboSelection().getItemCount();i++) {
                        trouve = ((ObjGenericItemObsCont)getComboSelection().getItemAt(i)).getContentObject().equals(getPreviousSavedObject());
                        if(trouve) {
                            getComboSelection().setSelectedIndex(i);
                        }
                    }
                }
                // The map is only a local buffer. It is cleared once its items are in the combo.
                mapNodeContent.clear();
            }
        }
    }

    /**
     * Clean cache ctx and checked nodes.
     */
    protected void cleanCacheCtxAndCheckedNodes() {
        // Tabs are cleared from the current tab index to the last one, skipping the summary tab.
        // If the current tab is the summary tab, or lies past the end, nothing is cleared.
        int cpt = cTabIndex;
        int nbMax = getGtpTypesTabbedPane().getTabCount();
        if(cpt < nbMax && cpt != getSummaryTabIndex()) {
            for(int i = cpt; i < nbMax; i++) {
                if(i != getSummaryTabIndex()) {
                    Component cTreePan = getLstIndexesComponents().get(i);
                    if(cTreePan != null && cTreePan instanceof IA3DTreePanel) {
                        ((IA3DTreePanel)cTreePan).uncheckOpenedTreeNodes();
                        // The checked, unchecked and modified records are dropped together with
                        // the tree's checks. This keeps the bookkeeping consistent with the now
                        // unchecked tree.
                        getUncheckedNodes().remove(cTreePan);
                        getCheckedNodes().remove(cTreePan);
                        // Elements de vérification de co-modification du panneau courant
                        getModifiedComponents().remove(cTreePan);
                        // Clear des infos
                        for(String currFlt : getTablesFilters().get(cTreePan).values()) {
                            // The user rights infos are keyed by filter string, so the entries for
                            // each of this panel's filters are removed.
                            getCurrentUserRightsInfos().remove(currFlt);
                        }
                    }
                }
            }
        }
    }

    /**
     * Mise à jour du user group de travail suivant objet recu. Contenu doit être le plus spécifique possible.
     *
     * @param dataType the data type
     * @param gtpObject the gtp object
     */
    protected void updateUserGrpMadeContext(Class<?> dataType, ObjAction gtpObject) {
        // The key is removed first, even when it is re-added just below. In the LinkedHashMap this
        // moves dataType to the end of the insertion order, which is what getLastTypeInEdition
        // reads.
        getUserCurrentMadeContext().remove(dataType);
        if(gtpObject != null) {
            updateLstActionsPerClass(dataType, gtpObject);
        } else {
            // Flush
            resetGTPObject(dataType);
            // After a flush, the context is rebuilt from the combo selection. The "no filter"
            // entry, whose matched object is a String, leaves the type with no entry.
            Object cItem = getComboSelection().getSelectedItem();
            if(cItem != null) {
                ObjGenericItemObsCont ctn = (ObjGenericItemObsCont)cItem;
                if(!ctn.getMatchedObject().getClass().equals(String.class)) {
                    updateLstActionsPerClass(dataType, (ObjAction)ctn.getContentObject());
                }
            }
        }
        // The label is refreshed on every path, so it always mirrors the context map.
        showUserContexteInfos();
    }

    /**
     * Update lst actions per class.
     *
     * @param dataType the data type
     * @param pAct the objet dont l'info doit être associé à la clef.
     */
    protected void updateLstActionsPerClass(Class<?> dataType, ObjAction pAct) {
        // The action sets are created lazily for each type. Adding the same action twice has no
        // effect because the set is a HashSet.
        Set<ObjAction> lstActions = getUserCurrentMadeContext().get(dataType);
        if(lstActions == null) {
            lstActions = new HashSet<ObjAction>();
            getUserCurrentMadeContext().put(dataType, lstActions);
        }
        lstActions.add(pAct);
    }

    /**
     * Gets the last type in edition.
     *
     * @return le dernier type en édition (dernière clef du contexte)
     */
    protected Class<?> getLastTypeInEdition() {
        Class<?> lastType = null;
        // This relies on the LinkedHashMap insertion order: the last key iterated is the most
        // recently (re)inserted type. It returns null when the context is empty.
        for(Class<?> cKey : getUserCurrentMadeContext().keySet()) {
            lastType = cKey;
        }
        return lastType;
    }

    /**
     * Select previous object.
     *
     * @param selClass the sel class
     * @return the object
     */
    protected Object selectPreviousObject(Class<?> selClass) {
        Set<ObjAction> lstObj = getUserCurrentMadeContext().get(selClass);
        if(lstObj != null) {
            // The set is never stored empty here, so next() has an element. When several actions
            // are present, the HashSet returns an arbitrary one.
            return lstObj.iterator().next();
        }
        return null;
    }

    /**
     * Gets a generic tree editor.
     *
     * @param currentTree the current tree
     * @return the generic tree editor
     */
    protected A3DXMLTreeGenericEditor getGenericTreeEditor(A3DXMLTreePanel currentTree) {
        return getGenericTreeEditor(currentTree, null);
    }

    /**
     * Gets a generic tree editor.
     *
     * @param currentTree the current tree
     * @param treeEditorAdapter the tree editor adapter
     * @return the generic tree editor
     */
    protected A3DXMLTreeGenericEditor getGenericTreeEditor(A3DXMLTreePanel currentTree, A3DXMLTreeEditorAdapter treeEditorAdapter) {
        // A new editor is built on every call, bound to the tree's JXMLTree. The adapter may be
        // null, as the one-argument overload passes.
        return new A3DXMLTreeGenericEditor(currentTree.getJXMLTree(), treeEditorAdapter);
    }

    /**
     * Declare correct formatted modifications.
     *
     * @param ok the ok
     */
    protected void declareCorrectFormattedModifications(boolean ok) {
        // The HTML text always reports the input as valid. The second paragraph says whether the
        // data was saved, depending on ok.
        getA3dToolTipPanel().setInfoText("<html><body><p><em>Informations saisies<font color=\"green\"> valides </font>.<em></p>" +
                (ok ? "<p>Les donn\u00e9es ont \u00e9t\u00e9 enregistr\u00e9es.</p>" : "<p><font color=\"red\">Les donn\u00e9es n'ont pas \u00e9t\u00e9 enregistr\u00e9es suite \u00e0 une erreur</font>.</p>") +
                "</body></html>");
    }

    /**
     * Gets the user made contexte.
     *
     * @return the user made contexte
     */
    protected Map<Class<?>, Set<ObjAction>> getUserCurrentMadeContext() {
        if(userCurrentMadeContext == null) {
            // This must stay a LinkedHashMap. Both getLastTypeInEdition and the "a > b" label
            // depend on its insertion order.
            userCurrentMadeContext = new LinkedHashMap<Class<?>, Set<ObjAction>>();
        }
        return userCurrentMadeContext;
    }

    /**
     * Gets the user current made contexte values.
     *
     * @param pMadeData the user made contexte
     * @return the user current made contexte values
     */
    protected Set<ObjAction> getUserCurrentMadeContextValues(Map<Class<?>, Set<ObjAction>> pMadeData) {
        // All types are flattened into one set, so an action recorded under two types appears
        // once.
        Set<ObjAction> ensAct = new HashSet<ObjAction>();
        for(Entry<Class<?>, Set<ObjAction>> currEntry : pMadeData.entrySet()) {
            ensAct.addAll(currEntry.getValue());
        }
        return ensAct;
    }

    /**
     * Gets the user made contexte values.
     * return the user made contexte values
     */
    protected Set<ObjAction> getUserCurrentMadeContextValues() {
        return getUserCurrentMadeContextValues(getUserCurrentMadeContext());
    }

    /**
     * Gets the previous saved object.
     *
     * @return dernier objet sauvegarder
     */
    protected Object getPreviousSavedObject() {
        return previousSavedObject;
    }

    /**
     * Sets the previous saved object.
     *
     * @param previousSavedObject the new previous saved object
     */
    protected void setPreviousSavedObject(Object previousSavedObject) {
        this.previousSavedObject = previousSavedObject;
    }

    /**
     * Gets the lst indexes components.
     *
     * @return the lst indexes components
     */
    protected Map<Integer, Component> getLstIndexesComponents() {
        if(lstIndexesComponents == null) {
            lstIndexesComponents = new HashMap<Integer, Component>();
        }
        return lstIndexesComponents;
    }

    /**
     * Gets the usr ctx label.
     *
     * @return the usr ctx label
     */
    protected JLabel getUsrCtxLabel() {
        if (usrCtxLabel == null) {
            usrCtxLabel = new JLabel();
            // The label keeps its default font family and size and is only made bold.
            usrCtxLabel.setFont(usrCtxLabel.getFont().deriveFont(Font.BOLD));
            usrCtxLabel.setBorder(BorderFactory.createTitledBorder(Resources.getString("net.torlatix.client.sadminv2.gestiongtp.preMadeCtx")));
        }
        return usrCtxLabel;
    }

    /**
     * Gets the combo selection.
     *
     * @return the combo selection
     */
    protected JComboBox getComboSelection() {
        if (comboSelection == null) {
            // The combo is configured once, on first access. Every later call returns the same
            // instance with the sorted model.
            comboSelection = new JComboBox<ObjGenericItemObsCont>();
            comboSelection.setModel(new DefaultComboBoxModel() {

                private static final long serialVersionUID = -2876936283403221384L;

                /*
                 * (non-Javadoc)
                 *
                 * @see javax.swing.DefaultComboBoxModel#addElement(java.lang.Object)
                 */
                @Override
                public void addElement(Object object) {
                    // Sorted insert: the new item goes before the first existing item that
                    // compares lower than its text. With this rule the list keeps running from the
                    // highest to the lowest by ObjGenericItemObsCont.compareTo. Equal items are
                    // appended after their equals.
                    int size = getSize();
                    for (int i = 0; i < size; i++) {
                        if (((ObjGenericItemObsCont)getElementAt(i)).compareTo(object.toString()) < 0) {
                            // This calls super.insertElementAt, not this.insertElementAt. The
                            // overridden version routes back into addElement, so calling it here
                            // would recurse without end.
                            super.insertElementAt(object, i);
                            return;
                        }
                    }
                    super.addElement(object);
                }


                @Override
                public void insertElementAt(Object anObject, int index) {
                    // The requested index is ignored on purpose. Every insertion goes through the
                    // sorted addElement, so callers can never break the ordering by choosing a
                    // position.
                    addElement(anObject);
                }
            });
            // The minimum width keeps the combo readable when the split pane shrinks.
            comboSelection.setMinimumSize(new Dimension(200, 20));
        }
        return comboSelection;
    }


    /**
     * Gets the gtp types tabbed pane.
     *
     * @return the gtp types tabbed pane
     */
    protected JTabbedPane getGtpTypesTabbedPane() {
        if (gtpTypesTabbedPane == null) {
            gtpTypesTabbedPane = new JTabbedPane();
            // The empty border keeps the tabbed pane from adding its own frame inside the
            // surrounding layout.
            gtpTypesTabbedPane.setBorder(BorderFactory.createEmptyBorder());
        }
        return gtpTypesTabbedPane;
    }

    /**
     * Gets the a3d tool tip panel.
     *
     * @return the a3d tool tip panel
     */
    protected A3DToolTipPanel getA3dToolTipPanel() {
        if(a3dToolTipPanel == null) {
            a3dToolTipPanel = new A3DToolTipPanel();
        }
        return a3dToolTipPanel;
    }

    /**
     * Getter for a3dValidationButtonsPanel-attribute.
     *
     * @return the a3dValidationButtonsPanel
     */
    protected A3DValidationButtonsPanel getA3dValidationButtonsPanel() {
        if(a3dValidationButtonsPanel == null) {
            a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
            // OK starts disabled. It is turned on only through toggleValidationButton, once the
            // current tree has modifications.
            a3dValidationButtonsPanel.setOKButtonEnabled(false);
            // The tool tip panel is placed first, so status messages from
            // declareCorrectFormattedModifications appear beside the validation buttons.
            a3dValidationButtonsPanel.addComponentInFirstPosition(getA3dToolTipPanel(), true);
        }
        return a3dValidationButtonsPanel;
    }

    /**
     * Getter for actionsButtonsPanel-attribute.
     *
     * @return actionsButtonsPanel
     */
    protected A3DActionsButtonsPanel getActionsButtonsPanel() {
        if (actionsButtonsPanel == null) {
            actionsButtonsPanel = new A3DActionsButtonsPanel();
            // The save action is hidden until a subclass shows it. The "onActionSave" key names
            // the adapter callback overridden below.
            actionsButtonsPanel.setVisible(false);
            actionsButtonsPanel.addNewJideActionButton(Resources.getString("net.torlatix.client.sadminv2.gestiongtp.shortSaveSummary"),
                    ImgResources.F_SAVE, ImgResources.F_SAVE, Resources.getString("net.torlatix.client.sadminv2.gestiongtp.SaveSummary"),
                    "onActionSave");
            actionsButtonsPanel.addMyA3DActionButtonsEvent(new A3DActionButtonsAdapterEvent() {

                @Override
                public void onActionOpenHelp() {
                }

                @Override
                public void onActionSave() {
                    // Saving outputs the summary supplied by the subclass as HTML.
                    BDCJPanelWithComboRightsLayer.this.getUserRightsSummary().outputHtmlUsrSummary();
                }
            });
        }
        return actionsButtonsPanel;
    }

    /**
     * Force la mise à jour du champs, via un JLabel.
     */
    protected void showUserContexteInfos() {
        // This turns the map's values into a breadcrumb. For example, values [[a], [b, c]] print
        // as "[[a], [b, c]]". Removing the brackets gives "a, b, c", and each comma becomes " > ",
        // giving "a >  b >  c".
        getUsrCtxLabel().setText(
                getUserCurrentMadeContext().values().toString().replaceAll("\\[", "").replaceAll("\\]", "")
                .replaceAll(",", " > ").trim());
    }

    /**
     * Toggle tree activation.
     *
     * @param state the state
     */
    protected void toggleTreeActivation(boolean state) {
        // Every registered component is visited, whatever the current tab, so all trees change
        // state together.
        for(Entry<Integer, Component> cEntry : getLstIndexesComponents().entrySet()) {
            Component cTreePan = cEntry.getValue();
            // Only tree panels are toggled. Other components registered under a tab index, such as
            // the summary, are left alone.
            if(cTreePan instanceof IA3DTreePanel) {
                ((IA3DTreePanel)cTreePan).setIA3DTreePanelEnabled(state);
            }
        }
    }

    /**
     * Toggle validation button.
     *
     * @param userState the user state
     */
    protected void toggleValidationButton(boolean userState) {
        // The selected index is looked up in the index map. An index with no registered component
        // gives null, which fails the instanceof check.
        Component cPanel = getLstIndexesComponents().get(getGtpTypesTabbedPane().getSelectedIndex());
        if (cPanel instanceof A3DXMLTreePanel) {
            // The OK button is only changed when the selected tab holds an XML tree panel. On
            // other tabs it keeps its current state.
            getA3dValidationButtonsPanel().setOKButtonEnabled(userState && getModifiedComponents().contains(cPanel));
        }
    }
}
