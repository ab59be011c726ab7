CREATE ALIAS IF NOT EXISTS ROW_CAT FOR "net.torlatix.no.server.dao.impl.NomadeSqlFunctions.rowCat"
