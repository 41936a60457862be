/*
 * Binder base that registers itself under a descriptor and routes incoming transactions. Codes
 * above 0xFFFFFF go first to Binder's own handling. Other codes must carry the matching interface
 * token and are passed to dispatchTransaction.
 */
package obfuscated;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteServiceStub extends Binder implements IInterface {
   public RemoteServiceStub(String descriptor) {
      this.attachInterface(this, descriptor);
   }

   public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      throw null;
   }

   @Override
   public IBinder asBinder() {
      return this;
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean handled;
      // codes above 0xFFFFFF are system transactions handled by Binder
      if(code > 16777215) {
         handled = super.onTransact(code, data, reply, flags);
      } else {
         // enforceInterface throws SecurityException when the caller's token differs from this
         // descriptor, so dispatchTransaction only sees matching calls.
         data.enforceInterface(this.getInterfaceDescriptor());
         handled = false;
      }

      // System codes that Binder did not handle also fall through to dispatchTransaction.
      if(handled) {
         handled = true;
      } else {
         handled = this.dispatchTransaction(code, data, reply, flags);
      }

      return handled;
   }
}
