package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2-android's PropertyInfo: one named parameter of a request.
 */
public class PropertyInfo {

	public String namespace;
	public String name;
	Object value;
	Object type;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
}
