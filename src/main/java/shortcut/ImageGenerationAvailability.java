package shortcut;

import android.content.Context;
import android.util.Log;

import com.motorola.aicore.sdk.imagegeneration.ImageGenerationModel;
import com.motorola.aicore.sdk.model.AiStatus;

import app.settings.LogTags;
import app.settings.SystemPropertiesMethods;

import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

import app.stylus.FeatureFlags;

import org.jetbrains.annotations.NotNull;

public abstract class ImageGenerationAvailability {

	/**
	 * True only when the model reports Available, the sketch-to-image flag is on, and the device
	 * is not a PRC device.
	 */
	public static boolean isImageGenerationAvailable(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		Object status;
		try {
			ImageGenerationModel model = new ImageGenerationModel(context);
			status = model.getStatus();
		} catch(Throwable e) {
			status = kotlin.ResultKt.createFailure(e);
		}

		Throwable error;
		// Failing to build the model or read its status is logged and then treated as Unavailable
		// instead of thrown.
		if((error = status instanceof Result.Failure ? ((Result.Failure) status).exception : null) != null) {
			error.printStackTrace();
			StringBuilder message = new StringBuilder("ImageGenerationModel unavailable");
			String tag = LogTags.tag();
			Log.e(tag, message.toString(), (Throwable)null);
		}

		AiStatus.Unavailable unavailable = AiStatus.Unavailable.INSTANCE;
		if(status instanceof Result.Failure) {
			status = unavailable;
		}

		AiStatus aiStatus = (AiStatus)status;
		boolean result;
		if(Intrinsics.areEqual(aiStatus, AiStatus.Available.INSTANCE)) {
			if((Boolean)FeatureFlags.bellaNix.getValue(FeatureFlags.flagProperties[29]) && !SystemPropertiesMethods.isPrcDevice) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}
}
