/*
 * Shows a series of text pages inside a frame, one page at a time, with an animated show and hide
 * for each page. show() makes the chosen page visible, registers the dialog for input and starts
 * the show transition. onDraw advances the active transition each frame using the uptime clock. A
 * finished show makes the dialog active, and a touch press while active starts the hide
 * transition. A finished hide moves on to the next page, or closes the dialog: it unregisters from
 * input and reports onExit.
 */
package eu.talrirex.android.steam.shapes;

import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.input.InputListener;
import eu.talrirex.android.g2d.input.InputManager;
import eu.talrirex.android.g2d.input.InputTouch;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.scene2.render.BlendRenderConfig;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Rect;

public class Dialog extends Node implements InputListener {

	public interface DialogActionsListener {
		void onHide();

		void onExit(Dialog dialog);
	}

	public interface TransitionListener {
		public void onTransition(float interpolation, Dialog dialog);
	}

	/**
	 * Only the two transition states change anything in onDraw, and only ACTIVE accepts touches;
	 * PAUSED is what a closed dialog is left in.
	 */
	private static final int STATE_DIALOG_PAUSED = 0;
	private static final int STATE_DIALOG_ACTIVE = 1;
	private static final int STATE_TRANSITION_SHOW_DIALOG = 10;
	private static final int STATE_TRANSITION_HIDE_DIALOG = 11;

	/**
	 * Milliseconds, because getInterpolation divides the elapsed SystemClock.uptimeMillis time by
	 * these values.
	 */
	private long mShowDialogTransitionDuration;
	private long mHideDialogTransitionDuration;

	private int mActivePage;
	private int mState;
	/**
	 * Zero means no transition is timing yet; getInterpolation stamps it on the first frame of a
	 * transition and clears it once the fraction reaches 1, so the next transition starts from
	 * zero.
	 */
	private long mTransitionStartTime;
	private MultilineText[] mMultilineTexts;
	private DialogFrame mDialogFrame;

	private TransitionListener mTransitionListener;
	private DialogActionsListener mDialogActionListener;

	private Dialog() {
		super("Dialog");
		mActivePage = 0;
		mState = STATE_DIALOG_ACTIVE;
		mTransitionStartTime = 0L;
	}

	public Dialog(MultilineText dialogText, DialogFrame dialogFrame, float textPaddingLeft) {
		this(new MultilineText[] { dialogText }, dialogFrame, textPaddingLeft);
	}

	/**
	 * The node starts hidden and does not listen for input until show() is called.
	 */
	public Dialog(MultilineText[] dialogText, DialogFrame dialogFrame, float textPaddingLeft) {
		this();

		createDialog(dialogText, dialogFrame, textPaddingLeft);
		setVisible(false);
	}

	/**
	 * Adds a full-screen tinted rectangle with standard alpha blending and texturing turned off,
	 * inserted as the first child so it sits under the frame and texts, and translated to the
	 * screen centre.
	 */
	public void showFadedBg(float r, float g, float b, float a) {

		G2DView view = Context.getInstance().getView();

		float w = view.getScreen().getWidth();
		float h = view.getScreen().getHeight();

		Rect bg = new Rect("DialogFadedBG", 0, 0, w, h, r, g, b, a);
		Planar bgPlanar;

		bg.setRenderConfig(new BlendRenderConfig().setFunctions(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA).setEnabled(true));
		bg.setRenderConfig(new TextureRenderConfig().setEnabled(false));

		bgPlanar = addChild(0, bg);
		bgPlanar.setLoadIdentity(true);
		bgPlanar.setTranslation(w / 2, h / 2);
	}

	/**
	 * Null entries are skipped here but still count as pages, so show() and onPageHidden step
	 * through them with nothing visible. Each text is left-aligned at -frameWidth/2 + padding; for
	 * example a 400-wide frame with padding 20 gives x = -180.
	 */
	private void createDialog(MultilineText[] dialogTexts, DialogFrame dialogFrame, float textPaddingLeft) {
		mDialogFrame = dialogFrame;
		mMultilineTexts = dialogTexts;

		addChild(dialogFrame);

		for (int i = 0, size = dialogTexts.length; i < size; i++) {
			MultilineText text = dialogTexts[i];
			if (text != null) {
				text.setVisible(false);
				addChild(text).setTranslation(dialogFrame.getFrame().getWidth() / -2 + textPaddingLeft, 0f);
			}
		}
	}

	public MultilineText[] getMultilineTexts() {
		return mMultilineTexts;
	}

	public DialogFrame getDialogFrame() {
		return mDialogFrame;
	}

	/**
	 * pageNo must be a valid index into the page array, because it is dereferenced straight away;
	 * the durations set here apply to every later page transition until the next show().
	 */
	public void show(int pageNo, long showDialogTransitionDuration, long hideDialogTransitionDuration) {
		mActivePage = pageNo;
		if (mMultilineTexts[mActivePage] != null)
			mMultilineTexts[mActivePage].setVisible(true);

		mState = STATE_TRANSITION_SHOW_DIALOG;

		mShowDialogTransitionDuration = showDialogTransitionDuration;
		mHideDialogTransitionDuration = hideDialogTransitionDuration;

		InputManager im = Context.getInstance().getEngine().getInput().getManager();
		im.addInputListener(this);
		setVisible(true);
	}

	public void show(long showDialogTransitionDuration, long hideDialogTransitionDuration) {
		this.show(0, showDialogTransitionDuration, hideDialogTransitionDuration);
	}

	/**
	 * Either swaps to the next page and plays the show transition again, or closes the dialog;
	 * with three pages, finishing the hide of index 2 gives 3 < 3, which is false, so the dialog
	 * closes.
	 */
	private void onPageHidden() {
		if (mActivePage + 1 < mMultilineTexts.length) {
			if (mMultilineTexts[mActivePage] != null)
				mMultilineTexts[mActivePage].setVisible(false);
			mActivePage++;
			if (mMultilineTexts[mActivePage] != null)
				mMultilineTexts[mActivePage].setVisible(true);
			mState = STATE_TRANSITION_SHOW_DIALOG;
		} else
			onCloseDialog();
	}

	private void onPageShown() {
		mState = STATE_DIALOG_ACTIVE;
	}

	/**
	 * The dialog is hidden, unregistered and paused before onExit runs, so the listener sees it
	 * already closed and can safely call show() again.
	 */
	private void onCloseDialog() {
		setVisible(false);
		InputManager im = Context.getInstance().getEngine().getInput().getManager();
		im.removeInputListener(this);

		mState = STATE_DIALOG_PAUSED;
		if (mMultilineTexts[mActivePage] != null)
			mMultilineTexts[mActivePage].setVisible(false);

		if (mDialogActionListener != null)
			mDialogActionListener.onExit(this);
	}

	/**
	 * Returns the fraction of the duration that has elapsed; the first call of a transition
	 * returns 0, and with a 300 ms duration a frame 150 ms later gets 0.5. A late frame can return
	 * more than 1, such as 1.2, which is why callers clamp the end value.
	 */
	private float getInterpolation(long duration) {
		long now = SystemClock.uptimeMillis();
		if (mTransitionStartTime == 0L)
			mTransitionStartTime = now;
		long diff = now - mTransitionStartTime;
		float interpol = (float) diff / duration;

		if (interpol >= 1)
			mTransitionStartTime = 0L;

		return interpol;
	}

	/**
	 * Without a listener the whole dialog node is scaled, so pages grow from and shrink to
	 * nothing.
	 */
	private void runTransition(float interpolation) {
		if (mTransitionListener != null)
			mTransitionListener.onTransition(interpolation, this);
		else
			this.setScale(interpolation);
	}

	/**
	 * Calls the transition with exactly 1 on the final frame, even if the elapsed fraction
	 * overshot, before switching to the active state.
	 */
	private void doPageShowTransition() {
		float interpolation = getInterpolation(mShowDialogTransitionDuration);
		if (interpolation < 1f)
			runTransition(interpolation);
		else {
			runTransition(1f);
			onPageShown();
		}
	}

	private void doPageHideTransition() {
		// Inverts the fraction so the hide runs from 1 down to 0; 25% elapsed gives 0.75.
		float interpolation = 1 - getInterpolation(mHideDialogTransitionDuration);
		if (interpolation > 0f)
			runTransition(interpolation);
		else {
			runTransition(0f);
			onPageHidden();
		}
	}

	@Override
	public void onDraw(G2DView view) {
		// Transitions are advanced before super.onDraw so the children are drawn with this frame's
		// scale.
		switch (mState) {
		case STATE_TRANSITION_SHOW_DIALOG:
			doPageShowTransition();
			break;
		case STATE_TRANSITION_HIDE_DIALOG:
			doPageHideTransition();
			break;
		}

		super.onDraw(view);
	}

	@Override
	public boolean processKeyEvent(InputKey input) {
		return false;
	}

	@Override
	public boolean processTouchEvent(InputTouch input) {
		boolean handled = false;

		if (mState == STATE_DIALOG_ACTIVE) {
			if (input.p1.action == InputTouch.ACTION_PRESSED) {
				if (mDialogActionListener != null)
					mDialogActionListener.onHide();

				mState = STATE_TRANSITION_HIDE_DIALOG;
				handled = true;
			}
		}
		return handled;
	}

	protected boolean isActive() {
		return mState == STATE_DIALOG_ACTIVE;
	}

	@Override
	public int getPriority() {
		return 15;
	}

	public int getActivePageNo() {
		return mActivePage;
	}

	public TransitionListener getTransitionListener() {
		return mTransitionListener;
	}

	public void setTransitionListener(TransitionListener mTransitionListener) {
		this.mTransitionListener = mTransitionListener;
	}

	public DialogActionsListener getDialogActionListener() {
		return mDialogActionListener;
	}

	public void setDialogActionListener(DialogActionsListener dialogActionListener) {
		this.mDialogActionListener = dialogActionListener;
	}

}
