package net.torlatix.viewer3d.engine.collision;

/** Objet BoundingCone : volume englobant conique.
 */
public class BoundingCone {
    
}
