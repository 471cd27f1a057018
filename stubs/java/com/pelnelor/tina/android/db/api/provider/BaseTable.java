// Stand-in for the pelnelor tina library's provider tables (com.pelnelor.tina.android.db.api.provider), which no registry serves:
// a table of a BaseProvider, with an "_id" key and the columns it names.
package com.pelnelor.tina.android.db.api.provider;

public abstract class BaseTable {
	public abstract String getName();

	/** column definitions, e.g. "key text unique" */
	public abstract String[] getColumns();
}
