/*
 * Stores statement origins in one batch write and returns a list of Error values.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.StatementOrigin;

public interface StatementOriginHandlerFacade {

	public List<Error> createStatementOrigin(List<StatementOrigin> statementOrigin);

}
