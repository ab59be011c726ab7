/*
 * Loads database properties from GMAO2Facade into the generic parameter panel and saves them back.
 * initData collects each node into a map keyed by PARAM_NUM_ID, holding label, value and comment.
 * The value of id 5 becomes an Integer when it is not empty. It then clears the table and adds the
 * rows through loadData. save sends the table's parameter map to the facade and counts a result of
 * 1 as success.
 */
package net.torlatix.supervision.nightlytasks.gtp;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.facade.GMAO2Facade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;
import net.torlatix.supervision.nightlytasks.common.GenericParamPanel;
import net.torlatix.supervision.nightlytasks.common.GenericParamTable;
import net.torlatix.supervision.nightlytasks.gtp.graphics.GTPParamTable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panneau de paramètres GTP
 */
public class GTPParamPanel extends GenericParamPanel {

	private static final long serialVersionUID = -4457227235684674668L;

	@Override
	protected void initData() {
		Map<Integer, Object[]> paramList = new HashMap<>();

		GMAO2Facade gmaoFacade = Factory.getFacadeFactory().getGMAO2Facade();
		NodeList rowsetNodeList = gmaoFacade.getDatabaseProperties();

		for (int i = 0; i < rowsetNodeList.getLength(); i++) {
			Node paramNode = rowsetNodeList.item(i);

			// A missing or non-numeric PARAM_NUM_ID makes parseInt throw NumberFormatException,
			// and initData stops there.
			int paramId = Integer.parseInt(A3DXMLUtils.tryToGetValue(paramNode, "PARAM_NUM_ID"));
			String paramLabel = A3DXMLUtils.tryToGetValue(paramNode, "PARAM_TYPE");
			String paramValue = A3DXMLUtils.tryToGetValue(paramNode, "PARAM_VALUE");
			String paramComment = A3DXMLUtils.tryToGetValue(paramNode, "PARAM_COMMENT");

			Object[] objectList;
			
			// Only id 5 is converted; an empty value for it stays a String.
			if (paramId == 5 && A3DStringUtils.stringNotNullOrEmpty(paramValue))
				objectList = new Object[] { paramLabel, Integer.parseInt(paramValue), paramComment };
			else
				objectList = new Object[] { paramLabel, paramValue, paramComment };

			paramList.put(paramId, objectList);
		}

		getParamPanel().clear();
		loadData(paramList);
	}

	public void loadData(Map<Integer, Object[]> paramMap) {
		// Rows are looked up by keys 1 to size in order. With ids 1, 2 and 4, key 3 gives a null
		// row and id 4 is never read.
		for (int i = 0; i < paramMap.size(); i++) {
			getParamPanel().getTableModel().addRow(paramMap.get(i + 1));
		}
	}

	@Override
	protected GenericParamTable getParamPanel() {
		if (this.paramPanel == null) {
			this.paramPanel = new GTPParamTable();
		}

		return this.paramPanel;
	}

	@Override
	protected boolean save() {
		// The map from the table is sent whole; only a result node worth 1 returns true.
		return NightlyTasksUtils.getIntFromResultNode(
				Factory.getFacadeFactory().getGMAO2Facade().setDatabaseProperties(getParamPanel().getParamMap())) == 1;
	}
}
