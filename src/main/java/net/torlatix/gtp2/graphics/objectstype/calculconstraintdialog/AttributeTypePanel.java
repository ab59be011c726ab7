/*
 * Panel for choosing an attribute type of an object type: a tree panel filled from the object type
 * is placed with a selection panel whose button notifies this panel. On that click the selected
 * tree node is checked and, if it is a non-array attribute type, its category, the attribute type
 * and, for a column of an array attribute, that array's id are passed to each registered observer
 * along with the default value from the button. Observers are registered through addObserver, and
 * the click is ignored until the first observer has been added.
 */
package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog;

import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.IAttributeTypePanelObserver;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.ISelectionPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel.ObjectTypeAttributeTypePanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPCategoryNode;
import net.torlatix.shared.A3DUtils;

public class AttributeTypePanel extends JPanel implements ISelectionPanelObserver
{
    private static final long serialVersionUID = 1L;
    protected IGTPObjectType objectType;
    protected JScrollPane scrollPane;
    protected SelectionPanel selectionPanel;
    protected ObjectTypeAttributeTypePanel objTypeAttTypePanel;
    /**
     * Created on the first addObserver call; it stays null until then, which selectionButtonClic
     * treats as nothing to notify.
     */
    protected ArrayList<IAttributeTypePanelObserver> lstObservers;

    public AttributeTypePanel(IGTPObjectType obj)
    {
        super();
        this.objectType = obj;
        this.lstObservers = null;
        initGUI();
        // Loading must follow initGUI, which creates the tree panel.
        objTypeAttTypePanel.loadAttributeType(obj);
    }

    protected void initGUI()
    {
        this.setLayout(new GridBagLayout());

        objTypeAttTypePanel = new ObjectTypeAttributeTypeForConstraintPanel();
        this.add(objTypeAttTypePanel, A3DUtils.createGridBagConstraint(0, 0, 0, 0, 10, 0, 1, 1.0, 1.0));

        selectionPanel = new SelectionPanel();
        // Registers this panel so a click on the selection button reaches selectionButtonClic.
        selectionPanel.addObserver(this);
        this.add(selectionPanel, A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 1, 1.0, 0.05));
    }

    @Override
    public boolean selectionButtonClic(String defaultValue)
    {
        boolean res = false;
        if (lstObservers != null)
        {
            Object obj = objTypeAttTypePanel.getSelectedObject();
            // Returns true for any selected attribute-type node, including an array one that is
            // refused with a message; returns false when nothing or a node of another kind is
            // selected.
            if (obj != null && obj instanceof IGTPAttributeTypeNode)
            {
                res = true;
                IGTPAttributeType att = (IGTPAttributeType) ((IGTPAttributeTypeNode) objTypeAttTypePanel.getSelectedObject()).getContenu();
                if (!att.isArray())
                {
                    // The parent is either a category node or, for a column of an array attribute,
                    // the array attribute's own node.
                    A3DXMLTreeNode catNode = (A3DXMLTreeNode) objTypeAttTypePanel.getSelectedNode().getParent();
                    IGTPAttributeTypeCategory cat = null;
                    String idAttTab = null;
                    if (catNode.getUserData().getMatchedObject() instanceof GTPCategoryNode)
                    {
                        cat = (IGTPAttributeTypeCategory) ((IGTPCategoryNode) catNode.getUserData().getMatchedObject()).getContenu();

                    }
                    else
                    {
                        // Colonne d'un attribut tableau : la categorie est celle du noeud parent du tableau
                        cat = (IGTPAttributeTypeCategory) ((IGTPCategoryNode) ((A3DXMLTreeNode) catNode.getParent()).getUserData().getMatchedObject()).getContenu();
                        // Only this branch sets the array id; for a plain attribute it stays null.
                        idAttTab = ((IGTPAttributeTypeNode) catNode.getUserData().getMatchedObject()).getContenu().getId();
                    }

                    for (IAttributeTypePanelObserver current : lstObservers)
                    {
                        current.onAttributeTypeSelected(defaultValue, cat, att, idAttTab);
                    }
                }
                else
                {
                    A3DOptionPane.showMessageDialog(null, "Vous ne pouvez pas utiliser un attribut type tableau, utilisez plutôt les colonnes du tableau.");
                }
            }
            else
            {
                A3DOptionPane.showMessageDialog(null, "Vous devez sélectionner un attribut type");
            }
        }
        return res;
    }

    public void addObserver(IAttributeTypePanelObserver obs)
    {
        if (obs != null)
        {
            if (lstObservers == null)
            {
                lstObservers = new ArrayList<IAttributeTypePanelObserver>();
            }
            // Null and duplicate observers are ignored, so each observer is notified at most once
            // per click.
            if (!lstObservers.contains(obs))
            {
                lstObservers.add(obs);
            }
        }
    }

    public void removeObserver(IAttributeTypePanelObserver obs)
    {
        if (obs != null && lstObservers != null)
        {
            lstObservers.remove(obs);
        }
    }
}
