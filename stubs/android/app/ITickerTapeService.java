/*
 * Stand-in for the vendor API (the carrier's ticker tape system service, on its own phones only):
 * the service interface and its binder Stub. asInterface finds the service only when the binder
 * is a local one; there is no carrier service to reach otherwise.
 */
package android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITickerTapeService extends IInterface {

    void startVZNavView(String street, String subText, byte[] image, int color, int first, int second)
            throws RemoteException;

    void updateVZNavView(String street, String subText, byte[] image, int color, int first, int second)
            throws RemoteException;

    abstract class Stub extends Binder implements ITickerTapeService {

        private static final String DESCRIPTOR = "android.app.ITickerTapeService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITickerTapeService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITickerTapeService ? (ITickerTapeService) local : null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
