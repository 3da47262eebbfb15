/*
 * Saves and loads track progress and three option flags through the simple.output file API.
 * Progress covers 3 environments of 6 tracks each, and every track is stored as a bool, a string
 * and two ints in environment-major order. load reads the same sequence into flat 18-entry arrays
 * and builds a Profile, whose constructor fills the static envs that save later reads. The options
 * file holds music, sound effects and vibrations, in that order. Each reader must use the same
 * field order as its writer.
 */
package sk.minotra.oldskoolracing;

import simple.debug.DebugOutput;
import simple.output.File;
import simple.output.FileSystem;

public class Profile {
	
	static final String FILENAME = "osr_profile";
	static final String FILENAMEOptions = "osr_options";
	/**
	 * Shared by all Profile instances; each constructor call replaces all three entries. Until one
	 * runs, the entries are null and save throws NullPointerException.
	 */
	public static Environment envs[] = new Environment[3];
	
	/**
	 * These defaults apply when there is no options file or loadOptions has not run.
	 */
	public static boolean bMusic = true;
	public static boolean bSoundFX = true;
	public static boolean bVibrations = true;
	
	public static boolean canLoad() {
		return FileSystem.getSingleton().fileExistsAtPath(Profile.FILENAME);
	}
	
	public static boolean canLoadOptions() {
		return FileSystem.getSingleton().fileExistsAtPath(Profile.FILENAMEOptions);
	}
	
	public static void delete() {
		FileSystem.getSingleton().deleteFileAtPath(Profile.FILENAME);
	}
	
	public static void deleteOptions() {
		FileSystem.getSingleton().deleteFileAtPath(Profile.FILENAMEOptions);
	}
	
	public static void save() {
		DebugOutput.traceIn(50, "Profile", "save()");
		FileSystem pFileSystem = FileSystem.getSingleton();
		// Deleting first means the file is always rewritten from scratch rather than appended to.
		pFileSystem.deleteFileAtPath(Profile.FILENAME);
		
		File pFile = pFileSystem.createFileAtPath(Profile.FILENAME);
		for ( int env = 0; env < 3; env++ ) {
			for ( int t = 0; t < 6; t++ ) {
				pFile.writeBool(Profile.envs[env].tracks[t].bUnlocked);
				pFile.writeString(Profile.envs[env].tracks[t].sBestTime);
				pFile.writeInt(Profile.envs[env].tracks[t].seconds);
				pFile.writeInt(Profile.envs[env].tracks[t].iMedals);
			}
		}
		pFile.close();
		DebugOutput.traceOut(50, "Profile", "save()");
	}
	
	public static void saveOptions() {
		DebugOutput.traceIn(50, "Options", "save()");
		FileSystem pFileSystem = FileSystem.getSingleton();
		pFileSystem.deleteFileAtPath(Profile.FILENAMEOptions);
		
		File pFile = pFileSystem.createFileAtPath(Profile.FILENAMEOptions);
		pFile.writeBool(Profile.bMusic);
		pFile.writeBool(Profile.bSoundFX);
		pFile.writeBool(Profile.bVibrations);
		pFile.close();
		DebugOutput.traceOut(50, "Options", "save()");
	}
	
	public static void load() {
		DebugOutput.traceIn(50, "Profile", "load()");
		FileSystem pFileSystem = FileSystem.getSingleton();
		// A null file leaves Resources.profile and envs unchanged.
		File pFile = pFileSystem.openFileAtPathForReadingOnly(Profile.FILENAME);
		
		if (pFile != null) {
			boolean bUnlocked[] = new boolean[18]; 
			String sTimes[] = new String[18];
			int iSeconds[] = new int[18];
			int iMedals[] = new int[18];

			for ( int env = 0; env < 3; env++ ) {
				for ( int t = 0; t < 6; t++ ) {
					// The flat index is t + env * 6; for example environment 1, track 2 lands at
					// 8.
					bUnlocked[t + env * 6] = pFile.readBool();
					sTimes[t + env * 6] = pFile.readString();
					iSeconds[t + env * 6] = pFile.readInt();
					iMedals[t + env * 6] = pFile.readInt(); 
				}
			}
			// The new Profile fills envs as a side effect, and Resources.profile keeps the
			// instance.
			Resources.profile = new Profile(bUnlocked, sTimes, iSeconds, iMedals);
			pFile.close();
			DebugOutput.traceOut(50, "Profile", "load()");
		}
		
	}
	
	public static void loadOptions() {
		DebugOutput.traceIn(50, "Options", "load()");
		FileSystem pFileSystem = FileSystem.getSingleton();
		File pFile = pFileSystem.openFileAtPathForReadingOnly(Profile.FILENAMEOptions);
		
		if (pFile != null) {
			// Reads in the same order saveOptions writes.
			Profile.bMusic = pFile.readBool();
			Profile.bSoundFX = pFile.readBool();
			Profile.bVibrations = pFile.readBool();
			pFile.close();
			DebugOutput.traceOut(50, "Options", "load()");
		}
	}
	
	/**
	 * Environment is an inner class, so it needs an enclosing Profile; the constructor supplies it
	 * implicitly.
	 */
	public class Environment {
		/**
		 * Overwrites the slot at iTrackNum, which must be between 0 and 5.
		 */
		public void addTrack(int iTrackNum, boolean unlocked, String time, int seconds, int medal) {
			this.tracks[iTrackNum] = new Track(unlocked, time, seconds, medal);
		}
	
		public class Track {
			boolean bUnlocked;
			String sBestTime;
			int seconds;
			int iMedals;
			
			public Track(boolean unlocked, String time, int secs, int medal) {
				this.bUnlocked = unlocked;
				this.sBestTime = time;
				this.seconds = secs;
				this.iMedals = medal;
			}
		}
		
		public Track tracks[];
		
		public Environment() {
			tracks = new Track[6];
		}
	}
	
	/**
	 * Each array needs at least 18 entries; environment e takes indices 6e to 6e + 5.
	 */
	public Profile(boolean bUnlocked[], String sTimes[], int iSeconds[], int iMedals[]) {
		envs[0] = new Environment();
		
		for ( int t = 0; t < 6; t++ ) {
			envs[0].addTrack(t, bUnlocked[t], sTimes[t], iSeconds[t], iMedals[t]);
		}
		
		envs[1] = new Environment();
		
		for ( int t = 0; t < 6; t++ ) {
			envs[1].addTrack(t, bUnlocked[t + 6], sTimes[t + 6], iSeconds[t + 6], iMedals[t + 6]);
		}
		
		envs[2] = new Environment();
		
		for ( int t = 0; t < 6; t++ ) {
			envs[2].addTrack(t, bUnlocked[t + 12], sTimes[t + 12], iSeconds[t + 12], iMedals[t + 12]);
		}
	}
		
}
