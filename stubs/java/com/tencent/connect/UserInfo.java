// Stand-in for the QQ open SDK (com.tencent.connect), which no registry serves: the QQ user-info API (only held as a field).
package com.tencent.connect;

public class UserInfo {
}
