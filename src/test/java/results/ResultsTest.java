/*
 * Robolectric tests of the IResultReceiver binder interface and the ResultReceiver parcelable
 * built on it. Recorder is a local stub that logs each call as a pair: the code, then the bundle's
 * k string or null. Parcels are built by hand in the layout the stub reads.
 */
package results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    static class Recorder extends IResultReceiver.Stub {
        final List<Object> received = new ArrayList<>();

        @Override
        public void onReceiveResult(int code, Bundle bundle) {
            received.add(code);
            received.add(bundle == null ? null : bundle.getString("k"));
        }
    }

    @Test
    public void asInterfaceGivesLocalObjectProxyOrNull() {
        Recorder recorder = new Recorder();
        // A local stub comes back as itself, a bare Binder with no local interface is wrapped in a
        // proxy that keeps it, and null stays null.
        assertSame(recorder, IResultReceiver.Stub.asInterface(recorder));
        Binder foreign = new Binder();
        IResultReceiver proxy = IResultReceiver.Stub.asInterface(foreign);
        assertFalse(proxy instanceof IResultReceiver.Stub);
        assertSame(foreign, proxy.asBinder());
        assertNull(IResultReceiver.Stub.asInterface(null));
    }

    @Test
    public void onTransactReadsCodeThenNullableBundle() throws Exception {
        Recorder recorder = new Recorder();
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        for (Bundle sent : new Bundle[] {bundle, null}) {
            // The stub reads the interface token, the result code, a 0 or 1 flag for whether a
            // bundle follows, then the bundle; transaction 1 reaches onReceiveResult.
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(IResultReceiver.DESCRIPTOR);
            data.writeInt(7);
            data.writeInt(sent == null ? 0 : 1);
            if (sent != null) {
                sent.writeToParcel(data, 0);
            }
            data.setDataPosition(0);
            assertTrue(recorder.onTransact(1, data, Parcel.obtain(), 0));
        }
        // The two calls leave four entries: 7 and v for the bundle, then 7 and null for the absent
        // one.
        assertEquals(List.of(7, "v"), recorder.received.subList(0, 2));
        assertEquals(7, recorder.received.get(2));
        assertNull(recorder.received.get(3));

        Parcel reply = Parcel.obtain();
        // The interface transaction writes the descriptor into the reply, which is rewound before
        // reading.
        assertTrue(recorder.onTransact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        reply.setDataPosition(0);
        assertEquals("android.support.v4.os.IResultReceiver", reply.readString());
    }

    private static Parcel written(ResultReceiver receiver) {
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        // Rewinds so that a reader starts at what was just written.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void parcelCarriesOneStubAndReadsBack() {
        Parcel empty = Parcel.obtain();
        empty.writeStrongBinder(null);
        empty.setDataPosition(0);
        List<Integer> codes = new ArrayList<>();
        ResultReceiver original = new ResultReceiver(empty) {
            @Override
            protected void onReceiveResult(int code, Bundle bundle) {
                codes.add(code);
            }
        };
        // Writing the same receiver twice gives the same binder, so the stub is made once and
        // reused.
        IBinder first = written(original).readStrongBinder();
        IBinder second = written(original).readStrongBinder();
        assertSame(first, second);

        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(written(original));
        assertNotSame(original, copy);
        // The copy is a new object holding that same binder, and a call through it lands in the
        // original's override at once.
        assertSame(first, copy.receiver.asBinder());
        copy.receiver.onReceiveResult(3, null);
        assertEquals(List.of(3), codes);
    }
}
