// Stand-in for Umeng Social SDK 4.x com.umeng.socialize.bean.SocializeEntity: the share session handed to listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {

    public String uid;
}
