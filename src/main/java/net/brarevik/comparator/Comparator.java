package net.brarevik.comparator;

import java.util.List;

public class Comparator<T> {
    /**
     * Compare une structure de l'application (1er paramètre) avec sa duplication présente en base de données (2nd paramètre) <br>
     * Le 1er paramètre ne devrait jamais être null
     * @param object structure de l'application
     * @param objectInDB Duplication de la structure en base de données
     * @return ResultComparator DO_NOT_EXIST quand la structure de l'application n'a pas de duplication dans la BD
     *         ResultComparator EQUALS quand la structure de l'application doit être considérée comme étant EQUALS à celle en BD
     *         ResultComparator MODIFIED quand la structure de l'application doit être considérée comme modifiée par rapport à celle en BD
     */
    public ResultComparator compare(T object, T objectInDB){
        // Fails fast rather than returning a result, so a null application structure never reaches
        // compareIfModified, which calls equals on it.
        if(object == null){
            throw new IllegalArgumentException("The first argument should never be null");
        }
        // A missing DB copy is reported as DO_NOT_EXIST before any field is compared, so
        // subclasses' compareIfModified only ever sees two non-null values.
        if(objectInDB == null){
            return ResultComparator.DO_NOT_EXIST;
        } else {
            return compareIfModified(object,objectInDB);
        }
    }

    /**
     * Compare une structure de l'application (1er paramètre) avec ses duplications présentes en base de données (2nd paramètre) <br>
     * Le 1er paramètre ne devrait jamais être null
     * @param object structure de l'application
     * @param listObjectInDB Duplications de la structure en base de données
     * @return ResultComparator DO_NOT_EXIST quand la structure de l'application n'a pas de duplication dans la liste de BD
     *         ResultComparator EQUALS quand la structure de l'application doit être considérée comme étant EQUALS à une de celle en BD
     *         ResultComparator MODIFIED quand la structure de l'application doit être considérée comme modifiée par rapport à toutes les structures en BD
     */
    public ResultComparator compareWithList(T object, List<T> listObjectInDB){
        if(object == null) {
            throw new IllegalArgumentException("The first argument should never be null");
        }
        // A null list and an empty list are treated alike: no DB copy means DO_NOT_EXIST, never
        // MODIFIED.
        if(listObjectInDB == null || listObjectInDB.size() == 0){
            return ResultComparator.DO_NOT_EXIST;
        } else {
            // Goes through this.compare so subclass overrides apply; a null element yields
            // DO_NOT_EXIST for that element and is simply skipped over.
            for (T objectInDB : listObjectInDB){
                // First EQUALS wins, so order does not matter; e.g. DB list [B, A] with object A
                // returns EQUALS on the second element.
                if(ResultComparator.EQUALS.equals(this.compare(object,objectInDB))){
                    return ResultComparator.EQUALS;
                }
            }

            // Reached only when the list was non-empty and no element matched, including a list
            // holding only nulls.
            return ResultComparator.MODIFIED;
        }
    }

    /**
     * Compare une structure de l'application (1er paramètre) avec sa duplication présente en base de données (2nd paramètre) pour déterminer si la structure a été modifiée <br>
     * Les 2 paramètres ne devrait jamais être null
     * @param object structure de l'application
     * @param objectInDB Duplication de la structure en base de données
     * @return ResultComparator EQUALS quand les deux structures sont égales, MODIFIED sinon
     */
    protected ResultComparator compareIfModified(T object, T objectInDB){
        // Equality relies entirely on T's equals; without an override this is identity, so a
        // reloaded DB copy would count as MODIFIED.
        if(object.equals(objectInDB)){
            return ResultComparator.EQUALS;
        } else {
            return ResultComparator.MODIFIED;
        }
    }
}
