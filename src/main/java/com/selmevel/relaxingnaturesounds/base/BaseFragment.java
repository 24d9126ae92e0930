/*
 * Base fragment that subscribes to the shared CategoryIdObservable in onCreate and unsubscribes in
 * onDestroy, so the observable never keeps a destroyed fragment. The default update ignores every
 * notification; subclasses override it to react to the category id passed as its argument.
 */
package com.selmevel.relaxingnaturesounds.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selmevel.relaxingnaturesounds.observers.CategoryIdObservable;

import java.util.Observable;
import java.util.Observer;

/**
 * A fragment that hears CategoryIdObservable's playing-state changes while it lives.
 */
public abstract class BaseFragment extends Fragment implements Observer {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CategoryIdObservable.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        CategoryIdObservable.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object categoryId) {
    }
}
