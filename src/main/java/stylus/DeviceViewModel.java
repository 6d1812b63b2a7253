package stylus;

import android.app.Application;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;

import com.st.BlueSTSDK.Manager;
import com.st.BlueSTSDK.Node;

import lannerio.StylusConnectionManager;

import app.load.LoadAllBody;

import java.io.IOException;

import app.dialogs.Logger2;

import firmware.FirmwareRevision;

import org.jetbrains.annotations.NotNull;

public final class DeviceViewModel extends androidx.lifecycle.AndroidViewModel {

	public final StylusConnectionManager scanner;

	public boolean scanning;

	public boolean connecting;

	public int progress;

	public int buttonVisibility;

	public int otherVisibility;

	public int titleVisibility, summaryVisibility;

	public CharSequence titleText, summaryText;

	public String searchQuery;

	public CharSequence statusText;

	public boolean updating;

	public boolean failed;

	public boolean complete;

	public int statusVisibility;

	public CharSequence footerText;

	public CharSequence hintText;

	public int phaseVisibility;

	public int phaseVisibility2;

	public int phaseIndex;

	public boolean showFirstAction;

	public boolean showSecondAction;

	public boolean showThirdAction;

	public boolean showFourthAction;

	public String lastMessage;

	public int ledState;

	public int ledVisibility;
	public int ledVisibility2;

	public String deviceName;

	public String deviceAddress;

	public String deviceId;

	public Node firstNode;

	public Node secondNode;

	public int extraVisibility;
	public int extraVisibility2;

	public Uri resultUri;
	public Uri pendingUri;

	public String fwFileName;

	public FirmwareRevision fwVersion;

	public String fwLabel;

	public String latestStackOtaFile;

	public FirmwareRevision latestStackOtaVersion;

	public final String packageName;
	/** The update screens' state: a version read is under way, the pen's hardware version (0 unknown). */
	public boolean busy;
	public int hardwareVersion;
	public boolean observingVersion;

	/**
	 * Visibility fields start at 8, which is View.GONE, so those views are hidden until state
	 * changes.
	 */
	public DeviceViewModel(Application application) {
		super(application);
		this.scanning = false;
		this.connecting = false;
		this.progress = 0;
		this.buttonVisibility = 8;
		this.otherVisibility = 8;
		this.searchQuery = "";
		this.updating = false;
		this.failed = false;
		this.complete = false;
		this.phaseIndex = 0;
		this.phaseVisibility = 8;
		this.phaseVisibility2 = 8;
		this.showFirstAction = false;
		this.showSecondAction = false;
		this.showThirdAction = false;
		this.showFourthAction = false;
		this.lastMessage = "";
		this.ledState = 0;
		this.ledVisibility = 8;
		this.ledVisibility2 = 8;
		this.extraVisibility = 8;
		this.extraVisibility2 = 8;
		this.packageName = application.getPackageName();
		this.scanner = new StylusConnectionManager(application, Manager.getSharedInstance());
	}

	/*
	 * ViewModel 被清除：停止扫描并断开所有连接。
	 */
	public final void onCleared() {
		// Order matters: scanning stops first, then both nodes are disconnected, then pending
		// timeout callbacks are dropped and the handler and listener references are cleared.
		Logger2.info("a", "onCleared");
		StylusConnectionManager scanner = this.scanner;
		if(scanner != null) {
			Logger2.info("h", "stopScan");
			scanner.bleManager.stopDiscovery();
			scanner.disconnectNode(firstNode, false);
			scanner.disconnectNode(secondNode, true);
			Handler handler = scanner.handler;
			if(handler != null) {
				handler.removeCallbacks(scanner.timeoutTask);
				scanner.handler = null;
			}
			scanner.nodeListener = null;
		}
	}

	/**
	 * Reads the bundled firmware version, looks up its display label, and picks the newest stack
	 * OTA file from assets.
	 */
	public final void loadLatestFwInfo(@NotNull LoadAllBody body) {
		Logger2.info("a", "initLatestFwInfo");
		fwFileName = body.fileName();
		fwVersion = LoadAllBody.parseVersion(fwFileName);
		// The resource name is "V" plus the version with dots replaced by underscores, so 1.2.3
		// becomes V1_2_3.
		StringBuilder resourceName = new StringBuilder("V");
		resourceName.append(fwVersion.toString().replace(".", "_"));
		String pkg = packageName;
		Resources resources = body.resources;
		int identifier = resources.getIdentifier(resourceName.toString(), "string", pkg);
		// If no such string resource exists, getIdentifier returns 0 and the label becomes empty.
		fwLabel = identifier != 0 ? resources.getString(identifier) : "";
		String latestFileName = null;
		try {
			String[] fileNames = resources.getAssets().list("stack_ota");
			FirmwareRevision latestVersion = new FirmwareRevision(0, 0, 0);
			for(String fileName : fileNames) {
				Logger2.debug("a0", "fileName:" + fileName);
				if(fileName.endsWith(".bin")) {
					FirmwareRevision revision = LoadAllBody.parseVersion(fileName);
					// A file is accepted only when its major version is exactly one below the
					// body's majorVersion, and only when it is newer than the best found so far.
					if(body.majorVersion == revision.major + 1 && revision.compareTo(latestVersion) > 0) {
						latestVersion = revision;
						latestFileName = fileName;
					}
				}
			}
			Logger2.info("a0", "latestStackOtaFileName: " + latestFileName);
		} catch(IOException e) {
			e.printStackTrace();
		}
		// When the assets list fails or nothing matches, the file name stays null and the null is
		// still passed to parseVersion.
		latestStackOtaFile = latestFileName;
		latestStackOtaVersion = LoadAllBody.parseVersion(latestFileName);
	}
}
