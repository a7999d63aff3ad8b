/*
 * Registers this device and its push token with the server, then stores the id, token and app
 * version code locally. If a device id is already stored, the registration goes out as PUT,
 * otherwise as POST. A 409 reply leads to a DELETE on the same endpoint with the same body and
 * headers. When that DELETE succeeds, the local state is saved just as after a successful
 * registration. Connection and data errors go to ExceptionsHelper and are not rethrown to the
 * caller.
 */
package es.fennenia.sdk.domain.usecase;

import android.content.Context;

import com.google.gson.Gson;

import es.fennenia.sdk.FenneNiaApp;
import es.fennenia.sdk.common.api.Api;
import es.fennenia.sdk.common.api.exception.ConnectionException;
import es.fennenia.sdk.common.api.exception.DataException;
import es.fennenia.sdk.data.factory.HeadersRequestFactory;
import es.fennenia.sdk.domain.helpers.ExceptionsHelper;
import es.fennenia.sdk.domain.managers.DeviceManager;
import es.fennenia.sdk.domain.request.RegisterDeviceRequest;
import es.fennenia.sdk.utils.LogApp;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RegisterDeviceUsecase implements UsecaseTemplate {
    private Context context;
    /**
     * Sent in the request headers and stored locally on success.
     */
    private String deviceId;
    private String pushToken;

    public RegisterDeviceUsecase(Context context, String deviceId, String pushToken) {
        this.context = context;
        this.deviceId = deviceId;
        this.pushToken = pushToken;
    }

    @Override
    public void execute() {
        try {
            registerDevice();
        } catch (ConnectionException | DataException e) {
            ExceptionsHelper.manage(e);
        }
    }

    private void registerDevice() throws ConnectionException, DataException {
        OkHttpClient client = new OkHttpClient();
        LogApp.d("Register Device");
        Gson gson = new Gson();

        // pushToken may be null; RegisterDeviceRequest then sends it as an empty string.
        RegisterDeviceRequest dataReq = new RegisterDeviceRequest(FenneNiaApp.getAppVersion(context), pushToken);

        RequestBody formBody = RequestBody.create(Api.JSON, gson.toJson(dataReq));

        Request.Builder requestBuilder = new Request.Builder()
                .url(Api.buildUrl("devices/"))
                .headers(HeadersRequestFactory.generateHeadersRequestOkHttp(context, deviceId));

        // The method depends on the id already saved in preferences, not on the deviceId field, so
        // after a first successful registration later calls use PUT.
        if (DeviceManager.getDeviceId(context) != null) {
            requestBuilder.put(formBody);
        } else {
            requestBuilder.post(formBody);
        }

        Request request = requestBuilder.build();

        try {
            Response response = client.newCall(request).execute();


            if (!response.isSuccessful()) {
                // 409 Conflict is handled by deleting the registration instead of failing; the
                // response is closed first because its body is never read.
                if (response.code() == 409) {
                    response.close();
                    restartDevice();

                    return;
                }

                // Any other failure code becomes a ConnectionException built from the response.
                throw ConnectionException.create(response);
            }

            // Closing releases the connection, since the success body is not needed.
            response.close();
            saveDevice();
        } catch (IOException e) {
            throw new ConnectionException(e);
        }
    }

    /**
     * Sends the same JSON body and headers as the registration, but with the DELETE method.
     */
    private void restartDevice() throws ConnectionException, DataException {
        OkHttpClient client = new OkHttpClient();
        LogApp.d("Restart Device");
        Gson gson = new Gson();

        RegisterDeviceRequest dataReq = new RegisterDeviceRequest(FenneNiaApp.getAppVersion(context), pushToken);

        RequestBody formBody = RequestBody.create(Api.JSON, gson.toJson(dataReq));

        Request request = new Request.Builder()
                .url(Api.buildUrl("devices/"))
                .headers(HeadersRequestFactory.generateHeadersRequestOkHttp(context, deviceId))
                .delete(formBody)
                .build();

        try {
            Response response = client.newCall(request).execute();


            if (!response.isSuccessful()) {
                // Reading the error body into the exception message also closes the response.
                throw new ConnectionException("Unexpected code " + response, response.body().string());
            }

            response.close();
            saveDevice();
        } catch (IOException e) {
            throw new ConnectionException(e);
        }
    }

    /**
     * Both callers reach this only after a 2xx reply. A null push token is skipped, so the token
     * stored earlier is kept.
     */
    private void saveDevice() {
        DeviceManager.saveDeviceId(context, this.deviceId);
        DeviceManager.savePushToken(context, this.pushToken);
        DeviceManager.updateLastCurrentVersionCode(context);
    }
}
