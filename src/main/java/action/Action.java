/*
 * An in-memory copy of one action_table row: ActionQueryCallable builds it from a cursor, and
 * ActionDao passes it to insert, update and delete. Equality covers all seven fields, so two
 * instances that differ only in notifyTime or notifyCounts are not equal. hashCode folds the same
 * seven fields, so equal records hash alike.
 */
package action;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class Action {

    public final long actionId;
    /**
     * actionContent, notifyTime, actionTime and notifyCounts can be reassigned in place. equals
     * and hashCode read them, so an instance must not be changed while it sits in a hash set or is
     * a hash-map key, or lookups will miss it.
     */
    public String actionContent;
    public final long createTime;
    public long notifyTime;
    public long actionTime;
    public final long clearTime;
    public int notifyCounts;

    public Action(long actionId, @NonNull String actionContent, long createTime, long notifyTime, long actionTime, long clearTime, int notifyCounts) {
        this.actionId = actionId;
        this.actionContent = actionContent;
        this.createTime = createTime;
        this.notifyTime = notifyTime;
        this.actionTime = actionTime;
        this.clearTime = clearTime;
        this.notifyCounts = notifyCounts;

    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Action)) {
            return false;
        } else {
            Action otherAction = (Action)other;
            if (this.actionId != otherAction.actionId) {
                return false;
            } else if (!Intrinsics.areEqual(this.actionContent, otherAction.actionContent)) {
                return false;
            } else if (this.createTime != otherAction.createTime) {
                return false;
            } else if (this.notifyTime != otherAction.notifyTime) {
                return false;
            } else if (this.actionTime != otherAction.actionTime) {
                return false;
            } else if (this.clearTime != otherAction.clearTime) {
                return false;
            } else {
                return this.notifyCounts == otherAction.notifyCounts;
            }
        }
    }

    public final int hashCode() {
        // Each step computes result * 31 plus the next field's hash. For actionId 5 the start is
        // 5, and after the content step it becomes 155 plus the content's hash.
        int result = Long.hashCode(this.actionId);
        result = result * 31 + this.actionContent.hashCode();
        result = result * 31 + Long.hashCode(this.createTime);
        result = result * 31 + Long.hashCode(this.notifyTime);
        result = result * 31 + Long.hashCode(this.actionTime);
        result = result * 31 + Long.hashCode(this.clearTime);
        result = result * 31 + Integer.hashCode(this.notifyCounts);
        return result;
    }

    public final String toString() {
        return "Action(actionId=" + this.actionId + ", actionContent='" + this.actionContent + "', createTime=" + this.createTime + ", notifyTime=" + this.notifyTime + ", actionTime=" + this.actionTime + ", clearTime=" + this.clearTime + ", notifyCounts=" + this.notifyCounts + ')';
    }
}
