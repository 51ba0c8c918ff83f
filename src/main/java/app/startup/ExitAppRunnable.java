/*
 * Shared task that ends the whole process with status 0 when run.
 */
package app.startup;

public final class ExitAppRunnable implements Runnable {

    public static final ExitAppRunnable INSTANCE = new ExitAppRunnable();

    @Override
    public void run() {
        System.exit(0);
    }
}
