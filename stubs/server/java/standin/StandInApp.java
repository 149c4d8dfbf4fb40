/*
 * Stand-in host part, for tries and tests under Robolectric: the real MvpApp, started only after
 * the stand-in server answers for the remote services and the JVM's proxy settings point at it.
 * With -Dstandin.stopped=true (or as Unreachable) the proxy settings point at a closed port instead,
 * as if the server were stopped. MediaSessionBridge stands in for the system's media session
 * service. robolectric.properties names this class as the application and the bridge's shadows.
 */
package standin;

import androidx.media.MediaBrowserServiceCompat;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.controller.MediaService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;

public class StandInApp extends MvpApp {
    private static StandInServer sServer;

    /** The server every test of this sandbox shares; it is started with the first application. */
    public static StandInServer server() {
        return sServer;
    }

    /** The application with the services out of reach. */
    public static class Unreachable extends StandInApp {
        @Override
        protected boolean reachable() {
            return false;
        }
    }

    protected boolean reachable() {
        return !Boolean.getBoolean("standin.stopped");
    }

    @Override
    public void onCreate() {
        try {
            if (!reachable()) {
                int port;
                try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                    port = closed.getLocalPort();
                }
                for (String scheme : new String[] {"http", "https"}) {
                    System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                    System.setProperty(scheme + ".proxyPort", String.valueOf(port));
                }
            } else if (sServer == null) {
                sServer = StandInServer.start(Paths.get(System.getProperty("standin.data", "stubs/data")));
            }
            if (reachable()) {
                sServer.useAsProxy();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        super.onCreate();
        MediaSessionBridge.serve(MediaService.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
    }
}
