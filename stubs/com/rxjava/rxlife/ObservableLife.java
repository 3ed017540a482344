// Stand-in for RxLife's ObservableLife (com.rxjava.rxlife, not served): subscribes on the main thread until the owner is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public final class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /**
     * Subscribes (call on the main thread); events reach the observer on the main thread and stop
     * when the owner reaches ON_DESTROY.
     */
    public void subscribe(Observer<? super T> observer) {
        // Events always move to the main thread here. In RxLife only the main-thread variant
        // (toMain) does that, and the plain one keeps the upstream thread.
        upstream.observeOn(AndroidSchedulers.mainThread()).subscribe(new LifeObserver<>(observer, owner.getLifecycle()));
    }

    private static final class LifeObserver<T> implements Observer<T>, LifecycleEventObserver {

        private final Observer<? super T> downstream;
        private final Lifecycle lifecycle;
        private Disposable upstream;

        LifeObserver(Observer<? super T> downstream, Lifecycle lifecycle) {
            this.downstream = downstream;
            this.lifecycle = lifecycle;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                d.dispose();
                return;
            }
            lifecycle.addObserver(this);
            downstream.onSubscribe(d);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                upstream.dispose();
                lifecycle.removeObserver(this);
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            lifecycle.removeObserver(this);
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            lifecycle.removeObserver(this);
            downstream.onComplete();
        }
    }
}
