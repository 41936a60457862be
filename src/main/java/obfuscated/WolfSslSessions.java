/*
 * Runs client TLS over plain sockets through wolfSSL's JNI binding. initContext builds the shared
 * TLS 1.2 context; startSession creates a session from it, connects it in non-blocking mode and
 * returns it or null; the caller then registers it with addSession, does I/O through sessionRead
 * and sessionWrite, and ends it with stopSession. Read, write and stop each synchronize on the
 * session object, so stopSession's free cannot overlap a read or write made through this class,
 * and a session missing from closedFlags counts as stopped.
 */
package obfuscated;

import com.couchbase.lite.util.Log;
import com.wolfssl.WolfSSL;
import com.wolfssl.WolfSSLContext;
import com.wolfssl.WolfSSLJNIException;
import com.wolfssl.WolfSSLSession;

import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The Couchbase replication's FIPS TLS, the service AppInterfaceFactory hands out under
 * ENUM_CBAUTH_INTERFACE. Process-wide registry of TLS sessions keyed by socket. closedFlags is false from addSession and
 * is set to true by stopSession before it takes the session lock, so a read that fails afterwards
 * can tell a local close from a network error.
 */
public class WolfSslSessions implements CbAuthInterface {
   /**
    * Keyed by Socket; putIfAbsent in addSession means a second add for the same socket keeps the
    * first session.
    */
   public static final ConcurrentMap<Object, WolfSSLSession> sessionsBySocket = new ConcurrentHashMap();
   private static final ConcurrentMap<Object, WolfSSL> SSL_map = new ConcurrentHashMap();
   public static final ConcurrentMap<WolfSSLSession, Boolean> closedFlags = new ConcurrentHashMap();
   public static WolfSslSessions instance = null;
   public static String LOG_TAG = "Sync";
   public WolfSSLContext context = null;
   public WolfSSL wolfSsl = null;
   public String client_Ipaddress = null;

   /**
    * If WolfSSL setup throws, the error is only logged and wolfSsl stays null; context is left
    * null for initContext to fill.
    */
   public WolfSslSessions() {
      try {
         this.wolfSsl = new WolfSSL();
         WolfSSL.debuggingON();
         this.context = null;
      } catch (Exception e) {
         Log.v(LOG_TAG, "Cannot WolfSSL() !!! :" + e.getMessage());
      }

   }

   /**
    * Creates the instance on the first call and returns the same one after that.
    */
   public static WolfSslSessions getInstance() {
      if (instance == null) {
         instance = new WolfSslSessions();
      }

      return instance;
   }

   /**
    * Registers a session from startSession, which does not register it itself; the closed flag
    * starts false, and certificate details are logged for whichever session the socket now maps
    * to.
    */
   public void addSession(WolfSSLSession session, Socket socket) {
      Log.v(LOG_TAG, "addtoWolfSSesionsToMap WolfSSLSession: " + session);
      Log.v(LOG_TAG, "addtoWolfSSesionsToMap SSL scoket: " + socket);
      Thread thread = Thread.currentThread();
      Log.v(LOG_TAG, "addtoWolfSSesionsToMap Thread name: " + thread.getName());
      Log.v(LOG_TAG, "addtoWolfSSesionsToMap Thread getId: " + thread.getId());
      sessionsBySocket.putIfAbsent(socket, session);
      closedFlags.putIfAbsent(session, false);
      Log.v(LOG_TAG, "addtoWolfSSesionsToMap sslSessions size: " + sessionsBySocket.size());
      this.showPeerInfo(socket);
   }

   /**
    * InetAddress.getHostName may do a reverse lookup when the address was created without a name;
    * startSession sends the result as the SNI name.
    */
   public final String getHostName2(Socket socket) {
      String hostName = socket.getInetAddress().getHostName();
      Log.v(LOG_TAG, "Active FQDN: " + hostName);
      return hostName;
   }

   public String getClientIpAddress() {
      Log.v(LOG_TAG, "getClientIpaddress:=" + this.client_Ipaddress);
      return this.client_Ipaddress;
   }

   /**
    * Returns -1 for a null session, Integer.MAX_VALUE for a session that is unregistered or
    * stopped, 0 when a failed read reports error code 2, and wolfSSL's read result otherwise,
    * including -1 for other errors.
    */
   public int sessionRead(WolfSSLSession session, byte[] data, int length) {
      Log.v(LOG_TAG, "sessionRead WolfSSLSession: " + session);
      Thread thread = Thread.currentThread();
      Log.v(LOG_TAG, "sessionRead Thread name: " + thread.getName());
      Log.v(LOG_TAG, "sessionRead Thread getId: " + thread.getId());
      if (session != null) {
         Log.v(LOG_TAG, "sessionRead Enter" + thread.getId());
         synchronized(session) {
            // stopSession removes this entry under the same lock, so its absence means the session
            // was freed or never added, and it must not be touched.
            if (closedFlags.get(session) == null) {
               Log.v(LOG_TAG, "sessionRead session already stopped, fake 2147483647 to throw exception");
               return Integer.MAX_VALUE;
            }
            Log.v(LOG_TAG, "Entering here to read from C Wolfssl");
            int read = session.read(data, length);
            Log.v(LOG_TAG, "Read from wolfsslssl i,e from C level: " + read);
            Log.v(LOG_TAG, "Read WolfSSLSession was: " + session);
            if (read == -1) {
               int error = session.getError(read);
               String errorString = WolfSSL.getErrorString(error);
               Log.v(LOG_TAG, " wolfSSLSession error value: " + error);
               Log.v(LOG_TAG, " wolfSSLSession errorS: " + errorString);
               // The entry was checked above under the session lock, so it is still present here.
               boolean closed = (Boolean)closedFlags.get(session);
               Log.v(LOG_TAG, "is isWolfSSLSessionClosed closed while reading the data by UI ? " + closed);
               if (closed) {
                  // The socket was closed by stopSession; the caller turns this value into an exception
                  Log.v(LOG_TAG, "sessionRead plain socket is closed fake 2147483647 to throw exception");
                  return Integer.MAX_VALUE;
               }

               if (error == 2) {
                  return 0;
               }
            }

            return read;
         }
      } else {
         Log.v(LOG_TAG, "WolfSSLSession not exist for this socket Read Failed !!!");
         return -1;
      }
   }

   /**
    * Needs initContext to have set context first. Steps run in order: SNI from the socket's host
    * name, bind the socket with setFd, switch to non-blocking, then connect; any failing step
    * frees the session and returns null, so a non-null result has connected but is not yet
    * registered.
    */
   public WolfSSLSession startSession(Socket socket) {
      Log.v(LOG_TAG, "sessionStart WolfSSLSession ");
      Thread thread = Thread.currentThread();
      Log.v(LOG_TAG, "sessionStart Thread name: " + thread.getName());
      Log.v(LOG_TAG, "sessionStart Thread getId: " + thread.getId());

      WolfSSLSession session = null;
      try {
         session = new WolfSSLSession(this.context);
         Log.v(LOG_TAG, "sessionStart WolfSSLSession : " + session);
         session.useSNI(this.getHostName2(socket));
         int ret = session.setFd(socket);
         if (ret != 1) {
            String errorString = WolfSSL.getErrorString(session.getError(ret));
            Log.v(LOG_TAG, "wolfSSL setFd failed socket is :" + socket + " errString : " + errorString);
            freeQuietly(session);
            return null;
         }

         session.setUsingNonblock(1);
         ret = session.connect();
         Log.v(LOG_TAG, "wolfSSL_connect Completed ret : " + ret);
         if (ret != 1) {
            int error = session.getError(ret);
            String errorString = WolfSSL.getErrorString(error);
            Log.v(LOG_TAG, "wolfSSL_connect failed. err = " + error + ", " + errorString);
            freeQuietly(session);
            return null;
         }

         return session;
      } catch (Exception e) {
         Log.v(LOG_TAG, " Cannot start WolfSSLSession !!!" + e.getMessage());
         if (session != null) {
            freeQuietly(session);
         }
         return null;
      }
   }

   /**
    * Frees a session whose setup failed; an exception from freeSSL is logged and swallowed, so the
    * caller still returns null.
    */
   private static void freeQuietly(WolfSSLSession session) {
      try {
         session.freeSSL();
      } catch (Exception e) {
         Log.v(LOG_TAG, "Cannot free WolfSSLSession !!!" + e.getMessage());
      }
   }

   /**
    * Any exception here, from lookup to free, is logged and swallowed.
    */
   public void stopSession(Socket socket) {
      Log.v(LOG_TAG, "sessionStop Socket: " + socket);
      Log.v(LOG_TAG, "sessionStop sslSessions: Size: " + sessionsBySocket.size());
      Thread thread = Thread.currentThread();
      Log.v(LOG_TAG, "sessionStop Thread name: " + thread.getName());
      Log.v(LOG_TAG, "sessionStop Thread getId: " + thread.getId());

      try {
         WolfSSLSession session = (WolfSSLSession)sessionsBySocket.get(socket);
         Log.v(LOG_TAG, "Stopping session ssl: " + session);
         if (session != null) {
            boolean closed = (Boolean)closedFlags.get(session);
            Log.v(LOG_TAG, "Stopping session ssl: " + session + " before isWolfSSLSessionClosed " + closed);
            closedFlags.replace(session, true);
            closed = (Boolean)closedFlags.get(session);
            Log.v(LOG_TAG, "Stopping session ssl: " + session + " after isWolfSSLSessionClosed " + closed);
            synchronized(session) {
               session.shutdownSSL();
               session.freeSSL();
               // Removal is by value, so every socket key mapped to this session is dropped, not
               // only the given socket; the flag goes last, and its absence then marks the session
               // as stopped for later reads and writes.
               sessionsBySocket.values().removeAll(Collections.singleton(session));
               closedFlags.remove(session);
               Log.v(LOG_TAG, "sessionStop shutdownSSL freeSSL done : " + session);
               Log.v(LOG_TAG, "sessionStop sslSessions Size: " + sessionsBySocket.size() + " isWolfSSLSessionClosed: " + closedFlags.size());
            }
         }
      } catch (Exception e) {
         Log.v(LOG_TAG, "Cannot stop session !!!" + e.getMessage());
      }

   }

   /**
    * Returns wolfSSL's write result, or -1 for a null session or one that stopSession has freed.
    */
   public int sessionWrite(WolfSSLSession session, byte[] data, int length) {
      Log.v(LOG_TAG, "sessionWrite Writing wolfSSLSession : " + session);
      Thread thread = Thread.currentThread();
      Log.v(LOG_TAG, "sessionWrite Thread name: " + thread.getName());
      Log.v(LOG_TAG, "sessionWrite Thread getId: " + thread.getId());
      if (session != null) {
         // The lock and flag check keep a write from running on a session that stopSession is
         // freeing or has freed.
         synchronized(session) {
            if (closedFlags.get(session) == null) {
               Log.v(LOG_TAG, " wolfSSLSession sessionWrite session already stopped!!!");
               return -1;
            }
            // length is reused for the write result, so the value returned below is wolfSSL's
            // count or error code, not the requested length.
            length = session.write(data, length);
            Log.v(LOG_TAG, "sessionWrite Completed: Wrote :" + length);
         }

         return length;
      } else {
         Log.v(LOG_TAG, " wolfSSLSession sessionWrite BAD case wolfSSLSession null!!!");
         return -1;
      }
   }

   public void setClientIpAddress(String address) {
      Log.v(LOG_TAG, "setClientIpaddress:=" + address);
      this.client_Ipaddress = address;
   }

   public final void showPeerInfo(Socket socket) {
      // Looks the session up by socket, so it must run after the socket is in sessionsBySocket; a
      // JNI failure is only logged.
      WolfSSLSession session = (WolfSSLSession)sessionsBySocket.get(socket);

      try {
         long peerCertificate = session.getPeerCertificate();
         if (peerCertificate != 0L) {
            Log.v(LOG_TAG, "issuer: " + session.getPeerX509Issuer(peerCertificate));
            Log.v(LOG_TAG, "subject: " + session.getPeerX509Subject(peerCertificate));

            String altName;
            // The loop ends only when getPeerX509AltName returns null, logging one alternative
            // name per call.
            while((altName = session.getPeerX509AltName(peerCertificate)) != null) {
               Log.v(LOG_TAG, "altname: " + altName);
            }
         }

         Log.v(LOG_TAG, "SSL version is: " + session.getVersion());
         Log.v(LOG_TAG, "SSL cipher suite is: " + session.cipherGetName());
      } catch (WolfSSLJNIException e) {
         Log.v(LOG_TAG, "showPeer Failed!!" + e.getMessage());
      }

   }

   /**
    * Runs once: after the context exists, later calls return at once and ignore their paths.
    */
   public void initContext(String certPath, String keyPath) {
      Log.v(LOG_TAG, "Start Getting WolfSSLContext clientCertPath:" + certPath);
      if (this.context != null) {
         return;
      } else {
         try {
            this.context = new WolfSSLContext(WolfSSL.TLSv1_2_ClientMethod());
            this.context.setCipherList("AES128-SHA:AES256-SHA256");
            // certPath is the verification location and, when keyPath is given, also the client
            // certificate; a null keyPath skips loading a client certificate and key.
            int ret = this.context.loadVerifyLocations(certPath, (String)null);
            Log.v(LOG_TAG, "-loadVerifyLocations ret :" + ret);
            // Load failures here and below are only logged, and the context is kept.
            if (ret != 1) {
               Log.v(LOG_TAG, "failed to load client certificate!");
            }

            if (keyPath != null) {
               ret = this.context.useCertificateFile(certPath, 1);
               if (ret != 1) {
                  Log.v(LOG_TAG, "failed to load client certificate!");
               }

               ret = this.context.usePrivateKeyFile(keyPath, 1);
               if (ret != 1) {
                  Log.v(LOG_TAG, "failed to load client private key!");
               }
            }

            this.context.setVerify(1, null);
         } catch (Exception e) {
            Log.v(LOG_TAG, "Cannot start WolfSSLContext !!!" + e.getMessage());
         }

      }
   }
}
