package com.selmevel.relaxingnaturesounds.observers;

import java.util.Observable;

/**
 * Tells its observers the category id whose playing state changed ("" when all stopped).
 */
public class CategoryIdObservable extends Observable {

    private static final CategoryIdObservable instance = new CategoryIdObservable();

    public static CategoryIdObservable getInstance() {
        return instance;
    }

    public void musicStateChanged(String categoryId) {
        setChanged();
        notifyObservers(categoryId);
    }
}
