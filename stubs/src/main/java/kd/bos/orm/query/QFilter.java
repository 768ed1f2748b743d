// Stand-in for the host platform's query filter; the host-side test covers "=" and "in".
package kd.bos.orm.query;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
	private final String property;
	private final String compare;
	private final Object value;

	public QFilter(String property, String compare, Object value) {
		this.property = property;
		this.compare = compare;
		this.value = value;
	}

	public QFilter[] toArray() {
		return new QFilter[] { this };
	}

	// host-side: a reference property compares by its primary key
	public boolean test(DynamicObject dataEntity) {
		Object actual = dataEntity.get(property);
		String key = String.valueOf(actual instanceof DynamicObject ? ((DynamicObject) actual).getPkValue() : actual);
		Collection<?> values = "=".equals(compare) ? Collections.singleton(value)
				: value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
		return values.stream().anyMatch(v -> key.equals(String.valueOf(v)));
	}
}
