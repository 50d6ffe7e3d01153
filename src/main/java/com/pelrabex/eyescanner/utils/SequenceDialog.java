package com.pelrabex.eyescanner.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrabex.eyescanner.R;

/**
 * This is a dialog which returns a sequence of up to {@link #MAX_LENGTH} key presses.
 * Uses the volume up key as "u" and the volume down key as "d".
 * 
 * @see {@link AlertDialog}, {@link OnDialogButtonClickedListener}.
 */
@SuppressLint("InflateParams")
public class SequenceDialog extends AlertDialog {
	
	/**
	 * The listener is returned on each button's click.
	 * 
	 * @see {@link #onPositiveButtonClicked(String)}, {@link #onNegativeButtonClicked()}.
	 */
	public interface OnDialogButtonClickedListener {
		/**
		 * Called on the positive button's click, if listener is initialized.
		 * @param sequence	The sequence of up/down clicks returned.
		 */
		public void onPositiveButtonClicked(String sequence);
		/** Called on the negative button's click, if listener is initialized. */
		public void onNegativeButtonClicked();
	}
	
	/** The layout of the entire dialog. */
	private View dialogView;
	/** The title text. */
	private TextView sequenceTitle;
	/** The button positively closing the dialog. */
	private Button sequenceOK;
	/** The button closing the dialog and returning nothing. */
	private Button sequenceCancel;
	/** The layout for the sequence. */
	private LinearLayout sequenceContainer;
	/** The actual sequence. */
	private String sequence = "";
	/** Current amount of syllables in the sequence. */
	private int sequenceCount = 0;
	/** The max length of the sequence. Default is 4. */
	private final int MAX_LENGTH = 4;
	/** The side dimension of one syllable image. Default is 40. */
	private final int SIDE_SIZE = 40;
	/** The image (up/down) that shows visually what was entered. */
	private ImageView arrow;
	
	/** The interface to notify on button clicks. */
	private OnDialogButtonClickedListener onDialogButtonClickedListener;
	/** The context, useful for assorted methods. */
	private Context context;

	/**
	 * This is a dialog which uses volumes up and down keys to input a sequence.
	 */
	public SequenceDialog(Context c) {
		super(c);
		context = c;
		// A no-op listener by default, so the buttons never hit a null listener before one is set.
		onDialogButtonClickedListener = new OnDialogButtonClickedListener() {
			
			@Override
			public void onPositiveButtonClicked(String s) { }
			@Override
			public void onNegativeButtonClicked() { }
			
		};
		
		
		// Initialize views.
		setCancelable(false);
		// Together with setCancelable(false), the dialog only closes through its own buttons or
		// code that calls dismiss.
		setCanceledOnTouchOutside(false);

		// The view is inflated without a parent, so these layout params are set by hand.
		dialogView = getLayoutInflater().inflate(R.layout.dialog_sequence, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		dialogView.setLayoutParams(params);
		
		sequenceContainer = (LinearLayout) dialogView.findViewById(R.id.sequenceContainer);
		sequenceTitle = (TextView) dialogView.findViewById(R.id.sequenceTitle);
		sequenceOK = (Button) dialogView.findViewById(R.id.sequenceOK);
		sequenceCancel = (Button) dialogView.findViewById(R.id.sequenceCancel);
		
		setView(dialogView);
		
		sequenceOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The buttons only notify the listener; the dialog does not dismiss itself, so the
				// listener must.
				onDialogButtonClickedListener.onPositiveButtonClicked(sequence);
			}
		});
		
		sequenceCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDialogButtonClickedListener.onNegativeButtonClicked();
			}
		});
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		// Volume keys are consumed here even past the limit, so they never change the volume while
		// the dialog is shown.
		if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) { // Up V
			// Presses after MAX_LENGTH are ignored; with MAX_LENGTH 4 the longest sequence is four
			// letters, such as "udud".
			if(sequenceCount < MAX_LENGTH) {
				arrow = new ImageView(context);
				arrow.setImageResource(R.drawable.arrow_up);
				arrow.setScaleType(ImageView.ScaleType.FIT_XY);

				// SIDE_SIZE is passed as raw pixels, so the arrows look smaller on denser screens.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SIDE_SIZE, SIDE_SIZE);
				params.gravity = Gravity.CENTER;
				arrow.setLayoutParams(params);

				sequenceContainer.addView(arrow);
				// Each press appends one letter and one arrow image, so sequence.length() always
				// equals sequenceCount.
				sequence += "u";
				sequenceCount++;
			}
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) { // Down v
			if(sequenceCount < MAX_LENGTH) {
				arrow = new ImageView(context);
				arrow.setImageResource(R.drawable.arrow_down);
				arrow.setScaleType(ImageView.ScaleType.FIT_XY);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SIDE_SIZE, SIDE_SIZE);
				params.gravity = Gravity.CENTER;
				arrow.setLayoutParams(params);

				sequenceContainer.addView(arrow);
				sequence += "d";
				sequenceCount++;
			}
		}
		else {
			// Other keys, such as Back, keep their default dialog behaviour.
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	public void setDialogTitle(String title) {
		sequenceTitle.setText(title);
	}

	public void setDialogTitle(int resID) {
		sequenceTitle.setText(resID);
	}

	/**
	 * Sets what listener should listen to new button clicks.
	 * 
	 * @param listener The new listener.
	 */
	public void setOnDialogButtonClickedListener(
			OnDialogButtonClickedListener listener) {
		// Passing null replaces the default no-op listener, and a later button click would then
		// throw.
		onDialogButtonClickedListener = listener;
	}
	
}
