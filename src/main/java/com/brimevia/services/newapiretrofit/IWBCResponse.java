/*
 * Callback pair reporting a NewResponse as either success or error.
 */
package com.brimevia.services.newapiretrofit;

import com.brimevia.services.newapiretrofit.responses.NewResponse;

public interface IWBCResponse {

    void onSuccess(NewResponse response);

    void onError(NewResponse error);
}
