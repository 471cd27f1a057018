// Stand-in for LitePal 1.x (org.litepal), which no registry serves: a query built with DataSupport.where(...).
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
	private final String[] conditions;

	ClusterQuery(String[] conditions) {
		this.conditions = conditions;
	}

	public <T> List<T> find(Class<T> modelClass) {
		return DataSupport.query(modelClass, conditions);
	}
}
