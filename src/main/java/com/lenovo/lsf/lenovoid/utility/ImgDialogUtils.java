/*
 * Shows a non-cancelable image-captcha dialog and checks what the user types before handing it to
 * a CaptchaListener. showDialog builds the view each time it opens. Mode 1 loads a captcha image
 * through a CaptchaLoadTask, and mode 2 shows a message from a string resource with only a confirm
 * button visible. setDialogMode must come before showDialog to pick mode 2, dismissDialog resets
 * the mode to 1, and setListener must be called before cancel or confirm is tapped. Static
 * accessors expose the fields and the toast helper to other classes.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

/**
 * 图片验证码logic
 */
public class ImgDialogUtils implements View.OnClickListener

{

	private Context context;

	private AlertDialog dialog;

	private ImageView codeImage;

	private EditText codeInput;

	private TextView errorText;

	private TextView cancelButton;

	private TextView confirmButton;

	/**
	 * Value passed to onConfirm next to the user's input; it is set from outside through
	 * setCaptchaCode.
	 */
	private String captchaCode;

	private String inputCode;

	/**
	 * 创建dialog类型 1为验证码校验
	 */
	private int dialogType = 1;

	private TextView titleText;
	private TextView subtitleText;
	/**
	 * Name of a string resource, looked up by name for the mode-2 subtitle.
	 */
	private String subtitleKey;
	private LinearLayout imgTypeLayout;

	/**
	 * While non-null, loadCaptcha starts no new download; in this class it can only be cleared
	 * through setCaptchaTask.
	 */
	private CaptchaLoadTask captchaTask;

	private CaptchaListener listener;

	/**
	 * Time of the last accepted click in milliseconds, used for the one-second debounce in
	 * onClick.
	 */
	private long lastClickTime = 0;

	public static TextView getErrorText(ImgDialogUtils utils) {
		return utils.errorText;
	}

	public static Context getContext(ImgDialogUtils utils) {
		return utils.context;
	}

	public static EditText getCodeInput(ImgDialogUtils utils) {
		return utils.codeInput;
	}

	/**
	 * Returns its argument so a caller can assign and use the value in one expression.
	 */
	public static String setCaptchaCode(ImgDialogUtils utils, String captchaCode) {
		utils.captchaCode = captchaCode;
		return captchaCode;
	}

	public static CaptchaLoadTask setCaptchaTask(ImgDialogUtils utils, CaptchaLoadTask captchaTask) {
		utils.captchaTask = captchaTask;
		return captchaTask;
	}

	public static String getCaptchaCode(ImgDialogUtils utils) {
		return utils.captchaCode;
	}

	public static ImageView getCodeImage(ImgDialogUtils utils) {
		return utils.codeImage;
	}

	/**
	 * With no network it shows a toast and starts nothing. While a task is held, repeat requests
	 * such as image taps are ignored.
	 */
	private void loadCaptcha() {
		if (!ResourceHelper.isNetworkAvailable(context)) {
			int m = ResourceHelper.getResourceId(context, "string", "string_no_net_work");
			Toast.makeText(context, m, Toast.LENGTH_LONG).show();
			return;
		}
		if (captchaTask == null) {
			captchaTask = new CaptchaLoadTask(this, null);
			captchaTask.execute();
		}
	}

	public static void showToast(ImgDialogUtils utils, int resourceId) {
		Toast.makeText(utils.context, resourceId, Toast.LENGTH_LONG).show();
	}

	public ImgDialogUtils(Context context)

	{

		this.context = context;

	}

	public void showDialog()

	{

		// Only one dialog is shown at a time, so a second call before dismissDialog does nothing,
		// even after a mode change.
		if (dialog != null) {
			return;
		}

		if (dialogType == 1) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

			View view = View.inflate(context, ResourceHelper.getResourceId(context, "layout", "imgcode_dialog"), null);

			alertBuilder.setView(view);

			codeInput = (EditText) view.findViewById(ResourceHelper.getResourceId(context, "id", "et_image_code"));

			codeImage = (ImageView) view.findViewById(ResourceHelper.getResourceId(context, "id", "iv_imag_virfycode"));

			cancelButton = (TextView) view.findViewById(ResourceHelper.getResourceId(context, "id", "tv_cancel"));

			confirmButton = (TextView) view.findViewById(ResourceHelper.getResourceId(context, "id", "tv_confirm"));

			errorText = (TextView) view.findViewById(ResourceHelper.getResourceId(context, "id", "tv_dialog_error"));

			cancelButton.setOnClickListener(this);

			confirmButton.setOnClickListener(this);

			codeImage.setOnClickListener(this);

			codeInput.addTextChangedListener(new CaptchaTextWatcher(this));

			dialog = alertBuilder.create();

			dialog.setCancelable(false);

			// The DialogDelayTask runs on a Timer thread 200 ms later, after the dialog has been
			// shown.
			Timer timer = new Timer();
			codeInput.requestFocus();
			timer.schedule(new DialogDelayTask(this), 200);
			dialog.show();

			loadCaptcha();
		} else if (dialogType == 2) {
			// Mode 2 reuses the captcha layout as a message box. The image row and title are
			// hidden, and cancel is made invisible but keeps its listener.
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

			View view = View.inflate(context, ResourceHelper.getResourceId(context, "layout", "imgcode_dialog"), null);

			alertBuilder.setView(view);

			codeInput = (EditText) view.findViewById(ResourceHelper.getResourceId(context, "id", "et_image_code"));

			codeImage = (ImageView) view.findViewById(ResourceHelper.getResourceId(context, "id", "iv_imag_virfycode"));

			errorText = (TextView) view.findViewById(ResourceHelper.getResourceId(context, "id", "tv_dialog_error"));

			imgTypeLayout = (LinearLayout) view.findViewById(ResourceHelper.getResourceId(context, "id", "ll_img_type"));
			imgTypeLayout.setVisibility(View.GONE);

			titleText = (TextView) view.findViewById(ResourceHelper.getResourceId(context, "id", "tv_dialog_title"));
			subtitleText = (TextView) view.findViewById(ResourceHelper.getResourceId(context, "id", "tv_dialog_subtitle"));
			titleText.setVisibility(View.GONE);
			subtitleText.setVisibility(View.VISIBLE);

			cancelButton = (TextView) view.findViewById(ResourceHelper.getResourceId(context, "id", "tv_cancel"));

			confirmButton = (TextView) view.findViewById(ResourceHelper.getResourceId(context, "id", "tv_confirm"));

			cancelButton.setOnClickListener(this);
			cancelButton.setVisibility(View.INVISIBLE);

			confirmButton.setOnClickListener(this);

			// subtitleKey must name an existing string resource, set through setDialogMode before
			// this call.
			subtitleText.setText(ResourceHelper.getResourceId(context, "string", subtitleKey));

			dialog = alertBuilder.create();

			dialog.setCancelable(false);

			dialog.show();
		}

	}

	/**
	 * Takes effect at the next showDialog; errkey is read only in mode 2.
	 */
	public void setDialogMode(int dlgType, String errkey) {
		this.dialogType = dlgType;
		this.subtitleKey = errkey;
	}

	public void setListener(CaptchaListener listener)

	{

		this.listener = listener;

	}

	/**
	 * Only code 140 is handled: it requests a fresh captcha, shows the error and marks the input.
	 * Any other code leaves the dialog unchanged.
	 */
	public void showCodeError(int errorCode) {

		if (errorCode == 140)

		{

			loadCaptcha();

			int defaultStringId = ResourceHelper.getResourceId(context, "string", "lenovouser_register_error5");

			errorText.setText(defaultStringId);

			errorText.setVisibility(View.VISIBLE);

			codeInput.requestFocus();

			// set style
			codeInput.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable",
					"edite_background_error"));

		}

	}

	/**
	 * Nulling dialog lets showDialog build a new one, and the reset to mode 1 means mode 2 must be
	 * set again each time.
	 */
	public void dismissDialog() {

		if (dialog != null) {

			dialogType = 1;

			dialog.dismiss();

			dialog = null;

		}

	}

	@Override
	public void onClick(View v)

	{

		// Clicks within 1000 ms of the last accepted one are dropped. For example, taps at 0 and
		// 600 ms give one action, and a third tap at 1100 ms is accepted.
		long curClickTime = System.currentTimeMillis();

		if ((Math.abs(curClickTime - lastClickTime)) < 1000)
			return;
		lastClickTime = curClickTime;

		int id = v.getId();

		if (id == ResourceHelper.getResourceId(context, "id", "tv_cancel")) {
			listener.onCancel();

		}

		else if (id == ResourceHelper.getResourceId(context, "id", "tv_confirm")) {
			// Without network the dialog is closed after the error is shown, in both modes.
			if (!ResourceHelper.isNetworkAvailable(context)) {
				ResourceHelper.showNetworkError(context);
				dismissDialog();
				return;
			}
			if (dialogType == 1) {
				// The input is trimmed before the checks, so " ab12c " becomes five characters and
				// passes, while an empty or other-length entry shows an error instead.
				inputCode = codeInput.getText().toString().trim();

				if (inputCode.equals("")) {
					errorText.setText(ResourceHelper.getResourceId(context, "string", "string_captcha_is_empty"));
					errorText.setVisibility(View.VISIBLE);
					codeInput.requestFocus();
					// set style
					codeInput.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable",
							"edite_background_error"));

				}

				else if (inputCode.length() != 5) {
					errorText.setText(ResourceHelper.getResourceId(context, "string", "string_captcha_pattern_is_wrong"));
					errorText.setVisibility(View.VISIBLE);
					codeInput.requestFocus();
					// set style
					codeInput.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable",
							"edite_background_error"));

				}

				else

				{
					// The dialog stays open here; closing it or calling showCodeError is left to
					// the listener's caller.
					listener.onConfirm(captchaCode, inputCode);

				}
			} else if (dialogType == 2) {
				// In mode 2, confirm only closes the message box.
				dismissDialog();
			}
		}

		else if (id == ResourceHelper.getResourceId(context, "id", "iv_imag_virfycode"))

		{

			loadCaptcha();

		}

	}

}
