/*
 * Shows a tree of the given views and turns node selections into delivery points. When a node
 * holding a GTP object is picked, onNodeSelected looks up the delivery point for that object's id
 * through the core delivery point facade. It then passes the result to the one registered
 * IDeliveryPointSelectionListener. The constructor builds the tree from the views alone. A
 * listener must be set with setDeliveryPointSelectionListener before selections are forwarded
 * anywhere.
 */
package net.torlatix.ef.graphics.simulation.rate;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellRenderer;

import net.torlatix.ef.graphics.reporting.tree.A3DViewsTreePanel;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.graphics.shared.A3DGenericViewTreePanel;
import net.torlatix.gtp2.graphics.shared.interfaces.IA3DGenericViewTreePanelObserver;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.panel.requester.AbstractDeliveryPointSelectionPanel;

public class A3DENDeliveryPointSelectionPanel extends
        AbstractDeliveryPointSelectionPanel implements
        IA3DGenericViewTreePanelObserver {

    private static final long serialVersionUID = 5256639019468410707L;
    /**
     * Tree of views; this panel registers itself as its observer so that selections reach
     * onNodeSelected.
     */
    private A3DGenericViewTreePanel viewPanel;
    /**
     * Result of the latest lookup; each selection of an object node overwrites it, with null when
     * the facade finds no point.
     */
    private DeliveryPoint deliveryPoint;
    /**
     * Delivery points keyed by counting point id, filled by initDeliveryPointMap.
     */
    private Map<String, DeliveryPoint> deliveryPoints;
    private Map<String, CountingPoint> countingPoints;
    private IDeliveryPointSelectionListener deliveryPointSelectionListener;

    public A3DENDeliveryPointSelectionPanel(List<IGTPView> lstView, List<DeliveryPoint> deliveryPoints,
            List<CountingPoint> countingPoints) {
        initUI(lstView);
        
    }

    /**
     * Keys each counting point by its id, so a later point with a duplicate id replaces the
     * earlier one; a null list throws NullPointerException in the loop.
     */
    private void initCountingPointMap(List<CountingPoint> countingPoints) {
        this.countingPoints = new HashMap<String,CountingPoint>();
        for(CountingPoint countingPoint : countingPoints){
            this.countingPoints.put(countingPoint.getCountingPointId(), countingPoint);
        }
    }
    
    private void initDeliveryPointMap(List<DeliveryPoint> deliveryPoints) {
        this.deliveryPoints = new HashMap<String,DeliveryPoint>();
        for(DeliveryPoint deliveryPoint : deliveryPoints){
            this.deliveryPoints.put(deliveryPoint.getCountingPointId(), deliveryPoint);
        }
    }
    
    /**
     * Only one listener is held, so a second call replaces the first; with null, lookups still
     * happen but nothing is forwarded.
     */
    public void setDeliveryPointSelectionListener(IDeliveryPointSelectionListener deliveryPointSelectionListener){
        this.deliveryPointSelectionListener = deliveryPointSelectionListener;
    }
    

    /**
     * Nodes whose content is not an IGTPObject are ignored. The listener is called only when the
     * lookup returns a point and a listener is set.
     */
    @Override
    public void onNodeSelected(IGTPViewNode node) {
        Object o = node.getContenu();
        if (o instanceof IGTPObject) {
            IGTPObject igtpObject = (IGTPObject) node.getContenu();

            deliveryPoint = Factory.getFacadeFactory().getAenCoreDeliveryPointFacade().retrieveDeliveryPoint(igtpObject.getId());
            if(deliveryPoint != null && deliveryPointSelectionListener != null){
                deliveryPointSelectionListener.fireDeliveryPointSelected(deliveryPoint);
            }
        }

    }

    /**
     * Registers as observer, loads each view with the flag true and puts the tree in the centre of
     * a BorderLayout; a null view list throws in the loop.
     */
    private void initUI(List<IGTPView> lstView) {
        this.setLayout(new BorderLayout());
        viewPanel = new A3DViewsTreePanel();
        viewPanel.addObserver(this);
        for (IGTPView v : lstView) {
            viewPanel.loadView(v, true);
        }
        add(viewPanel, BorderLayout.CENTER);
    }

    public void initPanel(List<DeliveryPoint> retrieveAllDeliveryPoint,
            List<CountingPoint> retrieveAllCountingPoint,
            TreeSelectionListener deliveryPointSelectionListener,
            TreeCellRenderer treeCellRenderer) {

        // The tree is built from the views in the constructor; nothing to do here.

    }
}
