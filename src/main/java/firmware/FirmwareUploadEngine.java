/*
 * Drives a firmware upload to a BlueST node as a step machine. Each advanceState call runs the
 * step chosen from the current state, usually attaching a listener to an OTA feature and then
 * reading, writing or enabling notifications on it. The listeners are built in field initializers
 * and handed this engine. The steps turn on OTA mode, hook the node's MTU listener, read the image
 * features, check the target range, write the image parameters, subscribe to the expected sequence
 * number, load the file into a block-aligned buffer and upload it. A cleanup step closes
 * everything, then either restarts at state 3 or ends at state 12; errors go to the callback as
 * FwUpgradeService.
 */
package firmware;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.dialogs.Logger2;
import ble.NodeRunnable;
import com.motorola.stylus.ota.features.ExpectedImageTUSeqNumberFeature;
import com.motorola.stylus.ota.features.ImageFeature;
import com.motorola.stylus.ota.features.NewImageFeature;
import com.motorola.stylus.ota.features.NewImageTUContentFeature;
import com.motorola.stylus.ota.features.OtaModeControlFeature;
import com.motorola.stylus.ota.gui.fwUpgrade.FwUpgradeService;
import com.st.BlueSTSDK.Node;
import engine.ProtocolEngine;
import resource.stream.UriStream;
import states.StateNames;
import lannerio.DeferredTask;
import util.FileNameUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirmwareUploadEngine extends ProtocolEngine {
    public static final int DEFAULT_STATE = 0;
    public int state;
    /**
     * Checked together with success after every step: finished while not successful sends the
     * engine to state 11.
     */
    public boolean finished;
    public boolean success;
    public final OtaModeControlFeature otaModeControl;
    public final ImageFeature imageFeature;
    public final NewImageFeature newImageFeature;
    public final NewImageTUContentFeature newImageTUContent;
    public final ExpectedImageTUSeqNumberFeature expectedSeqNumber;
    public final Handler handler;
    /**
     * Upload block size in bytes; the image length is padded up to a multiple of it.
     */
    public int blockSize;
    /**
     * Target flash address. Step 5 requires it to be a multiple of 512 and requires it plus the
     * padded length to lie within minAddress and maxAddress.
     */
    public long address;
    public long maxAddress;
    public long minAddress;
    public short seqNumber = 0;
    public short errorCode = 0;
    public short retryCount = 0;
    public long alignedLength;
    public InputStream input;
    public byte memoryType;
    public long length;
    public short checksum;
    public byte[] buffer;
    public UriStream stream;
    public byte slot;
    /**
     * When set, the cleanup step clears it, sets slot back to 1 and restarts at state 3 instead of
     * finishing.
     */
    public boolean restartRequested;
    public boolean paused  = false;


    public FirmwareUploadEngine(final OtaModeControlFeature otaModeControl, final ImageFeature imageFeature, final NewImageFeature newImageFeature, final NewImageTUContentFeature newImageTUContent,
                                final ExpectedImageTUSeqNumberFeature expectedSeqNumber, final Node manager) {
        super(10, null);
        this.memoryType = 0x08;
        this.checksum = 0;
        this.stream = null;
        this.input = null;
        this.blockSize = 16;
        this.slot = 0x01;
        this.restartRequested = false;
        this.otaModeControl = otaModeControl;
        this.imageFeature = imageFeature;
        this.newImageFeature = newImageFeature;
        this.newImageTUContent = newImageTUContent;
        this.expectedSeqNumber = expectedSeqNumber;
        // Main-looper handler: step 1 posts its node runnable here, and the cleanup step removes
        // the timeout task from it.
        this.handler = new Handler(Looper.getMainLooper());
        this.manager = manager;
    }

    /**
     * Field initializers run before the constructor body, so every listener below exists and is
     * bound to this engine before any step runs, even though manager is assigned later.
     */
    public final ActivityLayoutConsumer firmwareListener = new ActivityLayoutConsumer(this);

    public final Node manager;
    public final AudioAdapter uploadCallback = new AudioAdapter(this, 0);
    public final ZoomPercentController expectedSeqListener = new ZoomPercentController(this);
    public final FeatureListener newImageTUListener = new FeatureListener(this, 0);
    public final ChecklistAdapter newImageListener = new ChecklistAdapter(this);
    public final AudioAdapter writeCallback = new AudioAdapter(this, 1);
    public final FeatureListener imageListener = new FeatureListener(this, 1);
    public final DeferredTask timeoutTask = new DeferredTask(2, this);
    public final FeatureListener otaModeListener = new FeatureListener(this, 2);

    public final boolean advanceState() {
        // A state value of 10 is not logged.
        if (this.state != 10) {
            Logger2.log("h", "EngineProtocolState: ".concat(StateNames.nameOf(this.state)));
        }

        // The step is picked by FileNameUtil.ordinal of the state, not by the raw state value.
        switch (FileNameUtil.ordinal(this.state)) {
            case 0:
                // Start the firmware upgrade through the OTA mode control feature
                OtaModeControlFeature modeControl = this.otaModeControl;
                // The listener is attached before notifications are enabled and the flash command
                // is sent, so no reply is missed.
                modeControl.addFeatureListener(this.otaModeListener);
                modeControl.getParentNode().enableNotification(modeControl);
                modeControl.sendFlashCmd(); // Send the flash command to start the firmware upgrade
                break;

            case 1:
                // The MTU listener is added to the node here and removed again in the cleanup
                // step.
                if (this.firmwareListener != null) {
                    this.manager.addMtuListener(this.firmwareListener);
                } else {
                    Node node = this.manager;
                    node.getClass();
                }

                // When the node is connected, a NodeRunnable built with 220 and 5 is posted to the
                // main thread. When it is not, the state jumps to 3 and that step runs at once,
                // skipping the request.
                if (this.manager.isConnected()) {
                    this.handler.post(new NodeRunnable(220, 5, this.manager));
                } else {
                    this.state = 3;
                    this.advanceState();
                }
                break;

            // Steps 2, 3 and 4 each attach their listener before reading the feature, so the
            // listener sees the read result.
            case 2:
                NewImageFeature newImageTarget = this.newImageFeature;
                newImageTarget.addFeatureListener(this.newImageListener);
                newImageTarget.getParentNode().readFeature(newImageTarget);
                break;

            case 3:
                NewImageTUContentFeature contentFeature = this.newImageTUContent;
                contentFeature.addFeatureListener(this.newImageTUListener);
                contentFeature.getParentNode().readFeature(contentFeature);
                break;

            case 4:
                ImageFeature imageTarget = this.imageFeature;
                imageTarget.addFeatureListener(this.imageListener);
                imageTarget.getParentNode().readFeature(imageTarget);
                break;

            case 5:
                this.length = this.stream.length;
                this.alignedLength = this.length;
                // Rounds the length up to whole blocks. For 1000 bytes with blockSize 16, 8 bytes
                // are left over, so alignedLength becomes (62 + 1) * 16 = 1008.
                if ((long) this.length % (long) this.blockSize != 0L) {
                    this.alignedLength = ((long) this.length / (long) this.blockSize + 1) * (long) this.blockSize;
                }

                // The padded image must fit within minAddress and maxAddress and start on a
                // 512-byte boundary. Otherwise error 1 is reported and nothing is written.
                if (this.address < this.minAddress || this.alignedLength + this.address > this.maxAddress || this.address % 512 != 0L) {
                    ((FwUpgradeService) this.callback).reportError(1);
                    this.success = false;
                    break;
                }

                // In slot 2 the new-image listener is attached again before the write.
                if (this.slot == 0x02) {
                    NewImageFeature listenedFeature = this.newImageFeature;
                    listenedFeature.addFeatureListener(this.newImageListener);
                }

                NewImageFeature writeTarget = this.newImageFeature;
                long writeLength = this.alignedLength;
                long writeAddress = this.address;
                // Writes the padded length and the address with memory type 0x08; writeCallback
                // receives the result.
                writeTarget.writeParamMem((byte) 0x08, writeLength, writeAddress, this.writeCallback);
                break;

            case 6:
                NewImageFeature notifiedFeature = this.newImageFeature;
                notifiedFeature.getParentNode().readFeature(notifiedFeature);
                break;

            case 7:
                // Listen for the expected sequence number
                ExpectedImageTUSeqNumberFeature seqFeature = this.expectedSeqNumber;
                seqFeature.addFeatureListener(this.expectedSeqListener);
                // The listener is attached before notifications are enabled, so the first expected
                // sequence number is caught.
                seqFeature.getParentNode().enableNotification(seqFeature);
                break;

            case 8:
                // Read the firmware image into a buffer padded to the block size
                byte[] fileBytes = new byte[(int) this.length];
                // Java fills a new array with zeros, so the padding bytes past length (bytes 1000
                // to 1007 in the example above) are sent as 0.
                this.buffer = new byte[(int) this.alignedLength];
                // FileNotFoundException is caught before its superclass IOException, as Java
                // requires. A missing file gives error 2, and any other read error gives error 1.
                try {
                    InputStream openedInput = this.stream.openStream();
                    this.input = openedInput;
                    // Reads repeat until the whole file is in; a short file is reported as error
                    // 2.
                    int total = 0;
                    int count;
                    // A read may return fewer bytes than asked for, so the loop runs until the
                    // file is fully in or the stream ends.
                    while (total < fileBytes.length && (count = openedInput.read(fileBytes, total, fileBytes.length - total)) > 0) {
                        total += count;
                    }
                    if ((long) total != this.length) {
                        ((FwUpgradeService) this.callback).reportError(2);
                        this.success = false;
                    } else {
                        System.arraycopy(fileBytes, 0, this.buffer, 0, (int) this.length);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ((FwUpgradeService) this.callback).reportError(2);
                    this.success = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    ((FwUpgradeService) this.callback).reportError(1);
                    this.success = false;
                }
                // Only a successful load moves to state 10, and that step then runs at once.
                if (this.success) {
                    this.state = 10;
                    this.advanceState();
                }
                break;

            case 9:
                NewImageTUContentFeature uploadTarget = this.newImageTUContent;
                byte[] uploadData = this.buffer;
                byte uploadMemoryType = this.memoryType;
                int uploadBlockSize = this.blockSize;
                short uploadChecksum = this.checksum;
                // Passes the padded buffer, memory type, block size and checksum to the upload;
                // uploadCallback receives its result.
                uploadTarget.upload(this.uploadCallback, uploadData, (byte) 0x08, uploadMemoryType, uploadBlockSize, uploadChecksum);
                break;

            case 10:
                // Cancel the timeout task, remove the listeners and close the image stream
                this.handler.removeCallbacks(this.timeoutTask);
                ImageFeature image = this.imageFeature;
                image.removeFeatureListener(this.imageListener);
                NewImageFeature newImage = this.newImageFeature;
                newImage.removeFeatureListener(this.newImageListener);
                // Slot 1 drops the content listener; every slot drops the manager listener added
                // in step 1.
                if (this.slot == 0x01) {
                    this.newImageTUContent.removeFeatureListener(this.newImageTUListener);
                }
                Node node = this.manager;
                node.removeMtuListener(this.firmwareListener);
                ExpectedImageTUSeqNumberFeature expected = this.expectedSeqNumber;
                expected.removeFeatureListener(this.expectedSeqListener);
                expected.getParentNode().disableNotification(expected);
                // Closing can fail; that failure is reported as error 2 and marks the run as
                // unsuccessful.
                InputStream openInput = this.input;
                if (openInput != null) {
                    try {
                        openInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        ((FwUpgradeService) this.callback).reportError(2);
                        this.success = false;
                    }
                }
                // A restart leaves the OTA mode listener attached, because only the finishing
                // branch removes it.
                if (this.restartRequested) {
                    this.restartRequested = false;
                    this.slot = 0x01;
                    this.state = 3;
                    this.advanceState();
                } else {
                    this.otaModeControl.removeFeatureListener(this.otaModeListener);
                    if (this.success) {
                        // Broadcast how long the upgrade took, in seconds
                        FwUpgradeService service = (FwUpgradeService) this.callback;
                        // Elapsed seconds since the service's startTime: 95000 ms gives 95.0.
                        float elapsed = (float) (System.currentTimeMillis() - service.startTime) / 1000.0f;
                        service.broadcastManager.sendBroadcast(new Intent(FwUpgradeService.ACTION_UPGRADE_DONE).putExtra(FwUpgradeService.EXTRA_UPGRADE_TIME, elapsed));
                    }
                    // finished is cleared so the failure check below does not fire after cleanup,
                    // and state 12 is set without running any further step from here.
                    this.finished = false;
                    this.state = 12;
                }
                break;

            default:
                break;
        }

        // Any step that leaves finished set and success false moves the engine to state 11 and
        // runs that step at once.
        if (this.finished && !this.success) {
            this.state = 11;
            this.advanceState();
        }
        // Callers get the success flag as it stands after this step and any steps it started in
        // turn.
        return this.success;

    }

}
