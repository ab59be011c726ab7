CREATE ALIAS IF NOT EXISTS TO_DATE FOR "net.torlatix.no.server.dao.impl.NomadeSqlFunctions.toDate"
