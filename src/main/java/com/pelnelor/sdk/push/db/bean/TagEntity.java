package com.pelnelor.sdk.push.db.bean;

import java.util.Comparator;

/**
 * A push tag.
 */
public class TagEntity {
	public static final Comparator<TagEntity> comparator = (a, b) -> a.getName().compareTo(b.getName());

	private final String name;

	public TagEntity(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TagEntity && name.equals(((TagEntity) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
