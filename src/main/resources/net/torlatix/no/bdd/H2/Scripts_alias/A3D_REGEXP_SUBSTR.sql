CREATE ALIAS IF NOT EXISTS REGEXP_SUBSTR FOR "net.torlatix.no.server.dao.impl.NomadeSqlFunctions.regexpSubstr"
