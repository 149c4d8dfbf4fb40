/*
 * Stand-in host part, for tries and tests under Robolectric: Robolectric has no system media
 * session service, so a framework MediaController reaches no MediaSession and a MediaBrowser
 * binds no service. These shadows join a MediaSession and the controllers made from its token in
 * this process (transport controls, commands and queue go to the session's callback; metadata,
 * state and queue go back to the controllers' callbacks), and serve() makes a browser service
 * answer bindService. Name the three shadows in robolectric.properties' shadows (or in
 * @Config(shadows = ...)) and serve the app's MediaService before an activity connects to it.
 */
package standin;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

public final class MediaSessionBridge {
    private static final Map<MediaSession.Token, Session> SESSIONS = new HashMap<>();
    private static Service served;
    private static Application servedApp;

    private MediaSessionBridge() {
    }

    /**
     * Creates the service, once per application, and lets every bindService reach the binder it
     * gives for action.
     */
    public static synchronized Service serve(Class<? extends Service> serviceClass, String action) {
        Application app = RuntimeEnvironment.getApplication();
        if (served == null || servedApp != app) {
            Service service = Robolectric.buildService(serviceClass).create().get();
            ComponentName name = new ComponentName(app, serviceClass);
            shadowOf(app).setComponentNameAndServiceForBindService(name,
                    service.onBind(new Intent(action).setComponent(name)));
            served = service;
            servedApp = app;
        }
        return served;
    }

    private static Session sessionOf(MediaController controller) {
        return SESSIONS.get(controller.getSessionToken());
    }

    @Implements(MediaSession.class)
    public static class Session {
        @RealObject
        private MediaSession real;
        private MediaSession.Callback callback;
        private Handler handler;
        private MediaMetadata metadata;
        private PlaybackState state;
        private List<MediaSession.QueueItem> queue;
        private long flags;
        private final Map<MediaController.Callback, Handler> controllers = new LinkedHashMap<>();

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            // Controllers can reach a session only after this line runs. A session whose
            // setCallback is never called stays out of SESSIONS, so its controllers read null
            // metadata, state and queue, and their commands and transport calls are dropped. A
            // framework controller would still reach its session in that case.
            SESSIONS.put(real.getSessionToken(), this);
            this.callback = callback;
            this.handler = (handler != null) ? handler : new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        }

        @Implementation
        protected void setFlags(int flags) {
            this.flags = flags;
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            notifyControllers(c -> c.onMetadataChanged(metadata));
        }

        @Implementation
        protected void setPlaybackState(PlaybackState state) {
            this.state = state;
            notifyControllers(c -> c.onPlaybackStateChanged(state));
        }

        @Implementation
        protected void setQueue(List<MediaSession.QueueItem> queue) {
            this.queue = (queue != null) ? new ArrayList<>(queue) : null;
            notifyControllers(c -> c.onQueueChanged(this.queue));
        }

        @Implementation
        protected void release() {
            SESSIONS.values().remove(this);
            notifyControllers(MediaController.Callback::onSessionDestroyed);
            controllers.clear();
        }

        private void notifyControllers(Consumer<MediaController.Callback> event) {
            for (Map.Entry<MediaController.Callback, Handler> e : new ArrayList<>(controllers.entrySet())) {
                e.getValue().post(() -> event.accept(e.getKey()));
            }
        }

        private void toCallback(Consumer<MediaSession.Callback> call) {
            if (callback != null) {
                MediaSession.Callback target = callback;
                handler.post(() -> call.accept(target));
            }
        }
    }

    @Implements(MediaController.class)
    public static class Controller {
        @RealObject
        private MediaController real;

        @Implementation
        protected MediaMetadata getMetadata() {
            Session s = sessionOf(real);
            return (s != null) ? s.metadata : null;
        }

        @Implementation
        protected PlaybackState getPlaybackState() {
            Session s = sessionOf(real);
            return (s != null) ? s.state : null;
        }

        @Implementation
        protected List<MediaSession.QueueItem> getQueue() {
            Session s = sessionOf(real);
            return (s != null) ? s.queue : null;
        }

        @Implementation
        protected long getFlags() {
            Session s = sessionOf(real);
            return (s != null) ? s.flags : 0;
        }

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            Session s = sessionOf(real);
            if (s != null) s.toCallback(c -> c.onCommand(command, args, cb));
        }

        @Implementation
        protected void registerCallback(MediaController.Callback callback, Handler handler) {
            Session s = sessionOf(real);
            // A callback registered before the session's setCallback has run, or for a token with
            // no session, is dropped without any error and never hears later changes. The
            // framework controller would register it anyway.
            if (s != null) s.controllers.put(callback, (handler != null) ? handler : new Handler(Looper.getMainLooper()));
        }

        @Implementation
        protected void unregisterCallback(MediaController.Callback callback) {
            Session s = sessionOf(real);
            if (s != null) s.controllers.remove(callback);
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Transport {
        @RealObject
        private MediaController.TransportControls real;

        private void send(Consumer<MediaSession.Callback> call) {
            Session s = sessionOf(ReflectionHelpers.getField(real, "this$0"));
            if (s != null) s.toCallback(call);
        }

        @Implementation
        protected void prepare() {
            send(MediaSession.Callback::onPrepare);
        }

        @Implementation
        protected void play() {
            send(MediaSession.Callback::onPlay);
        }

        @Implementation
        protected void pause() {
            send(MediaSession.Callback::onPause);
        }

        @Implementation
        protected void stop() {
            send(MediaSession.Callback::onStop);
        }

        @Implementation
        protected void skipToNext() {
            send(MediaSession.Callback::onSkipToNext);
        }

        @Implementation
        protected void skipToPrevious() {
            send(MediaSession.Callback::onSkipToPrevious);
        }

        @Implementation
        protected void seekTo(long pos) {
            send(c -> c.onSeekTo(pos));
        }
    }
}
