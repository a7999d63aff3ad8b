/*
 * Once registered, this subscriber receives every posted UsecaseTemplate and calls execute on an
 * EventBus background thread; nothing is returned to the poster.
 */
package es.fennenia.sdk.domain.usecase;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs each use case posted on the default EventBus, off the main thread.
 */
public class UsecaseExecutor {

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onUsecase(UsecaseTemplate usecase) {
        usecase.execute();
    }
}
