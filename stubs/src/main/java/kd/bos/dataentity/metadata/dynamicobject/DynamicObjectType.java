// Stand-in for the host platform's entity type.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DynamicObjectType {
	private final String name;
	private final Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();

	public DynamicObjectType(String name) {
		this.name = name;
	}

	/**
	 * The alias is built as t_ plus the name, while the platform returns the table name set in
	 * metadata.
	 */
	public String getAlias() {
		return "t_" + name;
	}

	public void registerSimpleProperty(IDataEntityProperty property) {
		fields.put(property.getName(), property);
	}

	public Map<String, IDataEntityProperty> getAllFields() {
		return fields;
	}
}
