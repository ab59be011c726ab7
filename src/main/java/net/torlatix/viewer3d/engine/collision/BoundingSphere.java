package net.torlatix.viewer3d.engine.collision;

/** Objet BoundingSphere : volume englobant sphérique.
 */

public class BoundingSphere {
}
