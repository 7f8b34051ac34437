/*
 * Static audio registry shared by the whole game. prepare() maps short keys to sound files and
 * loads them on a background thread; callers then play sounds by key. Collision and coin one-shots
 * are rate-limited and capped, other one-shots go to an async executor, and loops are tracked in
 * currSoundLoop so that focus changes can pause, resume or stop them together. Music is looked up
 * through the musics name map and paused or stopped through its MusicAsset. GameData.sound gates
 * playback and GameData.viber gates vibration.
 */
package game.fyy.core.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.LongArray;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncTask;

import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class AudioProcess {
	/**
	 * Keys are the short names callers pass to playSound; each value keeps the file path as its
	 * name.
	 */
	public static HashMap<String,SoundAsset> soundAssets = new HashMap<String,SoundAsset>();
    public static HashMap<String,MusicAsset> musicAssets = new HashMap<String,MusicAsset>();
    /**
     * Maps a music name to the musicAssets key used by stopMusic(String).
     */
    public static HashMap<String, String> musics = new HashMap<>();
    private static String currMusic="";
    /**
     * Names started with playSoundLoop; the bulk pause, resume and stop methods act only on these
     * names, never on one-shot plays.
     */
    private static HashSet<String> currSoundLoop = new HashSet<>();

    private static boolean onFocus = true;
    private static boolean prepared = false;
    /**
     * Runs the non-throttled one-shot plays off the calling thread; the argument is the executor's
     * maximum number of concurrent threads.
     */
    private static final AsyncExecutor asyncExecutor = new AsyncExecutor(100);
    private static long soundStartTime = 0l;
    private static final long soundTimeSpan = 40;

    public static void prepare(){
    	// Disposing and emptying first means a repeated prepare() releases the old Sound objects
    	// before registering new ones.
    	clear();
        soundAssets.put("ball",Asset.registerSoundAsset("sounds/ball.ogg"));
    	soundAssets.put("ball_player",Asset.registerSoundAsset("sounds/ball_player.ogg"));
        soundAssets.put("ball_player_ai",Asset.registerSoundAsset("sounds/ball_player_ai.ogg"));
    	soundAssets.put("ball_wall",Asset.registerSoundAsset("sounds/ball_wall.ogg"));
    	soundAssets.put("goal",Asset.registerSoundAsset("sounds/goal.ogg"));
    	soundAssets.put("win",Asset.registerSoundAsset("sounds/win.ogg"));
        soundAssets.put("lose",Asset.registerSoundAsset("sounds/lose.ogg"));
        soundAssets.put("click",Asset.registerSoundAsset("sounds/tap.ogg"));
        soundAssets.put("light_on",Asset.registerSoundAsset("sounds/light_on-01.ogg"));
    	soundAssets.put("coin",Asset.registerSoundAsset("sounds/coin.ogg"));
        soundAssets.put("unlock",Asset.registerSoundAsset("sounds/unlock.ogg"));
        soundAssets.put("openChest",Asset.registerSoundAsset("sounds/open_chest.ogg"));
        soundAssets.put("wheel",Asset.registerSoundAsset("sounds/shop_wheel.ogg"));
        soundAssets.put("skinUnlock",Asset.registerSoundAsset("sounds/skin_unlock.ogg"));
        soundAssets.put("ads", Asset.registerSoundAsset("sounds/ADS.ogg"));
        soundAssets.put("coinCollect",Asset.registerSoundAsset("sounds/coincollect.ogg"));
        soundAssets.put("time10",Asset.registerSoundAsset("sounds/time_10.ogg"));
        soundAssets.put("coinIn",Asset.registerSoundAsset("sounds/coin_in.ogg"));
        soundAssets.put("time3",Asset.registerSoundAsset("sounds/time_3.ogg"));
        soundAssets.put("bonusStart",Asset.registerSoundAsset("sounds/bonus_start.ogg"));
        soundAssets.put("door", Asset.registerSoundAsset("sounds/door.ogg"));
        soundAssets.put("smallBig", Asset.registerSoundAsset("sounds/small_big.ogg"));
        soundAssets.put("smallPlayer", Asset.registerSoundAsset("sounds/small_player.ogg"));
        soundAssets.put("smallGoal", Asset.registerSoundAsset("sounds/small_goal.ogg"));
        soundAssets.put("matchPoint", Asset.registerSoundAsset("sounds/match_point.ogg"));

        // prepared turns true as soon as the thread starts, not when loading ends; a sound whose
        // load has not run yet has a null Sound, so its plays return -1 and do nothing.
        new SoundThread().start();
        prepared = true;
    }

    public static boolean isPrepared(){return prepared;}

    /**
     * The focus flag is stored even before prepare(), but nothing is paused or resumed until
     * prepared is true.
     */
    public static void setOnFocus(boolean focused){
        onFocus = focused;
        if(!prepared)
            return;
        if(onFocus){
            resumeMusic();
            resumeAllSound();
        }
        else{
            pauseAllSound();
            pauseAllMusic();
        }

    }

    public static SoundAsset getSoundAssets(String name){
    	return soundAssets.get(name);
    }

	public static void loadSound(){
		for (SoundAsset soundAsset : soundAssets.values()) {
			soundAsset.load();
		}
    }



    public static void playSound(String name,float volume){
    	if(name==null)
    		return;
    	playsound(name, false);
    }

    public static void playSound(String name){
        if(name!=null)
            playsound(name, false);
    }

    /**
     * Stopping first removes the name from currSoundLoop, so add succeeds for any non-null name
     * and the loop restarts instead of stacking a second one. Returns -1 for a null name or when
     * sound is off. stop() halts every instance of that Sound, one-shots included.
     */
    public static long playSoundLoop(String name,float volume){
    	stopSoundLoop(name);
       	if(name!=null && currSoundLoop.add(name))
            return playsound(name, true);
        return -1l;
   	}

    public static void stopSoundLoop(String name){
    	currSoundLoop.remove(name);
        if(name!=null && soundAssets.get(name)!=null)
    		soundAssets.get(name).stop();
   }

    /**
     * Stops each looped sound by name, then forgets the names so pauseAllSound and resumeAllSound
     * no longer touch them.
     */
    public static void stopAllSound(){
 	   for(String name:currSoundLoop)
 		   if(name!=null){
            if(soundAssets.get(name)!=null)
     		    soundAssets.get(name).stop();
       }
 	   currSoundLoop.clear();
    }

     /**
      * Pausing a Sound pauses all of its instances, so a one-shot of a looped name pauses too.
      */
     public static void pauseAllSound(){
         Iterator<String> names = currSoundLoop.iterator();
         while(names.hasNext()) {
             String name = names.next();
             if (name != null && soundAssets.get(name) != null)
                 soundAssets.get(name).pause();
         }
     }

    public static void resumeAllSound(){
        Iterator<String> names = currSoundLoop.iterator();
        while(names.hasNext()) {
            String name = names.next();
            if (name != null && soundAssets.get(name) != null)
                soundAssets.get(name).resume();
        }
    }

    public static void playAllSound(){
    	for(String name:currSoundLoop)
    		if(name!=null){
                if(name.contains("draw"))
                    playsound(name,true);
                else
    			    playsound(name,true);}
    	
    }
    
    /**
     * Non-loop plays always return -1 because their ids are not passed back. Collision and coin
     * sounds go through playThrottled and store the returned stamp; every other one-shot is
     * submitted to asyncExecutor when sound is on. Loop plays return the instance id from
     * SoundAsset.loop.
     */
    private static long playsound(final String name,final boolean loop){
    	if(!loop){
    		if(name.equals("ball_wall"))
                lastTimeBall = playThrottled("ball_wall", lastTimeBall, ballSd, true);
    		else if(name.equals("ball_player") || name.equals("ball_player_ai") || name.equals("smallPlayer"))
    		    lastTimePlayer = playThrottled(name, lastTimePlayer, playerSd, true);
    		else if(name.equals("coinCollect"))
    			lastTimeCoinCollect = playThrottled(name, lastTimeCoinCollect, coinCollectSd, false);
    		else if(GameData.sound)
                asyncExecutor.submit(new AsyncTask<Void>() {
                    @Override
                    public Void call() throws Exception {
                        SoundAsset soundAsset = getSoundAsset(name);
                        if (soundAsset != null)
                            soundAsset.play();
                        return null;
                    }
                });

    	}
    	else if(GameData.sound)
    		return getSoundAsset(name).loop();
    	return -1l;
    }
    
    /**
     * Each array holds the ids of recent instances oldest first, so index 0 is the one stopped
     * when a fourth starts.
     */
    static LongArray ballSd = new LongArray(), playerSd = new LongArray(), coinCollectSd = new LongArray(), smallPlayer = new LongArray();
    static long lastTimeBall=0,lastTimePlayer=0,lastTimeCoinCollect=0;
    static long minPlayGap = 60l;
    
    // Throttles repeated plays to one per minPlayGap and keeps at most three instances playing.
    private static long playThrottled (String name, long lastTime,LongArray playIds,boolean shake){
    	// With minPlayGap 60: lastTime 1000 and time 1050 gives a gap of 50, which is not more
    	// than 60, so nothing plays and 1000 is returned. At time 1061 the sound plays and 1061
    	// becomes the new stamp.
    	long time=System.currentTimeMillis();
    	// If the clock is behind the stamp, 0 is returned, which resets the caller's stamp so the
    	// next call passes the gap check.
    	if(time<lastTime)
    		return 0;
        if(time - lastTime > minPlayGap){
        	// Vibration depends only on the gap check, so it still happens when sound is off.
        	if(shake)
        		vibrate(10);
            if(GameData.sound){
            	SoundAsset soundAsset=getSoundAsset(name);
            	if(soundAsset!=null){
            		playIds.add(soundAsset.play());
            		if(playIds.size>3)
            			soundAsset.stop(playIds.removeIndex(0));
            	}
            }
            // The stamp advances even when sound is off or the asset is missing, so the gap keeps
            // applying.
            return time;
        }
        return lastTime;
    }

     static class SoundThread extends Thread{
        public void run(){
            // Loading runs on this thread so that prepare() returns at once.
            super.run();
            loadSound();
        }
   }

    /**
     * Does nothing unless GameData.viber is set; any exception from the platform vibrator is
     * swallowed.
     */
    public static void vibrate(int milliseconds){
        if(GameData.viber)
            try {
                Gdx.input.vibrate(milliseconds);
            }catch (Exception e){

            }
    }
    
    private static SoundAsset getSoundAsset(String name){
    	return soundAssets.get(name);
    }

    /**
     * Resetting prepared makes setOnFocus skip all pausing and resuming until prepare() runs
     * again.
     */
    public static void clear(){
    	// Entries are disposed before they are removed.
    	destroy();
    	soundAssets.clear();
    	musicAssets.clear();
    	prepared = false;
    	currMusic = "";
    }

    private static void pausemusic(String musicKey) {
        musicAssets.get(musicKey).pauseMusic();
    }

    public static void resumeMusic(){
    }

    public static void stopMusic() {
    	if(currMusic!=null)
    		stopmusic(currMusic);
    }

    /**
     * Acts only when name is the current music; the name is then translated through musics to a
     * musicAssets key.
     */
    public static void stopMusic(String name) {
    	if(!currMusic.equals(name))
    		return;
      	String musicKey = musics.get(name);
    	if(musicKey!=null)
    		stopmusic(musicKey);
    }
    
    /**
     * Unknown keys are ignored; a known asset is stopped first and then disposed through the
     * shared Resources.manager.
     */
    private static void stopmusic(String musicKey){
    	if(musicAssets.get(musicKey)!=null){
    		musicAssets.get(musicKey).stopMusic();
    		musicAssets.get(musicKey).dispose(Resources.manager);
    	}
    }
    
    public static void pauseAllMusic(){
    	for (MusicAsset musicAsset:musicAssets.values())
    		musicAsset.pauseMusic();
    }
    
    public static void stopAllMusic(){

        for (MusicAsset musicAsset:musicAssets.values())
            musicAsset.stopMusic();
    }
    
    /**
     * Lists the entries of the internal sounds directory, independent of what soundAssets holds.
     */
    public static FileHandle[] getAllSoundName() {
    	return Gdx.files.internal("sounds").list();
    }
    
    public static FileHandle[] getAllMusicName() {
    	return Gdx.files.internal("music").list();
    }
    
    /**
     * Passes a null manager; SoundAsset.dispose ignores its argument and releases its Sound
     * directly.
     */
    public static void destroy(){
    	for (MusicAsset musicAsset:musicAssets.values())
    		musicAsset.dispose(null);
    	for (SoundAsset soundAsset:soundAssets.values())
    		soundAsset.dispose(null);
    }
}
