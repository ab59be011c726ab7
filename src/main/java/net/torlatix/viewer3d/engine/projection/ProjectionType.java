package net.torlatix.viewer3d.engine.projection;

/** Describe type of projections.
 * <ul>
 * <li>ORTHOGONAL : orthogonal projection.</li>
 * <li>PERSPECTIVE : perspective projection.</li>
 * </ul>
 *
 */
public enum ProjectionType {
   // Orthogonal
   ORTHOGONAL(0),
   // Perspective
   PERSPECTIVE(1);
   
   /**
    * Fixed integer code for each type: 0 for orthogonal and 1 for perspective.
    */
   private int indexType;
   
   /** Creates a {@code ProjectionType}.
    * @param index index value of type
    */
   private ProjectionType(int index){
      this.indexType = index;
   }
   /** Gets index value. 
    * @return the index value of type */
   public final int getIndex(){
      // Returns the fixed code, independent of ordinal(), so reordering the constants does not
      // change it.
      return this.indexType;
   }
}
