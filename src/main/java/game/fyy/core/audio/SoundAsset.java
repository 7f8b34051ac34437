/*
 * Wraps one libGDX Sound named by its file path. The Sound is loaded either directly with load()
 * or through an AssetManager with loading() followed by finished(). Most playback calls skip
 * silently when the Sound is null and catch exceptions, returning -1 instead of an instance id.
 * Playback volume is volume times factor.
 */
package game.fyy.core.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;

public class SoundAsset extends Asset{
    public Sound sound;
    /**
     * Stored default for play() and loop(), clamped to 0..1, so setVolume(1.5f) stores 1.
     */
    float volume = 1f;
	/**
	 * Guards load() against creating a second Sound; dispose() clears it.
	 */
	boolean loaded=false;
	/**
	 * Effective volume is volume * factor: 0.5 * 1.0 plays at 0.5.
	 */
	float factor = 1.0f;
	public SoundAsset(Sound sound,String name){
		this.sound = sound;
		this.name = name;
	}
	public SoundAsset(String name) {
		this.name = name;
	}

	public void setVolume(float volume){
		this.volume = MathUtils.clamp(volume,0,1);
	}

	/**
	 * Changes only that one playing instance; the stored volume used for later plays is untouched.
	 */
	public void setVolume(long soundId,float volume){
		volume=MathUtils.clamp(volume,0,1);
		try {
			sound.setVolume(soundId,volume);
		}catch (Exception exception){
			exception.printStackTrace();
		}
	}

	public long play() {
		try {
			if (sound!=null)
				return sound.play(volume * factor);
		}catch (Exception e){
			e.printStackTrace();
		}

		return -1l;
	}
	public void stop() {
		try {
			if (sound!=null)
			sound.stop();
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	public void stop(long soundId) {
		try {
			if (sound!=null)
				sound.stop(soundId);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public void pause(){
		try{
			if(sound!=null)
				sound.pause();
		}catch (Exception exception){
			exception.printStackTrace();
		}
	}

	public long loop() {
		try {
			if (sound!=null)
				return sound.loop(volume * factor);
		}catch (Exception e){
			e.printStackTrace();
		}

		return -1l;
	}

	public void resume(){
		try{
			if(sound!=null)
				sound.resume();
		}
		catch (Exception exception){
			exception.printStackTrace();
		}
	}

	/**
	 * Uses the clamped argument instead of the stored volume, still scaled by factor; unlike
	 * play() it has no exception handling.
	 */
	public long play(float volume){

		volume = MathUtils.clamp(volume,0,1);

		if (sound!=null)
			return sound.play(volume * factor);
		return -1l;


	}
	@Override
	public void load(){
		if(loaded)
			return;
		try {
			sound = Gdx.audio.newSound(Gdx.files.internal(name));
		}catch (Exception e){
			e.printStackTrace();
		}
		// Set even when newSound threw and left sound null, so a later load() returns at once;
		// dispose() resets the flag only when a Sound exists.
		loaded = true;
	}
	@Override
	public void loading(AssetManager manager) {
		// A path that is already loaded is unloaded and queued again, forcing a fresh load.
		if (manager.isLoaded(name,Sound.class)) {
			manager.unload(name);
			manager.load(name,Sound.class);
		}
		else
			manager.load(name,Sound.class);
	}

	@Override
	public void finished(AssetManager manager) {
		// Takes the Sound only once the manager reports the path loaded, so it belongs after the
		// manager's loading completes.
		if(manager.isLoaded(name))
			sound =  manager.get(name,Sound.class);
	}
	
	/**
	 * The manager argument is ignored; the Sound is released directly and loaded is cleared, so
	 * load() can create it again.
	 */
	public void dispose(AssetManager manager){
		if(sound!=null){
			sound.dispose();
			sound = null;
			loaded = false;
		}
	}

	public void setPitch(long soundId,float pitch){
		try {
			sound.setPitch(soundId,pitch);
		}catch (Throwable throwable){
			throwable.printStackTrace();
		}

	}
}
