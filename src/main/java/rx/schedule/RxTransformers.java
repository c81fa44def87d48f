/*
 * Reusable thread switches for Observable chains, applied with compose(): subscribeOn moves the
 * upstream work to the io scheduler and observeOn picks where downstream callbacks run.
 */
package rx.schedule;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** 常用线程切换。 */
public class RxTransformers {

    /** Works on the io scheduler and reports on the main thread. */
    public static <T> ObservableTransformer<T, T> ioToMainThread() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Works and reports on the io scheduler, e.g. to write a download to disk. */
    public static <T> ObservableTransformer<T, T> ioToIo() {
        // observeOn(io) still hops to an io worker, keeping downstream callbacks off the main
        // thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }
}
