package listener;

/**
 * Work that runs later, once an ad flow has ended or was skipped.
 */
public interface Action {
    void run();
}
