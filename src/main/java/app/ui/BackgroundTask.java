/*
 * Packs a task code and three untyped arguments into one Runnable, so that code elsewhere can hand
 * many small jobs to an executor or handler without a class for each job. run() switches on the
 * code, casts the three arguments to the types that case expects, and does the job: UI updates,
 * DRM event forwarding, audio track teardown, playback and session steps, surface sync, emoji
 * setup and completing deferred results. The constructor's argument order must match what the
 * chosen case casts, or run() throws ClassCastException. Any code not matched, negative ones
 * included, goes to the default job, which awaits a task and maps its value into a deferred.
 */
package app.ui;

import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.KeyRequestInfo;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import com.google.common.collect.ImmutableList;

import media.ChannelPresenter;
import media.PlayerHolder;
import media.PresenterHost;
import media.SyncGroups;

import playback.PlaybackController;

import compat.SurfaceControls;

import audio.AudioPool;

import control.ControlState;
import control.KeyEventTask;
import control.KeyHandler;
import control.KeyBinding;
import control.PlaybackSession;
import control.SessionMonitor;
import control.SessionState;
import control.SessionTicket;

import emoji.EmojiConfig;

import emojifonts.EmojiLoader;
import emojifonts.EmojiLoaderCallback;
import emojifonts.EmojiProcessor;

import callbacks.EmojiInitCallback;

import collect.StreamRepository;

import engine.PlayerEngine;
import engine.Renderer;

import futures.FutureUtils;

import tasks.ResultCallback;
import tasks.TaskDispatcher;

import async.CompletedState;
import async.Deferred;
import async.Mapper;
import async.Task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Runnable whose action is selected by {@link #taskType}; the three objects are its arguments.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Selects the case in run(): values 0 to 15 pick their own jobs, and every other value picks
     * the await-and-map job.
     */
    public final int taskType;
    /**
     * The arguments, in the order each case casts them; their types depend on taskType and nothing
     * checks them until run().
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public BackgroundTask(Object first, Object second, Object third, int taskType) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Looks up a font provider for the config's context, gives the executor to its loader, then
     * starts loading with a callback that wraps both callback and executor. Any throwable, a
     * missing provider included, is reported to the callback and shuts the executor down, so a
     * failed start does not leave the executor running.
     */
    private void initEmojiCompat() {
        final var config = (EmojiConfig) this.first;
        final var callback = (EmojiInitCallback) this.second;
        final var executor = (ThreadPoolExecutor) this.third;

        try {
            final var provider = android.support.v4.media.session.b_2.l(config.context);
            if (provider == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }

            final var processor = (EmojiProcessor) provider.loader;
            // The executor is set under the processor's own lock, and before load() is called, so
            // the loader already has it when loading begins.
            synchronized (processor.lock) {
                processor.executor = executor;
            }

            ((EmojiLoader) provider.loader).load(new EmojiLoaderCallback(callback, executor));
        } catch (Throwable e) {
            callback.onFailure(e);
            executor.shutdown();
        }
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0 -> ((JsonCallback)this.first).onResult((JSONObject)this.second, (ApiError)this.third);
            case 1 -> {
                final var bitmap = (Bitmap) this.first;
                final var url = (String) this.second;
                final var imageView = (ImageView) this.third;

                // The bitmap is set only if the view's tag still equals this URL; a recycled view
                // that was rebound to another URL keeps its newer image, and a null bitmap leaves
                // the view unchanged.
                if (bitmap != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
            case 2 -> {
                final var username = (EditText) this.first;
                final var password = (EditText) this.second;
                final var provider = (EditText) this.third;

                // Fills the first two fields with fixed text and moves focus to the third field.
                username.setText("FREE_USER");
                password.setText("PASSWORD_PLACEHOLDER");
                provider.requestFocus();
            }
            case 3 -> {
                final var holder = (PlayerHolder) this.first;
                final var repo = (StreamRepository) this.second;
                final var fallbackStream = (MediaPeriodId) this.third;
                final var session = holder.session;
                final var streams = repo.getStreams();
                final var controller = session.controller;
                final var engine = session.engine;
                // These getClass() calls only act as null checks, throwing before any controller
                // state is changed.
                engine.getClass();
                controller.getClass();
                // Copies the stream list, so later changes to the repository's list do not alter
                // the controller's source.
                controller.source = ImmutableList.copyOf(streams);

                // With no streams, the earlier selection and fallback stay in place; otherwise the
                // first stream becomes selected and the given fallback is stored after a null
                // check.
                if (!streams.isEmpty()) {
                    controller.selected = (MediaPeriodId) streams.get(0);
                    fallbackStream.getClass();
                    controller.fallback = fallbackStream;
                }

                // An existing playback object is kept, so a new source or selection set above does
                // not rebuild it here.
                if ((MediaPeriodId) controller.playback == null) {
                    controller.playback = PlaybackController.create((PlayerEngine) engine, (ImmutableList) controller.source, (MediaPeriodId) controller.selected, (Renderer) controller.renderer);
                }

                // Playback starts from the engine's current position, not from zero.
                controller.start(engine.currentPosition());
            }
            case 4 -> {
                final var host = (PresenterHost) this.first;
                final var tuple = (Pair) this.second;
                final var keyRequestInfo = (KeyRequestInfo) this.third;
                final var loader = host.presenter.loader;

                // Unpacks the pair as window index and media period id, then forwards the
                // keys-loaded event to the presenter's loader; case 5 does the same for an error.
                loader.onDrmKeysLoaded((Integer) tuple.first, (MediaPeriodId) tuple.second, keyRequestInfo);
            }
            case 5 -> {
                final var host = (PresenterHost) this.first;
                final var tuple = (Pair) this.second;
                final var error = (Exception) this.third;
                final var loader = host.presenter.loader;

                loader.onDrmSessionManagerError((Integer) tuple.first, (MediaPeriodId) tuple.second, error);
            }
            case 6 -> {
                final var track = (AudioTrack) this.first;
                final var handler = (Handler) this.second;
                final var callback = (ResultCallback) this.third;

                // The finally block runs even if flush or release throws, so the callback is still
                // posted and the pool count still drops.
                try {
                    track.flush();
                    track.release();
                } finally {
                    // Posts only while the handler's thread is alive, since a dead looper would
                    // never run the callback.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new androidx.lifecycle.u_2(9, callback));
                    }

                    synchronized (AudioPool.lock) {
                        // Counts pool users; when the last one finishes (1 becomes 0), the shared
                        // executor is shut down and the field is cleared.
                        if (--AudioPool.users == 0) {
                            final var executor = AudioPool.executor;
                            executor.getClass();

                            executor.shutdown();
                            AudioPool.executor = null;
                        }
                    }
                }
            }
            // Cases 7 and 8 take the window index and period id from the dispatcher and deliver
            // the error or the keys-loaded event to the listener.
            case 7 -> ((DrmSessionEventListener)this.second).onDrmSessionManagerError(((DrmSessionEventListener.EventDispatcher)this.first).windowIndex, ((DrmSessionEventListener.EventDispatcher)this.first).mediaPeriodId, (Exception)this.third);
            case 8 -> ((DrmSessionEventListener)this.second).onDrmKeysLoaded(((DrmSessionEventListener.EventDispatcher)this.first).windowIndex, ((DrmSessionEventListener.EventDispatcher)this.first).mediaPeriodId, (KeyRequestInfo)this.third);
            case 9 -> {
                final var presenter = (ChannelPresenter) this.first;
                final var session = (PlaybackSession) this.second;
                final var monitor = (SessionMonitor) this.third;

                // Does not run the work here; an ImageDownloadTask built from presenter and
                // monitor is posted to the session's queue.
                TaskDispatcher.post(session.queue, new ImageDownloadTask(presenter, 13, monitor));
            }
            case 10 -> {
                final var session = (PlaybackSession) this.first;
                final var shutdown = (AtomicBoolean) this.second;
                final var latch = (CountDownLatch) this.third;
                final var splash = session.snapshot;

                // The saved snapshot, when there is one, is applied to the surface holder before
                // any shutdown.
                if (splash != null) {
                    session.surfaceHolder.apply(splash);
                }

                // compareAndSet lets only the first of several racing runs release the dispatcher
                // and stop the monitor; the others skip to the countdown.
                if (shutdown.compareAndSet(false, true)) {
                    session.dispatcher.release();
                    session.monitor.stop();
                }

                // Counted down on every path, so a thread waiting on the latch is released even
                // when this run did no shutdown.
                latch.countDown();
            }
            case 11 -> {
                final var handler = (KeyHandler) this.first;
                final var binding = (KeyBinding) this.second;
                final var event = (KeyEvent) this.third;
                final var session = handler.session;

                // A binding the session already holds gets the key event directly; otherwise a key
                // task for the binding's target is queued on the dispatcher after null checks.
                if (session.isBound(binding)) {
                    session.dispatchKey(event, false, false);
                } else {
                    final var dispatcher = session.dispatcher;
                    final var target = binding.target;
                    target.getClass();

                    dispatcher.getClass();
                    dispatcher.enqueue(1, new KeyEventTask(dispatcher, 9), target, true);
                }

                // Cleared on both paths once this run has handled the pending binding.
                handler.pending = null;
            }
            case 12 -> {
                final var session = (PlaybackSession) this.first;
                final var controls = (ControlState) this.second;
                final var ticket = (SessionTicket) this.third;

                // A closed session is left untouched; otherwise it is prepared and the surface
                // holder's future is completed with the ticket.
                if (!session.isClosed()) {
                    session.prepare();
                    controls.getClass();

                    final var holder = session.surfaceHolder;
                    FutureUtils.complete(holder, ticket);
                }
            }
            case 13 -> {
                final var compat = (CompatWrapper) this.first;
                final var surfaceView = (SurfaceView) this.second;
                final var callback = (androidx.lifecycle.u_2) this.third;

                compat.getClass();

                final var control = surfaceView.getRootSurfaceControl();
                // getRootSurfaceControl returns null when the view is not attached to a window;
                // then no sync group is made and the callback does not run.
                if (control != null) {
                    final var syncGroup = SyncGroups.create();
                    // The new sync group is stored on the wrapper before the control is added to
                    // it.
                    compat.target = syncGroup;

                    EmojiInitCallback.check(syncGroup.add(control, new EmptyTask(1)));
                    // The callback runs after the control joins the group and before the
                    // transaction is applied to the control.
                    callback.run();
                    SurfaceControls.apply(control, androidx.lifecycle.z_2.f());
                }
            }
            case 14 -> this.initEmojiCompat();
            case 15 -> {
                final var promise = (Deferred) this.first;
                final var command = (ImageDownloadTask) this.second;
                final var session = (SessionState) this.third;

                try {
                    // Skips the command when the deferred already holds a completed result;
                    // otherwise it runs the command and completes with the session state, and a
                    // throwable from either step fails the deferred.
                    if (!(promise.result instanceof CompletedState)) {
                        command.run();
                        promise.complete(session);
                    }
                } catch (Throwable t) {
                    promise.fail(t);
                }
            }
            default -> {
                // Waits for the task, then settles the deferred: an ExecutionException fails it
                // with its cause, or with the exception itself when the cause is null; a
                // cancellation cancels it; any other RuntimeException or Error fails it; and a
                // value is mapped, with a throwing mapper also failing it.
                final var task = (Task) this.first;
                final var promise = (Deferred) this.second;
                final var mapper = (Mapper) this.third;

                Throwable failure;
                // The labeled block lets the RuntimeException and Error branches share the single
                // fail call after it, while every other path returns early.
                awaited: {
                    Object value;
                    try {
                        value = FutureUtils.await(task);
                    } catch (ExecutionException ex) {
                        final var cause = ex.getCause();
                        promise.fail(cause != null ? cause : ex);
                        return;
                    } catch (CancellationException ce) {
                        promise.cancel(false);
                        return;
                    } catch (RuntimeException re) {
                        failure = re;
                        break awaited;
                    } catch (Error e) {
                        failure = e;
                        break awaited;
                    }

                    try {
                        promise.succeed(mapper.apply(value));
                        return;
                    } catch (Throwable t) {
                        promise.fail(t);
                        return;
                    }
                }

                promise.fail(failure);
            }
        }
    }
}
