// Stand-in for RxLife (com.rxjava.rxlife, not served): binds an Observable to a lifecycle owner.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {

    private RxLife() {
    }

    /**
     * Delivers on the main thread and disposes the subscription when the owner is destroyed.
     */
    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
