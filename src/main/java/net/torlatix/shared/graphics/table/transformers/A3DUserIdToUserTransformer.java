package net.torlatix.shared.graphics.table.transformers;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPUser;
import net.torlatix.shared.graphics.table.bean.Transformer;

public class A3DUserIdToUserTransformer implements Transformer {

	/**
	 * Transformer permettant de transformer une ID d'utilisateur en un nom d'utilisateur.
	 * 
	 * @param obj
	 *            l'ID d'utilisateur
	 * @return le texte de l'utilisateur
	 */
	public Object format(Object obj) {
		IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory()
				.getDataManager();
		dataManager.getLstGTPUser();
		IGTPUser user = dataManager.getGTPUser((String) obj);
		// The cell text is whatever the user object's toString returns.
		return user.toString();
	}

	public String getName() {
		return null;
	}

}
