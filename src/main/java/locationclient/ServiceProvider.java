package locationclient;

import android.os.IInterface;

/**
 * A client's handle on its bound service, shared by the helpers that call the service.
 */
public interface ServiceProvider {
    /**
     * Throws IllegalStateException unless the client is connected.
     */
    void checkConnected();

    /**
     * The bound service; throws IllegalStateException unless connected.
     */
    IInterface getService();
}
