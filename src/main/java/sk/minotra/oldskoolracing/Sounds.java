/*
 * Keeps all game audio in static state. LoadPlayList preloads one MediaPlayer per music file into
 * apPlayers, indexed by the SOUND_ values. Play, pauseAll, stopMusic and musicPlaying all work on
 * that array, and do nothing while it is still null. Short effects share a single SoundPool, and
 * mapSfxPlayers caches the pool ID for each asset name, so a file is loaded only once. The music
 * starters check Profile.bMusic, while Play itself checks bMusicOn. Effects need both
 * Profile.bSoundFX (in playSoundFX) and bSoundsOn (in playSfx).
 */
package sk.minotra.oldskoolracing;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import inlogic.android.app.InlogicSimpleActivity;

import java.util.HashMap;

public class Sounds {
	//sound effects
	public static final int SFX_SEM_GO =0;		
	public static final int SFX_SEM_WAIT =1;
	public static final int SFX_GAME_LOST1 =2;
	public static final int SFX_GAME_LOST2 =3;
	public static final int SFX_GAME_WIN =4;
	public static final int SFX_STAR =5;
	public static final int SFX_SKELETON1 =6;
	public static final int SFX_SKELETON2 =7;
	public static final int SFX_MENU_MOVE =8;
	public static final int SFX_MENU_CHOOSE =9;
	public static final int SFX_ENGINE1 =10;
	public static final int SFX_ENGINE2 =11;
	public static final int SFX_ENGINE_BROKEN =12;
	public static final int SFX_CRASH1 =13;
	public static final int SFX_CRASH2 =14;
	public static final int SFX_OIL1 =15;
	public static final int SFX_OIL2 =16;
	public static final int SFX_DRIFT1 =17;
	public static final int SFX_DRIFT2 =18;
	
	
	public static boolean bMusicOn = true;
	public static boolean bSoundsOn = true;
	
	
	private static MediaPlayer[] apPlayers = null;
	private static boolean[] abPaused = null;
	/**
	 * Indexes into whatever list was last given to LoadPlayList; with GAME_SOUND_MP3_FILES,
	 * SOUND_MENU selects menu.mp3.
	 */
	public static int SOUND_MENU = 0;
	public static int SOUND_LEVEL_1 = 1;
	public static int SOUND_LEVEL_2 = 2;
	public static int SOUND_LEVEL_3 = 3;
	/**
	 * Left and right gains in the 0–1 range, passed to MediaPlayer.setVolume and SoundPool.play.
	 */
	public static float SOUND_VOLUME = 0.3f;
	public static float SOUND_VOLUME_SFX = 0.2f;
	
	public static final String[] GAME_SOUND_MP3_FILES = {
		"menu.mp3",
		"env1.mp3",
		"env2.mp3",
		"env3.mp3",
		};
	//sound effect files
	public static final String[] GAME_WAV_FILES = {
		"beep-go1.ogg",
		"beep-wait1.ogg",
		"game-lost1.ogg",
		"game-lost2.ogg",
		"game-win1.ogg",

		"hvezdicka1.ogg",
		"kostra1.ogg",
		"kostra2.ogg",
		"menu-pohyb.ogg",
		"menu-vyber.ogg",
		
		"motor1.ogg",
		"motor2.ogg",
		"motor-rozbity1.ogg",
		"naraz1.ogg",
		"naraz2.ogg",
		
		"olej1.ogg",
		"olej2.ogg",
		"smyk1.ogg",
		"smyk2.ogg",
	};
	static HashMap<String, Integer> mapSfxPlayers = new HashMap<String, Integer>() ;
	/**
	 * Shared pool that plays up to 10 effect streams at once on the music audio stream.
	 */
	static SoundPool pSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	
	public static void playSoundFX(int type) {
		String strFileName=GAME_WAV_FILES[type];
		
		// Names of one character or less are skipped, as is everything when effects are disabled
		// in the profile.
		if(Profile.bSoundFX && strFileName.length()>1)
			playSfx(strFileName);
	}
	public static void LoadPlayList(String[] asSoundFiles) {
		apPlayers = null;
		System.gc();
		// Sized to the list; entries not ending in mid or mp3, or failing to load, stay null and
		// are skipped by Play and the other loops.
		apPlayers = new MediaPlayer[asSoundFiles.length];
		abPaused = new boolean[asSoundFiles.length];
		for (int i=0; i < asSoundFiles.length; i++) {
			abPaused[i] = false;
			if (asSoundFiles[i].endsWith("mid") || asSoundFiles[i].endsWith("mp3")){					
				try {
					String sAudioFile = asSoundFiles[i];
					apPlayers[i] = new MediaPlayer();
					// Asset paths are relative, so a leading slash is stripped.
					if (sAudioFile.startsWith("/")) {
						sAudioFile = sAudioFile.substring(1);
					}
					AssetFileDescriptor afd = InlogicSimpleActivity.DEFAULT_ACTIVITY.getAssets().openFd(sAudioFile);
					apPlayers[i].setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					apPlayers[i].prepare();				
					afd.close();
				}  catch(Exception e)  {
					apPlayers[i] = null;
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Stops each playing track and prepares it again, so that a later Play can start it; abPaused
	 * records which tracks were interrupted. A track that fails to prepare is dropped from the
	 * array.
	 */
	public static void pauseAll()  {
		if (apPlayers != null)   {
			for (int i=0; i < apPlayers.length; i++)   {
				if (apPlayers[i] != null)  {
					if (apPlayers[i].isPlaying())
					{
						abPaused[i] = true;
						apPlayers[i].stop();
						try {
							apPlayers[i].prepare();
						}  catch(Exception e)   {
							apPlayers[i] = null;
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	public static boolean IsSoundOn() {
		return bSoundsOn;
	}
	public static boolean IsMusicOn() {	
		return bMusicOn;
	}
	
	public static void SetSoundOn(boolean soundsOn) {	
		bSoundsOn = soundsOn;
	}
	
	public static void SetMusicOn(boolean musicOn) {
		bMusicOn = musicOn;
	}
	
	/**
	 * Restarts the track from position 0 each time, loops it if asked, and applies SOUND_VOLUME
	 * once it has started.
	 */
	public static void Play(int iSoundID, boolean bLoop) {
		if (bMusicOn)
		{
			if (apPlayers != null)
			{
				if (apPlayers[iSoundID] != null) {
					try  	
					{
						apPlayers[iSoundID].setLooping(bLoop);
						apPlayers[iSoundID].seekTo(0);
						apPlayers[iSoundID].start();
						abPaused[iSoundID] = false;
						apPlayers[iSoundID].setVolume(SOUND_VOLUME, SOUND_VOLUME);
					} catch (Exception e)	{
						e.printStackTrace();
					}
				}
			}
		}
	}
	public static void setVolume(int iSoundID,float volume) {
		if (bMusicOn)
		{
			if (apPlayers != null)
			{
				if (apPlayers[iSoundID] != null) {
					try  	
					{
						apPlayers[iSoundID].setVolume(volume, volume);
					} catch (Exception e)	{
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Preloads every effect into the pool; files that fail are left out of the cache, so playSfx
	 * tries to load them again on demand.
	 */
	public static void LoadSfxList(String[] asSoundFiles) {
		mapSfxPlayers.clear();
		System.out.println("size = "+ asSoundFiles.length);
		for (int i=0; i < asSoundFiles.length; i++) {
			System.out.println("zvuk "+i);
			try {
				AssetFileDescriptor pAFD = InlogicSimpleActivity.DEFAULT_ACTIVITY.getAssets().openFd(asSoundFiles[i]);
				Integer pID = pSoundPool.load(pAFD, 1);
				pAFD.close();
				mapSfxPlayers.put(asSoundFiles[i], pID);
			} catch (Exception e) {
				e.printStackTrace();			
			}
		}
	}
	
	public static void playSfx(String strFileName) {
		playSfx(strFileName, 1.0f);
	}
	
	/**
	 * Loads the file into the pool on first use, then plays it once (loop count 0) at priority 1
	 * with the given playback rate.
	 */
	public static void playSfx(String strFileName, float fRate) {
		if (bSoundsOn) {
			Integer pID=null;
			if (mapSfxPlayers.containsKey(strFileName)) {
				pID = mapSfxPlayers.get(strFileName);
			} else {
				try {
					AssetFileDescriptor pAFD = InlogicSimpleActivity.DEFAULT_ACTIVITY.getAssets().openFd(strFileName);
					pID = pSoundPool.load(pAFD, 1);
					pAFD.close();
					mapSfxPlayers.put(strFileName, pID);
				} catch (Exception e) {
					e.printStackTrace();			
				}
			}
			pSoundPool.play(pID, SOUND_VOLUME_SFX, SOUND_VOLUME_SFX, 1, 0, fRate);
		}
	}
	public static void playGameMusic() {
	}
	
	
	/**
	 * Returns true as soon as any loaded track is playing.
	 */
	public static boolean musicPlaying() {
		if (apPlayers != null) {
			for (int i=0; i < apPlayers.length; i++)  {
				if (apPlayers[i] != null)  {
					if (apPlayers[i].isPlaying())  {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static void playMenuMusic() {
		// Pauses whatever is playing, then loops the menu track; env in playGameMusic is used
		// directly as the playlist index.
		if(Profile.bMusic) {
			pauseAll();
			Play(SOUND_MENU,true);
		}
	}
	
	public static void playGameMusic(int env)
	{
		if (Profile.bMusic)
		{
			pauseAll();
			Play(env,true);
		}
	}
	/**
	 * Unlike pauseAll, this does not prepare the players again or mark them as paused.
	 */
	public static void stopMusic() {
		if (apPlayers != null) {
			for (int i=0; i < apPlayers.length; i++) {
				if (apPlayers[i] != null) {
					if (apPlayers[i].isPlaying()) {
						apPlayers[i].stop();  
					}
				}
			}
		}    
	} 
	
	
	/**
	 * Duration in milliseconds, passed to the system vibrator; it vibrates only when both the
	 * profile and Resources allow it.
	 */
	public static void vibrate(int iTime)	{
		if (Profile.bVibrations && Resources.isVibrator) {
			Vibrator v =
					(Vibrator) InlogicSimpleActivity.DEFAULT_ACTIVITY.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate (iTime);
		}
	}
	
	
}
