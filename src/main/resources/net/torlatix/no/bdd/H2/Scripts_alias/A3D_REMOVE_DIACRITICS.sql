CREATE ALIAS IF NOT EXISTS REMOVE_DIACRITICS FOR "net.torlatix.no.server.dao.impl.NomadeSqlFunctions.removeDiacritics"
