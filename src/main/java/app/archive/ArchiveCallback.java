/*
 * Callback contract with a completion signal and a text message.
 */
package app.archive;

public interface ArchiveCallback {

    void onComplete();

    void onMessage(String message);

}
