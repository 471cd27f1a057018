// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize), which no registry serves: the share record passed to SnsPostListener.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
