// Stand-in for the host platform's data service: records live in memory per entity, callers get copies.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
	private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

	public static DynamicObject newDynamicObject(String entityName) {
		return new DynamicObject(new MainEntityType(entityName));
	}

	public static DynamicObject[] load(String entityName, String fields, QFilter[] filters) {
		return find(entityName, filters).toArray(new DynamicObject[0]);
	}

	public static Map<Object, DynamicObject> loadFromCache(String entityName, String fields, QFilter[] filters) {
		Map<Object, DynamicObject> result = new LinkedHashMap<>();
		find(entityName, filters).forEach(o -> result.put(o.getPkValue(), o));
		return result;
	}

	public static DynamicObject loadSingle(Object pk, String entityName) {
		DynamicObject stored = records(entityName).get(pk);
		return stored == null ? null : stored.copy();
	}

	// host-side: copies of the records that pass every filter
	public static List<DynamicObject> find(String entityName, QFilter[] filters) {
		return records(entityName).values().stream()
				.filter(o -> Arrays.stream(filters).allMatch(f -> f.test(o)))
				.map(DynamicObject::copy).collect(Collectors.toList());
	}

	// host-side: the stored records of an entity by primary key
	public static Map<Object, DynamicObject> records(String entityName) {
		return STORE.computeIfAbsent(entityName, k -> new LinkedHashMap<>());
	}

	// host-side: empties the store, for tests
	public static void reset() {
		STORE.clear();
	}
}
