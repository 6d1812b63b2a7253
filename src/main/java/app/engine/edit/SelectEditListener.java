/*
 * Relays pen-engine edit callbacks into the app's editing state. When data is copied, the new
 * paste data replaces the previous one, which is recycled. A selection is stored, its text form is
 * handed to the EditSession, and message 1 is sent to the EditHandler. Limit notices are throttled
 * by type and time, and step changes go to the session's StepListener. The fields keep the last
 * selection, paste data and limit report between calls.
 */
package app.engine.edit;

import android.graphics.Path;
import android.graphics.PointF;

import collections.ListUtils;

import com.galnolia.engineview.sdk.engine.InkSelectEditFunc;
import com.galnolia.penengine.impl.sdkimpl.operator.edit.SelectShapeObject;
import com.galnolia.penengine.impl.sdkimpl.operator.edit.SelectTableObject;
import com.galnolia.penengine.sdk.operate.edit.IEditListener;
import com.galnolia.penengine.sdk.operate.edit.ISelectObject;
import com.galnolia.penengine.sdk.operate.edit.ISelectTextObject;
import com.galnolia.penengine.sdk.operate.edit.PasteInfo;
import com.galnolia.penengine.sdk.operate.edit.SelectLimitType;
import com.galnolia.penengine.sdk.operate.edit.SelectRectF;
import com.galnolia.penengine.sdk.operate.edit.StepInfo;

import handler.EditHandler;

import app.ai.helper.AiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import session.EditSession;
import session.StepListener;

public final class SelectEditListener implements IEditListener, InkSelectEditFunc {
    public final static int NO_SELECTION = 0;
    public final EditSession editor;
    public final AiUtils toolHelper;
    public final ListUtils engine;
    public final EditHandler handler;
    public PasteInfo pasteInfo;
    /**
     * -1, set in the constructor, means no limit report has passed yet.
     */
    public int lastLimitType;
    public long lastLimitTime;
    public ISelectObject selectedObject;

    public SelectEditListener(EditSession editor, AiUtils toolHelper, ListUtils engine) {
        new ArrayList();
        new Path();
        new PointF();
        new PointF();
        this.lastLimitType = -1;

        this.editor = editor;
        this.toolHelper = toolHelper;
        this.engine = engine;

        this.handler = new EditHandler(this, 0);
    }

    /**
     * Recycling the old data before the swap leaves only the latest copy held; the first call
     * finds null and recycles nothing.
     */
    @Override 
    public void onDataCopied(PasteInfo pasteInfo) {
        PasteInfo oldPasteInfo = this.pasteInfo;
        if (oldPasteInfo != null) {
            PasteInfo.recyclePasteData(oldPasteInfo);
        }
        this.pasteInfo = pasteInfo;
    }

    /**
     * pointsArray needs at least one element or copyOfRange throws. The first value is skipped and
     * the rest are read as x, y pairs: [t, 10, 20, 30, 40, 50, 60] becomes [10, 20, 30, 40, 50,
     * 60].
     */
    @Override 
    public void onInsertShapeData(int shapeType, float[] pointsArray) {
        Thread.currentThread().getName();

        float[] pointsCopy = Arrays.copyOfRange(pointsArray, 1, pointsArray.length);
        if (pointsCopy != null && pointsCopy.length >= 2) {
            Path path = new Path();
            // These types use only the endpoints, giving one segment from 10,20 to 50,60 in that
            // example.
            if (shapeType == 1 || shapeType == 15 || shapeType == 16 || shapeType == 17) {
                PointF pointF1 = new PointF(pointsCopy[0], pointsCopy[1]);
                path.moveTo(pointF1.x, pointF1.y);
                path.lineTo(pointsCopy[pointsCopy.length - 2], pointsCopy[pointsCopy.length - 1]);
            } else {
                PointF pointF3 = new PointF(pointsCopy[0], pointsCopy[1]);
                path.moveTo(pointF3.x, pointF3.y);
                // Other types join each pair in order; the next-index check drops an odd trailing
                // value, so [10, 20, 30, 40, 50] joins 10,20 to 30,40.
                if (pointsCopy.length >= 4) {
                    int index = 2;
                    while (index < pointsCopy.length) {
                        int next = index + 1;
                        if (next >= pointsCopy.length) {
                            break;
                        }
                        path.lineTo(pointsCopy[index], pointsCopy[next]);
                        index += 2;
                    }
                }
            }
        }
    }

    @Override 
    public void onObjectEdit(ISelectObject selectObject, SelectRectF selectRectF) {
        Objects.toString(selectObject);
        Objects.toString(selectRectF);
    }

    /**
     * Any non-text selection, or null, sets the session's textObject to null, so an earlier text
     * selection is not kept.
     */
    @Override 
    public void onObjectSelected(ISelectObject selectObject) {
        Objects.toString(selectObject);
        Thread.currentThread().getName();
        this.selectedObject = selectObject;
        EditSession session = this.editor;
        ISelectTextObject textObj = selectObject instanceof ISelectTextObject ? (ISelectTextObject) selectObject : null;
        session.getClass();
        session.textObject = textObj;
        AiUtils toolHelper = this.toolHelper;
        toolHelper.getClass();
        if (selectObject instanceof SelectShapeObject) {
            SelectShapeObject shapeObj = (SelectShapeObject) selectObject;
        }
        ListUtils engine = this.engine;
        engine.getClass();
        if (selectObject instanceof SelectTableObject) {
            SelectTableObject tableObj = (SelectTableObject) selectObject;
        }
        EditHandler editHandler = this.handler;
        // Both branches send message 1, so a cleared selection is signalled as well as a new one.
        if (selectObject == null) {
            if (editHandler != null) {
                editHandler.sendEmptyMessage(1);
            }
        } else {
            SelectRectF rectF = selectObject.getSelectRect();
            rectF.isEmpty();
            rectF.toString();
            if (editHandler != null) {
                editHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * The first report always passes, as lastLimitTime starts at 0. The time is renewed only on an
     * accepted report: type 2 at 0 ms passes, at 1000 ms is dropped, and at 2000 ms passes since
     * 2000 - 0 is not below 1800.
     */
    @Override 
    public void onSelectLimit(int limitType) {
        // The same limit type reported again within 1.8 s is ignored.
        boolean drop = false;
        if (this.lastLimitTime != 0 && System.currentTimeMillis() - this.lastLimitTime < 1800 && this.lastLimitType != -1 && limitType == this.lastLimitType) {
            drop = true;
        }
        if (drop) {
            return;
        }
        // limitType must be a valid SelectLimitType ordinal, or this throws before any state
        // changes.
        SelectLimitType selectLimitType = SelectLimitType.values()[limitType];
        if (limitType != this.lastLimitType) {
            this.lastLimitType = limitType;
        }
        this.lastLimitTime = System.currentTimeMillis();
    }

    @Override 
    public void onStepChanged(StepInfo stepInfo) {
        Objects.toString(stepInfo);
        StepListener listener = this.editor.stepListener;
        if (listener != null) {
            listener.onStepChanged();
        }
    }

    @Override 
    public void onStepInserted(int stepIndex) {
    }
}
