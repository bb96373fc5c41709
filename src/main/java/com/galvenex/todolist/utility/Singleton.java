package com.galvenex.todolist.utility;

/**
 * One shared instance; clear() drops it, so the next getInstance() gives a fresh one.
 */
public class Singleton {
    private static Singleton instance;

    public static Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }

    public void clear() {
        instance = null;
    }
}
