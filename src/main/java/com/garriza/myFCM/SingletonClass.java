package com.garriza.myFCM;

import android.content.Context;

/**
 * Holds the context of the screen in front, for the notification code that has none of its own.
 */
public class SingletonClass {

    private static SingletonClass instance;
    private Context context;

    private SingletonClass() {
    }

    public static synchronized SingletonClass getInstance() {
        if (instance == null) {
            instance = new SingletonClass();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
