/* Compile-time copy of the device's hidden telephony interface (no SDK jar offers endCall); at run
 * time the device's own ITelephony is the one loaded. */
package com.android.internal.telephony;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITelephony extends IInterface {
	boolean endCall() throws RemoteException;

	abstract class Stub extends android.os.Binder implements ITelephony {
		public static ITelephony asInterface(IBinder binder) {
			// Throws here, while the device's Stub.asInterface wraps the binder in an ITelephony.
			throw new UnsupportedOperationException("the device's own ITelephony is loaded at run time");
		}
	}
}
