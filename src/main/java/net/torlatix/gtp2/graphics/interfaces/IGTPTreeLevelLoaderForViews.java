/*
 * Extends the tree-level loader with load overloads keyed by workspace, view type, view or view
 * node; the workspace and view type variants also take an Observer.
 */
package net.torlatix.gtp2.graphics.interfaces;

import java.util.Observer;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.w3c.dom.Document;

public interface IGTPTreeLevelLoaderForViews extends IGTPTreeLevelLoader{

	public void load(Document a3dGtpDocument, Observer observer, IGTPWorkspace workspace);

	public void load(Document a3dGtpDocument, Observer observer, IGTPViewType viewType);

  public void load(Document a3dGtpDocument,IGTPView view);
  
  public void load(Document a3dGtpDocument,IGTPViewNode viewNode);

}
