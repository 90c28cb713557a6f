/*
 * Posts a template id to the favourite-add endpoint through ApiClient; the caller's handler gets
 * the response.
 */
package com.welrefen.hongbaoshuo.app.api;

import com.loopj.android.http.ResponseHandlerInterface;

public class HongBaoApi {

    public static void favoriteTemplate(String templateId, ResponseHandlerInterface handler) {
        ApiClient.post("/api/favorite/add", ApiClient.params("template_id", templateId), handler);
    }
}
