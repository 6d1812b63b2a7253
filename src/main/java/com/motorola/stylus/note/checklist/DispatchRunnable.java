/*
 * Runs one of several unrelated deferred actions, chosen by the kind code and applied to the
 * target object, which each case casts to the type it expects. Kind 2 reposts itself once a second
 * on the service's main handler while recording has not failed to start. Kind 3 is a drag
 * auto-scroll step that reposts itself on the next animation frame for as long as scrolling is
 * needed. The other kinds act once: focusing an edit field, starting a picker's long press,
 * stopping discovery, requesting an MTU, updating zoom offsets, or showing a toast. A target that
 * does not match its kind throws ClassCastException.
 */
package com.motorola.stylus.note.checklist;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioRecord;
import android.media.AudioTimestamp;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.RecorderViewBridge;
import app.engine.edit.ZoomStateHolder;
import app.settings.DimensionUtils;
import app.settings.LogTags;
import app.settings.NotificationFactory;

import com.motorola.stylus.R;
import com.motorola.stylus.note.checklist.widget.picker.NumberPicker;
import com.motorola.stylus.note.text.AudioRecordingForegroundService;
import com.galnolia.penengine.sdk.operate.canvas.ScaleInfo;

import itemtouch.ItemTouchController;

import java.lang.ref.Reference;


public final class DispatchRunnable implements Runnable {
    /**
     * Selects the action in run, and must be paired with a target of the type that case casts to.
     */
    public final int kind;

    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                AppCompatEditText editText = (AppCompatEditText) target;
                editText.requestFocus();
                // Setting the selection to the text length puts the cursor after the last
                // character before the soft keyboard is shown.
                editText.setSelection(String.valueOf(editText.getText()).length());
                editText.getContext().getSystemService(InputMethodManager.class).showSoftInput(editText, 0);
                return;
            case 1:
                NumberPicker numberPicker = (NumberPicker) target;
                numberPicker.handleLongPress();
                numberPicker.ignoreMoveEvents = true;
                return;
            case 2:
                AudioRecordingForegroundService service = (AudioRecordingForegroundService) target;
                // After a failed start nothing is updated and the runnable is not reposted, so the
                // tick stops.
                if (!service.startFailed) {
                    AudioTimestamp timestamp = service.timestamp;
                    AudioRecord audioRecord = service.audioRecord;
                    if (audioRecord != null) {
                        try {
                            // A getTimestamp result of 0 is success. The start time is the frame
                            // position divided by the sample rate plus the offset, in seconds,
                            // since later steps multiply it by 1000. For example, 96000 frames at
                            // 48000 per second plus an offset of 10 gives 12.
                            if (audioRecord.getTimestamp(timestamp, 0) == 0) {
                                service.recordStartTime = timestamp.framePosition / service.sampleRate + service.positionOffset;
                            }
                        } catch (Exception e) {
                            Log.d(LogTags.getTag(), "AudioRecordingFGS Exception: " + e);
                        }

                        // A cleared or absent listener reference is skipped, so the recorder is
                        // only updated while its bridge is still reachable.
                        Reference listenerRef = service.listenerRef;
                        if (listenerRef != null) {
                            RecorderViewBridge recorderViewBridge = (RecorderViewBridge) listenerRef.get();
                            if (recorderViewBridge != null) {
                                recorderViewBridge.recorder.setRecordStartTime(service.recordStartTime);
                            }
                        }

                        if (service.notificationBuilder != null) {
                            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(service);
                            NotificationCompat.Builder builder = service.notificationBuilder;
                            // Progress is the start time in milliseconds against maxDurationMs, so
                            // 12 seconds shows 12000. Reposting under id 5 on every tick replaces
                            // the previous notification.
                            builder.setProgress((int) service.maxDurationMs, (int) (service.recordStartTime * 1000), false);
                            builder = service.notificationBuilder;
                            if (builder != null) {
                                builder.setContentText(DimensionUtils.formatDuration(service.recordStartTime));
                            }

                            builder = service.notificationBuilder;
                            notificationManagerCompat.notify(5, builder.build());
                        }
                    }

                    Reference listenerRef = service.listenerRef;
                    if (listenerRef != null) {
                        RecorderViewBridge recorderViewBridge = (RecorderViewBridge) listenerRef.get();
                        // Fires once, when the note screen is ready, autoStop is set and the start
                        // time has reached the recorder time minus chunkDurationMs, divided by
                        // 1000. For example, 60000 and 10000 trigger at 50. If the second lookup
                        // finds no bridge, the threshold becomes 0.
                        if (recorderViewBridge != null && recorderViewBridge.isNoteActivityReady() && service.autoStop) {
                            RecorderViewBridge currentBridge = (RecorderViewBridge) service.listenerRef.get();
                            if (service.recordStartTime >= (currentBridge != null ? (currentBridge.recorder.getRecordTime() - service.chunkDurationMs) / 1000 : 0L)) {
                                Class<?> targetActivity = NotificationFactory.INSTANCE.getTargetActivity();
                                Intent transcribeIntent = new Intent(service.getApplicationContext(), targetActivity);
                                transcribeIntent.setAction("com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE");
                                // Tapping the notification opens the target activity with the
                                // transcribe action, while its button sends a CONTINUE_RECORDING
                                // broadcast.
                                PendingIntent pendingIntentTranscriptAndSummary = PendingIntent.getActivity(service, 0, transcribeIntent, 201326592);
                                Intent intent = new Intent();
                                intent.setAction("CONTINUE_RECORDING");
                                intent.setFlags(335544320);
                                PendingIntent pendingIntent2 = PendingIntent.getBroadcast(service, 0, intent, 201326592);
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "AI Progress");
                                builder.setSmallIcon(R.drawable.notification_icon);
                                builder.setContentTitle(service.getString(R.string.continue_recording_notification_title));
                                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                                bigTextStyle.bigText(service.getString(R.string.continue_recoding_notification_content));
                                builder.setStyle(bigTextStyle);
                                builder.setPriority(0);
                                builder.setContentIntent(pendingIntentTranscriptAndSummary);
                                builder.addAction(-1, service.getString(R.string.continue_recording_notification_button_text), pendingIntent2);
                                builder.setAutoCancel(true);
                                service.channelBuilder = builder;
                                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(service);
                                NotificationCompat.Builder channelBuilder = service.channelBuilder;
                                // The prompt is posted under id 6 only if the builder yields a
                                // notification and the notification permission is granted.
                                // autoStop is cleared afterwards either way, so the prompt is not
                                // built again.
                                if ((channelBuilder != null ? channelBuilder.build() : null) != null
                                        && ContextCompat.checkSelfPermission(service, "android.permission.POST_NOTIFICATIONS") == 0) {
                                    Log.d(LogTags.getTag(), "PayAttention: Continue recording notification");
                                    notificationManagerCompat.notify(6, service.channelBuilder.build());
                                }

                                service.autoStop = false;
                            }
                        }
                    }

                    // Reposting itself keeps the tick running every second as long as startFailed
                    // stays false.
                    service.mainHandler.postDelayed(this, 1000L);
                }

                return;
            case 4:
                ((com.st.BlueSTSDK.Manager) target).stopDiscovery();
                return;

            case 5:
                ble.NodeRunnable request = (ble.NodeRunnable) target;
                // The stored MTU value is requested only while the node reports itself connected.
                if (request.node.isConnected()) {
                    request.node.requestMtu(request.value);
                }
                return;

            case 3:
                ItemTouchController helper = (ItemTouchController) target;
                // Does nothing once no row is selected, and because it does not repost in that
                // case, the auto-scroll chain ends.
                if (helper.selected != null) {
                    long now = System.currentTimeMillis();
                    // Long.MIN_VALUE marks that no scroll is under way and gives a duration of 0.
                    // Otherwise the duration counts from the first frame that scrolled.
                    long scrollDuration = helper.dragScrollStartTime == Long.MIN_VALUE ? 0 : now - helper.dragScrollStartTime;
                    RecyclerView.LayoutManager lm = helper.recyclerView.getLayoutManager();
                    if (helper.tmpRect == null) {
                        helper.tmpRect = new Rect();
                    }
                    int scrollX = 0;
                    int scrollY = 0;
                    // The decoration insets widen the row's edges when it is tested against the
                    // padded list bounds.
                    lm.calculateItemDecorationsForChild(helper.selected.itemView, helper.tmpRect);

                    if (lm.canScrollHorizontally()) {
                        int curX = (int)(helper.selectedStartX + helper.dx);
                        // Only a drag toward an edge scrolls. Dragging left past the left padding
                        // scrolls by that overshoot. Dragging right scrolls by how far the row's
                        // right edge passes the right padding. For example, a 300-wide row at x
                        // 900 in a 1080-wide list with no padding or insets overshoots by 120.
                        int leftDiff = curX - helper.tmpRect.left - helper.recyclerView.getPaddingLeft();
                        if (helper.dx < 0 && leftDiff < 0) {
                            scrollX = leftDiff;
                        } else if (helper.dx > 0) {
                            int rightDiff = curX + helper.selected.itemView.getWidth() + helper.tmpRect.right - (helper.recyclerView.getWidth() - helper.recyclerView.getPaddingRight());
                            if (rightDiff > 0) {
                                scrollX = rightDiff;
                            }
                        }
                    }

                    if (lm.canScrollVertically()) {
                        int curY = (int)(helper.selectedStartY + helper.dy);
                        // Applies the same rule vertically, using the top and bottom padding and
                        // the row's height.
                        int topDiff = curY - helper.tmpRect.top - helper.recyclerView.getPaddingTop();
                        if (helper.dy < 0 && topDiff < 0) {
                            scrollY = topDiff;
                        } else if (helper.dy > 0) {
                            int bottomDiff = curY + helper.selected.itemView.getHeight() + helper.tmpRect.bottom - (helper.recyclerView.getHeight() - helper.recyclerView.getPaddingBottom());
                            if (bottomDiff > 0) {
                                scrollY = bottomDiff;
                            }
                        }
                    }

                    if (scrollX != 0) {
                        // The callback turns the raw overshoot into a scroll amount using the
                        // row's size and how long scrolling has lasted.
                        scrollX = helper.callback.interpolateScroll(helper.recyclerView, helper.selected.itemView.getWidth(),
                                scrollX, scrollDuration);
                    }
                    if (scrollY != 0) {
                        scrollY = helper.callback.interpolateScroll(helper.recyclerView, helper.selected.itemView.getHeight(),
                                scrollY, scrollDuration);
                    }
                    if (scrollX != 0 || scrollY != 0) {
                        // Starts the duration clock on the first scrolling frame and then scrolls.
                        // The helper re-checks for a swap at the new position, and the step is
                        // reposted for the next animation frame after any pending copy is removed,
                        // so only one is queued.
                        if (helper.dragScrollStartTime == Long.MIN_VALUE) {
                            helper.dragScrollStartTime = now;
                        }
                        helper.recyclerView.scrollBy(scrollX, scrollY);
                        if (helper.selected != null) {
                            ItemTouchController.moveIfNeeded(helper, helper.selected);
                        }
                        helper.recyclerView.removeCallbacks(this);
                        ViewCompat.postOnAnimation(helper.recyclerView, this);
                    } else {
                        // When no scroll is needed, the clock is reset so the next scroll starts
                        // fresh, and nothing is reposted.
                        helper.dragScrollStartTime = Long.MIN_VALUE;
                    }
                }

                return;
            case 6:
                ZoomStateHolder zoomState = (ZoomStateHolder) target;
                // Marks the state pending and stores in identityInfo the current offset minus the
                // saved offset, with the scale center at the saved offset. For example, a current
                // offset of (120, 80) and a saved offset of (20, 30) give an offset of (100, 50)
                // and a center of (20, 30).
                zoomState.pending = true;
                float pivotX = zoomState.offsetX -= 0.0F;
                float pivotY = zoomState.offsetY -= 0.0F;
                ScaleInfo baseScaleInfo = zoomState.savedInfo;
                float offsetX = pivotX - baseScaleInfo.offsetX;
                ScaleInfo scaleInfo = zoomState.identityInfo;
                scaleInfo.offsetX = offsetX;
                scaleInfo.offsetY = pivotY - baseScaleInfo.offsetY;
                scaleInfo.scaleCenterX = baseScaleInfo.offsetX;
                scaleInfo.scaleCenterY = baseScaleInfo.offsetY;
                return;
            default:
                // The target is the activity of GoogleTokenTask that posts this (it stays out of the
                // build, on Play services).
                Context context = (Context) target;
                // The message string is found by name at runtime through getIdentifier and shown
                // as a long toast.
                Toast.makeText(context, context.getResources().getString(context.getResources().getIdentifier("motoid_lsf_third_google_failure_network", "string", context.getPackageName())), 1).show();

        }
    }
}
