package core.util.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Rx observer that ignores what it is told: subclasses override only the callbacks they need.
 */
public class ObserverAdapter<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    /**
     * Errors are dropped here, so a subclass that must see failures overrides this.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
