/*
 * Adapter that turns Observable updates into onStateChanged calls by casting the argument to
 * String; any non-String argument throws ClassCastException.
 */
package com.bz.zh.wxapi.observer;

import java.util.Observable;
import java.util.Observer;

public abstract class StateObserver implements Observer {
    @Override
    public void update(Observable o, Object arg) {
        onStateChanged((String) arg);
    }

    public abstract void onStateChanged(String code);
}
