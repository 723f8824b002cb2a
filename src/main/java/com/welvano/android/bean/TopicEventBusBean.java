/*
 * Carries a name and an id, both set through the constructor.
 */
package com.welvano.android.bean;

public class TopicEventBusBean {
	public String name;

	public long id;

	public TopicEventBusBean(String name, long id) {
		this.id = id;
		this.name = name;
	}

}
