/*
 * Runs a number picker's scroll loop and result delivery on Android message queues. The instance
 * built with a looper (kind 0) polls the scroller with what-1 messages every 32 ms until it
 * finishes. It then snaps to the nearest item and posts a what-2 result. The instance built
 * without a looper (kind 1) dispatches what-2 results and requests a layout on what 3. The
 * respondInMainThread flag decides whether results go to the main handler or back to the scroll
 * handler, and the incoming message's object is passed to every message built.
 */
package app.widget.fab;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.OverScroller;

import com.motorola.stylus.note.checklist.widget.NumberPickerView;

import kotlin.jvm.internal.Intrinsics;

import scroll.AllowedPackages;

public final
class NumberPickerHandler extends Handler {
    /**
     * Handler's no-argument constructor binds this instance to the looper of the creating thread.
     */
    public NumberPickerHandler(NumberPickerView numberPickerView) {
        this.kind = 1;
        this.view = numberPickerView;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        int kind = this.kind;
        NumberPickerView numberPickerView = this.view;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(message, "msg");
                int what = message.what;
                if (what != 1) {
                    if (what == 2) {
                        NumberPickerView.dispatchPickedIndex(numberPickerView, message.arg2, message.obj);
                        return;
                    }
                    return;
                }
                AllowedPackages allowedPackages = numberPickerView.scroller;
                Intrinsics.checkNotNull(allowedPackages);
                // While the scroller still runs, mark the picker as scrolling and poll again in 32
                // ms.
                if (!((OverScroller) allowedPackages.delegate).isFinished()) {
                    if (numberPickerView.scrollState == 0) {
                        numberPickerView.setScrollState(1);
                    }
                    Handler handler = numberPickerView.scrollHandler;
                    Intrinsics.checkNotNull(handler);
                    handler.sendMessageDelayed(NumberPickerView.buildMessage(message.obj, 1, 0, 0), 32L);
                    return;
                }
                // scrolling stopped: snap to the nearest item, then report the picked index
                int duration = 0;
                int pickedIndex;
                // An offset of 0 means the picker already rests on an item, so it goes idle and
                // reports with zero delay.
                if (numberPickerView.scrollOffset == 0) {
                    numberPickerView.setScrollState(0);
                    pickedIndex = numberPickerView.indexForScrollY(numberPickerView.currentScrollY);
                } else {
                    if (numberPickerView.scrollState == 0) {
                        numberPickerView.setScrollState(1);
                    }
                    // Snap forward to the next item when more than half an item has scrolled past,
                    // otherwise back to the current one. With item height 100 and offset -70, -70
                    // < -50, so it scrolls 30 px over 270 ms and picks the item at currentScrollY
                    // + 30. With offset -20 it scrolls back 20 px over 180 ms.
                    if (numberPickerView.scrollOffset < (-NumberPickerView.getItemHeight(numberPickerView)) / 2) {
                        duration = (int) (((float) (NumberPickerView.getItemHeight(numberPickerView) + numberPickerView.scrollOffset)) * 300.0f / NumberPickerView.getItemHeight(numberPickerView));
                        AllowedPackages allowedPackages2 = numberPickerView.scroller;
                        Intrinsics.checkNotNull(allowedPackages2);
                        ((OverScroller) allowedPackages2.delegate).startScroll(0, numberPickerView.currentScrollY, 0, NumberPickerView.getItemHeight(numberPickerView) + numberPickerView.scrollOffset, duration * 3);
                        pickedIndex = numberPickerView.indexForScrollY(numberPickerView.currentScrollY + NumberPickerView.getItemHeight(numberPickerView) + numberPickerView.scrollOffset);
                    } else {
                        duration = (int) (((float) (-numberPickerView.scrollOffset)) * 300.0f / NumberPickerView.getItemHeight(numberPickerView));
                        AllowedPackages allowedPackages3 = numberPickerView.scroller;
                        Intrinsics.checkNotNull(allowedPackages3);
                        ((OverScroller) allowedPackages3.delegate).startScroll(0, numberPickerView.currentScrollY, 0, numberPickerView.scrollOffset, duration * 3);
                        pickedIndex = numberPickerView.indexForScrollY(numberPickerView.currentScrollY + numberPickerView.scrollOffset);
                    }
                    numberPickerView.postInvalidate();
                }
                // The result waits twice the base duration, so it arrives before the
                // three-times-longer snap ends: with duration 90 that is 180 ms against 270 ms.
                Message resultMessage = NumberPickerView.buildMessage(message.obj, 2, numberPickerView.previousPickedIndex, pickedIndex);
                if (numberPickerView.respondInMainThread) {
                    Handler handler2 = numberPickerView.mainHandler;
                    Intrinsics.checkNotNull(handler2);
                    handler2.sendMessageDelayed(resultMessage, duration * 2);
                    return;
                } else {
                    Handler handler3 = numberPickerView.scrollHandler;
                    Intrinsics.checkNotNull(handler3);
                    handler3.sendMessageDelayed(resultMessage, duration * 2);
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(message, "msg");
                // The base handler runs first. Then what 2 dispatches the index carried in arg2,
                // what 3 requests a new layout, and other codes do nothing.
                super.handleMessage(message);
                int messageWhat = message.what;
                if (messageWhat == 2) {
                    NumberPickerView.dispatchPickedIndex(numberPickerView, message.arg2, message.obj);
                    return;
                } else {
                    if (messageWhat == 3) {
                        numberPickerView.requestLayout();
                        return;
                    }
                    return;
                }
        }
    }

    public final int kind;

    public final NumberPickerView view;

    /**
     * Kind 0 handles its messages on the thread of the supplied looper.
     */
    public NumberPickerHandler(NumberPickerView numberPickerView, Looper looper) {
        super(looper);
        this.kind = 0;
        this.view = numberPickerView;
    }
}
