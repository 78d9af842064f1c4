/*
 * Hosts the OpenGL game view and connects it to the rest of the app. A Handler turns numbered
 * messages into dialogs, a toast or the CassettaAct screen. The accelerometer feeds the game
 * director when rod commands are enabled, and a SoundPlayer task is paused and enabled as the
 * activity's lifecycle runs. onCreate sets glReady only after the view is built, and the lifecycle
 * methods test that flag before touching glView. GameState is given this activity on create and on
 * resume. Returning from CassettaAct can open the date/time dialog and stops the bite strategy's
 * timers.
 */
package it.norvano.game;

import app.settings.GameView;

import dialog.DateTimeDialog;
import dialog.TotalsDialog;
import dialog.TideDialog;
import dialog.FishInfoDialog;

import app.game.GameState;

import app.prefs.SettingsStore;

import app.resources.StringRes;

import app.sound.SoundPlayer;

import app.settings.GameDirector;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import app.util.AppUtils;

import app.ui2.BaseActivity;

public class GameAct extends BaseActivity implements SensorEventListener {
    private Handler handler = null;
	private GameView glView;
    private boolean glReady = false;
    private SoundPlayer loadTask = null;
    private void createHandler() {
    	// Each handled what-code opens a dialog bound to the renderer's director, shows the
    	// world's phase message as a toast, or opens CassettaAct. Codes not listed, such as 4, are
    	// ignored. The handler is created in onCreate after glView, so every branch can reach the
    	// director.
    	handler = new Handler() {
        	@Override
        	public void handleMessage(final Message msg) {
        		switch (msg.what) {
        		case 1 :
        			FishInfoDialog fishInfoDialog = new FishInfoDialog();
        			fishInfoDialog.showWith(getFragmentManager(), glView.getGameRenderer().getDirector());
        			break;                   
        		case 2 : 
        			// Apro il dialog delle maree
        			TideDialog tideDialog = new TideDialog();
        			tideDialog.showWith(getFragmentManager(), glView.getGameRenderer().getDirector());
        			break;                        
        		case 3 :
        			// Visualizza un messaggio a video
        			AppUtils.showToast(glView.getContext(), glView.getGameRenderer().getDirector().getWorld().getPhaseMessage());
        			break;                        
        		case 5 :
        			// Apro la cassetta
        			openCassetta();
        			break;
        		case 6 :
        			// Apro il dialog orario
        			DateTimeDialog dateTimeDialog = new DateTimeDialog();
        			dateTimeDialog.showWith(getFragmentManager(), glView.getGameRenderer().getDirector());
        			break;                     
        		case 7 :
        			// Apro il dialog dei totali
        			TotalsDialog totalsDialog = new TotalsDialog();
        			totalsDialog.showWith(getFragmentManager(), glView.getGameRenderer().getDirector());
        			break;                                                
        		}
        	}
        };	
    }
    private void registerSensor() {
    	// The SensorManager and the accelerometer are looked up once and cached in fields. Later
    	// calls only register the listener again at game rate. Nothing is registered while rod
    	// commands are disabled.
    	if (SettingsStore.isRodCommandsEnabled(this)) {
    		if (this.sensorManager == null) {
    			this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    		}
    		if ((sensorManager != null) && (accelerometer == null)) {
    			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    		}
    		if (accelerometer != null) {
            	sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            } else {
            	AppUtils.logInfo("Accelerometro non presente!");
            }
    	}
    }
    private void startLoadTask() {
    	// Background task
    	loadTask = new SoundPlayer(this);
    	loadTask.execute((Void) null);
    }

    /**
     * Always returns true, so the menu item counts as handled even if calibration throws.
     */
    private boolean calibrateAccelerometer() {
    	if (SettingsStore.isRodCommandsEnabled(this)) {
    		try
    		{
    			glView.getGameRenderer().getDirector().calibrateAccel();
    		}
    		catch (Exception e)
    		{
    			// keep silent
    		}
    	}
        return true;
    }
    private boolean openMenu() {
        return openCassetta();
    }
    /**
     * Sounds are paused and the director's catch record is handed to GameState before CassettaAct
     * starts with request code 1, the code onActivityResult acts on.
     */
    private boolean openCassetta() {
    	if (getLoadTask() != null) {
    		getLoadTask().pauseAll();
    	}
    	GameState.getInstance().setCatchRecord(glView.getGameRenderer().getDirector().getSecchi());
    	Intent intent = new Intent(this, CassettaAct.class);
    	startActivityForResult(intent, 1);
    	return true;
    }
    private void unregisterSensor() {
    	// Matches registerSensor and runs from onPause, so the listener is active only between
    	// resume and pause.
    	if (SettingsStore.isRodCommandsEnabled(this)) {
    		if ((accelerometer != null) && (sensorManager != null)) {
      			sensorManager.unregisterListener(this, accelerometer);
      		}
    	}
    }
    public Handler getHandler() {
    	return handler;
    }
    public GameView getGlView() {
		return glView;
	}
    public SoundPlayer getLoadTask() {
		return loadTask;
	}
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) { 
    }    
    @Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, CassettaAct, is handled. An OK result whose data URI reads
		// SHOW_DIALOG_ORARIO opens the date/time dialog. A missing URI throws and the exception is
		// swallowed.
		switch (requestCode) {
		case 1:
			if ((resultCode == Activity.RESULT_OK) && (data != null)) {
           		try {
           			String dataString = data.getData().toString();
           			if (!AppUtils.isEmpty(dataString)) {
	           			if (dataString.equals("SHOW_DIALOG_ORARIO")) {
	                		DateTimeDialog dateTimeDialog = new DateTimeDialog();
		        			dateTimeDialog.showWith(getFragmentManager(), glView.getGameRenderer().getDirector());
	           			}
           			}
           		} catch(Exception e) {
           		}
			}
			
            // Runs for every result of request 1, whatever the result code, and ignores any
            // failure.
            try {
        		this.getGlView().getGameRenderer().getDirector().getBiteStrategy().stopTimers();
            } catch (Exception e)
            {
            }
			
			break;
		default:
		}
	}
    @Override
	public void onBackPressed() {
    	try {
    		// When GameState holds an activity, back sends message 7 to the director and the
    		// activity stays open. Otherwise, or on any exception, the default back handling runs.
    		if (GameState.getInstance().getActivity() != null) {
    			glView.getGameRenderer().getDirector().sendMessage(7);
    		} else {
    			super.onBackPressed();
    		}
    	} catch (Exception e) {
    		super.onBackPressed();
    	}
    }
    @Override
	public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.logInfo("GameAct.onCreate() | Inizio");           
        GameState.getInstance().setActivity(this);
        // Controlliamo la capacita' OpenGL ES 2.0
		if (((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqGlEsVersion < 0x00020000
		        && !(Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
		                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL
		                    .contains("Android SDK built for x86"))) {
		    Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
		    return;
		}
		// Screen e Surface settings
		keepScreenOn();

		glView = new GameView(this);
		glView.setPreserveEGLContextOnPause(true);		
        this.setContentView(glView);
        glReady = true;
        
        // creo l'handler
        this.createHandler();
        
        // parto con il caricamento effetti
    	this.startLoadTask();
        
		// Volume di musica
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Director state is restored only when the activity is re-created. Tides are shown only on
		// a fresh start with no bundle.
		if (bundle != null) {
			glView.getGameRenderer().getDirector().restoreState(bundle);
		}
		glView.getGameRenderer().getDirector().setShowTides(bundle == null);
		AppUtils.logInfo("GameAct.onCreate() | Fine");
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Creo il menu Apri cassetta
        menu.add(0, Menu.FIRST, 0, StringRes.menuTitle);

        // Creo il menu Calibrazione
        if (SettingsStore.isRodCommandsEnabled(this)) {
        	menu.add(1, Menu.FIRST+1, 0, StringRes.calibrateTitle);
        }

        return true;
    }
    @Override
	protected void onDestroy() {
    	super.onDestroy();
		AppUtils.logInfo("GameAct.onDestroy() | Inizio");        
		// Sound is paused and released on every destroy. Catches are saved only when the activity
		// is finishing, not when it is re-created for a configuration change.
		if (getLoadTask() != null) {
			getLoadTask().pauseAll();
			getLoadTask().release();
		}
		if (glReady && isFinishing()) {
			glView.getGameRenderer().getDirector().getSecchi().save(this);
		}
		if (glReady) {
			glView.setPreserveEGLContextOnPause(false);
		}
		AppUtils.logInfo("GameAct.onDestroy() | Fine");

	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	try {
            // Menu.FIRST opens CassettaAct. Menu.FIRST+1 exists only if rod commands were enabled
            // when the menu was created. Exceptions and unknown items return false.
            switch (item.getItemId()) {
            case Menu.FIRST:
                return openMenu();
            case Menu.FIRST+1:
            	return calibrateAccelerometer();
            }
    	} catch (Exception e)
    	{
    		// keep silent
    	}

        return false;
    }
    @Override
	protected void onPause() {
    	super.onPause();
    	
		AppUtils.logInfo("GameAct.onPause() | Inizio");    	
    	// The sensor is unregistered and GL and sounds are paused here; onResume undoes each of
    	// these.
    	unregisterSensor();    	
		if (glReady) {
			glView.onPause();
		}
		if (getLoadTask() != null) {
			getLoadTask().pauseAll();
		}
		AppUtils.logInfo("GameAct.onPause() | Fine");    		

	}
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logInfo("GameAct.onResume() | Inizio");     
        GameState.getInstance().setActivity(this);
    	// setto il result come OK
        this.setResult(Activity.RESULT_OK, null);
        
        // registrazione sensore
        this.registerSensor();
        
        // audio switch       
        if (this.getLoadTask() != null) {
        	// Sound is switched on or off from settings on each resume, so a change made in
        	// another screen takes effect on return.
        	this.getLoadTask().setEnabled(SettingsStore.isSoundEnabled(this));
        }
        
        // apro il gl
		if (glReady) {
			glView.onResume();
		}
		AppUtils.logInfo("GameAct.onResume() | Fine");        
        
    }
    @Override
protected void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
		AppUtils.logInfo("GameAct.onSaveInstanceState() | Inizio");        
		if (glReady) {
			// Saved only when the view exists; the matching restore is in onCreate.
			glView.getGameRenderer().getDirector().saveState(bundle);
		}
		AppUtils.logInfo("GameAct.onSaveInstanceState() | Fine");   
    }
    public void onSensorChanged(final SensorEvent event) {
    	// The three accelerometer axes are passed in x, y, z order. Events that arrive before
    	// glView exists are dropped.
    	if (SettingsStore.isRodCommandsEnabled(this)) {
        	if (glView != null) {
        		GameDirector director = glView.getGameRenderer().getDirector();
        		if (director != null) {
        			float[] values = event.values; 
        			// passo i valori dell'accelerometro al director
            		director.onAccelUpdate(values[0], values[1], values[2]);
        		}
        	}
    	}    	
    }
    /**
     * Filled lazily by registerSensor and kept for the life of the activity.
     */
    private Sensor accelerometer = null;
    private SensorManager sensorManager = null;
}
