package net.torlatix.component.a3dfield.custom.interfaces;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

/**
 * permet de detecter l'evenement onSelectionChanged.
 * il est appele pour l'action droite ou gauche, et au double-clic sur l'action droite.
 *
 */
public interface IViewFilterPanelObserver {

	/**
	 * containsViewType tells whether the selection holds a view type; the two lists carry the
	 * driving view types and the filtered views.
	 */
	public void onSelectionChanged(boolean containsViewType, List<IGTPViewType> produitsDrivantFiltre, List<IGTPView> vuesFiltre);

}
