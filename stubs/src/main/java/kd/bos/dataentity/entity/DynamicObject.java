// Stand-in for the host platform's data entity: property values by name.
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject {
	private final DynamicObjectType type;
	private final Map<String, Object> values = new LinkedHashMap<>();

	public DynamicObject(DynamicObjectType type) {
		this.type = type;
	}

	public DynamicObjectType getDynamicObjectType() {
		return type;
	}

	/**
	 * Unknown names give null here, while the platform rejects properties that its type lacks.
	 */
	public Object get(String name) {
		return values.get(name);
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}

	public String getString(String name) {
		Object value = values.get(name);
		return value == null ? null : value.toString();
	}

	public long getLong(String name) {
		Object value = values.get(name);
		return value == null ? 0L : ((Number) value).longValue();
	}

	/**
	 * Reads the key from "id" only, not from the type's primary key property.
	 */
	public Object getPkValue() {
		return values.get("id");
	}

	// a reference set as a bare key comes back holding that key
	public DynamicObject getDynamicObject(String name) {
		Object value = values.get(name);
		if (value == null || value instanceof DynamicObject) {
			return (DynamicObject) value;
		}
		DynamicObject ref = new DynamicObject(new DynamicObjectType(name));
		ref.set("id", value);
		return ref;
	}

	public DynamicObjectCollection getDynamicObjectCollection(String name) {
		return (DynamicObjectCollection) values.computeIfAbsent(name, k -> new DynamicObjectCollection());
	}

	// host-side
	public DynamicObject copy() {
		DynamicObject copy = new DynamicObject(type);
		copy.values.putAll(values);
		return copy;
	}
}
