// Stand-in for Getui's com.igexin.sdk.PushConsts: the keys and commands of the broadcast that PushManager sends to the app.
package com.igexin.sdk;

public class PushConsts {

    /** The int in the broadcast's extras that says what it carries. */
    public static final String CMD_ACTION = "action";
    /** A message: its bytes under "payload". */
    public static final int GET_MSG_DATA = 10001;
    /** This install's client id: a String under "clientid". */
    public static final int GET_CLIENTID = 10002;
}
