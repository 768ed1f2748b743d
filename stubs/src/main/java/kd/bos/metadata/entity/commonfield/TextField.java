// Stand-in for the host platform's text field metadata.
package kd.bos.metadata.entity.commonfield;

public class TextField {
	private String id;
	private String key;

	public void setId(String id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
