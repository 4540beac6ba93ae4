/*
 * setChanged must come before notifyObservers, which otherwise skips every observer; together they
 * broadcast the code.
 */
package com.bz.zh.wxapi.observer;

import java.util.Observable;

public class StateObservable extends Observable {

    public void notifyState(String code) {
        setChanged();
        notifyObservers(code);
    }
}
