/*
 * Implements each override of the parent class by throwing UnsupportedOperationException with the
 * message given at construction, so any call to d, e, f, h, i, p or s fails immediately.
 */
package obfuscated;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class UnsupportedClientImpl extends i9 {

	/**
	 * Every method reuses this unchanged as the exception message, so a null message gives
	 * exceptions with a null message.
	 */
	public final String message;

	public UnsupportedClientImpl(String message) {
		this.message = message;
	}

	@Override
	public ConnectionResult d() {
		throw new UnsupportedOperationException(message);
	}

	@Override
	public j9<Status> e() {
		throw new UnsupportedOperationException(message);
	}

	@Override
	public void f() {
		throw new UnsupportedOperationException(message);
	}

	@Override
	public void h() {
		throw new UnsupportedOperationException(message);
	}

	@Override
	public void i(String prefix, FileDescriptor fd, PrintWriter writer,
			String[] args) {
		throw new UnsupportedOperationException(message);
	}

	@Override
	public boolean p() {
		throw new UnsupportedOperationException(message);
	}

	@Override
	public void s() {
		throw new UnsupportedOperationException(message);
	}

}
