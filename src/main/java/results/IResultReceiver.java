/*
 * Binder interface that delivers a result code and an optional Bundle. Stub is the receiving side:
 * onTransact checks the interface token, answers the descriptor query and unpacks
 * FIRST_CALL_TRANSACTION calls into onReceiveResult. asInterface returns the local object when one
 * is registered and otherwise wraps the binder in Proxy, whose onReceiveResult throws
 * AbstractMethodError.
 */
package results;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    /**
     * Each '$' in the literal is replaced with '.'; Stub registers this value, and callers must
     * write it as the interface token.
     */
    public static final String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');
    public void onReceiveResult(int resultCode, Bundle resultData);

    public static abstract class Stub extends Binder implements IResultReceiver {

        private static class Proxy implements IResultReceiver {
            private IBinder binder;

            Proxy(IBinder remote) {
                this.binder = remote;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            // Remote calls are not supported by this proxy.
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                throw new AbstractMethodError();
            }
        }


        private static abstract class ParcelUtils {
            private static Object readNullable(Parcel parcel, Parcelable.Creator creator) {
                // A leading int of 0 means null was written; any other value means a parcelable
                // follows for creator to read.
                return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
            }

        }


        public Stub() {
            // Registering under DESCRIPTOR lets asInterface find this object through
            // queryLocalInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static IResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IResultReceiver)) {
                return new Proxy(binder);
            }
            return (IResultReceiver) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user call range must carry the interface token. System codes are
            // read without that check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // The binder interface query is answered by writing the descriptor.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code != IBinder.FIRST_CALL_TRANSACTION) {
                // Any other code, including unknown call codes, falls through to Binder's default
                // handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                // Payload order is fixed: an int result code, then the Bundle preceded by its null
                // flag.
                onReceiveResult(data.readInt(), (Bundle) ParcelUtils.readNullable(data, Bundle.CREATOR));
                return true;
            }
        }
    }

}
