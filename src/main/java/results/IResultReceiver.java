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
     * Replacing '$' with '.' yields the dotted interface name, and both ends of a binder must use
     * the same descriptor string.
     */
    public static final String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');
    public void onReceiveResult(int i, Bundle bundle);

    public static abstract class Stub extends Binder implements IResultReceiver {

        private static class Proxy implements IResultReceiver {
            private IBinder binder;

            Proxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            // Remote calls are not supported by this proxy.
            @Override
            public void onReceiveResult(int i, Bundle bundle) {
                throw new AbstractMethodError();
            }
        }


        private static abstract class ParcelUtils {
            private static Object readNullable(Parcel parcel, Parcelable.Creator creator) {
                // A leading int of 0 means the object was written as null, so no creator is called
                // and nothing more is read.
                return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
            }

        }


        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IResultReceiver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object implementing the interface is returned directly, skipping
            // marshalling. Any other binder is wrapped in a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IResultReceiver)) {
                return new Proxy(iBinder);
            }
            return (IResultReceiver) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }


        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String str = DESCRIPTOR;
            // Only codes 1 to 16777215, the user call range, must carry the interface token.
            // System codes are read without that check.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(str);
            }
            // 1598968902 is the binder interface query code, answered by writing the descriptor.
            if (i == 1598968902) {
                parcel2.writeString(str);
                return true;
            } else if (i != 1) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                // This reads the result code first and then the null-flagged Bundle, the order the
                // sender must write them in.
                onReceiveResult(parcel.readInt(), (Bundle) ParcelUtils.readNullable(parcel, Bundle.CREATOR));
                return true;
            }
        }
    }

}
