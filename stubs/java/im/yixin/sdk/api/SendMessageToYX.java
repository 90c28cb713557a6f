// Stand-in for the Yixin SDK's im.yixin.sdk.api.SendMessageToYX: its response, type 1.
package im.yixin.sdk.api;

public class SendMessageToYX {

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return 1;
        }
    }
}
