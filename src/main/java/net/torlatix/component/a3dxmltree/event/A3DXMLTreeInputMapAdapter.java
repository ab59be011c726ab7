package net.torlatix.component.a3dxmltree.event;

/**
 * Default class to return a {@link A3DXMLTreeInputMapEvent}.
 * 
 */
public class A3DXMLTreeInputMapAdapter implements A3DXMLTreeInputMapEvent {

   /*
    * (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeInputMapEvent#fireDefaultAction()
    */
   public void fireDefaultAction() {
   }

   /*
    * (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeInputMapEvent#fireInformationEvent()
    */
   public void fireInformationEvent() {
   }

   /*
    * (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeInputMapEvent#fireCollapseAll()
    */
   public void fireCollapseAll() {
   }

   /*
    * (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeInputMapEvent#fireExpandAll()
    */
   public void fireExpandAll() {
   }

   /*
    * (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeInputMapEvent#fireCopyAction()
    */
   public void fireCopyAction() {
   }

   /*
    * (non-Javadoc)
    * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeInputMapEvent#fireMoveAction()
    */
   public void fireMoveAction() {
   }

}
