// Stand-in for the pay200 TopSdk listener (com.pay200.topsdk), which no registry serves.
package com.pay200.topsdk;

public interface TopSdkListener {
	void onErrorMsg(String msg);
}
