/*
 * Loads the bando list, optionally posting the cached database copy first, then fetching from the
 * server. Results travel only through the default EventBus. The cache event comes first when
 * requested, then a done event, or an error event if the fetch fails with a connection or data
 * error. A successful fetch replaces the database list before the done event is posted. execute
 * makes a blocking HTTP call, so it must run off Android's main thread.
 */
package es.fennenia.sdk.domain.usecase;

import android.content.Context;

import es.fennenia.sdk.common.api.Api;
import es.fennenia.sdk.common.api.exception.ConnectionException;
import es.fennenia.sdk.common.api.exception.DataException;
import es.fennenia.sdk.data.factory.HeadersRequestFactory;
import es.fennenia.sdk.database.DataBase;
import es.fennenia.sdk.domain.events.GetBandosCacheEvent;
import es.fennenia.sdk.domain.events.GetBandosDoneEvent;
import es.fennenia.sdk.domain.events.GetBandosErrorEvent;
import es.fennenia.sdk.domain.helpers.BandoHelper;
import es.fennenia.sdk.domain.helpers.ExceptionsHelper;
import es.fennenia.sdk.model.entities.Bando;
import es.fennenia.sdk.utils.LogApp;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class GetBandosUsecase implements UsecaseTemplate {
    private Context context;
    private boolean returnCache;

    public GetBandosUsecase(Context context, boolean returnCache) {
        this.context = context;
        this.returnCache = returnCache;
    }

    @Override
    public void execute() {
        // The cache event goes out before the network call, so subscribers can show stored data
        // while they wait.
        if (returnCache) {
            Bando[] bandos = DataBase.helper.getBandos();

            EventBus.getDefault().post(new GetBandosCacheEvent(bandos));
        }

        try {
            Bando[] bandos = getBandos();

            EventBus.getDefault().post(new GetBandosDoneEvent(bandos));
        } catch (ConnectionException | DataException e) {
            ExceptionsHelper.manage(e);

            EventBus.getDefault().post(new GetBandosErrorEvent());
        }
    }

    private Bando[] getBandos() throws ConnectionException, DataException {
        LogApp.d("Getting bandos...");

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Api.buildUrl("bandos/"))
                .headers(HeadersRequestFactory.generateHeadersRequestOkHttp(context))
                .build();

        try {
            Response response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                // Non-2xx status codes become a ConnectionException built from the response.
                throw ConnectionException.create(response);
            }

            // string() reads the whole body into memory and closes it.
            Bando[] bandos = BandoHelper.parseResult(response.body().string());

            // A response with no bandos array parses to null and counts as a data error rather
            // than an empty list.
            if (bandos == null) {
                throw new DataException();
            }

            // The database is replaced only after parsing succeeds, so a failed fetch leaves the
            // cached list as it was.
            DataBase.helper.updateBandosList(bandos);

            return bandos;
        } catch (IOException e) {
            // I/O failures are wrapped so that execute handles every error through one catch.
            throw new ConnectionException(e);
        }
    }
}
