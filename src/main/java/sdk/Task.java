package sdk;

/**
 * One step of the download manager's work, run by its dispatcher in the order queued.
 */
abstract class Task implements Runnable {

    Task() {
    }

    public abstract void run();
}
