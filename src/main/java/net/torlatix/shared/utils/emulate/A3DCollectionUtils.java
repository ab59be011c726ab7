/*
 * Static helpers for collections, maps and arrays that often take null and return null, false or
 * an empty result instead of throwing. The null-or-empty checks collectionNotNullOrEmpty,
 * arrayNotNullOrEmpty and mapsNotNullOrEmpty are the guards many other methods call first.
 * Conversion helpers move values between int, Integer and String arrays and collections, and the
 * merge helpers add elements only when contains reports them absent. The only fields are the two
 * empty array constants returned by toObject and toPrimitive. Several methods change their
 * arguments in place, among them clear, merge, retainsFirst, keepOrder, putArrayList,
 * mergeCollectionValues and sliceList.
 */
package net.torlatix.shared.utils.emulate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class A3DCollectionUtils {
	
	/**
	 * @description : ajoute tous les elements de src a la fin de dest
	 * @param 	List<? super T> dest
	 * @param	List<? extends T> src sera copié vers dest
	 */
	public static <T>void copy(List<? super T> dest, List<? extends T> src) {
        // Appends in index order through get(i), so src should be a list with cheap indexed
        // access; dest keeps its existing elements.
        for (int i=0; i<src.size(); i++)
            dest.add(src.get(i));
		}
	
	/**
	 * Each non-null map is emptied in place; null entries, and a null array, are skipped.
	 */
	public static void clear(Map<?,?> ... maps) {
		if (maps != null) {
			for (Map<?,?> map : maps) {
				if (map != null) {
					map.clear();
				}
				map = null;
			}
		}
	}

	/**
	 * Locks each map while clearing it, so other code that synchronizes on the same map object
	 * does not see it half cleared.
	 */
	public static void synchronizedClear(Map<?,?> ... maps) {
		if (maps != null) {
			for (Map<?,?> map : maps) {
				if (map != null) {
					synchronized(map) {
						map.clear();
					}
				}
			}
		}
	}

	public static void clear(Collection<?> ... collections) {
		if (collections != null) {
			for (Collection<?> collection : collections) {
				if (collection != null) {
					collection.clear();
				}
				collection = null;
			}
		}
	}
	
	/**
	 * Shallow copy: the new ArrayList holds the same element references, and a null list gives
	 * null rather than an empty list.
	 */
	public static <T>List<T> clone(List<T> lst){
		List<T> res = null;
		if (lst != null) {
			res = new ArrayList<T>();
			for (T t : lst) {
				res.add(t);
			}
		}
		return res;
	}

	public static boolean collectionSizeIs(Collection<?> lst, int size){
		return (lst != null) ? (lst.size() == size) : false;
	}
	/**
	 * Whatever the input type (set, queue...), the copy is always an ArrayList, so set semantics
	 * are not kept.
	 */
	public static <T>Collection<T> clone(Collection<T> lst){
		Collection<T> res = null;
		if (lst != null) {
			res = new ArrayList<T>();
			for (T t : lst) {
				res.add(t);
			}
		}
		return res;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> boolean in(T t, T ... c) {
		if (arrayNotNullOrEmpty(c)) {
			for (int i=0; i<c.length; i++) { 
				if (t == c[i]) {
					return true;
				}
			}
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> boolean inEquals(T t, T ... c) {
		if (arrayNotNullOrEmpty(c)) {
			for (int i=0; i<c.length; i++) { 
				if (t.equals(c[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Compares toString() results, so with T inferred as a common supertype, Integer 5 and String
	 * "5" match; t and every element must be non-null.
	 */
	public static <T> boolean inEqualsString(T t, T ... c) {
		if (arrayNotNullOrEmpty(c)) {
			for (int i=0; i<c.length; i++) { 
				if (t.toString().equals(c[i].toString())) {
					return true;
				}
			}
		}
		return false;
	}

	
	/**
	 * @param collections
	 * @return false si collections == null ou collections.size() == 0
	 *         true si au moins une collection de collections n'est pas null et n'est pas vide
	 *         false sinon
	 */
	public static boolean oneCollectionNotNullOrEmpty(Collection<?> ... collections){
		if (collections != null && collections.length > 0) {
			for (Collection<?> collection : collections) {
				if (collectionNotNullOrEmpty(collection)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @param collections
	 * @return false si collections == null OU collections.size() == 0
	 *         false si une seule collection de collections est null OU size() == 0
	 *         true sinon
	 */
	public static boolean collectionsNotNullOrEmpty(Collection<?> ... collections){
		if (collections != null && collections.length > 0) {
			for (Collection<?> collection : collections) {
				if (!collectionNotNullOrEmpty(collection)) {
					return  false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * @param collections
	 * @return false si collections == null OU collections.size() == 0
	 *         false si une seule collection de collections n'est pas null et n'est pas vide
	 *         true sinon
	 */
	public static boolean collectionsNullOrEmpty(Collection<?> ... collections){
		if (collections != null && collections.length > 0) {
			for (Collection<?> collection : collections) {
				if (collectionNotNullOrEmpty(collection)) {
					return  false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * return true si collection != null et != vide
	 * @param collection !null and !empty
	 * @return 
	 */
	public static boolean collectionNotNullOrEmpty(Collection<?> collection){
		return collection != null && !collection.isEmpty();
	}

	
	/**
	 * Returns the element the collection's iterator yields first, so for an unordered set or a
	 * HashMap key set the choice follows that iteration order.
	 */
	public static <T> T first(Collection<T> collection) {
		if (collectionNotNullOrEmpty(collection)) {
			return collection.iterator().next();
		}
		return null;
		
	}
	
	public static <T> T firstKey(Map<T,?> map) {
		if (mapsNotNullOrEmpty(map)) {
			return first(map.keySet());
		}
		return null;
		
	}
	
	public static <T> T firstValue(Map<?,T> map) {
		if (mapsNotNullOrEmpty(map)) {
			return first(map.values());
		}
		return null;
		
	}

	public static <T> boolean arrayNotNullOrEmpty(T[] array){
		return array != null && array.length > 0;
	}


	public static boolean primIntArrayNotNullOrEmpty(int[] array){
		return array != null && array.length > 0;
	}

	public static Collection<Integer> toCollectionInteger(int[] array) {
		Collection<Integer> res = null; 
		if (array != null) {
			res = new ArrayList<Integer>();
			for (int i=0; i<array.length; i++) {
				res.add(new Integer(array[i]));
			}
		}
		return res;
	}

	/**
	 * Copies the view from subList into a new ArrayList, so later changes to the source list do
	 * not affect the result.
	 */
	public static <E>List<E> subArrayList(List<E> list, int fromIndex, int toIndex) {
		List<E> sub = subList(list, fromIndex, toIndex);
		return sub != null ? new ArrayList<E>(sub) : null;
	}

	/**
	 * toIndex is clamped to the size, but fromIndex is not checked for being negative or above
	 * toIndex. Example: size 5, fromIndex 2, toIndex 10 gives elements 2 to 4; fromIndex 6 gives
	 * null. The result is a view backed by list.
	 */
	public static <E> List<E> subList(List<E> list, int fromIndex, int toIndex) {
		if (list != null && list.size() >=  (fromIndex)) {
			toIndex = list.size() >= toIndex ? toIndex : list.size();
			return list.subList(fromIndex, toIndex);
		}
		return null;
	}
	
	/**
	 * Each string is parsed as a decimal int, so a non-numeric or null entry throws
	 * NumberFormatException.
	 */
	public static Collection<Integer> toCollectionInteger(Collection<String> collection) {
		Collection<Integer> res = null; 
		if (collection != null) {
			res = new ArrayList<Integer>();
			for (String str : collection) {
				res.add(new Integer(str));
			}
		}
		return res;
	}

	public static Integer[] toArrayInteger(String[] array) {
		Integer[] res = null;
		if (array != null) {
			res = new Integer[array.length];
			for (int i=0; i<array.length; i++) {
				res[i] = Integer.valueOf(array[i]);
			}
		}
		return res;
	}
	
	public static int[] toArrayInt(String[] array) {
		int[] res = null;
		if (array != null) {
			res = new int[array.length];
			for (int i=0; i<array.length; i++) {
				res[i] = Integer.valueOf(array[i]);
			}
		}
		return res;
	}

	public static int[] toArrayInt(Collection<Integer> collection) {
		int[] res = null;
		if (collection != null) {
			res = new int[collection.size()];
			int j = 0;
			// Each element is unboxed, so the collection must hold no null entries.
			for (int i : collection) {
				res[j] = i;
				j++;
			}
		}
		return res;
	}


	public static Number max(Collection<? extends Number> collection) {
		return minMax(collection, true);
	}

	public static Number min(Collection<? extends Number> collection) {
		return minMax(collection, false);
	}

	/**
	 * Compares through doubleValue, so mixed Number types can be ranked together. Strict
	 * comparisons keep the first of equal values: for [3, 7, 7] with max the first 7 object is
	 * returned; an empty or null collection gives null.
	 */
	private static Number minMax(Collection<? extends Number> collection, boolean max) {
		Number res =  null;
		if (collectionNotNullOrEmpty(collection)) {
			for (Number number : collection) {
				if (res == null || 
					(max ? res.doubleValue() < number.doubleValue() : 
						res.doubleValue()  > number.doubleValue()) ) {
					res = number;
					}
				}
			}
		return res;
	}


	/**
	 * True only when at least one map is given and every one is non-null and non-empty.
	 */
	public static boolean mapsNotNullOrEmpty(Map<?,?> ... maps) {
		if (maps != null && maps.length>0) {
			for (Map<?,?> m : maps) {
				if (m == null || m.isEmpty()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Because generics are erased, the cast checks nothing here; a wrong element type fails later
	 * where the caller uses the element. Null or empty input gives null, not an empty collection.
	 */
	public static <T>Collection<T> uncheckedCast(Collection<?> lst) {
		Collection<T> res = null;
		if (collectionNotNullOrEmpty(lst)) {
			res = new ArrayList<T>();
			for (Iterator<?> i = lst.iterator(); i.hasNext();) {
				T tmp = uncheckedCast(i.next());
				res.add(tmp);
			}
		}
		return res;
	}
	
	
	public static <T>List<T> uncheckedCastToList(Collection<?> lst) {
		List<T> res = null;
		if (collectionNotNullOrEmpty(lst)) {
			res = new ArrayList<T>();
			for (Iterator<?> i = lst.iterator(); i.hasNext();) {
				T tmp = uncheckedCast(i.next());
				res.add(tmp);
			}
		}
		return res;
	}
	

	@SuppressWarnings("unchecked")
	public static <T>T uncheckedCast(Object obj) {
		return (T) obj;
	}
	
	/**
	 * Adds each element of from that to does not already contain, keeping from's order; duplicates
	 * inside from are also added once only.
	 */
	public static <T> void merge(Collection<T> to, Collection<T> from) {
		if (collectionNotNullOrEmpty(from)) {
			for (T object : from) {
				if (!to.contains(object)) {
					to.add(object);
				}
			}
		}
	}
	
	public static <T> void merge(Collection<T> to, T ... from) {
		if (from != null && from.length > 0) {
			for (T object : from) {
				if (!to.contains(object)) {
					to.add(object);
				}
			}
		}
	}
	
	public static <E>Collection<E> mergeValues(Map<?, Collection<E>> map) {
		Collection<E> res = null;
		if (mapsNotNullOrEmpty(map)) {
			res = new ArrayList<E>();
			Collection<E> collection;
			for (Iterator<Collection<E>> i = map.values().iterator(); i.hasNext();) {
				collection = i.next();
				for (E e : collection) {
					if (!res.contains(e)) {
						res.add(e);
					}
				}
			}
		}
		return res;
	}
		
	/**
	 * The result is the first value collection itself, and every later value collection is added
	 * into it with addAll, so that map value is changed in place. With a set type duplicates are
	 * dropped, with a list they are kept.
	 */
	public static <E extends Collection<F>, F> E mergeCollectionValues(Map<?, E> map) {
		E res = null;
		if (mapsNotNullOrEmpty(map)) {

			E collection;
			for (Iterator<E> i = map.values().iterator(); i.hasNext();) {
				collection = i.next();
				if (res == null) {
					res = collection;
				} else {
					res.addAll(collection);
				}
			}
		}
		return res;
	}

	public static <T>boolean sizeEquals(Collection<T> col, int size) {
		return (col != null) ? col.size() == size : false;
	}

	public static final int[] EMPTY_INT_ARRAY = new int[0];
	public static final Integer[] EMPTY_INTEGER_OBJECT_ARRAY = new Integer[0];
	
	/**
	 * A null array gives null and an empty array gives the shared EMPTY_INTEGER_OBJECT_ARRAY, so
	 * callers must not store into an empty result.
	 */
	public static Integer[] toObject(int[] array) {
		if(array == null) {
			return null;
		} else if(array.length == 0) {
			return EMPTY_INTEGER_OBJECT_ARRAY;
		} else {
			Integer[] result = new Integer[array.length];
			for(int i = 0; i < array.length; ++i) {
				result[i] = new Integer(array[i]);
			}
			return result;
		}
	}
	
	public static List<Object> toObjectList(List<?> list) {
		List<Object> res = null;
		if (list != null) {
			res = new ArrayList<Object>();
			for (Object object : list) {
				res.add(object);
			}
		}
		return res;
	}
	
	/**
	 * Unboxes each element, so a null entry throws NullPointerException.
	 */
	public static int[] toPrimitive(Integer[] array) {
		if(array == null) {
			return null;
		} else if(array.length == 0) {
			return EMPTY_INT_ARRAY;
		} else {
			final int[] result = new int[array.length];
			for(int i = 0; i < array.length; ++i) {
				result[i] = array[i].intValue();
			}
			return result;
		}
	}
	
	/**
	 * Leaves only the element first returns; when that element is null, or the collection is
	 * empty, nothing is changed.
	 */
	public static <T>void retainsFirst(Collection<T> collection) {
		T first = first(collection);
		if (first != null) {
			collection.clear();
			collection.add(first);
		}
	}

	/**
	 * Checks sizes and containsAll only, so counts of repeated elements are not compared: [a, a,
	 * b] and [a, b, b] are equal here.
	 */
	public static <T>boolean equals(Collection<T> col1, Collection<T> col2) {
		if (col1 == null && col2 == null) {
			return true;
		} else if (col1 != null && col2 != null) {
			return col1.size() == col2.size() && col1.containsAll(col2);
		}
		return false;
	}

	
	/**
	 * Returns false only when every map is non-null and non-empty and one of them lacks the key;
	 * if any map is null or empty, no lookup is made and true is returned.
	 */
	public static <K> boolean containsKey(K key, Map<?, ?> ... maps) {
		if (mapsNotNullOrEmpty(maps)) {
			for (int i = 0; i < maps.length; i++) {
				if (!maps[i].containsKey(key)) {
					return false;
				}
			}
		}
		return true;
	}
	

	/**
	 * Keeps col1's order and its duplicates; if either collection is null or empty the result is
	 * null rather than an empty collection.
	 */
	public static <T>Collection<T> intersect(Collection<T> col1, Collection<T> col2) {
		Collection<T> res = null;
		if (collectionsNotNullOrEmpty(col1,col2)) {
			res = new ArrayList<T>();
			for (T t : col1) {
				if (col2.contains(t)) {
					res.add(t);
				}
			}
		}
		return res;
	}
	
	public static <T>int intersectSize(Collection<T> col1, Collection<T> col2) {
		int res = 0;
		if (collectionsNotNullOrEmpty(col1,col2)) {
			for (T t : col1) {
				if (col2.contains(t)) {
					res++;
				}
			}
		}
		return res;
	}

	/**
	 * Creates an ArrayList for the key on first use, then appends only values the list does not
	 * already hold.
	 */
	public static <K,V> void putArrayList(Map<K,Collection<V>> map, K key, V ... values) {
		if (!map.containsKey(key)) {
			map.put(key,new ArrayList<V>());
		}
		for (V value : values) {
			if (!map.get(key).contains(value)) {
				map.get(key).add(value);
			}
		}
	}
	
	public static boolean oneObjectNotNull(Object ... objects) {
		if (A3DCollectionUtils.arrayNotNullOrEmpty(objects)) {
			for (int i=0; i < objects.length; i++) {
				if (objects[i] != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Adds non-null values not yet present, in argument order.
	 */
	public static <T> void completeCollection(Collection<T> collection, T ... t) {
		if (arrayNotNullOrEmpty(t)) {
			for (int i=0; i < t.length; i++) {
				if (t[i] != null && !collection.contains(t[i])) {
					collection.add(t[i]);
				}
			}
		}
	}
	
	/**
	 * Elements missing from sample get index -1 and sort before all the others; Collections.sort
	 * is stable, so equal indexes keep their current relative order.
	 */
	public static <T> void keepOrder(List<T> toOrder, List<T> sample) {
		final Map<T,Integer> indexMap = new HashMap<T,Integer>();
		for (T t : toOrder) {
			indexMap.put(t, sample.indexOf(t));
		}

		sortList(toOrder, indexMap);

	}
	
    /**
     * Every element of toSort needs an entry in indexMap; a missing key makes get return null and
     * compareTo throw.
     */
    public static <T> void sortList(List<T> toSort, final Map<T,Integer> indexMap) {
        Collections.sort(toSort, new Comparator<T>() {
            public int compare(T o1, T o2) {
                return indexMap.get(o1).compareTo(indexMap.get(o2));
            }
        });
    }
    
    @SafeVarargs
    public static<T> List<T> asListOrNull(T ...items) {
        // List.remove(Object) drops only the first null: (a, null, null) gives [a, null]. A list
        // that ends up empty gives null.
        List<T> res = new ArrayList<T>(Arrays.asList(items));
        res.remove(null);
        if(res.isEmpty()) {
            return null;
        } else {
            return res;
        }
    }
    
    /**
     * Drains the input list while filling slices of i elements. Example: five elements with i = 2
     * give [[e1, e2], [e3, e4], [e5]] and leave list empty. With i below 1 the counter never
     * equals i, so every element ends in one slice.
     */
    public static<T> List<List<T>> sliceList(List<T> list, int i) {
    	if(list == null ) {
    		return null;
    	}
    	List<List<T>> res = new ArrayList<>();
    	int index=0;
    	List<T> currentList = new ArrayList<>();
    	while(!list.isEmpty()) {
    		currentList.add(list.remove(0));
    		if(++index == i) {
    			res.add(currentList);
    			index = 0;
    			currentList = new ArrayList<>();
    		} 
    	}
    	// The trailing list is added only when it holds elements, so no empty slice is returned
    	// when the size divides exactly, or when list is empty.
    	if(!currentList.isEmpty()) {
    		res.add(currentList);
    	}
    	return res;
    }
}
