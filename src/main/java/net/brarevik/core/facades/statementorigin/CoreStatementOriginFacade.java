package net.brarevik.core.facades.statementorigin;

import java.util.List;

import net.brarevik.core.data.countingpoint.StatementOrigin;

/**
 * Although the method is named create, its contract is to replace the whole stored statement
 * origin list with the given one.
 */
public interface CoreStatementOriginFacade
{

    /**
     * Updates statement origin list by removing current list of statement origins and replace it by statement origins given in parameters
     * 
     * @param statementOrigins
     *            new statement origins replacing the old ones.
     */
    public List<Error> createStatementOrigin(List<StatementOrigin> statementOrigins);
}
