/*
 * Parcelable that carries a callback target as a binder. Writing it to a parcel creates a
 * ReceiverStub on first use and writes that stub's binder; reading it back wraps the binder
 * through IResultReceiver.Stub.asInterface. Results arriving at the stub reach onReceiveResult,
 * which is posted to handler when one is set and called directly otherwise. That method does
 * nothing here, so subclasses override it.
 */
package results;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
    final Handler handler;
    final boolean isLocal;
    /**
     * Created on the first write and reused afterwards, so each parcel written from this object
     * carries the same binder.
     */
    IResultReceiver receiver;

    class ReceiverStub extends IResultReceiver.Stub {
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (handler != null) {
                handler.post(new ResultRunnable(resultCode, resultData));
            } else {
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }
    }

    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        public void run() {
            ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }

    ResultReceiver(Parcel parcel) {
        this.isLocal = false;
        this.handler = null;
        this.receiver = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // The lock lets concurrent writes create only one stub.
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new ReceiverStub();
            }
            parcel.writeStrongBinder(this.receiver.asBinder());
        }
    }
}
