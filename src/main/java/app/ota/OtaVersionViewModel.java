/*
 * View model that starts pen version reads and exposes their results and an upgrade flag as
 * LiveData. Before a read task starts, it is given a callback bound to this model and a target
 * LiveData, and that callback later receives the version read. For the OTA-mode path it looks up
 * the node's OTA control feature. If there is none, it posts a default version and sets the
 * upgrade flag instead of reading.
 */
package app.ota;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.motorola.stylus.ota.features.OtaModeControlFeature;
import com.st.BlueSTSDK.Node;

import app.dialogs.Logger2;

import app.note.WindowInsetsListener;

import tasks.ReadTask;

import firmware.FirmwareRevision;

public final class OtaVersionViewModel extends ViewModel {
    public static final int typeId = 0;
    /**
     * This is the same object as firmwareRevision below, so values posted through either name
     * reach observers of both.
     */
    public final MutableLiveData errorState = new MutableLiveData();
    public final MutableLiveData<FirmwareRevision> hardwareVersion = new MutableLiveData<>();
    public final MutableLiveData loadingState = new MutableLiveData();
    public final MutableLiveData<Boolean> upgradeFlag = new MutableLiveData<>();
    /**
     * The normal-mode pen's firmware and software revisions, under the names the update screen
     * reads: the version check loads the software revision into loadingState.
     */
    @SuppressWarnings("unchecked")
    public final MutableLiveData<FirmwareRevision> firmwareRevision = errorState;
    /**
     * softwareRevision and loadingState are one object, so their observers likewise see the same
     * values.
     */
    @SuppressWarnings("unchecked")
    public final MutableLiveData<FirmwareRevision> softwareRevision = loadingState;

    /** The OTA-mode pen's version, under the name the critical update screen calls. */
    public final void loadFromNode(Node node) {
        loadOtaModeVersionFromNode(node);
    }

    /** Reads a version into the given observable, under the name the update screen calls. */
    public final void load(ReadTask task, MutableLiveData versionObservable) {
        loadVersionByConsole(task, versionObservable);
    }

    public final void loadOtaModeVersionFromNode(Node node) {
        Logger2.info("c", "loadOtaModeVersionFromNode");
        // getFeature returns null when the node lacks the feature, which selects the fallback
        // branch below.
        OtaModeControlFeature otaModeControlFeature = node.getFeature(OtaModeControlFeature.class);
        OtaModeVersionTask otaModeVersionTask = null;
        if (otaModeControlFeature != null) {
            otaModeVersionTask = new OtaModeVersionTask(otaModeControlFeature);
        } else {
            Logger2.warn("d", "This node has no ota mode control feature");
        }
        // Results of this path, whether read or default, go to hardwareVersion.
        MutableLiveData<FirmwareRevision> versionObservable = this.hardwareVersion;
        if (otaModeVersionTask != null) {
            loadVersionByConsole(otaModeVersionTask, versionObservable);
            return;
        }
        // Without the feature no read happens: upgradeFlag becomes true and hardwareVersion
        // receives FirmwareRevision(3, 0, 0) directly. postValue can be called from any thread,
        // and observers receive the value on the main thread.
        this.upgradeFlag.postValue(Boolean.TRUE);
        Logger2.warn("c", "post default hardware version");
        versionObservable.postValue(new FirmwareRevision(3, 0, 0));
    }

    public final void loadVersionByConsole(ReadTask version, MutableLiveData versionObservable) {
        Logger2.debug("c", "loadVersionByConsole");
        if (version != null) {
            Logger2.debug("c", "console!=null");
            // The callback must be in place before startReading, because the feature listener
            // reads it when the sample arrives and drops the sample if it is null. Assigning it
            // replaces any earlier callback on the same task.
            version.callback = new WindowInsetsListener(this, versionObservable);
            version.startReading();
            return;
        }
        Logger2.warn("c", "cannot do upgrade without version info");
        // A null task is reported as upgradeFlag false, and versionObservable receives nothing.
        this.upgradeFlag.postValue(Boolean.FALSE);
    }
}
