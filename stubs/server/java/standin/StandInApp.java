/*
 * Stand-in host part, for tries and tests under Robolectric: the real MvpApp, started only after
 * the stand-in server answers for the remote services and the JVM's proxy settings point at it.
 * MediaSessionBridge stands in for the system's media session service. robolectric.properties
 * names this class as the application and the bridge's shadows.
 */
package standin;

import androidx.media.MediaBrowserServiceCompat;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.controller.MediaService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;

public class StandInApp extends MvpApp {
    private static StandInServer sServer;

    /** The server every test of this sandbox shares; it is started with the first application. */
    public static StandInServer server() {
        return sServer;
    }

    @Override
    public void onCreate() {
        try {
            if (sServer == null) {
                sServer = StandInServer.start(Paths.get(System.getProperty("standin.data", "stubs/data")));
            }
            sServer.useAsProxy();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        super.onCreate();
        MediaSessionBridge.serve(MediaService.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
    }
}
