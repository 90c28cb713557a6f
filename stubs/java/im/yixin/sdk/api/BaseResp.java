// Stand-in for the Yixin SDK's im.yixin.sdk.api.BaseResp: a response with its type and result code.
package im.yixin.sdk.api;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
