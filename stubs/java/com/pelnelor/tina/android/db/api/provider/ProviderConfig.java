// Stand-in for the pelnelor tina library's provider set-up (com.pelnelor.tina.android.db.api.provider), which no registry serves:
// a BaseProvider's database name and tables.
package com.pelnelor.tina.android.db.api.provider;

import java.util.ArrayList;
import java.util.List;

public class ProviderConfig {
	private String databaseName;
	private final List<BaseTable> tables = new ArrayList<BaseTable>();

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	/** forgets the tables added so far */
	public void reset() {
		tables.clear();
	}

	public void addTable(Class<? extends BaseTable> tableClass) throws IllegalAccessException, InstantiationException {
		try {
			tables.add(tableClass.getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			if (e instanceof IllegalAccessException) {
				throw (IllegalAccessException) e;
			}
			throw (InstantiationException) new InstantiationException(tableClass.getName()).initCause(e);
		}
	}

	public List<BaseTable> getTables() {
		return tables;
	}
}
