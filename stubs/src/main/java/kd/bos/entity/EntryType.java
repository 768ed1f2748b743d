// Stand-in for the host platform's EntryType.
package kd.bos.entity;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntryType extends DynamicObjectType {
	public EntryType(String name) {
		super(name);
	}
}
