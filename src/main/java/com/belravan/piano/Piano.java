package com.belravan.piano;

import com.belravan.display.Display;
import com.belravan.event.MenuEvent;
import com.belravan.event.MenuEventListener;
import com.belravan.i18n.ResourceBundle;
import com.belravan.i18n.SoundResource;
import com.belravan.penlet.Penlet;
import com.belravan.penlet.PenletContext;
import com.belravan.ui.MediaPlayer;
import com.belravan.ui.ScrollLabel;
import com.belravan.util.Timer;
import com.belravan.util.TimerTask;

import java.util.Hashtable;

import unnamed.InstrumentPlayer;
import unnamed.SpeedToggleTask;
import unnamed.PianoEventManager;
import unnamed.RhythmMenu;
import unnamed.StatusCanvas;

/**
 * Penlet running a keyboard tutorial. States 0 to 13 are drawing prompts, 14 is the finished
 * keyboard, 15 to 20 add the flats and 21 is the keyboard with flats.
 */
public class Piano extends Penlet implements MenuEventListener {
	private static int threshold = 200;

	public PenletContext context;
	public Display display;
	public PianoEventManager eventManager;
	protected RhythmMenu menu;
	public StatusCanvas canvas;
	public InstrumentPlayer audio;
	private int instrument;
	private int rhythmNumber;
	private boolean rhythmOn;
	private int state;

	public MediaPlayer player = MediaPlayer.newInstance(this);

	private TimerTask speedTask;
	private Timer timer;

	/**
	 * Shared by all instances and flipped by every timer tick. It picks the next tick delay: 250
	 * ms when true, 2000 ms when false.
	 */
	public static boolean erasing = true;

	private ScrollLabel label = new ScrollLabel();
	private boolean recording;

	private ResourceBundle bundle;
	public Hashtable sounds;
	   /**
	    * Sounds are played by position in this array (17 is PP_MakeKeyboard, 29 is SL_Ack), and
	    * InstrumentInfo stores positions too. Inserting or reordering entries changes which prompt
	    * every numeric call plays.
	    */
	   public static final String[] soundKeys = new String[] {
	       "NP_Piano",
	       "PP_9VertLines",
	       "PP_AddSharps",
	       "PP_Celeste",
	       "PP_ConnectLines",
	       "PP_DrawASharp",
	       "PP_DrawCSharp",
	       "PP_DrawDSharp",
	       "PP_DrawFSharp",
	       "PP_DrawGSharp",
	       "PP_DrawInstIcon",
	       "PP_DrawR",
	       "PP_Electro",
	       "PP_Fiddle",
	       "PP_Flute",
	       "PP_GrandPiano",
	       "PP_Kalimba",
	       "PP_MakeKeyboard",
	       "PP_MakeMusic",
	       "PP_SteelDrum",
	       "PP_TryAgain",
	       "PP_Vibes",
	       "SFX_DnB",
	       "SFX_Electro",
	       "SFX_Flute",
	       "SFX_Latin",
	       "SFX_Rock",
	       "SFX_Silence",
	       "SFX_WorldAfrican",
	       "SL_Ack",
	   };


	public void initApp() {
		System.out.println ("Piano.initApp()==========================================================");
		this.bundle = super.context.getResourceBundle();

		// Filled once per app life; playSoundWithLoop looks sounds up here by key.
		sounds = new Hashtable();
		   for (int i = 0; i < soundKeys.length; i++){
		         String logicalSound = soundKeys[i];
		         SoundResource audioResource = this.bundle.getSoundResource(logicalSound);
		         sounds.put(logicalSound, audioResource);
		   }

	    super.context.playDefaultLeftAPM(false);
	}

	public void activateApp(int reason, Object[] params) {
		super.logger.info("Piano.activateApp()======================================================");

		// Display the "stop recording" message and quit if recording
		if (this.handleRecording()) return;

		this.context = super.context;
		this.display = getContext().getDisplay();

		// A drawing step (below 14) cannot resume: deactivateApp dropped its strokes and timers.
		if (this.state < 14) reason = 1;

		switch (reason) {

		case 1:
		case 5:
			// Reasons 1 and 5 restart the tutorial from state 0. Any other reason keeps the saved
			// keyboard (14 or 21).
			this.state = 0;
			break;

		default:
		}

		// These are created before the second switch because stopRhythm() dereferences both menu
		// and audio.
		eventManager = new PianoEventManager (this);
		menu = new RhythmMenu(this, bundle);
		audio = new InstrumentPlayer(this);
		canvas = new StatusCanvas(this);
		display.setCurrent(canvas);

		switch (reason) {

		case 1:
		case 5:
			// start with sound (PP_MakeKeyboard)
			audio.playSoundWithLoop(17, true);
			eventManager.scheduleTimeout(1);
			break;

		default:
			// Stopping the rhythm also resets its index. The tutorial state is left as it
			// was.
			stopRhythm();

		}

		// Listeners are added last, after everything they call into exists. deactivateApp removes
		// the same three.
		super.context.addPenTipListener(eventManager);
		super.context.addStrokeListener(eventManager);
		super.context.addRegionEnterExitListener(eventManager);
	}

	public void deactivateApp(int reason) {
		super.logger.info("Piano.deactivateApp()====================================================");
		super.context.removePenTipListener(eventManager);
		super.context.removeStrokeListener(eventManager);
		super.context.removeRegionEnterExitListener(eventManager);
		cancelTimers();

		//Dispose UI Elements
		canvas = null;
		// With menu null, handleMenuEvent declines menu events until the next activation
		// rebuilds it.
		menu = null;

		//Cleanup/Reset State
		if (eventManager != null) {
			eventManager.resetAll();
		}

		if (audio != null) {
			audio.stopAll();
		}

		this.recording = false;
		this.instrument = 0;

		//Return to the completed keyboard if deactivated during the flats steps.
		this.resumeIfStuck();
	}

	/**
	 *	Returns to the completed keyboard state (14) when the current state
	 *	lies between it and the completed flats keyboard state (21).
	 */
	public void resumeIfStuck () {
		// Only 15 to 20 qualify. The two completed states, 14 and 21, are kept.
		if (getState() > 14
				&& getState() < 21) {
			eventManager.restoreKeyRegions();
			setState(14);
		}
	}


	public void destroyApp() {
		super.logger.info ("Piano.destroyApp ()======================================================");
	}

	/**
	 * Display the "stop recording" message while a recording is in progress
	 * @return true if in recording mode, else false
	 */
	public boolean handleRecording () {

		// canProcessOpenPaperEvents also reads this cached flag, so it reflects the last
		// activation or pen event.
		recording = super.context.isRecordingInProgress();
		if (recording) {
			this.display = getContext().getDisplay();
			// The display is swapped only when the label isn't already current, but the message is
			// redrawn every time.
			if (this.display.getCurrent() != this.label) {
				this.display.setCurrent(this.label);
			}
			this.label.draw(this.bundle.getTextResource("stop.recording"), true);
		}
		return recording;

	}

	public void setInstrument(int instrument) {
		this.instrument = instrument;
		// audio plays the spoken name of this instrument.
		this.audio.playInstrumentSample(this.instrument);
		this.canvas.startFlashing();
	}

	public int getInstrument() {
		return this.instrument;
	}

	public void setRhythmNumber(int rhythmNumber) {
		this.rhythmNumber = rhythmNumber;
	}

	public int getRhythmNumber() {
		return this.rhythmNumber;
	}

	public boolean handleMenuEvent(MenuEvent me) {

		// Menu id 76 gets the back sound whatever the state.
		if (me.getId() == 76) {
			this.player.play("/audio/SL_Back.wav", true);
		}

		// Menu events reach the keyboard only once the basic keyboard is complete (state 14 or
		// later).
		if (this.menu != null && state >= 14) {
			return this.menu.handleEvent (me);
		} else {
			return false;
		}

	}

	public void onPenEvent(int event) {
		// Display the "stop recording" message and quit if recording
		if (this.handleRecording()) return;

		// A pen event brings the canvas back if the recording label was showing.
		if (display.getCurrent() != this.canvas) {
			display.setCurrent(this.canvas);
		}

		int mode = getState();

		// Event codes above the threshold restart from the beginning
		if (event > threshold) {
			stopRhythm();
			audio.playSoundWithLoop(17, true);
			this.canvas.setShowSlots(true);
			canvas.setSlotsCleared(false);
			setState(0);
			eventManager.scheduleTimeout(1);
			return;
		}

		// Ignored while the flats are being drawn
		if (mode >= 16 && mode <= 20 ) return;

		// Event 10 keeps the standard menu; 11 and up, R (30) included, are the full keyboard. For
		// example, event 13 sets state 21 and event 3 sets state 14.
		if (event == 10) {
			this.menu.buildStandardMenu();
			setState(14);
		} else if (event >= 11) {
			menu.buildRhythmMenu();
			setState(21);
		} else {
			menu.buildStandardMenu();
			setState(14);
		}

		if (audio != null) {
			// noteOn also handles codes 9 and 29 (next instrument) and 10 and 30 (next rhythm).
			audio.noteOn(event);
		}

		if (canvas != null) {
			canvas.setSelectedIndex(event);
		}
	}

	public void onPenUp(int event) {
		// Display the "stop recording" message and quit if recording
		if (this.handleRecording()) return;

		if (state >= 16 && state <= 20 ) return;

		// Pen up sends a MIDI note-off for the same event code.
		audio.noteOff(event);
	}

	public void clearHighlight(int event) {
		canvas.resetSelection(event);
	}

	/**
	 * Moves the tutorial forward one state. The ack plays first, then the step's own prompt.
	 * States 4 and 15 have no case, so they only ack and clear the selection.
	 */
	public void nextMode() {

		// Play ack (SL_Ack)
        this.audio.playSound(29);

		state++;
		switch (state) {

		case 1:
			eventManager.resetState();
			audio.playSound(1);
			scheduleTimer();
			break;

		case 2:
		case 3:
	    case 5:
	    case 6:
	    case 7:
	    case 8:
	    case 9:

			cancelTimers();
			scheduleTimer();
			break;

		case 10:
			// Blocks the calling thread for 300 ms before the connect-lines prompt.
			try { Thread.sleep(300); } catch (InterruptedException ie) { };
			audio.playSound(4);

			cancelTimers();
			scheduleTimer();
			break;

		case 11:

			cancelTimers();
			scheduleTimer();
			break;

		case 12:
			audio.playSound(10);

			cancelTimers();
			scheduleTimer();
			break;

		// No timer is cancelled or scheduled here, so the tick armed in state 12 keeps running.
		case 13:
			audio.playSound(11);
			break;

		case 14:

			// Entering 14 registers the key regions, builds the standard menu, silences the rhythm
			// and stops the tick timer.
			eventManager.registerRegions();
			menu.buildStandardMenu();
			stopRhythm();
			cancelTimers();
			audio.playSound(18);
			break;

			// Flats
		case 16:
			// Silences any rhythm before the flats prompts start.
			audio.stopAndReset();
			audio.playSound(6);

			scheduleTimer();
			break;

		case 17:
			audio.playSound(7);

			break;

		case 18:
			audio.playSound(8);

			break;

		case 19:
			audio.playSound(9);

			break;

		case 20:
			cancelTimers();
			scheduleTimer();
			audio.playSound(5);
			break;

		case 21:
			// This mirrors state 14, but with the flat regions and the rhythm menu.
			canvas.clearSelection();
			eventManager.registerFlatsAndKeys();
			menu.buildRhythmMenu();
			stopRhythm();
			cancelTimers();
			audio.playSound(18);
			break;

		}

		// Runs for every state, including those without a case.
		canvas.clearSelection();
	}

	public boolean isRhythmOn() {
		return this.rhythmOn;
	}

	/**
	 * Marks the rhythm on and starts it at the current index. advanceRhythm lifts index 0
	 * to 1, so silence is never started here.
	 */
	public void startRhythm() {
		this.rhythmOn = true;
		menu.rhythmItem.setText (RhythmMenu.rhythmOffText);
		audio.advanceRhythm();
	}

	/**
	 * Clears rhythmOn, shows the rhythm-on text, and stops any rhythm with its index back at 0.
	 */
	public void stopRhythm() {
		this.rhythmOn = false;
		if (menu.rhythmItem != null) {
			menu.rhythmItem.setText (RhythmMenu.rhythmOnText);
		}
		audio.stopAndReset();
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return this.state;
	}

	public boolean canProcessOpenPaperEvents () {
		boolean ret = true;
		// Open-paper events are refused on the two completed keyboards and while recording.
		if ((this.state == 14) ||
		   (this.state == 21) ||
		   this.recording) {
			ret = false;
			super.logger.info ("Can Process OP Events ? : FALSE ");
		}
		return ret;
	}

	private void cancelTimers() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (speedTask != null) {
			speedTask.cancel();
			speedTask = null;
		}
	}

	private void scheduleTimer () {
		// The pending task and its Timer are cancelled first, so at most one tick is ever pending.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (speedTask != null) {
			speedTask.cancel();
			speedTask = null;
		}
		timer = new Timer();
		speedTask = new SpeedToggleTask(this);

		// Example: starting with erasing true, ticks come after 250 ms, then 2000 ms, then
		// 250 ms, as each tick flips the flag and reschedules.
		if (erasing) {
			timer.schedule(speedTask, 250);
		} else {
			timer.schedule(speedTask, 2000);
		}
	}

    /**
     * Each tick flips the flag, repaints the canvas and arms the next tick, so ticks repeat until
     * cancelTimers.
     */
    private void toggleSpeed() {
    	erasing = !erasing;
    	canvas.refresh();
    	scheduleTimer();
    }

    /**
     * The names follow the state numbers used in nextMode, so keep the two in step. Unlisted
     * numbers print "<unknown>".
     */
    public static void logMode(String prefix, int mode) {

        String modeName = "<unknown>";

        switch (mode) {
        case 0:
            modeName = "MODE_INIT";
            break;
        case 1:
            modeName = "MODE_PRE_DRAW_V1";
            break;
        case 2:
            modeName = "MODE_PRE_DRAW_V2";
            break;
        case 3:
            modeName = "MODE_PRE_DRAW_V3";
            break;
        case 4:
            modeName = "MODE_PRE_DRAW_V4";
            break;
        case 5:
            modeName = "MODE_PRE_DRAW_V5";
            break;
        case 6:
            modeName = "MODE_PRE_DRAW_V6";
            break;
        case 7:
            modeName = "MODE_PRE_DRAW_V7";
            break;
        case 8:
            modeName = "MODE_PRE_DRAW_V8";
            break;
        case 9:
            modeName = "MODE_PRE_DRAW_V9";
            break;
        case 10:
            modeName = "MODE_PRE_DRAW_H1";
            break;
        case 11:
            modeName = "MODE_PRE_DRAW_H2";
            break;

        case 12:
            modeName = "MODE_PRE_IDTap";
            break;
        case 13:
            modeName = "MODE_PRE_RDTap";
            break;

        case 14:
            modeName = "MODE_KB1_COMPLETE";
            break;

        case 15:
            modeName = "MODE_FLATS_INIT";
            break;
        case 16:
            modeName = "MODE_PRE_DRAW_F1";
            break;
        case 17:
            modeName = "MODE_PRE_DRAW_F2";
            break;
        case 18:
            modeName = "MODE_PRE_DRAW_F3";
            break;
        case 19:
            modeName = "MODE_PRE_DRAW_F4";
            break;
        case 20:
            modeName = "MODE_PRE_DRAW_F5";
            break;
        case 21:
            modeName = "MODE_KB1_FLATS_COMPLETE";
            break;
        }

        System.out.println(prefix+" " + modeName);
    }

    /**
     * Entry point for SpeedToggleTask, since toggleSpeed is private.
     */
    public static void onTimerFired(Piano owner) {
    	owner.toggleSpeed();
    }
}
