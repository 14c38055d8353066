/*
 * Rx helpers: a second-by-second countdown delivered on the main thread, and an unsubscribe that
 * tolerates null or finished subscriptions.
 */
package com.rensavio.mvp.ulit;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class RxUtil {

    /**
     * 倒计时：在主线程每秒发出 time, time-1 ... 0，然后结束
     */
    public static Observable<Integer> timeDown(final int time) {
        return Observable.range(0, time + 1)
                .concatMap(new Func1<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Integer i) {
                        // concatMap waits for each one-second delay before starting the next, so
                        // time 3 gives 3 at once, then 2, 1 and 0 a second apart; time 0 gives
                        // just 0.
                        return Observable.just(time - i)
                                .delay(i == 0 ? 0 : 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread());
                    }
                });
    }

    public static void unBind(Subscription subscription) {
        // Null or already-ended subscriptions are skipped, so calling this twice does no harm.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
