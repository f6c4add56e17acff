/*
 * Holds one ThreadPool shared by the app, created when the class is first loaded.
 */
package app.util;

import app.concurrent.ThreadPool;

public abstract class Constants {

    public static final ThreadPool defaultPool = new ThreadPool(5 + 1);
}
